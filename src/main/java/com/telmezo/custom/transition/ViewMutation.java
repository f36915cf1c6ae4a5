/*
 * Contract for one animated change driven by an integer position range.
 */
package com.telmezo.custom.transition;

public interface ViewMutation {
	abstract public int getStartAt();
	abstract public int getEndAt();
	abstract public void apply(int position);
}
