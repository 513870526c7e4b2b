package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.resources.IdRes;
import app.resources.LayoutRes;

/**
 * Hosts one fragment in fragmentContainer under a Toolbar used as the action bar. A layout with a
 * detailFragmentContainer makes the activity two-pane.
 */
public abstract class MasterDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;

    protected abstract Fragment createFragment();

    protected int getLayoutResId() {
        return LayoutRes.activity_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        // After recreation the fragment manager already holds the fragment.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(IdRes.fragmentContainer) == null) {
            fm.beginTransaction().add(IdRes.fragmentContainer, createFragment()).commit();
        }
    }

    public boolean isTwoPane() {
        return findViewById(IdRes.detailFragmentContainer) != null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
