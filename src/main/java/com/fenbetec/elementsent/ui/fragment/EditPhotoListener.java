/*
 * Package-private callback that passes an edited photo's index, its bitmap and a flag for whether
 * it is the default image.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.graphics.Bitmap;

interface EditPhotoListener {
    void photoEdited(int photoIndex,Bitmap bitmap,boolean isDefaultImg);
}
