/*
 * Returns a stroke count for the first character of a string. It encodes that character as
 * Big5-HKSCS and matches the resulting two-byte value against hard-coded ranges, and it treats a
 * nonzero count as the test for Chinese text. getStroke does the encoding, the private lookup does
 * the matching, and isChineseText wraps getStroke and absorbs its encoding exception. The rest of
 * the string never affects the result.
 */
package com.fenbetec.elementsent.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class HKZHStrokeManager {

    /**
     * True only when the first character has a nonzero count; null, empty or unmatched text and a
     * missing charset all give false.
     */
    public static boolean isChineseText(String text) {

        try {
            int stroke = getStroke(text);
            return stroke != 0;
        } catch (UnsupportedEncodingException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Returns 0 for null or empty input without touching the charset.
     */
    public static int getStroke(String name) throws UnsupportedEncodingException {
        int countNumber = 0;
        if (name != null && name.length() > 0) {
            // substring(0, 1) takes a single UTF-16 unit, so a character outside the Basic
            // Multilingual Plane is cut to half of its surrogate pair.
            String firstCharacter = name.substring(0, 1);
            // Throws UnsupportedEncodingException when the runtime lacks the Big5-HKSCS charset,
            // which isChineseText catches.
            countNumber = TraditionalChineseStrokeLookup(firstCharacter.getBytes("Big5-HKSCS"));
        }
        return countNumber;
    }

    // Maps a Big5-HKSCS code point to the stroke count of its character, 0 if unknown
    private static int TraditionalChineseStrokeLookup(byte[] bys) {
        int codePage = 0;
        if (bys.length < 2) {
            // A one-byte encoding keeps its byte in the high half and leaves the low half zero:
            // 'A' encodes to 0x41 and becomes 0x4100, which matches no branch and yields 0.
            codePage = ((0xFF & bys[0]) << 8) + 0;
        } else {
            // The 0xFF masks stop Java's signed bytes from going negative. As a byte, lead byte
            // 0xA4 is -92, so without the mask the shift would give a negative value that no range
            // matches. With the masks, bytes 0xA4 0x40 give 0xA440.
            codePage = ((0xFF & bys[0]) << 8) + (0xFF & bys[1]);
        }

        // Counts are tested in ascending order and the first matching branch decides. From 2 to
        // 29, each count joins one range below 0xC67E with one range from 0xC940 upward, and some
        // counts add single values.
        if (codePage == 0xA440 || codePage == 0xA441) {
            return 1;
        } else if (codePage >= 0xA442 && codePage <= 0xA453 || codePage >= 0xC940 && codePage <= 0xC944) {
            return 2;
        } else if (codePage >= 0xA454 && codePage <= 0xA47E || codePage >= 0xC945 && codePage <= 0xC94C) {
            return 3;
        } else if (codePage >= 0xA4A1 && codePage <= 0xA4FD || codePage >= 0xC94D && codePage <= 0xC962) {
            return 4;
        } else if (codePage >= 0xA4FE && codePage <= 0xA5DF || codePage >= 0xC963 && codePage <= 0xC9AA) {
            return 5;
        } else if (codePage >= 0xA5E0 && codePage <= 0xA6E9 || codePage >= 0xC9AB && codePage <= 0xCA59) {
            return 6;
        } else if (codePage >= 0xA6EA && codePage <= 0xA8C2 || codePage >= 0xCA5A && codePage <= 0xCBB0) {
            return 7;
        } else if (codePage == 0xA260
                || codePage >= 0xA8C3 && codePage <= 0xAB44 || codePage >= 0xCBB1 && codePage <= 0xCDDC) {
            return 8;
        } else if (codePage == 0xA259
                || codePage == 0xF9DA
                || codePage >= 0xAB45 && codePage <= 0xADBB || codePage >= 0xCDDD && codePage <= 0xD0C7) {
            return 9;
        } else if (codePage == 0x8F4A
                || codePage == 0xA25A
                || codePage >= 0xADBC && codePage <= 0xB0AD || codePage >= 0xD0C8 && codePage <= 0xD44A
                || codePage == 0xFCF8) {
            return 10;
        } else if (codePage == 0xA25B
                || codePage == 0xA25C
                || codePage >= 0xB0AE && codePage <= 0xB3C2 || codePage >= 0xD44B && codePage <= 0xD850
                || codePage == 0xFBA3) {
            return 11;
        } else if (codePage == 0xF9DB
                || codePage >= 0xB3C3 && codePage <= 0xB6C2 || codePage >= 0xD851 && codePage <= 0xDCB0) {
            return 12;
        } else if (codePage == 0xA25D
                || codePage == 0xA25F
                || codePage == 0xC6A1
                || codePage == 0xFAC0
                || codePage == 0xFAEA
                || codePage == 0xF9D6
                || codePage == 0xF9D8
                || codePage >= 0xB6C3 && codePage <= 0xB9AB || codePage >= 0xDCB1 && codePage <= 0xE0EF) {
            return 13;
        } else if (codePage == 0xF9DC
                || codePage >= 0xB9AC && codePage <= 0xBBF4 || codePage >= 0xE0F0 && codePage <= 0xE4E5) {
            return 14;
        } else if (codePage == 0xA261
                || codePage >= 0xBBF5 && codePage <= 0xBEA6 || codePage >= 0xE4E6 && codePage <= 0xE8F3) {
            return 15;
        } else if (codePage == 0xA25E
                || codePage == 0xF9D7
                || codePage == 0xF9D9
                || codePage >= 0xBEA7 && codePage <= 0xC074 || codePage >= 0xE8F4 && codePage <= 0xECB8) {
            return 16;
        } else if (codePage >= 0xC075 && codePage <= 0xC24E || codePage >= 0xECB9 && codePage <= 0xEFB6) {
            return 17;
        } else if (codePage >= 0xC24F && codePage <= 0xC35E || codePage >= 0xEFB7 && codePage <= 0xF1EA) {
            return 18;
        } else if (codePage >= 0xC35F && codePage <= 0xC454 || codePage >= 0xF1EB && codePage <= 0xF3FC) {
            return 19;
        } else if (codePage == 0x916F
                || codePage >= 0xC455 && codePage <= 0xC4D6 || codePage >= 0xF3FD && codePage <= 0xF5BF) {
            return 20;
        } else if (codePage >= 0xC4D7 && codePage <= 0xC56A || codePage >= 0xF5C0 && codePage <= 0xF6D5) {
            return 21;
        } else if (codePage >= 0xC56B && codePage <= 0xC5C7 || codePage >= 0xF6D6 && codePage <= 0xF7CF) {
            return 22;
        } else if (codePage >= 0xC5C8 && codePage <= 0xC5F0 || codePage >= 0xF7D0 && codePage <= 0xF8A4) {
            return 23;
        } else if (codePage >= 0xC5F1 && codePage <= 0xC654 || codePage >= 0xF8A5 && codePage <= 0xF8ED) {
            return 24;
        } else if (codePage >= 0xC655 && codePage <= 0xC664 || codePage >= 0xF8EE && codePage <= 0xF96A) {
            return 25;
        } else if (codePage >= 0xC665 && codePage <= 0xC66B || codePage >= 0xF96B && codePage <= 0xF9A1) {
            return 26;
        } else if (codePage >= 0xC66C && codePage <= 0xC675 || codePage >= 0xF9A2 && codePage <= 0xF9B9) {
            return 27;
        } else if (codePage >= 0xC676 && codePage <= 0xC678 || codePage >= 0xF9BA && codePage <= 0xF9C5) {
            // 0xF9C6 falls between this upper range and the next one, which starts at 0xF9C7, and
            // is caught instead by the branch returning 33.
            return 28;
        } else if (codePage >= 0xC679 && codePage <= 0xC67C || codePage >= 0xF9C7 && codePage <= 0xF9CB) {
            return 29;
        } else if (codePage == 0xC67D || codePage >= 0xF9CC && codePage <= 0xF9CF) {
            // From 30 upward the branches hold only a few single values; no value yields 34, and
            // 48 is the highest count returned.
            return 30;
        } else if (codePage == 0xF9D0) {
            return 31;
        } else if (codePage == 0xC67E || codePage == 0xF9D1) {
            return 32;
        } else if (codePage == 0xF9C6 || codePage == 0xF9D2) {
            return 33;
        } else if (codePage == 0xF9D3) {
            return 35;
        } else if (codePage == 0xF9D4) {
            return 36;
        } else if (codePage == 0xF9D5) {
            return 48;
        } else {
            // A value outside every branch gives 0, which isChineseText reads as not Chinese.
            return 0;
        }
    }

}
