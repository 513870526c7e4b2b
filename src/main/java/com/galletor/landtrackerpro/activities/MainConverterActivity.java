/*
 * Runs the main converter screen: a list fragment shows conversion results and, on two-pane
 * layouts, a map fragment beside it marks each result that has coordinates. Favorites come either
 * from a dialog (two-pane) or from FavoritesActivity through request code 1, and both paths end in
 * the list fragment's displayResult. A VIEW intent carrying a content or file URI prompts the
 * user, then reads the file on a background thread and passes its text to FavoritesExporter,
 * reporting back through UI-thread dialogs. markerPlaced links onResume and addConversionMarker so
 * the default map view is applied only until a marker exists.
 */
package com.galletor.landtrackerpro.activities;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.MasterDetailActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galletor.landtrackerpro.fragments.MainConverterFragment;
import com.galletor.shared.data.ConversionResult;

import ltdb.LtdbDatabase;

import favorites.FavoritesExporter;

import location.LocationAccuracyHelper;

import ui.BaseDialogFragment;
import ui.FavoritesFragment;
import ui.SettingsFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;



public class MainConverterActivity extends MasterDetailActivity implements MainConverterFragment.ConverterHost, FavoritesFragment.FavoritesHost, BaseDialogFragment.ToolbarProvider, OnMapsSdkInitializedCallback {
   /**
    * Map pane, set only in two-pane layouts; elsewhere it stays null and onResultReady skips the
    * map.
    */
   private SupportMapFragment detailFragment;
   /**
    * The one conversion marker on the map, replaced on each new result.
    */
   private Marker marker;
   /**
    * True once a marker has been added, which stops onResume from resetting the camera to the
    * default view; onCreate clears it, so a recreated activity starts over.
    */
   private boolean markerPlaced;

   @Override
   protected Fragment createFragment() {
      return new MainConverterFragment();
   }

