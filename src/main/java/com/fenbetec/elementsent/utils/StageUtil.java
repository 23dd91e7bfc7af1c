/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.fenbetec.elementsent.utils;

public class StageUtil {

}
