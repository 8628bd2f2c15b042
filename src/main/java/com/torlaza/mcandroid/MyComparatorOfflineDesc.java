/*
 * Sorts map rows in descending order of their "name" value. Both names are trimmed and
 * lower-cased, and the second row's name is compared against the first.
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;

import java.util.Comparator;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class MyComparatorOfflineDesc implements Comparator<HashMap> {
	public int compare(HashMap first, HashMap second) {

		String dataToCompare1 = first.get("name").toString().trim();
		String dataToCompare2 = second.get("name").toString().trim();

		return dataToCompare2.trim().toLowerCase()
				.compareTo(dataToCompare1.toLowerCase());
	}

}