   @Override
   protected int getLayoutResId() {
      return LayoutRes.activity_masterdetail;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 1) { // favorite picked
         if (resultCode == RESULT_OK
          && data != null) {
            // The extra key and request code must match FavoritesActivity.onConvert and
            // onFavoritesRequested.
            ConversionResult result = (ConversionResult) data.getSerializableExtra("com.galletor.landtrackerpro.favorite_picked");
            MainConverterFragment topFragment = getListFragment();
            topFragment.displayResult(result);
         }
      } else if (requestCode == 1001) { //  GPS location request
         LocationAccuracyHelper.getInstance(this).onSettingsResolved(resultCode == RESULT_OK);
      }
   }

   private static void onMarkerClick(Marker marker) {
   }

   @Override
   public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
      // Check GPS permissions
      if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
       || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         // If either location permission is missing, both are requested together.
         final String[] permissions= {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        requestPermissions(permissions, 123);
      }

      // Non-null only when the activity was launched to view a content or file URI; the import
      // starts only after the user taps Yes.
      Uri importUri = getIncomingUri();
      if (importUri != null) {
         // Ask the user what to do
         new AlertDialog.Builder(this)
            .setTitle(StringRes.import_fav)
            .setMessage("Would you like to import your favorites?")
            .setPositiveButton("Yes", (dialog, which) -> onImportConfirmed(importUri, dialog, which))
            .setNegativeButton("No", null)
            .show();
      }

      // The helper's state survives recreation through restoreState here and saveState in
      // onSaveInstanceState.
      LocationAccuracyHelper.getInstance(this).restoreState(savedInstanceState);
      markerPlaced = false;
      if (isTwoPane()) {
         FragmentManager fm = getSupportFragmentManager();
         // Reuses the map fragment that the fragment manager restored after recreation; adding a
         // new one every time would stack a second map in the container.
         detailFragment = (SupportMapFragment) fm.findFragmentById(IdRes.detailFragmentContainer);

         if (detailFragment == null) {
            detailFragment = new SupportMapFragment();
            fm.beginTransaction().add(IdRes.detailFragmentContainer, detailFragment).commit();
         }
      }
   }

   @Override
   protected void onStart() {
      super.onStart();
      LocationAccuracyHelper.getInstance(this);
   }

   @Override
   protected void onResume() {
      // The default view is requested only while no marker exists, so coming back to the screen
      // keeps the camera on the last result.
      if (isTwoPane() && !markerPlaced) {
         detailFragment.getMapAsync(MainConverterActivity::initMap);
      }
      super.onResume();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      LocationAccuracyHelper.getInstance(this).saveState(outState);
   }

   @Override
   public void onConvert(ConversionResult result) {
      MainConverterFragment listFragment = getListFragment();
      listFragment.displayResult(result);
   }

   @Override
   public void onResultReady(ConversionResult result) {
      if (detailFragment != null
       && ConversionResult.hasCoordinates(result)) {
         // Longitude is negated before it is placed, so a stored longitude of 110.14 lands at
         // -110.14, west of Greenwich.
         LatLng latLng = new LatLng(result.latitude, -result.longitude);
         // Zoom 12 for a single result, against 4.1 for the default view in initMap.
         CameraUpdate move = CameraUpdateFactory.newLatLngZoom(latLng, 12f);
         // getMapAsync delivers the map later, so the camera move and the marker are applied in
         // the callback.
         detailFragment.getMapAsync(map -> addConversionMarker(move, latLng, result, map));
      }
   }

   @Override
   public void onSettingsRequested() {
      // Two-pane layouts show settings as a dialog fragment over this activity; otherwise a
      // separate SettingsActivity opens.
      if (isTwoPane()) {
         SettingsFragment settingsFragment = new SettingsFragment();
         settingsFragment.show(getSupportFragmentManager(), null);
      } else {
         Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
         startActivity(intent);
      }
   }

   @Override
   public void onFavoritesRequested() {
      if (isTwoPane()) {
         // Only the dialog path checks for favorites first; the single-pane path opens
         // FavoritesActivity either way.
         if (FavoritesFragment.hasFavorites(this)) {
            FavoritesFragment favoritesFragment = new FavoritesFragment();
            favoritesFragment.show(getSupportFragmentManager(), null);
         } else {
            CharSequence text = getString(StringRes.no_favorites_available);
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.show();
         }
      } else {
         Intent intent = new Intent(getApplicationContext(), FavoritesActivity.class);
         // Request code 1 routes the picked result back through onActivityResult.
         startActivityForResult(intent, 1);
      }
   }

   /**
    * Static, so it holds no reference to the activity; it sets the map type, centres the camera on
    * the fixed default point and attaches the marker click handler.
    */
   private static void initMap(GoogleMap map) {
      if (map != null) {
         map.setMapType(1);
         CameraUpdate canada = CameraUpdateFactory.newLatLngZoom(new LatLng(56.3193, -110.14143), 4.1f);
         map.moveCamera(canada);
         map.setOnMarkerClickListener(MainConverterActivity::onMarkerClick);
      }
   }

   private void addConversionMarker(CameraUpdate move, LatLng latLng, ConversionResult result, GoogleMap map) {
      map.moveCamera(move);
      // Removing the old marker keeps at most one conversion marker on the map.
      if (marker != null) {
         marker.remove();
         marker = null;
      }
      MarkerOptions opts = new MarkerOptions();
      opts.position(latLng);
      opts.draggable(false);
      opts.title(result.getCoordinatesText());
      opts.snippet(result.toString());
      marker = map.addMarker(opts);
      // The info window opens at once, so the coordinates title and the result snippet show
      // without a tap.
      marker.showInfoWindow();
      // Stops later onResume calls from resetting the camera.
      markerPlaced = true;
   }

   private void showImportErrorDialog() {
      new AlertDialog.Builder(this)
         .setTitle(StringRes.import_fav)
         .setMessage("There was an error importing favorites.")
         .setNeutralButton("OK", null)
         .show();
   }

   private void showImportSuccessDialog() {
      new AlertDialog.Builder(this)
         .setTitle(StringRes.import_fav)
         .setMessage("Favorites imported successfully.")
         .setNeutralButton("OK", null)
         .show();
   }

   private Uri getIncomingUri() {
      Intent parentIntent = getIntent();
      String action = parentIntent.getAction();
      // Only a VIEW intent with a content or file scheme counts as an import; anything else
      // returns null and no prompt appears.
      if (action != null
       && Intent.ACTION_VIEW.compareTo(action) == 0) {
         String scheme = parentIntent.getScheme();
         if (scheme != null
         && (scheme.compareTo("content") == 0
          || scheme.compareTo("file") == 0)) {
            return parentIntent.getData();
         }
      }
      return null;
   }

   private MainConverterFragment getListFragment() {
      FragmentManager fm = getSupportFragmentManager();
      // Can return null if the container holds no fragment; finishImport checks for this.
      MainConverterFragment listFragment = (MainConverterFragment) fm.findFragmentById(IdRes.fragmentContainer);
      return listFragment;
   }

   private void importFavoritesAsync(Uri importUri) {
      final ContentResolver resolver = getContentResolver();
      // The resolver is fetched on the UI thread and handed to the background task, which does the
      // reading and the import.
      AsyncTask.execute(() -> readAndImport(resolver, importUri));
   }

   private void showImportProgress(ProgressDialog[] progressOut) {
      // The dialog is created on the UI thread and stored in the shared one-element array, so
      // finishImport, posted later, can dismiss the same instance.
      progressOut[0] = new ProgressDialog(this);
      progressOut[0].setCancelable(false);
      progressOut[0].setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressOut[0].setTitle("Importing favorites");
      progressOut[0].show();
   }

   private void finishImport(ProgressDialog[] progressOut, boolean success) {
      progressOut[0].dismiss();
      // On success the list fragment's recents are refreshed after the import, and then the
      // success dialog is shown.
      if (success) {
         MainConverterFragment listFragment = getListFragment();
         if (listFragment != null) {
            listFragment.refreshRecents();
         }
         showImportSuccessDialog();
      } else {
         showImportErrorDialog();
      }
   }

   // Runs on a background thread; dialogs are shown on the UI thread
   private void readAndImport(ContentResolver resolver, Uri uri) {
      try {
         StringBuilder builder = new StringBuilder();
         InputStream istream = resolver.openInputStream(uri);
         if (istream == null) {
            runOnUiThread(this::showImportErrorDialog);
            return;
         }
         BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
         String line;
         // try-with-resources closes the reader, and the stream with it, even if reading fails.
         try (reader) {
            while ((line = reader.readLine()) != null) {
               // Lines are joined without separators, so the importer receives the text with its
               // line breaks removed.
               builder.append(line);
            }
         }
         ProgressDialog[] progressOut = new ProgressDialog[1];
         // The spinner is posted only after the file has been read in full; runOnUiThread calls
         // from this thread are posted in order, so showImportProgress runs before finishImport.
         runOnUiThread(() -> showImportProgress(progressOut));

         // The import itself runs here on the background thread, and its boolean decides which
         // dialog finishImport shows.
         boolean result = FavoritesExporter.importFavorites(LtdbDatabase.getInstance(this), builder.toString());
         runOnUiThread(() -> finishImport(progressOut, result));

      } catch (Exception e) {
         // A failure while opening, reading or importing ends in the error dialog on the UI
         // thread.
         runOnUiThread(this::showImportErrorDialog);
      }
   }

   /**
    * The dialog and button index are unused; confirming just starts the background import.
    */
   private void onImportConfirmed(Uri importUri, DialogInterface dialog, int which) {
      importFavoritesAsync(importUri);
   }
}
