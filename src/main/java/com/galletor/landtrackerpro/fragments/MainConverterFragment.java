/*
 * Main converter screen: a tabbed pager of input pages, a convert button, a spinner button for the
 * current page and a list of recent results loaded from the result store. Converting asks the
 * current page for a result, stores it, adds it to the recents list and passes it to the host
 * activity, which must implement ConverterHost. Results picked from the recents list or passed to
 * displayResult are stored the same way and also switch the pager to the page for their type,
 * loading them into that page's inputs. A result that arrives while detached is held until
 * onResume, and location tracking runs only between onResume and onPause.
 */
package com.galletor.landtrackerpro.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galletor.landtrackerpro.views.ConverterPagerAdapter;
import com.galletor.shared.data.ConversionResult;

import adapters.FavoritesAdapter;
import location.LocationAccuracyHelper;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.MenuRes;
import app.resources.StringRes;

import ltdb.DefaultProviderFactory;

import ui.OutputView;
import ui.SettingsFragment;

import java.util.ArrayList;
import java.util.Locale;

public class MainConverterFragment extends Fragment implements
        ConverterPagerAdapter.PagerCallbacks,
        ConvertibleFragment.InputCallbacks {

    private LocationAccuracyHelper locationTracker;
    private ConverterPagerAdapter pagerAdapter;
    private FavoritesAdapter recentsAdapter;
    /**
     * Set in onAttach by casting the context, so attaching to a context that is not a
     * ConverterHost throws ClassCastException; cleared in onDetach, so null means detached.
     */
    private ConverterHost host;
    /**
     * Result received while detached; only the latest one is kept, and onResume replays and clears
     * it.
     */
    private ConversionResult pendingResult;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ListView recentsList;
    private Button spinnerButton;

    public interface ConverterHost {
        void onResultReady(ConversionResult result);
        void onSettingsRequested();
        void onFavoritesRequested();
    }

    private void onSpinnerButtonClicked(View v) {
        ((ConvertibleFragment)pagerAdapter.getCurrentFragment()).showSpinner();
    }

    private void onConvertClicked(View v) {
        // Convert results pass save=true, so they are stored even without coordinates, and the
        // pager stays on the current page.
        var result = ((ConvertibleFragment)pagerAdapter.getCurrentFragment()).convert();
        recordAndDisplay(result, true, false);
    }

    private void onRecentSelected(OutputView outputView, int position) {
        displayResult(outputView.getResult());
    }

    /**
     * save=true skips the coordinate check, while save=false drops results without coordinates.
     * Any accepted result is written to the store, added to the recents adapter, with the list
     * scrolled to the top, and passed to the host. setPage=true also moves the pager to the page
     * for result.type and loads the result into the current page; a type with no page (index -1)
     * leaves the pager alone.
     */
    private void recordAndDisplay(ConversionResult result, boolean save, boolean setPage) {
        if(!save && !ConversionResult.hasCoordinates(result))
            return;
        var db = new DefaultProviderFactory()
                .createProvider(getActivity().getApplicationContext());
        db.addResult(result);
        recentsAdapter.addRecent(result);
        recentsList.smoothScrollToPosition(0);
        host.onResultReady(result);
        if (setPage) {
            int idx = pagerAdapter.getItemIndexForConversionType(result.type);
            if (idx != -1) {
                viewPager.setCurrentItem(idx);
                ((ConvertibleFragment)pagerAdapter.getCurrentFragment())
                        .showInputFromResult(result);
            }
        }
    }

    /**
     * Builds a geo: URI at zoom 15 with coordinates to six decimals, using Locale.CANADA so the
     * decimal separator is a period; e.g. latitude 45.5 and longitude 73.6 give
     * "geo:0,0?z=15&q=45.500000,-73.600000". When label export is on, the name, or the coordinate
     * text if the name is empty, is URI-encoded and appended in parentheses. A result without
     * coordinates does nothing, no app able to handle the intent gives a toast, and any exception
     * gives a dialog.
     */
    private void openInMaps(ConversionResult result) {
        try {
            if (ConversionResult.hasCoordinates(result)) {
                String desc = result.getName();
                if (desc.length() == 0)
                    desc = result.getCoordinatesText();
                var location = SettingsFragment.shouldExportLabels(getActivity())
                        ? String.format(Locale.CANADA, "geo:0,0?z=15&q=%.6f,-%.6f(%s)",
                                        result.latitude,
                                        result.longitude,
                                        Uri.encode(desc))
                        : String.format(Locale.CANADA, "geo:0,0?z=15&q=%.6f,-%.6f",
                                result.latitude,
                                result.longitude);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(location));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(),
                            StringRes.no_maps_installed, Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("You must install Google Maps to use this feature.")
                    .setNeutralButton("OK", null)
                    .show();
        }
    }

    @Override
    public void onPrimaryItemSet() {
        var fragment = (ConvertibleFragment)pagerAdapter.getCurrentFragment();
        var spinnable = fragment.hasSpinnableInput();
        getView();
        if (spinnable)
            spinnerButton.setText(fragment.getInputString());
        spinnerButton.setVisibility(spinnable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setButtonText(String text) {
        spinnerButton.setText(text);
    }

    /**
     * The adapter is null until onViewCreated builds it, so earlier calls do nothing.
     */
    public void refreshRecents() {
        if (recentsAdapter != null)
            recentsAdapter.notifyDataSetChanged();
    }

    /**
     * Results without coordinates are ignored. While detached, the result waits in pendingResult,
     * overwriting any earlier one, and is handled in onResume; otherwise it is recorded and its
     * page shown at once.
     */
    public void displayResult(ConversionResult result) {
        if (!ConversionResult.hasCoordinates(result))
            return;
        if (host == null) {
            //shown later from onResume
            pendingResult = result;
        }
        else {
            recordAndDisplay(result, false, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (ConverterHost)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as pendingResult
        // and locationTracker survive the activity being recreated.
        setRetainInstance(true);
        locationTracker = LocationAccuracyHelper.getInstance((AppCompatActivity) getActivity());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(MenuRes.mainmenu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.mainconverterfragment, container, false);
    }

    @Override
    public void onDetach() {
        host = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        if(id == IdRes.menu_fav){
            host.onFavoritesRequested();
            return true;
        }

        // Uses the recents adapter's current result; openInMaps does nothing when that result has
        // no coordinates.
        if (id == IdRes.menu_map) {
            var result = recentsAdapter.getCurrentResult();
            openInMaps(result);
            return true;
        }
        if (id == IdRes.menu_help) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.help.example/help_Droid.php"));
            startActivity(intent);
            return true;
        }

        if (id == IdRes.menu_settings) {
            host.onSettingsRequested();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        // Tracking is stopped whenever the fragment pauses and restarted in onResume.
        locationTracker.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        locationTracker.start();
        // Replays a result received while detached, now that host and views are available;
        // setPage=true so its input page is shown.
        if (pendingResult != null) {
            recordAndDisplay(pendingResult, false, true);
            pendingResult = null;
        }
        viewPager.requestLayout();
        viewPager.invalidate();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        spinnerButton = (Button) view.findViewById(IdRes.inputSpinnerButton);
        spinnerButton.setOnClickListener(v -> onSpinnerButtonClicked(v));

        tabLayout = view.findViewById(IdRes.tab_layout);
        viewPager = view.findViewById(IdRes.pager);
        // Keeps up to two pages on each side of the current one alive, so input pages keep their
        // views while the user swipes between nearby tabs.
        viewPager.setOffscreenPageLimit(2);
        // This fragment serves as both the pager callbacks and the input callbacks; pages are
        // managed by the child fragment manager, tying them to this fragment's lifecycle.
        pagerAdapter = new ConverterPagerAdapter(
                getChildFragmentManager(), getActivity(), this, this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.invalidate();
        viewPager.requestLayout();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes can arrive once the view is gone; then nothing is done.
                if(MainConverterFragment.this.getView() == null){
                    return;
                }
                //move focus away from the inputs and hide the keyboard
                View fakeHeader = MainConverterFragment.this.getView().findViewById(IdRes.focus_thief);
                if(fakeHeader != null){
                    fakeHeader.requestFocus();
                    InputMethodManager imm = (InputMethodManager) MainConverterFragment.this.getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fakeHeader.getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        var convertButton = (Button)view.findViewById(IdRes.convertButton);
        convertButton.setOnClickListener(v -> onConvertClicked(v));

        //noinspection ConstantConditions
        var db = new DefaultProviderFactory().createProvider(getActivity().getApplicationContext());
        // The recents list starts with every stored result, copied into a new list that the
        // adapter owns.
        var recents = db.listAll();
        recentsList = (ListView) view.findViewById(IdRes.recents_list);
        //noinspection ConstantConditions
        recentsAdapter = new FavoritesAdapter(
                getActivity(), new ArrayList(recents), false, false);
        recentsList.setAdapter(recentsAdapter);
        recentsAdapter.setOnItemClickListener((v, position) -> onRecentSelected(v, position));
        // Enables onCreateOptionsMenu, which inflates the main menu handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onViewCreated(view, savedInstanceState);
    }
}
