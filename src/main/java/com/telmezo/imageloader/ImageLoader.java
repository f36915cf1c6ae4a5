/*
 * Loads images into views and bitmap targets through Glide, acting as Glide's URL loader so that
 * each request's URL is chosen from the size of its target. For URLs that match the resizable host
 * pattern, getUrl asks the image model for a transformed URL sized to the target. It also records,
 * for each source URL, the largest transformation requested, and falls back to that record when
 * the network reports no connection. When a cache file is given, the record is restored from it at
 * construction and written back after changes, at most once per five-second sample, on an IO
 * thread.
 */
package com.telmezo.imageloader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.LruCache;
import com.telmezo.data.util.SerializationUtil;
import com.telmezo.imageloader.models.FullwidthImage;
import com.telmezo.imageloader.models.ThumbnailImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A wrapper around glide that makes use of cloudinary cloudfront dynamic
 * resizing
 */
public class ImageLoader extends BaseGlideUrlLoader<ImageModel> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageLoader.class);

    /**
     * Only URLs matching this pattern get size transformations; getUrl hands any other URL to
     * Glide unchanged.
     */
    private static final Pattern CLOUDINARY_PATTERN = Pattern.compile(
            "https?://(?:d3wo5wojvuv7l|d1botjg6upurv)\\.cloudfront\\.net/(?:images|explore)\\.spreaker(?:-beta)?\\.com/.+"
    );

    private final NetworkService _network;
    /**
     * Maps each source URL to the largest transformation requested for it, holds up to 500
     * entries, and is persisted only when a cache file exists.
     */
    private final LruCache<String, UrlTransformation> _urlCache;
    private final File _cacheFile;
    /**
     * Null when there is no cache file. Each cache update pushes an item here, and sampling turns
     * a burst of updates into at most one file write per five seconds.
     */
    private PublishSubject<Object> _dumpCacheSubject;

    public ImageLoader(Context context, NetworkService network, File cacheFile) {
        // Passing no model cache means Glide calls getUrl for every request, so each target size
        // can pick its own URL.
        super(context, null);

        _cacheFile = cacheFile;
        _network = network;
        // Without a cache file the URL cache starts empty and lives only in memory.
        _urlCache = cacheFile != null
                ? _restoreUrlCache(cacheFile)
                : new LruCache<>(500);

        if (cacheFile != null) {
            _dumpCacheSubject = PublishSubject.create();
            // sample emits only the latest item from each five-second window that received one,
            // and DumpCache then runs on the main thread.
            _dumpCacheSubject
                    .sample(5, TimeUnit.SECONDS)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new DumpCache());
        }
    }

    public void loadThumbnail(Context context, String url, ImageView imageView) {
        _loadImage(context, new ThumbnailImage(url), imageView, 0, null);
    }

    public void loadThumbnail(Context context, String url, ImageView imageView, int placeholderResId) {
        _loadImage(context, new ThumbnailImage(url), imageView, placeholderResId, null);
    }

    public void loadThumbnailBitmap(Context context, String url, Target bitmapTarget) {
        _loadImageBitmap(context, new ThumbnailImage(url), 0, bitmapTarget);
    }

    public void loadThumbnailBitmap(Context context, String url, int placeholderResId, Target bitmapTarget) {
        _loadImageBitmap(context, new ThumbnailImage(url), placeholderResId, bitmapTarget);
    }

    public void loadFullwidth(Context context, String url, ImageView imageView) {
        _loadImage(context, new FullwidthImage(url), imageView, 0, null);
    }

    public void loadFullwidth(Context context, String url, ImageView imageView, ImageLoaderCallback imageLoaderCallback) {
        _loadImage(context, new FullwidthImage(url), imageView, 0, imageLoaderCallback);
    }

    /**
     * Uses two stacked views: the static view holds the settled image and the animated view
     * carries the fade. With a URL, the new image loads into the animated view, fades in over 300
     * ms and then moves to the static view. With a null URL, the current static image moves to the
     * animated view and fades out, leaving both views empty.
     */
    public void loadFullWidthAnimated(Context context, String url, final ImageView imageViewStatic, final ImageView imageViewAnimated) {
        if (url != null) {
            loadFullwidth(context, url, imageViewAnimated, new ImageLoaderCallback() {
                @Override
                public void onSuccess() {
                    final AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setDuration(300);
                    fadeIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Handing the drawable to the static view and emptying the animated
                            // one leaves the animated view free for the next transition.
                            imageViewStatic.setImageDrawable(imageViewAnimated.getDrawable());
                            imageViewAnimated.setImageDrawable(null);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    imageViewAnimated.startAnimation(fadeIn);
                }
            });
        } else {
            imageViewAnimated.setImageDrawable(imageViewStatic.getDrawable());
            imageViewStatic.setImageDrawable(null);
            final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(300);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageViewAnimated.setImageDrawable(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imageViewAnimated.startAnimation(fadeOut);
        }
    }

    public void clear(ImageView imageView) {
        if (imageView == null) return;

        // Clear Glide first
        Glide.clear(imageView);

        // Cancelling the Glide request before removing the drawable stops a pending load from
        // putting an image back afterward.
        imageView.setImageDrawable(null);
    }

    public void clear(Target target) {
        if (target == null) return;
        Glide.clear(target);
    }

    @Override
    protected String getUrl(ImageModel model, int width, int height) {
        String sourceUrl = model.getOriginalUrl();

        if (sourceUrl == null) return null;

        // If this is not a Cloudinary image (match host before applying transformations)
        if (!CLOUDINARY_PATTERN.matcher(sourceUrl).find()) {
            return sourceUrl;
        }

        // Get the transformed image from cache
        UrlTransformation cachedTransformation = _urlCache.get(sourceUrl);
        // The threshold is inserted after the host, so with a threshold of 480 a path after
        // "cloudfront.net/" gains a "t_square_limited_480/" prefix.
        UrlTransformation currentTransformation = model.getTransformedUrl(width, height);

        // If we don't have the network, let's return what we have
        if (_network.getState() == NetworkService.State.NONE) {
            // Offline, the largest URL recorded for this source is returned instead of the one
            // sized for this target, since only URLs requested earlier can have been downloaded;
            // without a record, the computed URL is used.
            return cachedTransformation != null ? cachedTransformation.url : currentTransformation.url;
        }

        // If the requested image is bigger than the cached one, we must replace the cache
        if (cachedTransformation == null || currentTransformation.dimension > cachedTransformation.dimension) {
            _urlCache.put(sourceUrl, currentTransformation);

            // Manually trigger the cache dump
            if (_dumpCacheSubject != null) _dumpCacheSubject.onNext(new Object());
        }

        return currentTransformation.url;
    }

    private void _loadImage(Context context, ImageModel model, final ImageView imageView, int placeholderResId, final ImageLoaderCallback callback) {
        DrawableTypeRequest req = Glide
                .with(context)
                .using(this)
                .load(model);

        req.diskCacheStrategy(DiskCacheStrategy.ALL);
        req.placeholder(placeholderResId);
        req.crossFade();

        // The request goes into a custom target rather than the ImageView itself, so the view's
        // center-crop scale type is mirrored here as a Glide transformation.
        if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            req.centerCrop();
        }

        req.into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The superclass hands the drawable to the view first, so the callback fires only
                // after the image is set.
                super.onResourceReady(resource, animation);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void setResource(GlideDrawable resource) {
                // On Lollipop and later, clickable views get the image wrapped in a RippleDrawable
                // colored from material_white_opacity_54, so touches show a ripple over it; with a
                // null mask, the ripple is bounded by the image layer.
                if (view.hasOnClickListeners() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setImageDrawable(
                            new RippleDrawable(
                                    ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R$color.material_white_opacity_54)),
                                    resource,
                                    null
                            )
                    );
                } else {
                    view.setImageDrawable(resource);
                }
            }
        });
    }

    /**
     * Bitmap variant for custom targets: no cross-fade or crop is applied, which leaves sizing and
     * display to the target.
     */
    private void _loadImageBitmap(Context context, ImageModel model, int placeholderResId, Target bitmapTarget) {
        BitmapTypeRequest req = Glide
                .with(context)
                .using(this)
                .load(model)
                .asBitmap();

        req.placeholder(placeholderResId);
        req.diskCacheStrategy(DiskCacheStrategy.ALL);
        req.into(bitmapTarget);
    }

    @SuppressWarnings("unchecked")
    protected LruCache<String, UrlTransformation> _restoreUrlCache(File cacheFile) {
        long startTime = System.currentTimeMillis();
        LinkedHashMap<String, UrlTransformation> map = null;

        // Restore the map
        try {
            map = (LinkedHashMap<String, UrlTransformation>) SerializationUtil.deserializeFromFile(cacheFile);
        } catch (Exception ex) {
            // Ignore it
        }

        // Restore the LruCache
        LruCache<String, UrlTransformation> cache = new LruCache<>(map, 500);

        LOGGER.debug("Restored url cache. Size: " + cache.size() + ", elapsed time: " + (System.currentTimeMillis() - startTime) + "ms");
        return cache;
    }

    public interface ImageLoaderCallback {
        void onSuccess();
    }

    /**
     * Serializable because instances are written to the cache file inside the URL map; dimension
     * is the threshold used to compare sizes, and url is the transformed address.
     */
    static class UrlTransformation implements Serializable {

        public final int dimension;
        public final String url;

        public UrlTransformation(int dimension, String url) {
            this.dimension = dimension;
            this.url = url;
        }

    }

    /**
     * Takes the snapshot on the main thread where the event arrives, then serializes it on the IO
     * scheduler; write failures are dropped, so the file can lag behind the in-memory cache.
     */
    private class DumpCache extends DefaultConsumer<Object> {

        @Override
        protected void _accept(Object event) {
            final LinkedHashMap<String, UrlTransformation> cache = _urlCache.snapshot();

            Observable
                    .create(new ObservableOnSubscribe<Void>() {
                        @Override
                        public void subscribe(ObservableEmitter<Void> emitter) {
                            try {
                                SerializationUtil.serializeToFile(cache, _cacheFile);
                            } catch (IOException e) {
                                // Ignore it
                            }
                        }
                    })
                    .subscribeOn(RxSchedulers.io())
                    .subscribe();
        }
    }
}
