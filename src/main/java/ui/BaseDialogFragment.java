/*
 * Base fragment that can be shown either as a floating dialog or embedded in a host activity, and
 * sets up its content and navigation to suit. onCreateDialog runs only in dialog mode and records
 * that in isDialog, which createContentView and subclasses read through isDialogMode. The host
 * activity must supply the toolbar through ToolbarProvider from onAttach until onDetach.
 * Subclasses choose the layout by overriding getLayoutId.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment{

    private boolean isDialog;
    private ToolbarProvider toolbarProvider;
    private View contentView;

    /**
     * Back navigation in embedded mode closes the whole host activity, not just this fragment.
     */
    private void onNavigationClick(View view) {
        getActivity().finish();
    }

    /**
     * Inflates the layout once and caches it, so later calls return the same view. Only in
     * embedded mode does it turn on the action bar's up arrow and wire the host toolbar's
     * navigation button.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (contentView == null) {
            this.contentView = inflater.inflate(getLayoutId(), container, false);
            Toolbar toolbar = toolbarProvider.getToolbar();
            if (!isDialog) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
            }
        }
        return contentView;
    }

    protected boolean isDialogMode() {
        return isDialog;
    }

    /**
     * Returns 0 here, so every subclass must override this with a real layout before any view is
     * created.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The cast requires the host activity to implement ToolbarProvider, or attaching throws
        // ClassCastException.
        toolbarProvider = (ToolbarProvider) a;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // DialogFragment calls this before onCreateView only when showing as a dialog, so isDialog
        // stays false when embedded.
        isDialog = true;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    @Override
    public void onDetach() {
        toolbarProvider = null;
        super.onDetach();
    }
    public interface ToolbarProvider {
        Toolbar getToolbar();
    }
}
