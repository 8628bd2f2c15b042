/*
 * Orders maps by "store" ignoring case, A to Z, and first rewrites empty or "null" store values to
 * "Unknown" inside the maps themselves.
 */
package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class UnitComparatorDsc implements Comparator<HashMap>{

	@Override
	public int compare(HashMap t1, HashMap t2) {
		// The maps being compared are changed in place, so after sorting a blank store reads
		// "Unknown" and sorts between, for example, "Shop" and "Vendor".
		if (t1.get("store").equals("") || t1.get("store").equals("null")) {
			t1.put("store", "Unknown");
		}
		if (t2.get("store").equals("") || t2.get("store").equals("null")) {
			t2.put("store", "Unknown");
		}
		
		String e1=(String) t1.get("store").toString().trim();
		String e2=(String) t2.get("store").toString().trim();
		
		
		
		return( e1.compareToIgnoreCase(e2));
	}
}
