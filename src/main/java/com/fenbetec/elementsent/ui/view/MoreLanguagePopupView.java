/*
 * Declares a class with no members, holding no state and defining no behavior.
 */
package com.fenbetec.elementsent.ui.view;

public class MoreLanguagePopupView {
}
