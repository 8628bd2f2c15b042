package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class CountComparatorDsc implements Comparator<HashMap>
{

    /**
     * Reverse of CountComparatorAsc, which compares the "Recipes" values as numbers.
     */
    public int compare(HashMap hashmap1, HashMap hashmap2)
    {
        //descending order
        return new CountComparatorAsc().compare(hashmap2, hashmap1);

    }
}
