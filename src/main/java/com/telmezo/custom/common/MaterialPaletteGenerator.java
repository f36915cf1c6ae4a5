package com.telmezo.custom.common;

import android.graphics.Color;

public class MaterialPaletteGenerator
{
	/**
	 * Value coefficients indexed by contrast / 100, from 0 for shade 0 up to 9 for shade 900. The
	 * entry at index 5 is 0, so shade 500 keeps the original value.
	 */
	private static float[] VALUE_PERCENT_CONVERSION = {1.060f, 0.700f, 0.500f, 0.300f, 0.150f, 0.000f, -0.100f, -0.250f, -0.420f, -0.590f};
	
	/**
	 * Contrast is a shade number such as 50 to 900, with 500 meaning the input color itself. Lower
	 * shades come out lighter, higher shades darker, and alpha is kept.
	 */
	public static int getModifiedColor(int rgbColor, int contrast)
	{
	    if (contrast == 500)
	    {
	        return rgbColor;
	    }

	    float[] tempArr = new float[3];
	    Color.colorToHSV(rgbColor, tempArr);

	    tempArr[0] = getModifiedHue(tempArr[0], contrast);
	    tempArr[1] = getModifiedSaturation(tempArr[1], contrast);
	    tempArr[2] = getModifiedValue(tempArr[2], contrast);

	    return Color.HSVToColor(Color.alpha(rgbColor), tempArr);
	}
	
	public static float getModifiedValue(float value, int contrast)
	{
	    if (contrast == 500)
	    {
	        return value;
	    }
	    
	    // Since we are mapping one range to another, there isn't a straight 1-1 mapping.  Thus, we should consider the left and right values when using our coefficient.
	    // To start, normalize the contrast value and split it into 2 integers (for looking up the left and right values in the array)
	    float divContrast = contrast / 100f;

	    // Example: contrast 250 gives divContrast 2.5, left index 2 and right index 3. Values
	    // outside 0 to 900 clamp to the end entries.
	    int leftValue = (int) Math.floor(divContrast);
	    int rightValue = (int) Math.ceil(divContrast);
	    int valArrLen = VALUE_PERCENT_CONVERSION.length - 1;

	    // Clamp values to prevent out of bounds exceptions
	    leftValue = Math.min(Math.max(leftValue, 0), valArrLen);
	    rightValue = Math.min(Math.max(rightValue, 0), valArrLen);

	    // Lookup our left and right coefficients that were 'pre-loaded' into VALUE_PERCENT_CONVERSION
	    float coeff = VALUE_PERCENT_CONVERSION[leftValue];

	    // If the left and right coefficients are the same, no need to average them (or the left and right values are out of bounds)
	    if (leftValue != rightValue)
	    {
	        // Otherwise, nudge the coefficient that was just chosen between the coefficient at the left and the right of it.
	        float rightCoeff = VALUE_PERCENT_CONVERSION[rightValue];

	        // Step = 1f since the distance from right to left is always 1
	        float lerpDistance = rightCoeff - coeff;

	        // But, where do we 'land' between the left and right values?  Operating from the left slightly, how far to the right?  That's what we need to figure out
	        // Since we broke up the value into an int to grab the left coefficient, we just need the decimal value to find how far to the right. So, we subtract divContrast minus the L/R mod of divContrast
	        float normalizedContrast = divContrast - (leftValue % divContrast);

	        // Now take this normalized value, and traverse it down our lerpDistance and add that value to our coefficient.
	        coeff += (lerpDistance * normalizedContrast);
	    }

	    // If we're less than 500, we're generating lighter colors
	    if (contrast < 500)
	    {
	        // Moves value toward 1 by coeff. Example: value 0.5 with coeff 0.5 gives 0.75.
	        return value + ((1 - value) * coeff);
	    }
	    else
	    {
	        // If we're greater than 500, than we're generating darker colors
	        return value + (value * coeff);
	    }
	}
	
	public static float getModifiedSaturation(float value, int contrast)
	{
	    if (contrast == 500)
	    {
	        return value;
	    }

	    if (contrast < 500)
	    {
	        // Directly between a saturation of 0 and the inputted value is derived from a coeffecient
	        float coeffecient = Math.max(0.136f * value - 0.025f, 0);

	        // Now, using the current contrast, interpolate between the boundaries described
	        return (value - coeffecient) / 450f * (contrast - 50) + coeffecient;
	    }
	    else
	    {
	        // Directly between the inputted value and a saturation of max is derived from coefficienct
	        float coeffecient = Math.min(-1.019f * value * value + 2.283f * value - 0.281f, 1f);

	        // Now, using the current contrast, interpolate between the boundaries described
	        return (coeffecient - value) / 400f * (contrast - 500) + value;
	    }
	}
	
	public static float getModifiedHue(float value, int contrast)
	{
	    // Hue only shifts for shades darker than 500, and then linearly up to contrast 900.
	    if (contrast <= 500)
	    {
	        return value;
	    }

    	float normalizedValue = value / 360f;
    	float coefficient = 1.003f * normalizedValue - 0.016f;
    	
    	return ((coefficient - normalizedValue) / 400f * (contrast - 500f) + normalizedValue) * 360f;
	}
}
