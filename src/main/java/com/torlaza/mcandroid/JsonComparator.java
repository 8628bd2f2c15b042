/*
 * Orders JSONObjects by their "Name" string with case-sensitive compareTo; a missing or non-string
 * Name makes the pair compare as equal.
 */
package com.torlaza.mcandroid;

import java.util.Comparator;

import org.json.JSONObject;

public class JsonComparator implements Comparator<JSONObject> {

	@Override
	public int compare(JSONObject obj1, JSONObject obj2) {
		String val1 = "";
		String val2 = "";
		try {

			String key = "Name";
			val1 = (String) obj1.get(key);
			val2 = (String) obj2.get(key);
			return val1.compareTo(val2);
		} catch (Exception e) {
			return 0;
		}
	}
}
