/*
 * Grayscale effect that ignores the effect argument and reuses the GRAYSCALE matrix of
 * CameraEffects, so amt 0 leaves colors unchanged and 100 makes them fully gray.
 */
package com.melrabex.blur.me.effets;

import android.graphics.Bitmap;

import com.melrabex.blur.me.Const;

public class JavaGrayScale implements IEffects {

    @Override
    public Bitmap apply(Bitmap image, float amt, Const.Effects e) {
        return apply(image, amt);
    }

    @Override
    public Bitmap apply(Bitmap image, float amt) {
        return CameraEffects.filter(image, CameraEffects.matrix(Const.ColorMatrix.GRAYSCALE, amt));
    }
}
