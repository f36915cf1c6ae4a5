/*
 * Image model for thumbnails: requests the square_limited transformation and passes the larger
 * render dimension with thresholds 80, 160 and 320 to MathUtil.closest.
 */
package com.telmezo.imageloader.models;

import com.telmezo.data.util.MathUtil;
import com.telmezo.imageloader.ImageModel;

public class ThumbnailImage extends ImageModel {

    private static final int[] ALL_THRESHOLDS = new int[]{80, 160, 320};

    public ThumbnailImage(String url) {
        super(url, "square_limited");
    }

    @Override
    protected int _getThreshold(int dimension) {
        return MathUtil.closest(dimension, ALL_THRESHOLDS);
    }
}
