/*
 * Animates an integer public field of a view's layout params, such as a width or margin, by
 * writing the value from ViewMutationBase.apply into that field and setting the params on the view
 * again. The field is looked up once by name at construction, and if no such field exists every
 * update is skipped.
 */
package com.telmezo.custom.transition;

import android.animation.TypeEvaluator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import org.slf4j.LoggerFactory;

public class ViewLayoutMutation extends ViewMutationBase {
	private final String _property;
	private final View _view;
	
	private Field _field;

	/**
	 * The float bounds are boxed to Float when passed on to the base class.
	 */
	public ViewLayoutMutation(int startAt, int endAt, float from, float to, View view, String property) {
		this(startAt, endAt, from, to, view, property, null);
	}

	@SuppressWarnings("rawtypes")
	public ViewLayoutMutation(int startAt, int endAt, float from, float to, View view, String property, TypeEvaluator evaluator) {
		this(startAt, endAt, from, to, view, property, evaluator, null);
	}

	@SuppressWarnings("rawtypes")
	public ViewLayoutMutation(int startAt, int endAt, float from, float to, View view, String property, TypeEvaluator evaluator, Interpolator interpolator) {
		super(startAt, endAt, from, to, evaluator, interpolator);
		_property = property;
		_view = view;

		_setupField();
	}

	// ----------------------------------------------------------------
	// - Private
	// ----------------------------------------------------------------

	private void _setupField() {

		// The view must already have layout params here, because the field is looked up on their
		// runtime class; getField finds only public fields, including inherited ones.
		ViewGroup.LayoutParams params = _view.getLayoutParams();
		Field field = null;

		try {
			field = params.getClass().getField(_property);
			_field = field;
		}
		catch (NoSuchFieldException e) {
			LoggerFactory.getLogger(ViewLayoutMutation.class).debug("NO FIELD FOUND: " + _property);
		}
	}

	// ----------------------------------------------------------------
	// - ViewMutationBase
	// ----------------------------------------------------------------

	@Override
	protected void _update(Number value) {

		if(_field == null) return;

		ViewGroup.LayoutParams params = _view.getLayoutParams();

		try {
			// The value is truncated to int, so 12.7 writes 12; an equal value returns early, so
			// an unchanged frame does not set the params again and trigger another layout.
			if(_field.getInt(params) == value.intValue()) return;

			_field.setInt(params, value.intValue());
			_view.setLayoutParams(params);
		}
		catch(IllegalAccessException e) {}
	}
}
