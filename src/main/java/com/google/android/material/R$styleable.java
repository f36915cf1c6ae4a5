/*
 * Pairs each int array of attribute identifiers with int index constants into that array, one
 * group per component. A constant named Group_attr holds the position of that attribute's
 * identifier within the Group array, so code reading values by array position can use names
 * instead of raw numbers. Every array lists its identifiers in ascending order, and every index
 * constant lies between zero and the array length minus one.
 */
package com.google.android.material;

public final class R$styleable {
    /**
     * Two entries, so only indexes 0 and 1 are valid: scrollFlags maps to 2130968942 and
     * scrollInterpolator to 2130968943.
     */
    public static final int[] AppBarLayout_Layout = { 2130968942, 2130968943 };
    public static final int AppBarLayout_Layout_layout_scrollFlags = 0;
    public static final int AppBarLayout_Layout_layout_scrollInterpolator = 1;
    /**
     * The identifiers skip 2130968634, which sits in ScrollingViewBehavior_Layout instead, so
     * peekHeight at index 2 reads 2130968635 rather than continuing a run of consecutive values.
     */
    public static final int[] BottomSheetBehavior_Layout = { 2130968632, 2130968633, 2130968635, 2130968636 };
    public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 0;
    public static final int BottomSheetBehavior_Layout_behavior_hideable = 1;
    public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 2;
    public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 3;
    public static final int[] FloatingActionButton_Behavior_Layout = { 2130968631 };
    public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 0;
    /**
     * The two android_ constants point at the two smaller entries, 16843017 and 16843264, while
     * foregroundInsidePadding at index 2 points at 2130968882.
     */
    public static final int[] ForegroundLinearLayout = { 16843017, 16843264, 2130968882 };
    public static final int ForegroundLinearLayout_android_foreground = 0;
    public static final int ForegroundLinearLayout_android_foregroundGravity = 1;
    public static final int ForegroundLinearLayout_foregroundInsidePadding = 2;
    public static final int[] MaterialButton = { 16843191, 16843192, 16843193, 16843194, 2130968628, 2130968629, 2130968801, 2130968901, 2130968903, 2130968904, 2130968905, 2130968907, 2130968908, 2130969031, 2130969066, 2130969067 };
    /**
     * The four inset constants are listed alphabetically, not by position: insetLeft is 0,
     * insetRight 1, insetTop 2 and insetBottom 3, matching 16843191 through 16843194 in that
     * order. Changing an index must keep it pointing at the same array slot.
     */
    public static final int MaterialButton_android_insetBottom = 3;
    public static final int MaterialButton_android_insetLeft = 0;
    public static final int MaterialButton_android_insetRight = 1;
    public static final int MaterialButton_android_insetTop = 2;
    /**
     * Indexes 4 to 15 cover the remaining twelve identifiers in array order, from backgroundTint
     * at 2130968628 to strokeWidth at 2130969067.
     */
    public static final int MaterialButton_backgroundTint = 4;
    public static final int MaterialButton_backgroundTintMode = 5;
    public static final int MaterialButton_cornerRadius = 6;
    public static final int MaterialButton_icon = 7;
    public static final int MaterialButton_iconGravity = 8;
    public static final int MaterialButton_iconPadding = 9;
    public static final int MaterialButton_iconSize = 10;
    public static final int MaterialButton_iconTint = 11;
    public static final int MaterialButton_iconTintMode = 12;
    public static final int MaterialButton_rippleColor = 13;
    public static final int MaterialButton_strokeColor = 14;
    public static final int MaterialButton_strokeWidth = 15;
    public static final int[] ScrollingViewBehavior_Layout = { 2130968634 };
    public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 0;
    /**
     * maxWidth at index 0 is the only smaller identifier, 16843039; elevation and
     * maxActionInlineWidth follow at 1 and 2.
     */
    public static final int[] SnackbarLayout = { 16843039, 2130968839, 2130968967 };
    public static final int SnackbarLayout_android_maxWidth = 0;
    public static final int SnackbarLayout_elevation = 1;
    public static final int SnackbarLayout_maxActionInlineWidth = 2;
    /**
     * Twenty-five entries, indexes 0 to 24. The identifiers rise by one except that 2130969101,
     * the value R$attr gives tabStyle, is left out, so from tabTextAppearance at index 22 onward
     * each slot holds one more than 2130969079 plus its index: index 22 reads 2130969102, not
     * 2130969101.
     */
    public static final int[] TabLayout = { 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969102, 2130969103, 2130969104 };
    public static final int TabLayout_tabBackground = 0;
    public static final int TabLayout_tabContentStart = 1;
    public static final int TabLayout_tabGravity = 2;
    public static final int TabLayout_tabIconTint = 3;
    public static final int TabLayout_tabIconTintMode = 4;
    public static final int TabLayout_tabIndicator = 5;
    public static final int TabLayout_tabIndicatorAnimationDuration = 6;
    public static final int TabLayout_tabIndicatorColor = 7;
    public static final int TabLayout_tabIndicatorFullWidth = 8;
    public static final int TabLayout_tabIndicatorGravity = 9;
    public static final int TabLayout_tabIndicatorHeight = 10;
    public static final int TabLayout_tabInlineLabel = 11;
    public static final int TabLayout_tabMaxWidth = 12;
    public static final int TabLayout_tabMinWidth = 13;
    public static final int TabLayout_tabMode = 14;
    public static final int TabLayout_tabPadding = 15;
    public static final int TabLayout_tabPaddingBottom = 16;
    public static final int TabLayout_tabPaddingEnd = 17;
    public static final int TabLayout_tabPaddingStart = 18;
    public static final int TabLayout_tabPaddingTop = 19;
    public static final int TabLayout_tabRippleColor = 20;
    public static final int TabLayout_tabSelectedTextColor = 21;
    public static final int TabLayout_tabTextAppearance = 22;
    public static final int TabLayout_tabTextColor = 23;
    public static final int TabLayout_tabUnboundedRipple = 24;
    /**
     * textAppearance at index 0 reads 16842804; the two enforce flags follow at indexes 1 and 2.
     */
    public static final int[] ThemeEnforcement = { 16842804, 2130968843, 2130968844 };
    public static final int ThemeEnforcement_android_textAppearance = 0;
    public static final int ThemeEnforcement_enforceMaterialTheme = 1;
    public static final int ThemeEnforcement_enforceTextAppearance = 2;
}
