/*
 * Effect contract: three-argument apply for camera effects, two-argument for blur and grayscale.
 */
package com.melrabex.blur.me.effets;

import android.graphics.Bitmap;

import com.melrabex.blur.me.Const;

interface IEffects {
    public Bitmap apply(Bitmap image, float amt, Const.Effects e);
    public Bitmap apply(Bitmap image, float amt);
}
