package com.telmezo.custom;

/**
 * Attribute id arrays for custom views; the entries of each array are looked up by index.
 */
public final class R {

    public static final class styleable {
        public static final int[] CircularPlayButton = {16842964, 2130968654, 2130968655, 2130968656, 2130969011, 2130969012, 2130969030};
        public static final int[] CircularSpinner = {2130969020, 2130969021, 2130969022};
        public static final int[] EditText = {16843104, 16843296, 2130968831, 2130968832, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838};
        public static final int[] EmptyView = {2130968840, 2130968841, 2130968842};
        /**
         * FixedRatioFrameLayout and FixedRatioImageView share the same attribute ids, so the same
         * index constants apply to both.
         */
        public static final int[] FixedRatioFrameLayout = {2130968887, 2130968888, 2130968995, 2130969167};
        public static final int[] FixedRatioImageView = {2130968887, 2130968888, 2130968995, 2130969167};
        public static final int[] HorizontalViewPager = {2130968969};
        public static final int[] MarkedSeekBar = {2130968964};
        public static final int[] RoundedImageView = {16843037, 2130968638, 2130968639, 2130968802, 2130968990, 2130968997};
    }
}
