/*
 * Holds int identifiers for the menu item stub and text, the child content container, an alpha
 * tag, and snackbar text and action.
 */
package com.google.android.material;

public final class R$id {
    public static final int design_menu_item_action_area_stub = 2131296469;
    public static final int design_menu_item_text = 2131296470;
    public static final int mtrl_child_content_container = 2131296644;
    public static final int mtrl_internal_children_alpha_tag = 2131296645;
    public static final int snackbar_action = 2131296732;
    public static final int snackbar_text = 2131296733;
}
