/*
 * Shows a long-duration toast with the given text; both methods currently behave the same,
 * differing only in name.
 */
package com.telmezo.custom;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
  public static void displayError(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }

  public static void displayInfo(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }
}
