/*
 * Applies an app's theme colors to Android widgets and to the window. Each applyColor overload
 * gets a color from getPrimaryColor or getAccentColor and sets it on the widget. Those two use the
 * UserApplication's own colors when one is given and the bundled primary or accent color resources
 * otherwise. On API 21 and later tint lists are used; below that the code falls back to color
 * filters or plain background colors. Java picks the overload by the argument's static type, so a
 * Button held in a TextView variable gets its text colored rather than its background tinted.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.telmezo.custom.auth.TermsCheckBox;
import com.telmezo.custom.common.MaterialPaletteGenerator;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;

/**
 * Provides helper methods for views
 * */
public class ViewUtil {

    /**
     * Dims a disabled button to 40% opacity so the state is visible; enabling restores full
     * opacity.
     */
    public static void setEnabled(ImageButton button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : .4f);
    }

    /**
     * The accent color goes into all three tint lists, so determinate, secondary and indeterminate
     * progress share one color.
     */
    public static void applyColor(Context context, UserApplication userApp, ProgressBar view) {
        int accentColor = ViewUtil.getAccentColor(context, userApp);
        ColorStateList csl = ColorStateList.valueOf(accentColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setProgressTintList(csl);
            view.setSecondaryProgressTintList(csl);
            view.setIndeterminateTintList(csl);
        } else {
            // Tint lists need API 21, so older versions recolor the drawables with SRC_IN. That
            // mode keeps each drawable's shape (its alpha) and replaces its color.
            if (view.getIndeterminateDrawable() != null) {
                view.getIndeterminateDrawable().setColorFilter(accentColor, android.graphics.PorterDuff.Mode.SRC_IN);
            }

            // Only a LayerDrawable is recolored, by finding its layers through the framework
            // progress and secondaryProgress ids; any other progress drawable keeps its colors.
            if (view.getProgressDrawable() != null && view.getProgressDrawable() instanceof LayerDrawable) {
                ((LayerDrawable) view.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                ((LayerDrawable) view.getProgressDrawable()).findDrawableByLayerId(android.R.id.secondaryProgress).setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Seek bars take the primary color rather than the accent, for the track, the thumb and the
     * marks.
     */
    public static void applyColor(Context context, UserApplication userApp, MarkedSeekBar view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setProgressTintList(ColorStateList.valueOf(primaryColor));
            view.setThumbTintList(ColorStateList.valueOf(primaryColor));
        } else {
            if (view.getProgressDrawable() != null && view.getProgressDrawable() instanceof LayerDrawable) {
                ((LayerDrawable) view.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
                ((LayerDrawable) view.getProgressDrawable()).findDrawableByLayerId(android.R.id.secondaryProgress).setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
            }

            view.getThumb().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        }

        // Sits outside the version branch, so the marks are tinted on every API level.
        view.setMarksTint(primaryColor);
    }

    public static void applyColor(Context context, UserApplication userApp, ImageButton view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);

        // MULTIPLY scales each pixel's channels by the primary color, so white areas of the image
        // take the color and black areas stay black.
        view.setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
    }

    public static void applyColor(Context context, UserApplication userApp, ImageView view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);

        view.setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Only the border is colored; the image itself is left untouched.
     */
    public static void applyColor(Context context, UserApplication userApp, RoundedImageView view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);

        view.setBorderColor(primaryColor);
    }

    public static void applyColor(Context context, UserApplication userApp, CircularPlayButton view) {
        int accentColor = ViewUtil.getAccentColor(context, userApp);

        view.setBufferingForegroundColor(accentColor);
    }

    public static void applyColor(Context context, UserApplication userApp, CircularSpinner view) {
        int accentColor = ViewUtil.getAccentColor(context, userApp);

        view.setForegroundColor(accentColor);
    }

    /**
     * Buttons get the accent color as their background, not the primary.
     */
    public static void applyColor(Context context, UserApplication userApp, Button view) {
        int accentColor = ViewUtil.getAccentColor(context, userApp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackgroundTintList(ColorStateList.valueOf(accentColor));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                boolean enabled = view.isEnabled();

                // Toggle the enabled state to refresh the tint on older android versions
                view.setEnabled(!enabled);
                // Setting the original value back leaves the enabled state as the caller had it,
                // so the toggle only forces the tint refresh.
                view.setEnabled(enabled);
            }
        } else {
            // Below API 21 the whole background drawable is replaced by a solid color.
            view.setBackgroundColor(accentColor);
        }
    }

    public static void applyColor(Context context, UserApplication userApp, Toolbar view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);

        view.setBackgroundColor(primaryColor);
    }

    public static void applyColor(Context context, UserApplication userApp, TabLayout view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);
        int accentColor = ViewUtil.getAccentColor(context, userApp);

        view.setBackgroundColor(primaryColor);
        view.setSelectedTabIndicatorColor(accentColor);
    }

    /**
     * Catch-all for any other view type: paints its background with the primary color.
     */
    public static void applyColor(Context context, UserApplication userApp, View view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);

        view.setBackgroundColor(primaryColor);
    }

    /**
     * Status bar coloring needs API 21, so on earlier versions this does nothing. It uses the
     * darker variant from getPrimaryColorDark.
     */
    public static void applyColor(Context context, UserApplication userApp, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int primaryColorDark = ViewUtil.getPrimaryColorDark(context, userApp);

            window.setStatusBarColor(primaryColorDark);
        }
    }

    /**
     * Only one color is passed, so the refresh spinner shows just the accent color.
     */
    public static void applyColor(Context context, UserApplication userApp, SwipeRefreshLayout view) {
        int accentColor = ViewUtil.getAccentColor(context, userApp);

        view.setColorSchemeColors(accentColor);
    }

    public static void applyColor(Context context, UserApplication userApp, TextView view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);

        view.setTextColor(primaryColor);
    }

    /**
     * Unlike applyColor for a TextView, this colors only the links and leaves the ordinary text
     * color as it is.
     */
    public static void applyLinksColor(Context context, UserApplication userApp, TextView view) {
        int primaryColor = ViewUtil.getPrimaryColor(context, userApp);

        view.setLinkTextColor(primaryColor);
    }

    /**
     * Same as applyColor for a TextView, but with the accent color instead of the primary.
     */
    public static void applyHighlightColor(Context context, UserApplication userApp, TextView view) {
        int highlightColor = ViewUtil.getAccentColor(context, userApp);

        view.setTextColor(highlightColor);
    }

    public static void applyColor(Context context, UserApplication userApp, TermsCheckBox view) {
        // The tint goes to the inner CheckBox found by the terms_inner_checkbox id, not to the
        // TermsCheckBox container.
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.terms_inner_checkbox);
        int accentColor = ViewUtil.getAccentColor(context, userApp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkbox.setBackgroundTintList(ColorStateList.valueOf(accentColor));
        } else {
            checkbox.setBackgroundColor(accentColor);
        }
    }

    /**
     * A null userApp selects the primary color resource from the context, so callers without an
     * app still get a color. With an app, the app's own primary color is used.
     */
    public static int getPrimaryColor(Context context, UserApplication userApp) {
        if (userApp != null) {
            return userApp.getPrimaryColor();
        } else {
            return ContextCompat.getColor(context, R.color.primary);
        }
    }

    /**
     * Built from getPrimaryColor, so it follows the same app-or-resource choice. The primary color
     * and 700 are handed to MaterialPaletteGenerator.getModifiedColor.
     */
    public static int getPrimaryColorDark(Context context, UserApplication userApp) {
        return MaterialPaletteGenerator.getModifiedColor(ViewUtil.getPrimaryColor(context, userApp), 700);
    }

    /**
     * Mirrors getPrimaryColor, falling back to the accent color resource when userApp is null.
     */
    public static int getAccentColor(Context context, UserApplication userApp) {
        if (userApp != null) {
            return userApp.getAccentColor();
        } else {
            return ContextCompat.getColor(context, R.color.accent);
        }
    }

}
