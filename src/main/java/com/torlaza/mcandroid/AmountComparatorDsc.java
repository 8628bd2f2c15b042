/*
 * Orders maps by "id" compared as strings, largest first, so "9" precedes "10".
 */
package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class AmountComparatorDsc implements Comparator<HashMap> {


    public int compare(HashMap d1, HashMap d2) {
        String x1 = d1.get("id").toString();
        String x2 = d2.get("id").toString();
        return x2.compareTo(x1);
    } }
