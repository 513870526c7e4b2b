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

import coords.grid.BcntsConverter;
import ltdb.DefaultProviderFactory;
import provider.ProviderFactory;

import com.galletor.shared.data.BCNTSCoords;
import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.LatLonCoords;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment holds six spinning {@link ValuePicker}s
 * which together represent a BCNTS value.
 * <p/>
 * {@link ConvertibleFragment}
 */
public class BCNTSPanelFragment extends Fragment
        implements
        ConvertibleFragment, AdapterView.OnItemSelectedListener,
        CoordPickerFragment.CoordPickerCallbacks {

    /**
     * The order of this list is the order of the BCNTSCoords fields that fromList, toList and
     * showBCNTS use: quarter, centizone, zone block, map unit, map unit sub, map sheet. Adding or
     * reordering a picker shifts every index used below.
     */
    private final List<ValuePicker> valuePickers_ = new ArrayList<>();
    private BcntsConverter converter_;
    private String lastGeneratedString_;
    private ConversionResult resultToShow_;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.bcnts_panel, container, false);
        initialize(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ProviderFactory factory = new DefaultProviderFactory();
        // The converter is created on attach, so convert must only be called once the fragment is
        // attached. The provider is given the application context rather than the activity.
        converter_ = new BcntsConverter(
                factory.createProvider(context.getApplicationContext())
        );
    }

    private void initialize(View view) {
        // a recreated view brings new pickers, so the old ones are dropped
        valuePickers_.clear();
        // assign the pickers and set their properties
        ValuePicker firstLevel = view.findViewById(IdRes.f2pickerid);
        firstLevel.setTitle("Quarter");
        firstLevel.setCharRange('A', 'D');
        valuePickers_.add(firstLevel);

        ValuePicker secondLevel = view.findViewById(IdRes.f3pickerid);
        secondLevel.setTitle("Centizone");
        secondLevel.setIntegerRange(1, 100);
        valuePickers_.add(secondLevel);

        ValuePicker thirdLevel = view.findViewById(IdRes.f4pickerid);
        thirdLevel.setTitle("Zone Block");
        thirdLevel.setCharRange('A', 'L');
        valuePickers_.add(thirdLevel);

        ValuePicker fourthLevel = view.findViewById(IdRes.f5pickerid);
        fourthLevel.setTitle("Map Unit");
        // Map unit values are an explicit, non-contiguous list, so a picker index is not the value
        // minus one. For that reason showBCNTS selects this picker by integer value and not by
        // index.
        fourthLevel.setIntegerValues(new Integer[]{82, 83, 84, 85, 92, 93, 94, 95, 102, 103, 104});
        valuePickers_.add(fourthLevel);

        ValuePicker fifthLevel = view.findViewById(IdRes.f6pickerid);
        fifthLevel.setTitle("Map Unit Sub");
        fifthLevel.setCharRange('A', 'P');
        valuePickers_.add(fifthLevel);

        ValuePicker sixthLevel = view.findViewById(IdRes.f7pickerid);
        sixthLevel.setTitle("Map Sheet");
        sixthLevel.setIntegerRange(1, 16);
        valuePickers_.add(sixthLevel);

        for (ValuePicker valuePicker :
                valuePickers_) {
            valuePicker.setOnItemSelectedListener(this);
        }
    }

    /**
     * Show the BCNTS values in the pickers.
     */
    private void showBCNTS(BCNTSCoords bcnts) {
        // do nothing if not initialized yet
        if (valuePickers_.size() == 0) {
            return;
        }

        valuePickers_.get(0).setSelectedString(bcnts.quarter);
        // These integer ranges start at 1, so the index is the value minus one: centizone 37 sits
        // at index 36, and map sheet 16 at index 15.
        valuePickers_.get(1).setSelectedIndex(bcnts.centizone - 1);
        valuePickers_.get(2).setSelectedString(bcnts.zoneBlock);
        valuePickers_.get(3).setSelectedInteger(bcnts.mapUnit);
        valuePickers_.get(4).setSelectedString(bcnts.mapUnitSub);
        valuePickers_.get(5).setSelectedIndex(bcnts.mapSheet - 1);
    }

    /**
     * Represents the currently displayed BCNTS values.
     */
    private BCNTSCoords getCurrentInput() {
        // return the default values if not initialized yet
        if (valuePickers_.size() == 0) {
            // Before onCreateView the list is empty, so conversion and the button text fall back
            // to the defaults instead of failing.
            return BCNTSCoords.defaultCoords();
        }
        return BCNTSCoords.fromList(getCurrentInputs());
    }

    /**
     * Retrieves the currently displayed values from the {@link ValuePicker}s.
     */
    private List<String> getCurrentInputs() {
        List<String> inputs = new ArrayList<>();
        for (ValuePicker valuePicker :
                valuePickers_) {
            // Each picker contributes its shown text, in list order, and that list is what
            // BCNTSCoords.fromList parses.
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
        BCNTSCoords input = getCurrentInput();
        LatLonCoords converted = converter_.convert(input);

        // check for error
        if (converted == null) {
            // A failure still returns a result with coordinates 0, 0, so callers must check type
            // before using latitude or longitude.
            ConversionResult toReturn = new ConversionResult(0.0, 0.0);
            toReturn.type = ConversionResult.ConversionType.ERROR;
            toReturn.error = "BCNTS conversion failed.";
            return toReturn;
        }

        ConversionResult result = new ConversionResult(converted);
        result.type = ConversionResult.ConversionType.BCNTS;
        result.bcnts = input;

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
        BCNTSCoords current = getCurrentInput();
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
        return BCNTSCoords.fromList(inputs).toString();
    }

    /**
     * Implementation of {@link CoordPickerFragment.CoordPickerCallbacks#pickerDismissed}
     * <p/>
     * {@link CoordPickerFragment.CoordPickerCallbacks}
     */
    @Override
    public void pickerDismissed(List<String> inputs) {
        showBCNTS(BCNTSCoords.fromList(inputs));
    }

    /**
     * Stores the string for the given inputs and returns the inputs unchanged.
     * <p/>
     * Implementation of {@link CoordPickerFragment.CoordPickerCallbacks#rectifyInputs}
     * <p/>
     * {@link CoordPickerFragment.CoordPickerCallbacks}
     */
    @Override
    public List<String> rectifyInputs(List<String> inputs, int startWithIndex) {
        BCNTSCoords coords = BCNTSCoords.fromList(inputs);
        lastGeneratedString_ = coords.toString();
        // No field is adjusted here; the inputs are returned as given and only the cached string
        // changes.
        return inputs;
    }

    /**
     * Message event triggered when a {@link ValuePicker} selection event is triggered by the user
     * and updates {@link ConvertibleFragment.InputCallbacks}'s buttons text.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections can fire before setCallbacks is called; in that case the button text is left
        // unchanged.
        if (callbacks_ == null) {
            return;
        }
        BCNTSCoords bcnts = getCurrentInput();
        callbacks_.setButtonText(bcnts.toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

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
            // Lists are added in picker order, so spinner column i matches field i of initial.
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
            // The pickers exist now, so showInputFromResult applies the result; clearing it keeps
            // a later resume from applying it over the user's own changes.
            showInputFromResult(resultToShow_);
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
        if (result == null || result.type != ConversionResult.ConversionType.BCNTS) {
            return;
        }

        // The result is kept only while the pickers don't exist yet and showBCNTS returns early,
        // so that onResume can apply it once.
        resultToShow_ = valuePickers_.isEmpty() ? result : null;
        showBCNTS(result.bcnts);
    }
}
