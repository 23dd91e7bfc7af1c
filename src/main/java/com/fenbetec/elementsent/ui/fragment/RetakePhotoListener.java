package com.fenbetec.elementsent.ui.fragment;

/**
 * Package-private callback pair with two separate entry points: one to start a photo retake and
 * one to open the camera for it.
 */
interface RetakePhotoListener {
    void retakePhoto();
    void openCameraForRetake();
}
