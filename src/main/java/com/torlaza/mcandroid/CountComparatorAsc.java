package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Compares the "Recipes" values as strings, so "10" sorts before "9".
 */
public class CountComparatorAsc implements Comparator<HashMap>
{

    public int compare(HashMap hashmap1, HashMap hashmap2)
    {
        String recipename1 = hashmap1.get("Recipes").toString();
        String recipename2 = hashmap2.get("Recipes").toString();
        //ascending order

        return recipename1.compareTo(recipename2);

    }
}
