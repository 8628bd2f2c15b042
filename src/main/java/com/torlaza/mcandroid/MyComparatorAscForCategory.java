/*
 * Sorts map rows in ascending order of their "name" value. Each name is trimmed and lower-cased in
 * the default locale first, so "  Soup" and "soup" compare as equal.
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;

import java.util.Comparator;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class MyComparatorAscForCategory implements Comparator<HashMap> {
	@Override
	public int compare(HashMap first, HashMap second) {
		String dataToCompare1 = first.get("name").toString().trim();
		String dataToCompare2 = second.get("name").toString().trim();
		return dataToCompare1.trim().toLowerCase()
				.compareTo(dataToCompare2.trim().toLowerCase());
	}
}
