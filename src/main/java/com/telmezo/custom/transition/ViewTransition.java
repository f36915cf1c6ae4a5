/*
 * Drives a set of mutations from one shared integer position, clamped to the span from the
 * smallest mutation start to the largest mutation end. Each move applies every mutation at the new
 * position and then tells listeners the new position and its delta. anchorTo snaps to the nearest
 * configured anchor, either at once or with a ValueAnimator whose frames call _moveTo, and any
 * direct move cancels a running snap animation. The position can be saved to and restored from a
 * Bundle.
 */
package com.telmezo.custom.transition;

import android.animation.ValueAnimator;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ViewTransition {
	private static final String STATE_POSITION = ViewTransition.class.getCanonicalName() + ".position";

	private final ViewMutation[] _mutations;
	private final List<ViewTransitionListener> _listeners;
	private final int _endAt;
	private final int _startAt;
	private final int[] _anchors;

	private ValueAnimator _currAnim;
	private int _currPosition;

	public ViewTransition(ViewMutation... mutations) {
		this(null, mutations);
	}

	public ViewTransition(int[] anchors, ViewMutation... mutations) {
		this(0, anchors, mutations);
	}

	public ViewTransition(int position, int[] anchors, ViewMutation... mutations) {
		_mutations = mutations;
		// -1 makes the first _moveTo below apply the mutations unless the initial position is also
		// -1; that initial position is not clamped.
		_currPosition = -1;
		_startAt = _calculateStartAt(mutations);
		_endAt = _calculateEndAt(mutations);
		_listeners = new ArrayList<ViewTransitionListener>(1);
		_anchors = anchors;

		_moveTo(position, false);
	}
	
	public ViewTransition onSaveInstanceState(Bundle state) {
		state.putInt(STATE_POSITION, _currPosition);
		return this;
	} 
	
	public ViewTransition onRestoreInstanceState(Bundle state) {
		if(state != null) {
			// Restored positions are clamped and do not notify listeners; a missing key restores
			// to 0.
			moveTo(state.getInt(STATE_POSITION, 0), false);
		}
		return this;
	}

	// ----------------------------------------------------------------
	// - Getters
	// ----------------------------------------------------------------

	public int getStartAt() {
		return _startAt;
	}

	public int getEndAt() {
		return _endAt;
	}

	public int getCurrentAt() {
		return _currPosition;
	}
	
	// ----------------------------------------------------------------
	// - Public
	// ----------------------------------------------------------------

	public ViewTransition addListener(ViewTransitionListener listener) {
		_listeners.add(listener);
		return this;
	}

	public void moveTo(int position) {
		moveTo(position, true);
	}

	public void moveTo(int position, boolean notify) {
		// With no mutations the range is MAX_VALUE to MIN_VALUE, and this clamp then always yields
		// Integer.MAX_VALUE.
		position = Math.max(getStartAt(), Math.min(getEndAt(), position));

		_cancelAnimation();
		_moveTo(position, notify);
	}

	public void moveBy(int delta) {
		moveBy(delta, true);
	}

	public void moveBy(int delta, boolean notify) {
		moveTo(_currPosition + delta, notify);
	}

	/**
	 * Re-applies every mutation at the current position even when it has not changed, without
	 * notifying listeners.
	 */
	public void refresh() {
		for(ViewMutation mutation : _mutations) {
			mutation.apply(_currPosition);
		}
	}

	public void anchorToNearest(boolean animated) {
		anchorTo(_currPosition, animated);
	}
	
	public void anchorTo(int position, boolean animated) {
		Integer anchor = _getNearestAnchor(position);
		if(anchor == null) return;
		// Nothing to do when no anchors were given or the nearest one is already current.
		if(anchor == _currPosition) return;
		
		_cancelAnimation();
		
		if(animated) {
			// Animation frames go through _moveTo, so they notify listeners but are not clamped
			// and do not cancel this animator.
			_currAnim = ValueAnimator.ofInt(_currPosition, anchor);
			_currAnim.addUpdateListener(new AnimatorUpdater());
			_currAnim.start();
		}
		else {
			moveTo(anchor);
		}
	}

	// ----------------------------------------------------------------
	// - Private
	// ----------------------------------------------------------------

	private void _cancelAnimation() {
		if(_currAnim != null) {
			_currAnim.cancel();
			_currAnim = null;
		}
	}

	private void _moveTo(int position, boolean notify) {
		if(position == _currPosition) return;

		// The delta is taken before the position is stored, so the first move from -1 to 0 reports
		// a delta of 1.
		int delta = position - _currPosition;
		_currPosition = position;

		for(ViewMutation mutation : _mutations) {
			mutation.apply(position);
		}

		// Notify
		if(notify) {
			for(ViewTransitionListener listener : _listeners) {
				listener.onTransition(position, delta);
			}
		}
	}

	private int _calculateStartAt(ViewMutation[] mutations) {
		int startAt = Integer.MAX_VALUE;
		for(ViewMutation mutation : mutations) {
			startAt = Math.min(startAt, mutation.getStartAt());
		}
		return startAt;
	}

	private int _calculateEndAt(ViewMutation[] mutations) {
		int endAt = Integer.MIN_VALUE;
		for(ViewMutation mutation : mutations) {
			endAt = Math.max(endAt, mutation.getEndAt());
		}
		return endAt;
	}
	
	private Integer _getNearestAnchor(int position) {
		if(_anchors == null) return null;
		
		Integer nearest = null;
		
		for(int anchor : _anchors) {
			// The strict comparison keeps the earlier anchor on a tie: anchors {0, 200} at
			// position 100 give 0.
			if(nearest == null || Math.abs(anchor - position) < Math.abs(nearest - position)) {
				nearest = anchor;
			}
		}
		
		return nearest;
	}
	
	// ----------------------------------------------------------------
	// - AnimatorUpdater
	// ----------------------------------------------------------------

	private class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
		public AnimatorUpdater() {
			
		}
		
		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			_moveTo((Integer)animator.getAnimatedValue(), true);
		}
	}
}
