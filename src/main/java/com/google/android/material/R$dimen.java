/*
 * Gives fixed int identifiers to dimension names for bottom sheets, floating buttons, navigation
 * icons, snackbar padding and tabs; as compile-time constants, their values are copied into any
 * class that reads them.
 */
package com.google.android.material;

public final class R$dimen {
    public static final int design_bottom_sheet_peek_height_min = 2131165353;
    public static final int design_fab_size_mini = 2131165357;
    public static final int design_fab_size_normal = 2131165358;
    public static final int design_navigation_icon_size = 2131165363;
    public static final int design_snackbar_padding_vertical = 2131165376;
    public static final int design_snackbar_padding_vertical_2lines = 2131165377;
    public static final int design_tab_scrollable_min_width = 2131165380;
    public static final int design_tab_text_size_2line = 2131165382;
}
