package com.telmezo.custom.parsers;

import android.graphics.Color;

/**
 * Converts between six-digit RGB hex strings and Android ARGB ints.
 */
public class ColorParser {

    /**
     * Decode an hex color to integer
     *
     * @param hexColor The color encoded as hex string (color value without alpha)
     * @return The decoded color value, including alpha
     */
    public static int decodeFromHex(String hexColor) {
        // A missing color falls back to opaque black instead of failing.
        if (hexColor == null) {
            return Color.BLACK;
        }

        // Throws NumberFormatException, not JSONException, on an empty or non-hex string, so
        // callers catching JSONException do not catch it.
        int baseColor = Integer.parseInt(hexColor, 16);

        // Forces full opacity: "336699" becomes 0xFF336699.
        return (baseColor | 0xFF000000);
    }

    /**
     * Encode the color as hex string
     *
     * @param color A color value, with alpha (alpha is ignored)
     * @return The color encoded as hex string
     */
    public static String encodeToHex(int color) {
        // Strips alpha so the output is always six digits: 0x80336699 gives "336699".
        int baseColor = (color & 0x00FFFFFF);

        return String.format("%06X", baseColor);
    }
}
