/*
 * Hosts FavoritesFragment full-screen; when a favorite is picked, it returns that ConversionResult
 * to the calling activity under the favorite_picked extra and closes.
 */
package com.galletor.landtrackerpro.activities;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import base.MasterDetailActivity;

import com.galletor.shared.data.ConversionResult;

import ui.FavoritesFragment;

public class FavoritesActivity extends MasterDetailActivity implements FavoritesFragment.FavoritesHost {
   @Override
   protected Fragment createFragment() {
      return new FavoritesFragment();
   }

   @Override
   public void onConvert(ConversionResult result) {
      Intent intent = new Intent();
      intent.putExtra("com.galletor.landtrackerpro.favorite_picked", result);
      // RESULT_OK is what MainConverterActivity checks before it reads the extra.
      this.setResult(RESULT_OK, intent);
      this.finish();
   }
}
