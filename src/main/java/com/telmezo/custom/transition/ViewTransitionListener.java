/*
 * Receives each notified position change together with its delta from the previous position.
 */
package com.telmezo.custom.transition;

public interface ViewTransitionListener {
	abstract public void onTransition(int position, int delta);
}
