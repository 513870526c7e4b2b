/*
 * Shows the saved favorite conversions in a list and hands a tapped one to the host through
 * FavoritesHost.onConvert, dismissing itself when shown as a dialog. Sort order is stored in the
 * default shared preferences as an enum ordinal; toggling it flips between name and date, saves it
 * and reloads the list. Export writes all favorites to a file, then opens a send chooser with a
 * content URI pointing at that file. In dialog mode the sort and export actions sit on the
 * fragment's own toolbar; embedded, they come from the activity's options menu and that toolbar is
 * hidden.
 */
package ui;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.MenuRes;
import app.resources.StringRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.galletor.landtrackerpro.utility.LogFileProvider;
import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.DataProvider;

import adapters.FavoritesAdapter;

import favorites.FavoritesExporter;

import ltdb.DefaultProviderFactory;
import ltdb.LtdbDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseDialogFragment {

    private FavoritesHost listener;

    /**
     * True when the database reports at least one favorite, so callers can check before showing
     * this screen.
     */
    public static boolean hasFavorites(Context context) {
        return LtdbDatabase.getInstance(context).countFavorites() > 0;
    }

    /**
     * Stops early with an alert when the export text is empty or the file write throws; only after
     * a successful write is the send intent started.
     */
    private void exportFavorites() {
        if (getActivity() == null) return;
        DataProvider provider = LtdbDatabase.getInstance(getActivity());
        String favorites = FavoritesExporter.export(provider);
        if (TextUtils.isEmpty(favorites)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Export Favorites").setMessage("There are no favorites available to export.")
                    .setNeutralButton("OK", null).show();
            return;
        }
        // The same name is used for the file write and for the URI below, so the two must stay in
        // step.
        final String filename = "Favorites.LTpro";
        try {
            LogFileProvider.writeFavoriteFile(getActivity(), filename, favorites);
        } catch (Exception e) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Export Favorites").setMessage("There was an error exporting your favorites.")
                    .setNeutralButton("OK", null).show();
            return;
        }

        String contentURI = "content://com.galletor.landtrackerpro.LogFileProvider/fav/" + filename;
        Intent emailIntent =
                new Intent(Intent.ACTION_SEND).setType("plain/text")
                        .putExtra(Intent.EXTRA_SUBJECT, "LandTracker Favorites")
                        .putExtra(Intent.EXTRA_TEXT, "Your LandTracker Favorites are attached.")
                        .putExtra(Intent.EXTRA_STREAM, Uri.parse(contentURI));
        getActivity().startActivity(emailIntent);
    }

    /**
     * The stored int is used directly as an index into values(), so it must be a valid ordinal;
     * with nothing stored, 0 selects the first constant.
     */
    private static DataProvider.FavoritesSortOrder getSortOrder(Context mainActivity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext());
        int n = prefs.getInt("favorites_sort_order", 0);
        return DataProvider.FavoritesSortOrder.values()[n];
    }

    private void onItemClick(OutputView v, int index) {
        finishWithResult(v.getResult());
    }

    /**
     * Loads favorites in the saved sort order through a fresh provider from the factory and passes
     * a copy of the list to the adapter. Each call replaces the list's adapter, which is how the
     * list refreshes after a sort change.
     */
    private void populateList(ListView listView) {
        if (getActivity() == null) return;
        DataProvider dataProvider = new
                DefaultProviderFactory().createProvider(getActivity().getApplicationContext());
        List<ConversionResult> results =
                dataProvider.listFavorites(getSortOrder(getActivity()));
        FavoritesAdapter adapter = new FavoritesAdapter(getActivity(), new ArrayList<ConversionResult>(results),
                true, true);
        adapter.setOnItemClickListener((v, index)-> onItemClick(v, index));
        listView.setAdapter(adapter);
    }

    /**
     * The listener is the host set in onAttach. Only in dialog mode is there a dialog to dismiss;
     * embedded, the host handles the result.
     */
    private void finishWithResult(ConversionResult result) {
        listener.onConvert(result);
        if (isDialogMode()) {
            dismiss();
        }
    }

    private static void saveSortOrder(Context mainActivity, DataProvider.FavoritesSortOrder sortOrder) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext());
        prefs.edit().putInt("favorites_sort_order", sortOrder.ordinal()).apply();
    }

    /**
     * SORT_BY_NAME becomes SORT_BY_DATE, and any other order becomes SORT_BY_NAME. The new order
     * is saved before the list reloads, because populateList reads it back from preferences.
     */
    private void toggleSortOrder() {
        if (getActivity() == null) return;
        DataProvider.FavoritesSortOrder sortOrder = getSortOrder(getActivity());
        if (sortOrder == DataProvider.FavoritesSortOrder.SORT_BY_NAME) {
            sortOrder = DataProvider.FavoritesSortOrder.SORT_BY_DATE;
        } else {
            sortOrder = DataProvider.FavoritesSortOrder.SORT_BY_NAME;
        }
        saveSortOrder(getActivity(), sortOrder);
        // Starts with the date message so resId always holds a valid string, even if the switch
        // matches no case.
        int resId = StringRes.fav_sort_by_date_desc;
        switch (sortOrder) {
            case SORT_BY_DATE:
                resId = StringRes.fav_sort_by_date_desc;
                break;
            case SORT_BY_NAME:
                resId = StringRes.fav_sort_by_name_desc;
                break;
        }
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        // The list is only reloaded when the view exists, so a toggle arriving with no view still
        // saves the order.
        if (getView() != null) {
            ListView listView = getView().findViewById(IdRes.favorites_list);
            if (listView != null) {
                populateList(listView);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.favoritesfragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Options menu items are only used when embedded; in dialog mode onCreateView puts the
        // same menu on the fragment's toolbar.
        if (!isDialogMode()) setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement FavoritesHost, which also extends ToolbarProvider as required by
        // the base class's onAttach.
        listener = (FavoritesHost) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!isDialogMode()) inflater.inflate(MenuRes.favoritesmenu, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Overrides the base onCreateView so the list is filled and the toolbar set up on every
        // view creation, even when the cached content view is reused.
        View view = createContentView(inflater, container);
        ListView listView = view.findViewById(IdRes.favorites_list);
        populateList(listView);
        Toolbar toolbar = view.findViewById(IdRes.favorites_toolbar);
        if (isDialogMode()) {
            toolbar.inflateMenu(MenuRes.favoritesmenu);
            // Toolbar item clicks go through onOptionsItemSelected, so both modes share one
            // handler.
            toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.fav_menu_sort_order) {
            toggleSortOrder();
            return true;
        } else if (item.getItemId() == IdRes.fav_menu_export) {
            exportFavorites();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public interface FavoritesHost extends ToolbarProvider {
        void onConvert(ConversionResult result);
    }
}
