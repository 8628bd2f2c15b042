/*
 * Sorts strings in ascending order, ignoring case, by lower-casing both sides before the natural
 * String comparison.
 */
package com.torlaza.mcandroid;

import java.util.Comparator;

public class MyComparatorOfflinePicAsc implements Comparator<String> {
	@Override
	public int compare(String first, String second) {

		String dataToCompare1 = first;
		String dataToCompare2 = second;

		return dataToCompare1.toLowerCase()
				.compareTo(dataToCompare2.toLowerCase());
	}
}
