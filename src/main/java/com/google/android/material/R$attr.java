/*
 * Maps attribute names such as colorPrimary, the four state_ flags and the button and tab styles
 * to fixed int identifiers, as compile-time constants Java inlines wherever read.
 */
package com.google.android.material;

public final class R$attr {
    public static final int colorPrimary = 2130968768;
    public static final int colorSecondary = 2130968771;
    public static final int materialButtonStyle = 2130968965;
    public static final int state_collapsed = 2130969060;
    public static final int state_collapsible = 2130969061;
    public static final int state_liftable = 2130969062;
    public static final int state_lifted = 2130969063;
    public static final int tabStyle = 2130969101;
}
