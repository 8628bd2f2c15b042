package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

public class CountComparatorDsc implements Comparator<HashMap>
{

    /**
     * Reverse of CountComparatorAsc. The "Recipes" values are compared as numbers.
     */
    public int compare(HashMap hashmap1, HashMap hashmap2)
    {
        String recipename1 = hashmap1.get("Recipes").toString();
        String recipename2 = hashmap2.get("Recipes").toString();

        //descending order
        return Integer.compare(recipename2.isEmpty() ? 0 : Integer.parseInt(recipename2),
                recipename1.isEmpty() ? 0 : Integer.parseInt(recipename1));

    }
}
