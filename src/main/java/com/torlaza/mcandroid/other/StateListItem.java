package com.torlaza.mcandroid.other;

/**
 * Item type of the list adapters' getItem, which return no item.
 */
public class StateListItem {
}
