/*
 * Sorts shops by English outlet name, ignoring case and surrounding whitespace.
 */
package com.fenbetec.elementsent.utils;

import com.fenbetec.elementsent.model.Shop;

import java.util.Comparator;

public class ComparatorShopEn implements Comparator<Shop>{
	@Override
	public int compare(Shop lhs, Shop rhs) {
		return lhs.getOutletname_en().toUpperCase().trim().compareTo(rhs.getOutletname_en().toUpperCase().trim());
	}
}
