package com.fenbetec.elementsent.protocol;

/**
 * Button callback of the app's dialogs: positive() for the confirm button, negative() for the
 * cancel or close button.
 */
public interface IDialogCallback {
    void positive();

    void negative();
}
