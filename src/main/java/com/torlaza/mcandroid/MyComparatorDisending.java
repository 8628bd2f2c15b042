/*
 * Orders map rows by "name" in descending order, ignoring case and surrounding spaces. Before
 * comparing, it sets the first row's "amount" and "unit" to an empty string when they hold "" or
 * "null".
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;

import java.util.Comparator;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class MyComparatorDisending  implements Comparator<HashMap>{
	@Override
	public int compare(HashMap first, HashMap second) {
		
		if (first.get("amount").equals("null") || first.get("amount").equals("")) {
			
			first.put("amount", "");
			
		}
		if (first.get("unit").equals("null") || first.get("unit").equals("")) {
			first.put("unit", "");
		}
		
		// Keys repeat the trimmed name around a space; comparing the second key against the first,
		// rather than the reverse, puts "Zest" before "Apple".
		String dataToCompare1 = first.get("name").toString().trim()+" "+first.get("name").toString().trim();
		String dataToCompare2 = second.get("name").toString().trim()+" "+second.get("name").toString().trim();
		
		return dataToCompare2.trim().toLowerCase().compareTo(dataToCompare1.trim().toLowerCase());
	}

}
