/*
 * Orders map rows by their "dateForOffline" timestamp, earliest first. Each value is parsed with
 * the pattern year-month-day, 'T', hour:minute:second in the default time zone.
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashMap;

public class MyComparatorOfflineDateAsc implements Comparator<HashMap> {
	@SuppressLint("SimpleDateFormat")
	public int compare(HashMap first, HashMap second) {

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			String dataToCompare1 = first.get("dateForOffline").toString().trim();
			String dataToCompare2 = second.get("dateForOffline").toString()
					.trim();

			return (sdf.parse(dataToCompare1)).compareTo((sdf
					.parse(dataToCompare2)));
		} catch (ParseException e) {
			// ParseException is checked and compare cannot declare it. A value that does not match
			// the pattern therefore surfaces as an unchecked IllegalArgumentException, which
			// aborts the sort.
			throw new IllegalArgumentException(e);
		}
	}
}
