/*
 * Empty marker interface shared by player-related events such as queue, episode, segment and
 * player state changes.
 */
package com.telmezo.events;

public interface PlayerEvent {
}
