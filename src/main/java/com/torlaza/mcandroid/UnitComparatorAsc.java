/*
 * Orders maps by the trimmed string form of their "store" value in reverse natural order.
 */
package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class UnitComparatorAsc implements Comparator<HashMap>{

	@Override
	public int compare(HashMap t1, HashMap t2) {
		String e1=(String) t1.get("store").toString().trim();
		String e2=(String) t2.get("store").toString().trim().trim();
		
		

		return (e2.compareTo(e1));
	}
}
