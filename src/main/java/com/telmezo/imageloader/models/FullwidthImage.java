/*
 * Image model for full-width images: requests the square_limited transformation and passes the
 * larger render dimension with thresholds 320, 480 and 720 to MathUtil.atLeastOrHigher.
 */
package com.telmezo.imageloader.models;

import com.telmezo.data.util.MathUtil;
import com.telmezo.imageloader.ImageModel;

public class FullwidthImage extends ImageModel {

    private static final int[] ALL_THRESHOLDS = new int[]{320, 480, 720};

    public FullwidthImage(String url) {
        super(url, "square_limited");
    }

    @Override
    protected int _getThreshold(int dimension) {
        return MathUtil.atLeastOrHigher(dimension, ALL_THRESHOLDS);
    }
}
