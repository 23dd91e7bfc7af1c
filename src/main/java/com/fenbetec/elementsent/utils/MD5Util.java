/*
 * Computes the MD5 digest of a string and returns it as lowercase hex, turning each byte into two
 * characters through a lookup table.
 */
package com.fenbetec.elementsent.utils;

import android.util.Log;

import java.security.MessageDigest;

public class MD5Util {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3",
                                                "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * MD5編碼
     *
     * @param origin 原始字串
     * @return 經過MD5加密之後的結果
     */
    public static String getMD5(String origin) {
        String resultString = null;
        if (origin == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; the 16 digest bytes become 32 hex
            // characters.
            resultString = byteArrayToHexString(md.digest(origin.getBytes()));
        } catch (Exception ex) {
            // On failure the result stays null, and the error goes through Rlog, which logs
            // nothing while LOG_FLAG is false.
            Logger.Rlog().e(Log.getStackTraceString(ex));
        }
        return resultString;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        int n = b;
        // Java bytes are signed, so -1 becomes 255, giving d1 15 and d2 15, "ff"; byte 10 gives
        // "0a", keeping the leading zero.
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }


}
