package com.telmezo.custom.playback;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackMediaSessionManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackMediaSessionManager.class);

    /**
     * Constructor.
     *
     * @param context
     * @param bus
     * @param playbackManager
     * @param imageLoader
     */
    public PlaybackMediaSessionManager(Context context, EventBus bus, PlaybackManager playbackManager, ImageLoader imageLoader) {
        super();

        _context = context;
        _bus = bus;
        _playbackManager = playbackManager;
        _imageLoader = imageLoader;
        // Starts from empty metadata so later builders can copy from _lastMetadata before any
        // content loads.
        _lastMetadata = new MediaMetadataCompat.Builder().build();

        // Init the image loaders
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.notification_image_size);
        int artWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Height uses the width too, so album art is requested as a square of screen width.
        int artHeight = context.getResources().getDisplayMetrics().widthPixels;

        _imageLoaderIcon = new BackgroundImageLoader(iconSize, iconSize, MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
        _imageLoaderArt = new BackgroundImageLoader(artWidth, artHeight, MediaMetadataCompat.METADATA_KEY_ALBUM_ART);

        try {
            // On failure _mediaSession stays null and the rest of setup is skipped; every later
            // method except getSessionToken dereferences it without a check.
            _mediaSession = new MediaSessionCompat(
                    context,
                    "TelmezoCustomPlayback_com.telmezo.custom.prod.app_53403",
                    new ComponentName(context, PlaybackRemoteControlReceiver.class.getName()),
            null);
        } catch(Throwable e) {
            // Returning here leaves no bus subscription, so no later event touches the null
            // session.
            LOGGER.error("Unable to create media session: " + e.getMessage());

            // NOTE: We haven't been able to create a session, but if we proceed in this method then
            //       exception will be thrown. As a workaround, we just return
            return;
        }

        // Open the player activity from the session
        _mediaSession.setSessionActivity(PendingIntent.getActivity(context, 9999,
                new Intent(context, PlayerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // The session handles media buttons and transport controls itself, dispatching them to
        // MediaSessionCallbacks.
        _mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        _mediaSession.setCallback(new MediaSessionCallbacks());
        _mediaSession.setMetadata(_lastMetadata);

        // Register the media button event receiver
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(context, PlaybackRemoteControlReceiver.class);
        // Legacy media button broadcasts go to PlaybackRemoteControlReceiver.
        PendingIntent mediaButtonPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, 0);
        _mediaSession.setMediaButtonReceiver(mediaButtonPendingIntent);

        // Listen for playback changes
        bus.queue(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackSessionChange());

        // Update the states with the current data
        _updateSessionMetadata();
        // Syncs with the current playback so a session created mid-playback starts in the right
        // state.
        _updatePlaybackState();
        // Only an active session is shown to media controllers, so it is activated only while
        // playing.
        _mediaSession.setActive(playbackManager.isPlaying());
    }

    /**
     * Get the media session token.
     *
     * @return MediaSessionCompat.Token
     */
    public MediaSessionCompat.Token getSessionToken() {
        // Null when session creation failed.
        return (_mediaSession != null ? _mediaSession.getSessionToken() : null);
    }

    /**
     * Update the information in the media session.
     */
    private void _updateSessionMetadata() {
        // Local names start with an underscore although they are not fields.
        String _contentTitle = _playbackManager.getCurrentContentTitle();
        String _contentSubtitle = _playbackManager.getCurrentContentSubtitle();

        // Pick a loading string if we couldn't resolve title
        String loaderTitle = _context.getResources().getString(R.string.common_loading);

        // Copies the previous metadata so already-loaded bitmaps are kept when text changes.
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder(_lastMetadata);

        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, (_contentTitle != null ? _contentTitle : loaderTitle));
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, (_contentTitle != null ? _contentTitle : loaderTitle));
        // The subtitle may be null; no loading fallback is used for it.
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, _contentSubtitle);

        _lastMetadata = metadataBuilder.build();
        _mediaSession.setMetadata(_lastMetadata);

        // Check whether the image has changed and, if so, retrieve it
        String currentImageUrl = _playbackManager.getCurrentContentImageUrl();

        // Images reload only when the URL changes; safeEquals treats two nulls as equal, so a null
        // URL loads once.
        if (!ObjectUtil.safeEquals(_lastImageUrl, currentImageUrl)) {
            _lastImageUrl = currentImageUrl;

            _imageLoader.loadThumbnailBitmap(
                    _context,
                    currentImageUrl,
                    R.drawable.player_mini_placeholder_48dp,
                    _imageLoaderIcon);

            // Full album art is only requested on Lollipop and later; older versions get just the
            // icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                _imageLoader.loadThumbnailBitmap(
                        _context,
                        _lastImageUrl,
                        0,
                        _imageLoaderArt);
            }
        }
    }

    /**
     * Update the playback state in the media session.
     */
    private void _updatePlaybackState() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        int state = PlaybackStateCompat.STATE_NONE;

        // Any other manager state reports STATE_NONE.
        switch (_playbackManager.getState()) {
            case PLAYING:
            // Buffering reports as playing so controllers keep showing pause.
            case BUFFERING: {
                state = PlaybackStateCompat.STATE_PLAYING;
                break;
            }

            case PAUSED:
            // Loading reports as paused.
            case LOADING: {
                state = PlaybackStateCompat.STATE_PAUSED;
                break;
            }
        }

        // Position is not tracked; speed 1.0 is nominal.
        builder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);

        // Set the transport controls available in the current state
        long actions = 0;

        if (_playbackManager.canMovePrev())       actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        if (_playbackManager.canMoveNext())       actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;

        // Exactly one of play or pause is offered, matching whether playback is running.
        actions |= _playbackManager.isPlaying() ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY;

        builder.setActions(actions);

        // Update session
        _mediaSession.setPlaybackState(builder.build());
    }

    /**
     * Event bus; never null.
     *
     * @property
     */
    private final EventBus _bus;

    /**
     * Application context; never null.
     *
     * @property
     */
    private final Context _context;

    /**
     * Playback manager; never null.
     *
     * @property
     */
    private final PlaybackManager _playbackManager;

    /**
     * Image loader; never null.
     *
     * @property
     */
    private final ImageLoader _imageLoader;

    /**
     * Media session; null if it couldn't be created.
     *
     * @property
     */
    private MediaSessionCompat _mediaSession;

    /**
     * Last loaded image URL.
     *
     * @property
     */
    private String _lastImageUrl;

    /**
     * Last metadata sent to media session.
     *
     * @property
     */
    private MediaMetadataCompat _lastMetadata;

    /**
     * Image loader for the media session icon.
     *
     * @property
     */
    private BackgroundImageLoader _imageLoaderIcon;

    /**
     * Image loader for the media session art.
     *
     * @property
     */
    private BackgroundImageLoader _imageLoaderArt;

    /**
     * MediaSession callbacks. Used to receive media sessions callbacks
     * from a media controller (UI, remote control, notification, ...)
     */
    private class MediaSessionCallbacks extends MediaSessionCompat.Callback {
        /**
         * Transport controls map directly to the playback manager; no state is changed here,
         * updates come back through the bus.
         */
        @Override
        public void onSkipToPrevious() {
            LOGGER.info("Received PREV request from transport control");
            _playbackManager.movePrev();
        }

        @Override
        public void onSkipToNext() {
            LOGGER.info("Received NEXT request from transport control");
            _playbackManager.moveNext();
        }

        @Override
        public void onPause() {
            LOGGER.info("Received PAUSE request from transport control");
            _playbackManager.pause();
        }

        @Override
        public void onPlay() {
            LOGGER.info("Received PLAY request from transport control");
            _playbackManager.play();
        }
    }

    /**
     * Listen for playback changes.
     */
    private class HandlePlaybackSessionChange extends DefaultConsumer<PlaybackSessionStateChangeEvent> {
        @Override
        protected void _accept(PlaybackSessionStateChangeEvent event) {
            // Any other event state is ignored.
            switch (event.getState()) {
                case PLAYING: {
                    _updatePlaybackState();
                    // Activation follows play and stop; pause keeps the session active so controls
                    // remain available.
                    _mediaSession.setActive(true);
                    break;
                }

                case STOPPED: {
                    _updatePlaybackState();
                    _mediaSession.setActive(false);
                    break;
                }

                case PAUSED: {
                    _updatePlaybackState();
                    break;
                }

                case UPDATED: {
                    _updatePlaybackState();
                    // Playback state is updated before metadata, so controls reflect the new item
                    // before its images load.
                    _updateSessionMetadata();
                    break;
                }
            }
        }
    }

    /**
     * Background image loader. A loader for session metadata, in order to load
     * the image in the media session.
     */
    private class BackgroundImageLoader extends SimpleTarget<Bitmap> {
        /**
         * Which metadata key this loader writes: the display icon or the album art.
         */
        private final String _metadataKey;

        /**
         * Constructor.
         *
         * @param width
         * @param height
         * @param metadataKey
         */
        public BackgroundImageLoader(int width, int height, String metadataKey) {
            super (width, height);
            _metadataKey = metadataKey;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(_lastMetadata);

            // Uses the error drawable only if it can give a bitmap; otherwise the image is cleared
            // rather than left stale.
            if (errorDrawable instanceof BitmapDrawable) {
                Bitmap errorBitmap = ((BitmapDrawable)errorDrawable).getBitmap();

                builder.putBitmap(_metadataKey, errorBitmap);
            } else {
                builder.putBitmap(_metadataKey, null);
            }

            _lastMetadata = builder.build();

            _mediaSession.setMetadata(_lastMetadata);
        }

        @Override
        public void onResourceReady(Bitmap loadedBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            // Builds on the latest metadata so the other loader's bitmap and the text are kept;
            // results arriving out of order can still overwrite a newer image.
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(_lastMetadata);

            builder.putBitmap(_metadataKey, loadedBitmap);

            _lastMetadata = builder.build();

            _mediaSession.setMetadata(_lastMetadata);
        }
    }
}
