/*
 * Orders map rows by their "dateForOffline" timestamp, latest first. Each value is parsed with the
 * year-month-day 'T' hour:minute:second pattern and compared with the second row's date on the
 * left.
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashMap;

public class MyComparatorOfflineDateDesc implements Comparator<HashMap> {
	@SuppressLint("SimpleDateFormat")
	public int compare(HashMap first, HashMap second) {

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			String dataToCompare1 = first.get("dateForOffline").toString().trim();
			String dataToCompare2 = second.get("dateForOffline").toString()
					.trim();

			return (sdf.parse(dataToCompare2)).compareTo((sdf
					.parse(dataToCompare1)));
		} catch (ParseException e) {
			// A value that does not fit the pattern throws this unchecked
			// IllegalArgumentException, which ends the whole sort rather than skipping the row.
			throw new IllegalArgumentException(e);
		}
	}

}
