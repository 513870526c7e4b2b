/*
 * Shows SettingsFragment as the single fragment of a master-detail activity, which the converter
 * opens in single-pane layouts.
 */
package com.galletor.landtrackerpro.activities;

import androidx.fragment.app.Fragment;

import base.MasterDetailActivity;

import ui.BaseDialogFragment;
import ui.SettingsFragment;

public class SettingsActivity extends MasterDetailActivity implements BaseDialogFragment.ToolbarProvider {

   @Override
   protected Fragment createFragment() {
      return new SettingsFragment();
   }
}
