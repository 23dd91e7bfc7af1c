/*
 * Returns the input unchanged unless it is null or empty, which yields "-".
 */
package com.fenbetec.elementsent.utils;

public class TextUtil {

	public static String CheckAndReplaceEmptyChar(String inputString) {

		if (inputString != null && !inputString.isEmpty())
			return inputString;
		else
			return "-";
	}

}
