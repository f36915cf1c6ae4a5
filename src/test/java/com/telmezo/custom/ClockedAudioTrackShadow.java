package com.telmezo.custom;

import android.media.AudioTrack;
import android.os.SystemClock;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSystem;

/**
 * Robolectric's ShadowAudioTrack takes any amount of data and reports it all played at once, so
 * ExoPlayer plays a whole file in one step. This one plays at the sample rate on Robolectric's
 * fake clock: a finite buffer (non-blocking writes are partial when it is full), a playback head
 * that advances only while playing and only as the clock is advanced (idleFor), and
 * getTimestamp() on the same clock. (The build recipe's shadow, as the player tests use it.)
 */
@Implements(AudioTrack.class)
public class ClockedAudioTrackShadow extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    private long written;         // frames written
    private long base;            // frames played before the current start
    private long startedAt = -1;  // SystemClock.uptimeMillis() at start; -1 while paused

    private long played() {
        long p = base;
        // Frames played equal the elapsed ms times the sample rate / 1000, e.g. 250 ms at 44100 Hz
        // gives 11025. The head never passes what was written, so it waits on an underrun.
        if (startedAt >= 0) p += (SystemClock.uptimeMillis() - startedAt) * track.getSampleRate() / 1000;
        return Math.min(p, written);
    }

    private int frameSize() { return track.getFormat().getFrameSizeInBytes(); }

    /** Bytes that fit in the buffer now. */
    private int room(int size) {
        // The buffer holds at least a quarter second: 44100 / 4 = 11025 frames.
        long bufferFrames = Math.max(track.getBufferSizeInFrames(), track.getSampleRate() / 4);
        // Free space is the buffer minus the unplayed frames, e.g. 11025 - (20000 - 12000) = 3025
        // frames, or 12100 bytes at 4 bytes per frame. It never goes below 0.
        long free = Math.max(0, bufferFrames - (written - played())) * frameSize();
        return (int) Math.min(size, free);
    }

    private int count(int bytes) {
        // Negative error codes pass through uncounted, and a partial frame is not counted.
        if (bytes > 0) written += bytes / frameSize();
        return bytes;
    }



    /**
     * A second start while running keeps the first start time.
     */
    @Implementation protected void native_start() { if (startedAt < 0) startedAt = SystemClock.uptimeMillis(); }
    /**
     * Pausing folds the elapsed frames into base, so the head holds still until the next start.
     */
    @Implementation protected void native_pause() { base = played(); startedAt = -1; }
    @Implementation protected void native_stop() { /* drains what was written: the clock keeps running */ }

    @Implementation protected int native_get_timestamp(long[] out) {
        out[0] = played();
        out[1] = ShadowSystem.nanoTime();  // what System.nanoTime() returns in instrumented code
        return AudioTrack.SUCCESS;
    }

    @Override @Implementation
    protected int native_write_byte(byte[] data, int off, int size, int format, boolean blocking) {
        // The write is cut to the room left, so a full buffer makes a non-blocking write return 0.
        return count(super.native_write_byte(data, off, room(size), format, blocking));
    }

    @Override @Implementation
    protected int native_write_native_bytes(ByteBuffer data, int pos, int size, int format, boolean blocking) {
        return count(super.native_write_native_bytes(data, pos, room(size), format, blocking));
    }

    @Override @Implementation
    protected int getPlaybackHeadPosition() { return (int) played(); }

    @Override @Implementation
    protected void flush() {
        super.flush();
        // After a flush the head restarts at zero. A running track counts from now.
        written = base = 0;
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
    }
}
