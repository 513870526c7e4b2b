package w;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps SDK's map fragment. No map is rendered: its view is a text placeholder
 * that shows what a map would show (see c_2).
 */
public class f_2 extends Fragment {
    private final List<e_2> waiting = new ArrayList<>();
    private c_2 map;

    /**
     * Hands the map to the callback once the map exists.
     */
    public void f(e_2 callback) {
        if (map != null) {
            callback.a(map);
        } else {
            waiting.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setPadding(24, 24, 24, 24);
        map = new c_2(view);
        for (e_2 callback : waiting) {
            callback.a(map);
        }
        waiting.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }
}
