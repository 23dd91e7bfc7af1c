package com.fenbetec.elementsent.utils;

import android.util.Patterns;

/**
 * Input checks of the contact-us form.
 */
public class StringVaildator {

    private StringVaildator() {
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for exactly eight digits, the length of a Hong Kong phone number.
     */
    public static boolean isEightDigitPhoneNo(String phoneNo) {
        return phoneNo.matches("\\d{8}");
    }
}
