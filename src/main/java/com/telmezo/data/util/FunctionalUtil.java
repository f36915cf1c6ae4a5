package com.telmezo.data.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A set of utilities to quickly produce lists, easily changing the type and applying changes to
 * their members.
 * <p/>
 * <p>Keep simple, for more complex scenarios use Guava.
 */
public class FunctionalUtil {

	/**
	 * Produce an array of native ints based on a list of T objects and a mapper that translates the
	 * values.
	 */
	public static <T> int[] mapToArray(Collection<T> input, IntMapper<T> mapper) {
		// Mappings that return null are dropped, so the array can be shorter than the input.
		List<Integer> list = FunctionalUtil.mapToList(input, mapper);
		int result[] = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = list.get(i);
		}
		return result;
	}

	/**
	 * Map the items of a list to integers.
	 *
	 * @param input : A collection of items
	 * @param mapper : An way to map input parameters to integers
	 * @param <T> : Input type
	 * @return : A list of integers
	 */
	public static <T> List<Integer> mapToList(Collection<T> input, IntMapper<T> mapper) {
		// Null results from the mapper are dropped; the list is then trimmed because it may hold
		// fewer items than the input.
		ArrayList<Integer> result = new ArrayList<>(input.size());
		for (T value : input) {
			Integer mapped = mapper.getValue(value);
			if (mapped != null) {
				result.add(mapped);
			}
		}
		
		result.trimToSize();
		return result;
	}

	/**
	 * Map items of a list to objects
	 * 
	 * @param input : A collection of items to map
	 * @param mapper : The mapper that explicits how items will be translated to the new type
	 * @param <I> The type of the input collection
	 * @param <O> The type of the output collection
	 */
	public static <I, O> List<O> map(Collection<I> input, ObjectMapper<I, O> mapper) {
		// As in mapToList, null results are skipped, so output positions don't line up with input
		// positions.
		ArrayList<O> result = new ArrayList<>(input.size());
		for (I value : input) {
			O mapped = mapper.getValue(value);
			if (mapped != null) {
				result.add(mapped);
			}
		}
		
		result.trimToSize();
		return result;
	}

	public interface IntMapper<T> {
		Integer getValue(T object);
	}

	public interface ObjectMapper<I, O> {
		O getValue(I object);
	}
}
