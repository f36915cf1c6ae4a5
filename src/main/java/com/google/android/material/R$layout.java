/*
 * Names three layout identifiers, for tab icon, tab text and navigation menu items.
 */
package com.google.android.material;

public final class R$layout {
    public static final int design_layout_tab_icon = 2131492919;
    public static final int design_layout_tab_text = 2131492920;
    public static final int design_navigation_menu_item = 2131492927;
}
