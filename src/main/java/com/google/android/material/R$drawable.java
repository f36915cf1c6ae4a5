/*
 * Names one drawable identifier, navigation_empty_icon, as a compile-time int constant.
 */
package com.google.android.material;

public final class R$drawable {
    public static final int navigation_empty_icon = 2131231178;
}
