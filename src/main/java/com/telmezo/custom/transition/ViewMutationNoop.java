/*
 * Mutation that changes nothing and reports the range 0 to 0, which still pulls a ViewTransition's
 * computed range to include 0.
 */
package com.telmezo.custom.transition;

public class ViewMutationNoop implements ViewMutation {
	
	// ----------------------------------------------------------------
	// - ViewMutation
	// ----------------------------------------------------------------
	
	@Override
	public int getStartAt() {
		return 0;
	}
	
	@Override
	public int getEndAt() {
		return 0;
	}

	@Override
	public void apply(int position) {

	}

}
