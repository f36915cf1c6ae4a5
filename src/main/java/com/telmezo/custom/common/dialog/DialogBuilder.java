package com.telmezo.custom.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;

/**
 * DialogBuilder provides an opinionated set of helpful dialog, such as "confirm" one.
 */
public class DialogBuilder {
  
  /**
   * Callback for confirmation dialogs.
   */
  public static class ConfirmationDialogListener {
    
    public void onYes () {
      // Calling this throws a NullPointerException, so every caller must override onYes.
      throw null;
    }
    
    public void onNo () {
      //Nothing to do
    }
  }
  
  /**
   * Build and display a confirmation dialog without title, using the
   * system "no" label for the negative button.
   */
  public static void confirmation(final Context context, final UserApplication analytics, String message, String positiveLabel, final ConfirmationDialogListener listener) {
    // The title is null, so the dialog is shown without a title.
    confirmation(context, analytics, null, message, positiveLabel, context.getResources().getString(android.R.string.no), listener);
  }
  
  /**
   * Build and display a confirmation dialog.
   */
  public static void confirmation(final Context context, final UserApplication analytics, String title, String message, String positiveLabel, String negativeLabel, final ConfirmationDialogListener listener) {
    
    AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogTheme);
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick (DialogInterface dialogInterface, int s) {
        // The listener is not checked for null, so passing null makes the buttons fail when
        // clicked.
        listener.onYes();
      }
    });
    dialog.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick (DialogInterface dialogInterface, int s) {
        listener.onNo();
      }
    });
    
    // Display the dialog
    dialog.create().show();
  }
	
}
