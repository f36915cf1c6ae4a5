/*
 * Plays an ad segment's audio and publishes each tracking event at most once per player instance.
 * State changes drive the reporting: entering PLAYING starts a 250 ms main-thread timer that
 * reports quartiles from position over duration, and any other state stops it. The transition to
 * ENDED reports whatever quartiles and completion are still unsent, and release also stops the
 * timer.
 */
package com.telmezo.playback.players;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdAudio;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.AudioAdAudioEvent;
import com.telmezo.events.AudioAdEventQueues;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * Plays the audio of the ad held by an ad slot segment, and publishes its progress on
 * AUDIO_AD_AUDIO_EVENT: START and IMPRESSION when it starts, the quartiles as it passes them, and
 * COMPLETE when it ends. An ad can't be paused, preloaded or sped up.
 */
public class SegmentPlayerAd extends SegmentPlayer {

    private final EventBus _bus;
    /**
     * Holds the events already published; EnumSet.add returning false is what keeps a report from
     * repeating, even when PLAYING is entered again after buffering.
     */
    private final EnumSet<AudioAdAudio.Event> _reported = EnumSet.noneOf(AudioAdAudio.Event.class);
    private Disposable _progressTimer;

    public SegmentPlayerAd(String name, Context context, EventBus bus, AppConfig appConfig, AudioSegment segment) {
        super(name, context, appConfig, segment);
        _bus = bus;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canPreload() {
        return false;
    }

    @Override
    public boolean canAdjustSpeed() {
        return false;
    }

    @Override
    public boolean canIgnoreError() {
        return true;
    }

    @Override
    protected String _getMediaUrl() {
        return getSegment().getAudioAd().getAudio().getUrl();
    }

    @Override
    protected long _getDuration() {
        // Prefers the player's own duration once it is positive, and falls back to the duration in
        // the ad's metadata while there is no player or it reports none.
        long duration = getPlayer() != null ? getPlayer().getDuration() : 0;
        return duration > 0 ? duration : getSegment().getAudioAd().getAudio().getDuration();
    }

    @Override
    protected void _onPostStateChange(State prev, State next) {
        super._onPostStateChange(prev, next);

        if (next == State.PLAYING) {
            _report(AudioAdAudio.Event.START);
            _report(AudioAdAudio.Event.IMPRESSION);
            // The null check keeps a single timer across repeated entries into PLAYING; leaving
            // PLAYING disposes it.
            if (_progressTimer == null) {
                _progressTimer = RxSchedulers.mainThread().schedulePeriodicallyDirect(this::_checkProgress, 250, 250, TimeUnit.MILLISECONDS);
            }
        } else {
            _stopProgressTimer();
        }
    }

    /**
     * The end is reported before listeners hear of it, as the one that plays on releases this player.
     */
    @Override
    protected void _onPreStateChange(State prev, State next) {
        super._onPreStateChange(prev, next);

        // Sending each quartile before COMPLETE means a seek or early end that skipped a quartile
        // still reports it, in order; ones already sent are dropped by _report.
        if (next == State.ENDED) {
            _report(AudioAdAudio.Event.FIRST_QUARTILE);
            _report(AudioAdAudio.Event.MIDPOINT);
            _report(AudioAdAudio.Event.THIRD_QUARTILE);
            _report(AudioAdAudio.Event.COMPLETE);
        }
    }

    @Override
    protected void _release() {
        // The timer is disposed before the base release; otherwise it would keep firing every 250
        // ms on the main thread after the player is released.
        _stopProgressTimer();
        super._release();
    }

    private void _checkProgress() {
        long duration = getDuration();

        // Without a known duration no ratio can be formed, so the tick does nothing.
        if (duration <= 0) {
            return;
        }

        // Example: position 30000 of duration 100000 gives 0.3 and reports FIRST_QUARTILE only;
        // the checks are cumulative, so a jump to 0.8 reports all three in order.
        double progress = getPosition() / (double) duration;
        if (progress >= 0.25) _report(AudioAdAudio.Event.FIRST_QUARTILE);
        if (progress >= 0.5) _report(AudioAdAudio.Event.MIDPOINT);
        if (progress >= 0.75) _report(AudioAdAudio.Event.THIRD_QUARTILE);
    }

    private void _stopProgressTimer() {
        if (_progressTimer != null) {
            _progressTimer.dispose();
            _progressTimer = null;
        }
    }

    private void _report(AudioAdAudio.Event event) {
        if (!_reported.add(event)) {
            return;
        }

        AudioAd ad = getSegment().getAudioAd();
        _bus.publish(AudioAdEventQueues.AUDIO_AD_AUDIO_EVENT, AudioAdAudioEvent.create(ad, ad.getAudio(), event));
    }
}
