package com.galletor.landtrackerpro.fragments;

import app.resources.LayoutRes;
import app.resources.IdRes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import coords.grid.DlsOffsetConverter;
import ltdb.DefaultProviderFactory;
import provider.ProviderFactory;

import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.DLSCoords;
import com.galletor.shared.data.LatLonCoords;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment holds six spinning {@link ValuePicker}s
 * which together represent a DLS value.
 * <p/>
 * {@link ConvertibleFragment}
 */
public class DLSPanelFragment extends Fragment
        implements
        ConvertibleFragment, AdapterView.OnItemSelectedListener,
        CoordPickerFragment.CoordPickerCallbacks {

    /**
     * The order of this list is the order of the DLSCoords fields that fromList, toList and
     * showDLS use: quarter, LSD, section, township, range, meridian. Reordering shifts every index
     * below.
     */
    private final List<ValuePicker> valuePickers_ = new ArrayList<>();
    private DlsOffsetConverter converter_;
    private String lastGeneratedString_;
    private ConversionResult resultToShow_ = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.dls_panel, container, false);
        initialize(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ProviderFactory factory = new DefaultProviderFactory();
        converter_ = new DlsOffsetConverter(
                factory.createProvider(context.getApplicationContext())
        );
    }

    private void initialize(View view) {
        // a recreated view brings new pickers, so the old ones are dropped
        valuePickers_.clear();
        // assign the pickers and set their properties
        ValuePicker firstLevel = view.findViewById(IdRes.quarterpickerid);
        firstLevel.setTitle("Quarter");
        // The empty string is a real option at index 0. showDLS selects the quarter by enum
        // ordinal, so this list must stay in the same order as that enum's constants.
        firstLevel.setStringValues(new String[]{"", "C", "SW", "SE", "NE", "NW"});
        valuePickers_.add(firstLevel);

        ValuePicker secondLevel = view.findViewById(IdRes.lsdpickerid);
        secondLevel.setTitle("LSD");
        // These ranges start at 1, so the index is the value minus one: section 36 is index 35,
        // and township 126 is index 125.
        secondLevel.setIntegerRange(1, 16);
        valuePickers_.add(secondLevel);

        ValuePicker thirdLevel = view.findViewById(IdRes.sectionpickerid);
        thirdLevel.setTitle("Section");
        thirdLevel.setIntegerRange(1, 36);
        valuePickers_.add(thirdLevel);

        ValuePicker fourthLevel = view.findViewById(IdRes.townshippickerid);
        fourthLevel.setTitle("Township");
        fourthLevel.setIntegerRange(1, 126);
        valuePickers_.add(fourthLevel);

        ValuePicker fifthLevel = view.findViewById(IdRes.rangepickerid);
        fifthLevel.setTitle("Range");
        fifthLevel.setIntegerRange(1, 34);
        valuePickers_.add(fifthLevel);

        ValuePicker sixthLevel = view.findViewById(IdRes.meridianpickerid);
        sixthLevel.setTitle("Meridian");
        sixthLevel.setIntegerRange(1, 6);
        valuePickers_.add(sixthLevel);

        for (ValuePicker valuePicker :
                valuePickers_) {
            valuePicker.setOnItemSelectedListener(this);
        }
    }

    /**
     * Show the DLS values in the pickers.
     */
    private void showDLS(DLSCoords dls) {
        // do nothing if not initialized yet
        if (valuePickers_.size() == 0) {
            return;
        }

        valuePickers_.get(5).setSelectedIndex(dls.meridian - 1);
        valuePickers_.get(4).setSelectedIndex(dls.range - 1);
        valuePickers_.get(3).setSelectedIndex(dls.township - 1);
        valuePickers_.get(2).setSelectedIndex(dls.section - 1);
        valuePickers_.get(1).setSelectedIndex(dls.lsd - 1);
        valuePickers_.get(0).setSelectedIndex(dls.quarter.ordinal());
    }

    /**
     * Represents the currently displayed DLS values.
     */
    private DLSCoords getCurrentInput() {
        // return the default values if not initialized yet
        if (valuePickers_.size() == 0) {
            // Before onCreateView the list is empty, so callers get the defaults instead of a
            // failure.
            return DLSCoords.defaultCoords();
        }
        return DLSCoords.fromList(getCurrentInputs());
    }

    /**
     * Retrieves the currently displayed values from the {@link ValuePicker}s.
     */
    private List<String> getCurrentInputs() {
        List<String> inputs = new ArrayList<>();
        for (ValuePicker valuePicker :
                valuePickers_) {
            inputs.add(valuePicker.getSelectedItem().toString());
        }

        return inputs;
    }

    // convert button associated with fragment panel
    private ConvertibleFragment.InputCallbacks callbacks_;

    /**
     * {@link ConvertibleFragment}
     */
    @Override
    public ConversionResult convert() {
        DLSCoords input = getCurrentInput();
        // converter_ is set in onAttach, so this requires an attached fragment.
        LatLonCoords converted = converter_.toLatLon(input);

        // check for error
        if (converted == null) {
            // A failure still returns coordinates 0, 0, so callers must check type first.
            ConversionResult toReturn = new ConversionResult(0.0, 0.0);
            toReturn.type = ConversionResult.ConversionType.ERROR;
            toReturn.error = "DLS conversion failed.";
            return toReturn;
        }

        ConversionResult result = new ConversionResult(converted);
        result.type = ConversionResult.ConversionType.DLS;
        result.dls = input;

        return result;
    }

    /**
     * Generates an input string for a {@link CoordPickerFragment} based on the current values.
     * <p/>
     * {@link ConvertibleFragment}
     */
    @Override
    @Nullable
    public String getInputString() {
        DLSCoords current = getCurrentInput();
        return current.toString();
    }

    @Override
    public boolean hasSpinnableInput() {
        return true;
    }

    /**
     * Returns the string for the given inputs, as {@link #rectifyInputs(List, int)} stores it.
     */
    @Override
    public String generateInputString(List<String> inputs) {
        return DLSCoords.fromList(inputs).toString();
    }

    /**
     * Implementation of {@link CoordPickerFragment.CoordPickerCallbacks#pickerDismissed}
     * <p/>
     * {@link CoordPickerFragment.CoordPickerCallbacks}
     */
    @Override
    public void pickerDismissed(List<String> inputs) {
        showDLS(DLSCoords.fromList(inputs));
    }

    /**
     * Adjusts the inputs based on the given index and stores the string for the result.
     * <p/>
     * Implementation of {@link CoordPickerFragment.CoordPickerCallbacks#rectifyInputs}
     * <p/>
     * {@link CoordPickerFragment.CoordPickerCallbacks}
     */
    @Override
    public List<String> rectifyInputs(List<String> inputs, int startWithIndex) {
        // The same adjusted list is cached as a string and returned, so the spinner and
        // generateInputString agree on the values.
        List<String> adjusted = DLSCoords.adjustForDefaults(inputs, startWithIndex);
        DLSCoords coords = DLSCoords.fromList(adjusted);
        lastGeneratedString_ = coords.toString();
        return adjusted;
    }

    /**
     * Message event triggered when a {@link ValuePicker} selection event is triggered by the user
     * and updates {@link ConvertibleFragment.InputCallbacks}'s buttons text.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ValuePicker tappedPicker = (ValuePicker) view;
        int tappedIndex = valuePickers_.indexOf(tappedPicker);
        // Inputs are normalized from the tapped picker and written back to the pickers before they
        // reach the button, so the button shows what the pickers hold.
        List<String> rectified = DLSCoords.adjustForDefaults(getCurrentInputs(), tappedIndex);
        DLSCoords dls = DLSCoords.fromList(rectified);
        showDLS(dls);
        // callbacks_ is null before setCallbacks; the pickers are still updated in that case.
        if (callbacks_ != null) {
            callbacks_.setButtonText(dls.toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // not implemented
    }

    /**
     * Show a spinning combo box to allow the user to manually input the values.
     * <p/>
     * {@link ConvertibleFragment}
     */
    @Override
    public void showSpinner() {
        List<List<String>> allValues = new ArrayList<List<String>>();
        List<String> initial = getCurrentInput().toList();
        // generate all possible values
        for (ValuePicker valuePicker :
                valuePickers_) {
            allValues.add(valuePicker.getDisplayedValues());
        }

        CoordPickerFragment toShow = new CoordPickerFragment();

        toShow.setup(this, allValues, initial);
        toShow.show(getFragmentManager(), "");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (resultToShow_ != null) {
            showInputFromResult(resultToShow_);
            // Cleared, so a later resume does not apply it over the user's own changes.
            resultToShow_ = null;
        }
    }

    @Override
    public void setCallbacks(ConvertibleFragment.InputCallbacks callbacks) {
        callbacks_ = callbacks;
    }

    @Override
    public void showInputFromResult(ConversionResult result) {
        // make sure we get support result types
        if (!(result == null ||
                result.type != ConversionResult.ConversionType.DLS &&
                        result.type != ConversionResult.ConversionType.REVERSE)) {
            // kept only while the pickers don't exist yet, for onResume to apply once
            resultToShow_ = valuePickers_.isEmpty() ? result : null;
            showDLS(result.dls);
        }
    }
}
