/*
 * Orders maps by their "date" values compared as plain strings, character by character; a map
 * without that key throws NullPointerException at toString.
 */
package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class DateComparatorAsc implements Comparator<HashMap>
{

    public int compare(HashMap hashmap1, HashMap hashmap2)
    {
        String PageName1 = hashmap1.get("date").toString();
        String PageName2 = hashmap2.get("date").toString();
        //ascending order

        return PageName1.compareTo(PageName2);

    }
}
