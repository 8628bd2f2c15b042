package com.torlaza.mcandroid;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Compares the "Recipes" values as numbers, so "9" sorts before "10"; an empty value counts as 0.
 */
public class CountComparatorAsc implements Comparator<HashMap>
{

    public int compare(HashMap hashmap1, HashMap hashmap2)
    {
        String recipename1 = hashmap1.get("Recipes").toString();
        String recipename2 = hashmap2.get("Recipes").toString();
        //ascending order

        return Integer.compare(recipename1.isEmpty() ? 0 : Integer.parseInt(recipename1),
                recipename2.isEmpty() ? 0 : Integer.parseInt(recipename2));

    }
}
