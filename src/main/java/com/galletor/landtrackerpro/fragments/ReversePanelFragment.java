package com.galletor.landtrackerpro.fragments;

import app.resources.LayoutRes;
import app.resources.IdRes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import coords.grid.NearestDlsLocator;
import ltdb.DefaultProviderFactory;
import location.LocationAccuracyHelper;
import location.LocationReceiver;
import provider.ProviderFactory;

import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.DLSCoords;
import com.galletor.shared.data.LatLonCoords;

import java.util.Locale;

public class ReversePanelFragment extends Fragment implements ConvertibleFragment {

    private static final String TAG = "ReverseFragment";
    /**
     * 120000 ms. This is compared with differences of Location.getTime values, which are in
     * milliseconds.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    private NearestDlsLocator converter_;
    private Context context_;
    private EditText latInput_;
    private EditText lonInput_;
    private ImageButton locationButton_;

    private ConversionResult resultToShow_;

    private boolean requestedLocation_;
    private Location currentLocation_;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.reverse_panel, container, false);
        initialize(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        context_ = context;
        ProviderFactory factory = new DefaultProviderFactory();
        converter_ = new NearestDlsLocator(
                factory.createProvider(context_.getApplicationContext())
        );
    }

    private void initialize(View view) {
        // add on click listener
        locationButton_ = view.findViewById(IdRes.get_current_loc_button);
        locationButton_.setOnClickListener(view1 -> {
            // The button stays dimmed until updateLocation fills the fields. If no fix is known
            // yet, requestedLocation_ keeps the request open for the receiver to complete.
            setGetLocationEnabled(false);
            requestedLocation_ = true;
            updateLocation();
        });

        latInput_ = view.findViewById(IdRes.lat_input);
        latInput_.setOnEditorActionListener(new EditorDoneListener(latInput_));

        lonInput_ = view.findViewById(IdRes.lon_input);
        lonInput_.setOnEditorActionListener(new EditorDoneListener(lonInput_));
    }

    /**
     * Decides whether location should replace currentBestLocation, and a null best always loses. A
     * fix more than two minutes newer always wins, and one more than two minutes older always
     * loses; within that window, accuracy decides.
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // first location, return true
            return true;
        }

        // check if the time difference if it significant between locations
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean locationIsSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean locationIsSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean locationIsNewer = timeDelta > 0;

        // if the location is significantly newer, return true since we want to use the newer location
        if (locationIsSignificantlyNewer) {
            return true;
        }

        // if the location is significantly older, return false since the current location is newer
        if (locationIsSignificantlyOlder) {
            return false;
        }

        // check the accuracy by searching for more/less accuracy
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean locationIsLessAccurate = accuracyDelta > 0;
        boolean locationIsMoreAccurate = accuracyDelta < 0;
        boolean locationIsSignificantlyLessAccurate = accuracyDelta > 200;

        // check if the from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // return if is better location
        if (locationIsMoreAccurate) {
            return true;
        } else if (locationIsNewer && !locationIsLessAccurate) {
            return true;
        } else if (locationIsNewer && !locationIsSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }

        // otherwise, the location is not better
        return false;
    }

    /**
     * Check whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    @Override
    public ConversionResult convert() {
        // Upper-casing lets a lowercase hemisphere letter be recognized.
        String latStr = latInput_.getText().toString().trim().toUpperCase();
        String lonStr = lonInput_.getText().toString().trim().toUpperCase();

        double lat, lon;
        boolean notaLat = false;
        boolean notaLon = false;
        if (latStr.length() > 0) {
            // A leading N or E is dropped; a leading S or W is dropped and negates the value. So
            // "S49.5" gives -49.5, and "w114.25" gives -114.25. An unprefixed number keeps its own
            // sign.
            if (latStr.charAt(0) == 'N') {
                latStr = latStr.substring(1);
            } else if (latStr.charAt(0) == 'S') {
                latStr = latStr.substring(1);
                notaLat = true;
            }
        }

        if (lonStr.length() > 0) {
            if (lonStr.charAt(0) == 'W') {
                lonStr = lonStr.substring(1);
                notaLon = true;
            } else if (lonStr.charAt(0) == 'E') {
                lonStr = lonStr.substring(1);
            }
        }

        try {
            // An empty or non-numeric field throws here and becomes an error result, whichever of
            // the two fields fails.
            lat = Double.parseDouble(latStr);
            lon = Double.parseDouble(lonStr);

            if (notaLat) {
                lat *= -1;
            }

            if (notaLon) {
                lon *= -1;
            }
        } catch (NumberFormatException e) {
            ConversionResult toReturn = new ConversionResult(0.0, 0.0);
            toReturn.type = ConversionResult.ConversionType.ERROR;
            toReturn.error = "Reverse conversion failed.";
            return toReturn;
        }

        LatLonCoords coords = new LatLonCoords(lat, lon);
        // On success the result keeps the typed coordinates as magnitudes, latitude north and
        // longitude west like every other result, since the map and the maps link negate the
        // longitude; it carries the nearest DLS location in dls. A null from the locator becomes
        // an error.
        DLSCoords nearestDlsCoords = converter_.findNearest(coords);

        // make sure we got a point
        if (nearestDlsCoords != null) {
            // show success
            ConversionResult result = new ConversionResult(Math.abs(lat), Math.abs(lon));
            result.type = ConversionResult.ConversionType.REVERSE;
            result.dls = nearestDlsCoords;
            return result;
        }

        ConversionResult toReturn = new ConversionResult(0.0, 0.0);
        toReturn.type = ConversionResult.ConversionType.ERROR;
        toReturn.error = "Reverse conversion failed.";
        return toReturn;
    }

    @Override
    public boolean hasSpinnableInput() {
        return false;
    }

    @Nullable
    @Override
    public String getInputString() {
        return null;
    }

    @Override
    public void showSpinner() {
        // not implemented
    }

    private void setGetLocationEnabled(boolean status) {
        float alpha = status ? 1.0f : 0.5f;
        locationButton_.setAlpha(alpha);
    }

    private void updateLocation() {
        // Returns early and leaves the request pending when there is no fix, no view, or the
        // fragment is not visible; the next better fix retries.
        if (currentLocation_ == null || latInput_ == null || !isVisible()) {
            return;
        }

        requestedLocation_ = false;
        setGetLocationEnabled(true);
        // Locale.CANADA writes a '.' decimal point, which Double.parseDouble in convert reads back
        // whatever the device locale is. Only the magnitude is written, without a hemisphere
        // letter.
        latInput_.setText(String.format(Locale.CANADA, "%.6f",
                Math.abs(currentLocation_.getLatitude())));
        lonInput_.setText(String.format(Locale.CANADA, "%.6f",
                Math.abs(currentLocation_.getLongitude())));
    }

    // receives location broadcasts and keeps the best location seen so far
    private final BroadcastReceiver locationReceiver_ = new LocationReceiver() {

        @Override
        protected void onLocation(Location location) {
            Log.d(TAG, String.format("Received location: (%.6f, %.6f).", location.getLatitude(),
                    location.getLongitude()));

            // Figure out if this is the best location. We keep track of this so we can always
            // provide the best value the moment the user taps the location button.
            if (isBetterLocation(location, currentLocation_)) {
                Log.d(TAG, "Location is better than last location. Using new location.");
                currentLocation_ = location;
                // The fields are filled only while a button request is pending; otherwise the fix
                // is just kept for the next tap.
                if (requestedLocation_) {
                    updateLocation();
                }
            }
        }
    };

    private void clearFocusForEditText(EditText editText) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context_.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * A simple {@link android.widget.TextView.OnEditorActionListener} which clears the focus and
     * hides the keyboard when the user taps "done" or enter.
     */
    private class EditorDoneListener implements TextView.OnEditorActionListener {

