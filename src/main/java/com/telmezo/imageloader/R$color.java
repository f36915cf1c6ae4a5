/*
 * Holds a fixed resource id for ImageLoader's ripple color.
 */
package com.telmezo.imageloader;

public final class R$color {
    public static final int material_white_opacity_54 = 2131100018;
}
