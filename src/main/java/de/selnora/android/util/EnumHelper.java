package de.selnora.android.util;

public class EnumHelper {

	/**
	 * Parses the name as a 1-based index into the constants of the enum
	 */
	public static <T extends Enum<T>> T getEnum(Class<T> clazz, String name) {
		T e = null;
		try {
			int item = Integer.valueOf(name);
			e = clazz.getEnumConstants()[item - 1];
		} catch (IndexOutOfBoundsException ioex) {
		}
		return e;
	}
}
