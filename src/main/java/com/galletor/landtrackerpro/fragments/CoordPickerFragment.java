/*
 * Dialog of six wheel pickers that edits a value split into parts, each wheel drawing its choices
 * from the matching options list. setup must be called before the view is built, because
 * onCreateView reads the options, initial values and callbacks it stores. Every wheel change
 * gathers all current selections, lets the callbacks rectify them for the changed index, writes
 * back any corrected values and refreshes the preview text. Dismissal hands the final selections
 * to the callbacks.
 */
package com.galletor.landtrackerpro.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources.IdRes;
import app.resources.LayoutRes;

import ui.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CoordPickerFragment extends BaseDialogFragment
        implements NumberPicker.OnValueChangeListener {

    /**
     * Set while rectified values are written back, so the change events those writes fire are
     * ignored instead of triggering another rectification.
     */
    private boolean updating;
    private TextView valueText;
    /**
     * One option list per picker, in picker order; the first blank option in each is replaced by a
     * single space when the view is built.
     */
    private List options;
    private List values;
    private final List pickers = new ArrayList();
    private CoordPickerCallbacks callbacks;

    public interface CoordPickerCallbacks {
        void pickerDismissed(List<String> newValues);

        List<String> rectifyInputs(List<String> input, int changedIndex);
        String generateInputString(List<String> input);
    }

    /**
     * Maps each wheel's index back to its option text and trims it, so a single-space blank comes
     * back as an empty string; e.g. index 0 of [" ", "N", "S"] yields "".
     */
    private List collectValues() {
        var result = new ArrayList();
        for (int i = 0; i < pickers.size(); i++) {
            var np = (NumberPicker)pickers.get(i);
            var opts = (List<String>)options.get(i);
            result.add(opts.get(np.getValue()).trim());
        }
        return result;
    }

    private void onDoneClicked(View v) {
        dismiss();
    }

    /**
     * Reverse of collectValues: empty strings become the single space used in the options before
     * each index is looked up. The passed list is changed in place.
     */
    private void applyValues(List<String> values) {
        for (int i = 0; i < pickers.size(); i++) {
            NumberPicker picker = (NumberPicker)pickers.get(i);
            var opts = (List<String>)options.get(i);
            //blank entries are shown as a single space
            if (values.get(i).equals(""))
                values.set(i, " ");

            picker.setValue(opts.indexOf(values.get(i)));
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.coordpickerfragment;
    }

    /**
     * The lists are stored as given, so the blank-to-space replacements in onCreateView and
     * applyValues change the caller's lists.
     */
    public void setup(CoordPickerCallbacks callbacks, List options, List values) {
        this.callbacks = callbacks;
        this.values = values;
        this.options = options;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        var rootView = super.onCreateView(inflater, container, savedInstanceState);
        pickers.add(rootView.findViewById(IdRes.coord_picker1));
        pickers.add(rootView.findViewById(IdRes.coord_picker2));
        pickers.add(rootView.findViewById(IdRes.coord_picker3));
        pickers.add(rootView.findViewById(IdRes.coord_picker4));
        pickers.add(rootView.findViewById(IdRes.coord_picker5));
        pickers.add(rootView.findViewById(IdRes.coord_picker6));

        // Each of the six pickers reads entry i of both options and values, so both lists need at
        // least six entries.
        for (int i = 0; i < pickers.size(); i++) {
            NumberPicker picker = (NumberPicker)pickers.get(i);
            var options = (List)this.options.get(i);
            var blank = options.indexOf("");
            if (blank != -1)
                options.set(blank, " ");

            //values is the list of initial values to display, so it should be the length of the
            //number of values to display (i.e. pickers.size())
            if (values.get(i).equals(""))
                values.set(i, " ");

            picker.setOnValueChangedListener(this);
            // Displayed values map each index 0..size-1 to its option text, so a wheel's integer
            // value is an index into its options list.
            picker.setMinValue(0);
            picker.setMaxValue(options.size()-1);
            picker.setWrapSelectorWheel(false);
            picker.setDisplayedValues((String[])options.toArray(new String[0]));
            picker.setValue(options.indexOf(values.get(i)));
        }

        valueText = rootView.findViewById(IdRes.coord_picker_value);
        valueText.setText(callbacks.generateInputString(values));
        var doneButton = (Button)rootView.findViewById(IdRes.coord_picker_done_button);
        doneButton.setOnClickListener(v -> onDoneClicked(v));
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Selections are read after the dialog closes; blank entries arrive as empty strings
        // because collectValues trims them.
        callbacks.pickerDismissed(collectValues());
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        if (updating)
            return;
        Log.d("CoordPickerFragment", "Value changed " + oldVal + " " + newVal);
        // Change events from any view other than the six pickers are ignored.
        var idx = pickers.indexOf(numberPicker);
        if (idx == -1)
            return;
        updating = true;
        var input = collectValues();
        var output = callbacks.rectifyInputs(input, idx);
        // Values are written back only when rectification changed something; the preview below
        // always uses the rectified list.
        if (!output.equals(input)) {
            applyValues(output);
        }
        valueText.setText(callbacks.generateInputString(output));
        updating = false;
    }
}
