/*
 * Compares the "date" values as strings the same way DateComparatorAsc does, with the arguments
 * swapped to reverse the order; a missing key throws NullPointerException.
 */
package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class DateComparatorDsc implements Comparator<HashMap>
{

    public int compare(HashMap hashmap1, HashMap hashmap2)
    {
        String PageName1 = hashmap1.get("date").toString();
        String PageName2 = hashmap2.get("date").toString();

        //descending order
        return PageName2.compareTo(PageName1);

    }
}
