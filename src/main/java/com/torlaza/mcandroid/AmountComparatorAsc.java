/*
 * Orders maps by their "id" values compared as strings, so "10" comes before "9"; a missing id
 * throws.
 */
package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class AmountComparatorAsc implements Comparator<HashMap> {


    @Override
    public int compare(HashMap hashMap, HashMap date2) {
        String x1 = hashMap.get("id").toString();
        String x2 = date2.get("id").toString();
        return x1.compareTo(x2);
    } }
