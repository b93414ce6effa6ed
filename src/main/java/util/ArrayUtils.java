package util;

public class ArrayUtils {
	/** Swaps the entries at i and j in place and returns the same array. */
	public static <T> T[] swap(T[] array, int i, int j) {
		// Equal indices leave the array unchanged; an index out of range throws.
		T entry = array[i];
		array[i] = array[j];
		array[j] = entry;
		return array;
	}
}
