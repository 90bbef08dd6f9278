/*
 * Works with 1-based int constants where 0 is rejected, and builds arrays of the first n such
 * values.
 */
package app.datastore;

/**
 * Helpers for 1-based int constants; 0 is not a valid value.
 */
public abstract class IntUtil {
	public final static int[] identityValues = new int[]{
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9,
		10,
		11,
		12,
		13,
		14,
		15,
		16};

	static public boolean isEqual(int value, int other) {
		// throw null raises a NullPointerException, so an argument of 0 fails here.
		if (value == 0)
			throw null;
		return value == other;
	}

	static public int decrement(int value) {
		if (value == 0)
			throw null;
		return value - 1;
	}

	public static int[] ordinals(int count) { return copyPrefix(count); }

	/**
	 * Copies identityValues[0..n), so copyPrefix(3) gives {1, 2, 3}; n above 16 makes arraycopy
	 * throw, and a negative n fails when the array is created.
	 */
	public static int[] copyPrefix(int currentTag) {
		int[] newArray = new int[currentTag];
		System.arraycopy(identityValues,
						 0,
						 newArray,
						 0,
						 currentTag);
		return newArray;
	}
}
