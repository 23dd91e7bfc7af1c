/*
 * Prepares shop lists for display. It sorts a list in place with an English or a Chinese
 * comparator and stores a clone on ElementsApplication. It saves the Chinese comparator's stroke
 * counts as a comma-separated string in the zn_strokes preferences. It also fills each shop's
 * upper-case pinyin.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.model.Shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopDataPrepareUtil {

	@SuppressWarnings("unchecked")
	private void prepareEnData(ArrayList<Shop> shopArrayList, ElementsApplication app) {
		Collections.sort(shopArrayList, new ComparatorShopEn());
		// clone is shallow: the stored list is a new ArrayList holding the same Shop objects, and
		// the caller's list is left in sorted order.
		app.shopEnList = (ArrayList<Shop>) shopArrayList.clone();
	}

	@SuppressWarnings("unchecked")
	private void prepareZhData(ArrayList<Shop> shopArrayList, ElementsApplication app) {
		ArrayList<String> list = new ArrayList<String>();

		ComparatorShopZh comparator = new ComparatorShopZh();
		Collections.sort(shopArrayList, comparator);
		List<Integer> strokes = comparator.getStrokes();

		app.shopHantList = (ArrayList<Shop>) shopArrayList.clone();

		SharedPreferences sharedPreferences = app.getSharedPreferences("zn_strokes",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		Collections.sort(strokes);
		// Move a leading 0 stroke count to the end of the list
		if (strokes != null && !strokes.isEmpty()) {
			int firstItem = strokes.get(0);
			// Only one leading zero moves, so [0, 4, 9] becomes [4, 9, 0] and [0, 0, 4] becomes
			// [0, 4, 0].
			if (firstItem == 0) {
				strokes.remove(0);
				strokes.add(firstItem);
			}
		}
		// Strokes [4, 9, 0] build "4,9,0," and the trailing comma is cut before saving, giving
		// "4,9,0"; an empty list saves an empty string.
		String strokeString = "";

		for (Integer stroke : strokes) {
			strokeString += String.valueOf(stroke) + ",";
		}

		// Remove the last char and save to shared preference
		editor.putString("stroke", strokeString.isEmpty() ? strokeString
				: strokeString.substring(0, strokeString.length() - 1));
		editor.commit();
	}

	public static void fillPinYin(List<Shop> itemList) {
		for (int i = 0; i < itemList.size(); i++) {
			Shop item = itemList.get(i);
			String nameBeforePinyin = item.getOutletname_hans().trim();
			String py = PinYinCharacterParser.getInstance().getSelling(
					item.getOutletname_hans().trim());
			// If the pinyin and the name start with different characters, the pinyin's first
			// letter is prefixed with "||", so "abc" becomes "a||abc" and then "A||ABC" after
			// upper-casing.
			if (!TextUtils.isEmpty(py) && !TextUtils.isEmpty(nameBeforePinyin)
					&& py.charAt(0) != nameBeforePinyin.charAt(0)) {
				py = py.charAt(0) + "||" + py;
			}
			item.setPinyin(py.toUpperCase());
		}
	}
}
