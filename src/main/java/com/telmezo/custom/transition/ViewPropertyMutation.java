/*
 * Animates a numeric property of any object through its public setter, found by reflection from
 * the property name. The constructor picks a setter whose parameter type fits the class of the
 * start value, and each update from ViewMutationBase converts the interpolated number to that
 * parameter type before invoking it. If no setter fits, updates do nothing.
 */
package com.telmezo.custom.transition;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import java.lang.reflect.Method;

import org.slf4j.LoggerFactory;

public class ViewPropertyMutation extends ViewMutationBase {
	/**
	 * Parameter types to try in order for each start-value class, with the exact type first; an
	 * Integer start on a setter that takes only float matches at the third entry.
	 */
	private final static Class<?>[] FLOAT_VARIANTS = new Class<?>[] {float.class, Float.class, double.class, int.class, Double.class, Integer.class};
    private final static Class<?>[] INTEGER_VARIANTS = new Class<?>[] {int.class, Integer.class, float.class, double.class,  Float.class, Double.class};
    private final static Class<?>[] DOUBLE_VARIANTS = new Class<?>[] {double.class, Double.class, float.class, int.class, Float.class, Integer.class};
    
	private final Object _object;

	private Class<?> _propertyClass;
	private Method _setter;
	
	public ViewPropertyMutation(int startAt, int endAt, Number from, Number to, Object object, String property) {
		this(startAt, endAt, from, to, object, property, null);
	}

	@SuppressWarnings("rawtypes")
	public ViewPropertyMutation(int startAt, int endAt, Number from, Number to, Object object, String property, TypeEvaluator evaluator) {
		this(startAt, endAt, from, to, object, property, evaluator, null);
	}

	@SuppressWarnings("rawtypes")
	public ViewPropertyMutation(int startAt, int endAt, Number from, Number to, Object object, String property, TypeEvaluator evaluator, Interpolator interpolator) {
		super(startAt, endAt, from, to, evaluator, interpolator);
		
		_object = object;
		// The start value must be non-null; its class seeds the setter search and is then replaced
		// by the matched parameter type.
		_propertyClass = from.getClass();
		
		_setupSetter(object.getClass(), property);
	}
	
	// ----------------------------------------------------------------
	// - ViewMutationBase
	// ----------------------------------------------------------------

	@Override
	protected void _update(Number value) {
		if(_setter == null) return;
		
		value = _convertValue(value);
		if(value == null) return;
		
		try {
			// Exceptions from the setter or from reflection are swallowed and that frame is
			// skipped.
			_setter.invoke(_object, value);
		} catch (Exception e) {}
	}
	
	// ----------------------------------------------------------------
	// - Private
	// ----------------------------------------------------------------
	
	private void _setupSetter(Class<?> objectClass, String property) {
		String setterName = _getSetterMethodName(property);
		Class<?>[] variants;
		
		if(_propertyClass.equals(Float.class)) {
			variants = FLOAT_VARIANTS;
		}
		else if(_propertyClass.equals(Integer.class)) {
			variants = INTEGER_VARIANTS;
		}
		else if(_propertyClass.equals(Double.class)) {
			variants = DOUBLE_VARIANTS;
		}
		else {
			// Other Number classes, such as Long, only match a setter taking exactly that class,
			// and _convertValue then returns null for them, so no update runs.
			variants = new Class<?>[] {_propertyClass};
		}
		
		for(Class<?> variant : variants) {
			Method method;
			
			try {
				method = objectClass.getMethod(setterName, variant);
				
				_setter = method;
				// Recording the matched type lets _convertValue produce the boxed form that invoke
				// unboxes for the setter.
				_propertyClass = variant;
				break;
			} catch (NoSuchMethodException e) {}
		}
		
		if(_setter == null) {
			LoggerFactory.getLogger(ViewPropertyMutation.class).debug("NO METHOD FOUND: " + setterName);
		}
	}
	
	private String _getSetterMethodName(String property) {
		// "alpha" becomes "setAlpha"; an empty property throws from charAt(0).
		return "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
	}
	
	private Number _convertValue(Number value) {
		if(_propertyClass.equals(Float.class) || _propertyClass.equals(float.class)) {
			return Float.valueOf(value.floatValue());
		}
		else if(_propertyClass.equals(Double.class) || _propertyClass.equals(double.class)) {
			return Double.valueOf(value.doubleValue());
		}
		else if(_propertyClass.equals(Integer.class) || _propertyClass.equals(int.class)) {
			return Integer.valueOf(value.intValue());
		}
		else {
			return null;
		}
	}
}
