package com.telmezo.imageloader;

public abstract class ImageModel {

    private final String _url;
    private final String _transformation;

    public ImageModel(String url, String transformation) {
        _url = url;
        _transformation = transformation;
    }

    /**
     * Return the URL of the image without any transformation
     *
     * @return Raw image URL
     */
    public String getOriginalUrl() {
        return _url;
    }

    /**
     * Return the URL of the image with the transformation
     * that fits best the area where it should be rendered
     *
     * @param width  Render area width
     * @param height Render area height
     * @return Transformed image url
     */
    public ImageLoader.UrlTransformation getTransformedUrl(int width, int height) {
        // Uses the larger side, so one square variant covers both orientations.
        int maxDimension = Math.max(width, height);
        int threshold = _getThreshold(maxDimension);
        // Adds a path segment right after the host. For example, ".../cloudfront.net/images..."
        // with threshold 160 becomes ".../cloudfront.net/t_square_limited_160/images...".
        String transformationUrl = _url.replace("cloudfront.net/", "cloudfront.net/t_" + _transformation + "_" + threshold + "/");
        return new ImageLoader.UrlTransformation(threshold, transformationUrl);
    }

    /**
     * Must return one of the subclass's fixed sizes; the result is also used to compare cached
     * sizes.
     */
    protected abstract int _getThreshold(int dimension);

}
