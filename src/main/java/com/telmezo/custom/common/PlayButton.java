package com.telmezo.custom.common;

/**
 * A button that shows the playback state.
 */
public interface PlayButton {

    /**
     * Visual states of the play button.
     */
    enum State {
        PAUSED,
        BUFFERING,
        PLAYING
    }
}
