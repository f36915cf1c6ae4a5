/*
 * Turns media-button broadcasts into playback commands. onReceive accepts only ACTION_MEDIA_BUTTON
 * intents that carry a key event and makes sure the playback manager field is injected. It then
 * maps the key code, on release, to play, pause, toggle, previous or next on that manager. Unknown
 * key codes are only logged.
 */
package com.telmezo.custom.playback;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.telmezo.custom.Application;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackRemoteControlReceiver extends BroadcastReceiver {

    /**
     * The Logger instance.
     *
     * @property
     */
    private final Logger LOGGER = LoggerFactory.getLogger(PlaybackRemoteControlReceiver.class);

    /**
     * Playback manager.
     */
    @Inject
    PlaybackManager _playbackManager;

    /**
     * Constructor.
     */
    public PlaybackRemoteControlReceiver() {
        super();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onReceive(Context context, Intent intent) {
        // Null intents and any action other than a media button return before the injector is
        // touched.
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        // Injected on the first broadcast rather than in the constructor: the system creates receiver
        // instances itself (so constructor arguments are not possible), and a host may create a
        // manifest receiver before the application has built its injector.
        if (_playbackManager == null) {
            Application.injector().inject(this);
        }

        // The key event travels as the EXTRA_KEY_EVENT parcelable; an intent without one is
        // dropped.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        if (event == null) {
            return;
        }

        // A button press arrives as a down and an up event, so acting only on ACTION_UP runs each
        // command once per press; the repeated down events of a long press do not repeat it.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        switch (event.getKeyCode()) {
            // Legacy and headset events
            case KeyEvent.KEYCODE_HEADSETHOOK: {
                LOGGER.info("Received TOGGLE request from remote control");
                _playbackManager.toggle();
                break;
            }

            // Play
            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                LOGGER.info("Received PLAY request from remote control");
                _playbackManager.play();
                break;
            }

            // Pause
            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                LOGGER.info("Received PAUSE request from remote control");
                _playbackManager.pause();
                break;
            }

            // Play/Pause
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                LOGGER.info("Received TOGGLE request from remote control");
                _playbackManager.toggle();
                break;
            }

            // Prev
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                LOGGER.info("Received PREV request from remote control");
                _playbackManager.movePrev();
                break;
            }

            // Step and skip backward are treated the same as previous, and their forward
            // counterparts below the same as next.
            case KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD:
            case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD: {
                LOGGER.info("Received PREV request from remote control");
                _playbackManager.movePrev();
                break;
            }

            // Next
            case KeyEvent.KEYCODE_MEDIA_NEXT: {
                LOGGER.info("Received NEXT request from remote control");
                _playbackManager.moveNext();
                break;
            }

            case KeyEvent.KEYCODE_MEDIA_STEP_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD: {
                LOGGER.info("Received NEXT request from remote control");
                _playbackManager.moveNext();
                break;
            }

            // Any other key, such as media stop, only has its code logged and changes nothing.
            default: {
                LOGGER.info("Received unknown key event from remote control, code: " + event.getKeyCode());
            }
        }
    }
}
