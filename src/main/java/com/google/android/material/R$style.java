/*
 * Names style identifiers for the tab text appearance, the tab layout widget and buttons.
 */
package com.google.android.material;

public final class R$style {
    public static final int TextAppearance_Design_Tab = 2131821038;
    public static final int Widget_Design_TabLayout = 2131821234;
    public static final int Widget_MaterialComponents_Button = 2131821241;
}
