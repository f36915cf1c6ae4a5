/*
 * Maps an integer position onto a number between two bounds and hands it to a subclass through
 * _update. Subclasses decide what the number changes; apply is the only caller of _update here.
 */
package com.telmezo.custom.transition;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

abstract public class ViewMutationBase implements ViewMutation {
	protected final int _startAt;
	private final int _endAt;
	private final Number _from;
	private final Number _to;
	@SuppressWarnings("rawtypes")
	private final TypeEvaluator _evaluator;
	private final Interpolator _interpolator;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ViewMutationBase(int startAt, int endAt, Number from, Number to, TypeEvaluator evaluator, Interpolator interpolator) {
		_startAt = startAt;
		_endAt = endAt;
		_from = from;
		_to = to;
		_evaluator = evaluator;
		_interpolator = interpolator;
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

	// ----------------------------------------------------------------
	// - Public
	// ----------------------------------------------------------------

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void apply(int position) {

		Number interpolation;

		// From
		if(position <= _startAt) {
			interpolation = _from;
		}

		// To
		else if(position >= _endAt) {
			interpolation = _to;
		}

		// In-between
		else {
			// The divisor adds one, so with start 0 and end 100 position 50 gives 50/101, about
			// 0.495, and the fraction stays below 1 until the end branch takes over.
			float fraction = (float)(position - _startAt) / (float)(_endAt - _startAt + 1);

			// Apply interpolator (if set) to the fraction before mapping it onto the value range
			if(_interpolator != null) {
				fraction = _interpolator.getInterpolation(fraction);
			}

			if(_evaluator != null) {
				interpolation = (Number)_evaluator.evaluate(fraction, _from, _to);
			}
			else {
				// Without an evaluator the result is a linear Float; from 0 to 200 at fraction
				// 0.495 gives about 99.
				interpolation = _from.floatValue() + (_to.floatValue() - _from.floatValue()) * fraction;
			}
		}

		// Update
		_update(interpolation);
	}

	// ----------------------------------------------------------------
	// - Protected
	// ----------------------------------------------------------------

	abstract protected void _update(Number fraction);
}
