/*
 * Settings screen with two toggles: high location accuracy, kept by LocationAccuracyHelper, and
 * exporting labels to maps, kept in the default shared preferences under "export_labels_to_maps"
 * with a default of true. Each toggle is set from the stored value before its listener is
 * attached, then writes changes back. shouldExportLabels lets other code read the export setting
 * without this fragment.
 */
package ui;

import app.resources.IdRes;
import app.resources.LayoutRes;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import location.LocationAccuracyHelper;

public class SettingsFragment extends BaseDialogFragment{

    public static boolean shouldExportLabels(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).
                getBoolean("export_labels_to_maps", true);
    }

    /**
     * The host activity must be an AppCompatActivity for this cast to succeed.
     */
    private void onLocationAccuracyChanged(CompoundButton v, boolean isChecked) {
        LocationAccuracyHelper
                .getInstance((AppCompatActivity)getActivity())
                .setHighAccuracy(isChecked);
    }

    private void onExportLabelsChanged(CompoundButton v, boolean b) {
        saveExportLabels(getActivity(), b);
    }

    @Override
    protected int getLayoutId () {
        return LayoutRes.settingsfragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The base onCreateView returns the cached content view from createContentView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ToggleButton toggleButton = view.findViewById(IdRes.locationAccuracyToggle);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back.
        toggleButton.setChecked(LocationAccuracyHelper
                .getInstance((AppCompatActivity)getActivity()).isHighAccuracy());
        toggleButton.setOnCheckedChangeListener((b,i) -> onLocationAccuracyChanged(b, i));
        ToggleButton exportLabelsButton = view.findViewById(IdRes.exportLabelsToggle);
        exportLabelsButton.setChecked(shouldExportLabels(getActivity()));
        exportLabelsButton.setOnCheckedChangeListener((b,i) -> onExportLabelsChanged(b, i));
        return view;
    }

    private static void saveExportLabels(Context mainActivity, boolean selected) {
        PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext())
                .edit().putBoolean("export_labels_to_maps", selected).apply();
    }
}
