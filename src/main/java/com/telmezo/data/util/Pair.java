/*
 * Holds two values in final fields, with equality and hashing based on both components, where null
 * components compare and hash safely.
 */
package com.telmezo.data.util;

/**
 * Class that can be used to define a Pair of objects
 */
public class Pair<F, S> {
	
	public final F first;

	public final S second;

	public Pair(F first, S second) {
	    this.first = first;
	    this.second = second;
	}
	
	@Override
	public boolean equals(Object o) {
		// Type arguments are not checked, so any Pair is compared by contents; null fails
		// instanceof.
		if(!(o instanceof Pair<?, ?>)) {
			return false;
		}
		
		Pair<?, ?> cp = (Pair<?, ?>)o;
		return ObjectUtil.safeEquals(cp.first, first) && ObjectUtil.safeEquals(cp.second, second);
	}
	
	@Override
	public int hashCode() {
	    // A null component counts as 0 in the XOR.
	    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
	}
}
