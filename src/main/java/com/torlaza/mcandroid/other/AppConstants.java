package com.torlaza.mcandroid.other;

/**
 * App Constants class create for constants
 */
public interface AppConstants {
    /**
     * Each base address ends with a slash so a relative path can follow directly.
     */
    String SERVER_URL = "http://api.recipes.example/";
    String API_SERVER_URL = "http://api.recipes.example/api/";
    String API_SERVER_URL_PIC = "http://recipes.example/";
}
