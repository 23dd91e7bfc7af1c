/*
 * Declares an empty class with no fields or methods.
 */
package com.fenbetec.elementsent.utils;

public class NotificationUtil{

}
