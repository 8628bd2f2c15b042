/*
 * Orders HashMaps by the integer value of "line_no", so "10" sorts after "9"; a missing key or
 * non-numeric value throws instead.
 */
package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class IngredientComparator implements Comparator<HashMap> {

	@Override
	public int compare(HashMap map1, HashMap map2) {
		String key="line_no";
		String val1 = map1.get(key).toString();
		String val2 = map2.get(key).toString();
		return Integer.valueOf(val1).compareTo(Integer.valueOf(val2));

	}
}
