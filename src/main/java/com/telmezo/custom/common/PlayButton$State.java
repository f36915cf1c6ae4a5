package com.telmezo.custom.common;

/**
 * Visual states of the play button.
 */
public enum PlayButton$State {
    PAUSED,
    BUFFERING,
    PLAYING
}
