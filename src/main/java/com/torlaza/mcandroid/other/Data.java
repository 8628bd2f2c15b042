/*
 * Holds a country name with two independent selection flags, and is Serializable so it can be
 * written with Java serialization, for example as an Intent extra. The name is fixed at
 * construction, while each flag can be changed through its setter.
 */
package com.torlaza.mcandroid.other;

import java.io.Serializable;

public class Data implements Serializable{
    private String countryName;
    private boolean isSelected;
    private boolean isSelected2;


    public Data(String countryName, boolean isSelected, boolean isSelected2) {
        this.countryName = countryName;
        this.isSelected = isSelected;
        this.isSelected2 = isSelected2;
    }

    public boolean isSelected() {
        return  isSelected;
    }
    public void setSelected(boolean selected){
        this.isSelected = selected;
    }

    public boolean isSelected2() {
        return  isSelected2;
    }
    public void setSelected2(boolean selected2){
        this.isSelected2 = selected2;
    }

    public String getCountryName() {
        return countryName;
    }
}
