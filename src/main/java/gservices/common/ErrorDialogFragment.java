/*
 * Wraps a caller-supplied Dialog in a DialogFragment and passes cancel events to an optional
 * listener. The dialog is attached only through newInstance. A fragment without one stops showing
 * a dialog and hands back an empty AlertDialog instead.
 */
package gservices.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import gservices.internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment {
   private Dialog dialog;

   private DialogInterface.OnCancelListener cancelListener;

   private Dialog fallbackDialog;

   public static ErrorDialogFragment newInstance(final Dialog dialog, final DialogInterface.OnCancelListener onCancelListener) {
      final ErrorDialogFragment dialogFragment = new ErrorDialogFragment();

      // Clearing the dialog's own listeners leaves cancel handling to the fragment, which passes
      // it on to the stored listener in onCancel.
      final Dialog dialog1 = (Dialog) Preconditions.checkNotNull(dialog, "Cannot display null dialog");
      dialog1.setOnCancelListener((DialogInterface.OnCancelListener)null);
      dialog1.setOnDismissListener((DialogInterface.OnDismissListener)null);
      dialogFragment.dialog = dialog1;

      if (onCancelListener != null) {
         dialogFragment.cancelListener = onCancelListener;
      }

      return dialogFragment;
   }

   @Override
   public void onCancel(final DialogInterface dialogInterface) {
      // With no listener set, a cancel does nothing beyond what the superclass does.
      final DialogInterface.OnCancelListener cancelListener = this.cancelListener;
      if (cancelListener != null) {
         cancelListener.onCancel(dialogInterface);
      }
   }

   @Override
   public Dialog onCreateDialog(final Bundle bundle) {
      final Dialog dialog = this.dialog;
      if (dialog == null) {
         // With no dialog, the fragment stops showing one, but onCreateDialog still has to return
         // a Dialog, so an empty AlertDialog is built once and reused.
         this.setShowsDialog(false);

         if (this.fallbackDialog == null) {
            this.fallbackDialog =
                    new AlertDialog.Builder(
                            (Context) Preconditions.checkNotNull(this.getContext())
                    ).create();
         }
         return this.fallbackDialog;
      }
      return dialog;
   }

   @Override
   public void show(final FragmentManager fragmentManager, final String string) {
      super.show(fragmentManager, string);
   }
}
