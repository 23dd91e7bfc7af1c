/*
 * Formats numbers with thousands separators for display, and returns zero, negative or unparsable
 * input unchanged as text.
 */
package com.fenbetec.elementsent.utils;

import java.text.DecimalFormat;

public class  NumberUtil {
    /**
     * For example, 1234567 becomes "1,234,567", while 0 and -5 come back as "0" and "-5".
     */
    public static String FormatInteger(int number) {
        String result = number + "";
        if (number > 0) {
            DecimalFormat df = new DecimalFormat("#,###,###");
            result = df.format(number);
        }
        return result;
    }
    /**
     * Any dot switches to one decimal place, so "1234.56" gives "1,234.6". Non-positive or
     * unparsable input comes back unchanged, and null comes back null because the exception from
     * split is caught.
     */
    public static String FormatInteger(String number) {
        String result = number;
        try {
            String[]  array = number.split("\\.");
            DecimalFormat df ;
            Double  num = Double.parseDouble(number);
            Logger.Rlog().d("array: " + number + " :" + array.length);
            if (num > 0) {
                String negative = "";
                if (array.length > 1) {
                    df = new DecimalFormat("#,###,##0.0");
                } else {
                    df = new DecimalFormat("#,###,###");
                }
                result = negative + df.format(num);
            }
        } catch (Exception ex) {

        }

        return result;
    }
}
