/*
 * Holds one source bitmap and the last produced result, and sends each process call to one of
 * three effect implementations. Callers set the image, optionally set the effect type, call
 * process, then read or save the result. Both bitmaps are plain shared fields.
 */
package com.melrabex.blur.me.effets;

import android.graphics.Bitmap;
import android.util.Log;

import com.melrabex.blur.me.Const;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EffectsManager {

    private IEffects effects = null;
    private Bitmap _image;
    private Bitmap _result;
    private Const.Effects effectType = Const.Effects.BINARY;

    /**
     * Sized to the processor count once at class load and shared by every instance.
     */
    static final int EXECUTOR_THREADS = Runtime.getRuntime().availableProcessors();
    static final ExecutorService EXECUTOR =
            Executors.newFixedThreadPool(EXECUTOR_THREADS);


    private volatile static boolean hasRS = true;

    private final IEffects grayEffects = new JavaGrayScale();
    private final IEffects blurEffects = new JavaBlurProcess();
    private final IEffects cameraEffects = new CameraEffects();


    public void setEffectType(Const.Effects effectType){
        this.effectType = effectType;
    }

    // -1: camera effects, 0: blur, 1: grayscale
    public Bitmap process(int action, float progress){
        // Any other action keeps the previously chosen implementation, and on a first call that
        // field is still null.
        switch (action){
            case -1: effects = cameraEffects; break;
            case 0: effects = blurEffects; break;
            case 1: effects = grayEffects; break;
        }
        // Only the camera path receives effectType; blur and grayscale use the two-argument apply.
        if(action == -1){
            Log.i(Const.TAG, "doInBackground: amt = "+progress);
            _result = effects.apply(_image, progress, effectType);
        }else {
            _result = effects.apply(_image, progress);
        }
        return _result;
    }


    public Bitmap returnEffectedImage(){
        return _result;
    }

    public void saveIntoFile(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 90 has no effect; a null _result fails here and is
            // rethrown as IOException.
            _result.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    public Bitmap getImage() {
        return _image;
    }

    public void setImage(Bitmap b) {
        _image = b;
    }
}
