/*
 * Fetches one notification's large icon as a fixed-size bitmap and reposts that notification when
 * the bitmap arrives, using the default image if the fetch fails. load starts a request and
 * remembers its URL and builder, and cancel drops them. The callbacks rebuild and notify through
 * the shared manager only while a load is still marked in progress. getLastImage gives callers an
 * image to show before the new one is ready.
 */
package com.telmezo.custom.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.imageloader.ImageLoader;

public class SystemNotificationImageLoader extends SimpleTarget<Bitmap> {

    // region Members

    private final Context _context;
    private final ImageLoader _imageLoader;
    private final NotificationManagerCompat _manager;
    private final int _notificationId;
    private final Bitmap _defaultImage;

    private Bitmap _lastImage;
    private String _lastImageUrl;
    private NotificationCompat.Builder _builder;
    private boolean _loading;

    // endregion

    // region Constructor

    public SystemNotificationImageLoader(
        Context context,
        ImageLoader imageLoader,
        NotificationManagerCompat manager,
        int notificationId,
        Bitmap defaultImage)
    {
        // Both sides come from the same dimension resource, so the requested bitmap is square.
        super(
            context.getResources().getDimensionPixelSize(R.dimen.notification_image_size),
            context.getResources().getDimensionPixelSize(R.dimen.notification_image_size)
        );

        _context = context;
        _imageLoader = imageLoader;
        _manager = manager;
        _notificationId = notificationId;
        _defaultImage = defaultImage;

        // Initialize default image
        _lastImage = defaultImage;
        _lastImageUrl = null;

        // Reset other fields
        _loading = false;
    }

    // endregion

    // region Image Loader Methods

    public void load(String imageUrl, NotificationCompat.Builder builder) {
        // Do not reload the image if it's already being loaded
        if (ObjectUtil.safeEquals(_lastImageUrl, imageUrl)) {
            // For the same URL with a request still running, only the builder is swapped, so the
            // result is posted with the latest text and actions; a finished URL is not fetched
            // again.
            if (_loading) {
                _builder = builder;
            }
            return;
        }

        // Cancel any pending request
        _imageLoader.clear(this);

        // Init variables
        _loading = true;
        _lastImageUrl = imageUrl;
        _builder = builder;

        // Load the image
        _imageLoader.loadThumbnailBitmap(
            _context,
            imageUrl,
            this
        );
    }

    public void cancel() {
        _builder = null;
        if (_loading) {
            // Forgetting the URL of an unfinished load makes the next load of that URL start a new
            // request instead of being skipped as a repeat.
            _lastImageUrl = null;
        }
        _loading = false;

        _imageLoader.clear(this);
    }

    public Bitmap getLastImage() {
        // A recycled bitmap can no longer be drawn, so fall back to the default and clear the URL
        // so the next load fetches the image again.
        if (_lastImage != null && _lastImage.isRecycled()) {
            _lastImage = _defaultImage;
            _lastImageUrl = null;
        }

        return _lastImage;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        _lastImage = _defaultImage;

        // After cancel the flag is false, so a late callback only records the image and does not
        // repost a hidden notification.
        if (!_loading) {
            return;
        }

        _loading = false;

        // Update the notification
        _builder.setLargeIcon(_defaultImage);
        _manager.notify(_notificationId, _builder.build());
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        _lastImage = resource;

        if (!_loading) {
            return;
        }

        _loading = false;

        // Update the notification
        _builder.setLargeIcon(resource);
        _manager.notify(_notificationId, _builder.build());
    }

    // endregion
}
