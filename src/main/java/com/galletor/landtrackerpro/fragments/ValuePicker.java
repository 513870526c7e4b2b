/*
 * Compound view pairing a title label with a spinner, filled from an inclusive integer or
 * character range or from explicit arrays. Spinner selection events go to one listener set through
 * setOnItemSelectedListener, with this picker passed in place of the item view. That listener has
 * to be set before the spinner reports its first selection, since the forwarding methods call it
 * directly. Saved state holds only the selected index, keyed by the picker's own id.
 */
package com.galletor.landtrackerpro.fragments;

import adapters.IntegerSpinnerAdapter;
import adapters.StringSpinnerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.resources.IdRes;
import app.resources.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class ValuePicker extends LinearLayout
        implements AdapterView.OnItemSelectedListener {

    /**
     * Kept for building the spinner adapters in setIntegerValues and setStringValues.
     */
    private final Context context;
    private Spinner spinner;
    private AdapterView.OnItemSelectedListener listener;
    private TextView label;

    public ValuePicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.value_picker,this);
        initViews();
    }

    private void initViews() {
        spinner = findViewById(IdRes.value_picker_spinner);
        spinner.setOnItemSelectedListener(this);
        label = findViewById(IdRes.value_picker_label);
    }

    /**
     * Inclusive range: min 3 and max 5 give [3, 4, 5]. max = min - 1 gives an empty list; anything
     * lower fails with a negative array size.
     */
    public void setIntegerRange(Integer min, Integer max) {
        var values = new Integer[max - min + 1];
        for (int i = min; i <= max; i++) {
            values[i - min] = i;
        }
        setIntegerValues(values);
    }

    /**
     * Inclusive as well: 'A' to 'C' gives "A", "B", "C", each a one-character string.
     */
    public void setCharRange(char min, char max) {
        var values = new String[max - min + 1];
        for (char i = min; i <= max; i++) {
            values[i - min] = new String(new char[] { i });
        }
        setStringValues(values);
    }

    /**
     * Text of every adapter item, in adapter order, through toString; needs an adapter to have
     * been set.
     */
    public List<String> getDisplayedValues() {
        var result = new ArrayList<String>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            result.add(adapter.getItem(i).toString());
        }
        return result;
    }

    public int getSelectedIndex() {
        return spinner.getSelectedItemPosition();
    }

    public Object getSelectedItem() {
        return spinner.getSelectedItem();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Passes this picker as the view argument so a listener shared by several pickers can tell
        // which one changed.
        listener.onItemSelected(adapterView, this, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        listener.onNothingSelected(adapterView);
    }

    /**
     * Every picker's spinner has the same id, so the picker keeps the selection under its own id.
     * It is set straight away, so the first selection event after a restore sees every picker's
     * value.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // The super method is not called, so child views, including the spinner, save no state of
        // their own.
        Bundle state = new Bundle();
        state.putInt("selectedIndex", getSelectedIndex());
        container.put(getId(), state);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only the index is restored, not the item list, so it selects whatever item sits at that
        // index in the adapter set at restore time.
        setSelectedIndex(((Bundle) container.get(getId())).getInt("selectedIndex"));
    }

    /**
     * Replaces the spinner's adapter, using the platform's simple spinner item layouts for the
     * closed view and the drop-down.
     */
    public void setIntegerValues(Integer[] values) {
        ArrayAdapter<Integer> adapter = new IntegerSpinnerAdapter(context,
                android.R.layout.simple_spinner_item,
                values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        spinner.setSelection(index);
    }

    /**
     * Does nothing unless integer values are loaded; the adapter's getPosition result goes
     * straight to setSelection.
     */
    public void setSelectedInteger(Integer value) {
        if (spinner.getAdapter() instanceof IntegerSpinnerAdapter) {
            int index = ((IntegerSpinnerAdapter)spinner.getAdapter()).getPosition(value);
            spinner.setSelection(index);
        }
    }

    /**
     * Does nothing unless string values are loaded; the adapter's getPosition result goes straight
     * to setSelection.
     */
    public void setSelectedString(String value) {
        if (spinner.getAdapter() instanceof StringSpinnerAdapter) {
            int index = ((StringSpinnerAdapter)spinner.getAdapter()).getPosition(value);
            spinner.setSelection(index);
        }
    }

    /**
     * String counterpart of setIntegerValues, using the same platform layouts.
     */
    public void setStringValues(String[] values) {
        ArrayAdapter<String> adapter = new StringSpinnerAdapter(context,
                android.R.layout.simple_spinner_item,
                values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void setTitle(String title) {
        label.setText(title);
    }
}
