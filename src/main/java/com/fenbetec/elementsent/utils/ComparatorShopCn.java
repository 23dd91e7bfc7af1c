/*
 * Sorts shops by pinyin, ignoring case by upper-casing both sides before comparing.
 */
package com.fenbetec.elementsent.utils;

import com.fenbetec.elementsent.model.Shop;

import java.util.Comparator;

public class ComparatorShopCn implements Comparator<Shop>{
	@Override
	public int compare(Shop lhs, Shop rhs) {
		return lhs.getPinyin().toUpperCase().compareTo(rhs.getPinyin().toUpperCase());
	}
}
