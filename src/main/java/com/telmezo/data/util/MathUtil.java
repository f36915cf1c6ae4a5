package com.telmezo.data.util;

import java.util.Random;

/**
 * Class containing math functions.
 */
public class MathUtil {
	
	private static Random _random = new Random();
	
	/**
	 * Safely parse a String formatted representation of an integer to an integer
	 * without throwing any error and return 0 in case of failure.
	 * 
	 * @param num Numeric string representation
	 */
	public static int safeParseInt(String num) {
		// Returns 0 for null, empty, non-numeric or out-of-int-range input, so a real "0" cannot
		// be told apart from a failure.
		try {
			return Integer.parseInt(num);
		} catch (NumberFormatException e) {
			// Nothing to do
		}
		
		return 0;
	}
	
	/**
	 * Return the first value in the candidates array which is >= wantedValue or
	 * the last value in the candidates array if all values are lower than the
	 * wanted one.
	 * 
	 * @param wantedValue Wanted value
	 * @param candidates Array of candidate values
	 */
	public static int atLeastOrHigher(int wantedValue, int[] candidates) {
		// Iterate on all candidate values
		for(int candidate : candidates) {
			// If the current candidate is at least the wanted value
			// it can be used as result and we can stop here
			if(candidate >= wantedValue) {
				// Candidates are checked in array order, so this is the lowest match only when the
				// array is sorted ascending. For example, 5 against {3, 8, 4} gives 8.
				return candidate;
			}
		}
		
		// We couldn't find any candidate >= wantedValue, so we choose
		// to return last value as fallback (which is the highest of them)
		return candidates[candidates.length - 1];
	}
	
	/**
	 * Return the closest value from the wanted value.
	 * 
	 * @param wantedValue Wanted value
	 * @param candidates Array of candidate values
	 */
	public static int closest(int wantedValue, int[] candidates) {
		// With an empty array, wantedValue itself is returned.
		int closestCandidate = wantedValue;
		int diffFromClosest = Integer.MAX_VALUE;
		
		// Iterate on all candidate values
		for(int candidate : candidates) {
			// Compute the difference with wanted value
			int diff = Math.abs(candidate - wantedValue);
			
			// If the current difference is lower than the
			// one from closest candidate, then we've a new
			// closest candidate
			if(diff < diffFromClosest) {
				diffFromClosest = diff;
				closestCandidate = candidate;
			}
		}
		
		return closestCandidate;
	}
}