        private final EditText editText;

        public EditorDoneListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // event is null for IME actions, hence the null check before reading the key code.
            // Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // done/enter was pressed
                clearFocusForEditText(editText);

                // if lon, put focus on a dummy view
                if (editText == lonInput_ && getView() != null) {
                    // Clearing focus alone can let Android hand focus to another focusable view
                    // and keep the keyboard up. Moving focus to focus_thief keeps the keyboard
                    // closed.
                    View focusThief = getView().findViewById(IdRes.focus_thief);
                    if (focusThief != null) {
                        focusThief.requestFocus();
                        InputMethodManager imm = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusThief.getWindowToken(), 0);
                    }
                }

                // consume event since we handled it
                return true;
            }

            return false;
        }
    }

    @Override
    public void setCallbacks(InputCallbacks callbacks) {
        // not implemented
    }

    @RequiresPermission(anyOf = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"})
    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The receiver is registered here and unregistered in onStop, and the two must stay
            // paired, because unregistering a receiver that is not registered throws.
            getActivity().registerReceiver(locationReceiver_,
                    new IntentFilter("com.galletor.landtrackerpro.ACTION_LOCATION"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(locationReceiver_,
                    new IntentFilter("com.galletor.landtrackerpro.ACTION_LOCATION"));
        }

        // The cast requires the host activity to be an AppCompatActivity.
        if (currentLocation_ == null) {
            // request a location update since none has been received yet
            LocationAccuracyHelper.getInstance((AppCompatActivity) context_).start();
        }

        Log.d(TAG, "Listening for location broadcasts.");
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(locationReceiver_);

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (resultToShow_ != null) {
            // Cleared after the call, so a later resume does not write it over the user's edits.
            showInputFromResult(resultToShow_);
            resultToShow_ = null;
        }
    }

    @Override
    public void showInputFromResult(ConversionResult result) {
        if (result == null || result.type != ConversionResult.ConversionType.REVERSE) {
            return;
        }

        // The result is kept only while the fields don't exist yet, so onResume can fill them
        // once.
        resultToShow_ = latInput_ == null ? result : null;
        if (latInput_ == null) {
            // view not initialized yet
            return;
        }

        // Writes the signed values with a '.' decimal point, unlike updateLocation, which writes
        // magnitudes.
        latInput_.setText(String.format(Locale.CANADA, "%.6f", result.latitude));
        lonInput_.setText(String.format(Locale.CANADA, "%.6f", result.longitude));
    }
}
