/*
 * Shared constants for the app: a log tag, action codes, sample dimensions, effect tuning offsets,
 * and two enums. An Effects value reaches the effect code through EffectsManager.
 */
package com.melrabex.blur.me;

public interface Const {
    public static final String TAG = "BlurMeA";

    public static final int ACTION_SAVE = 0;
    public static final int ACTION_APPLY = 1;
    public static final int ACTION_SHARE = 2;
    public static final int SAMPLE_HEIGHT = 600;
    public static final int SAMPLE_WIDTH = 600;

    public static final float GRAY_OFFSET = 0.1f;

    public static final int BLUR_OFFSET = 5;
    public static final int PIP_BLUR = 8;

    public static final int RESET = 0;

    /**
     * Chosen through EffectsManager.setEffectType and forwarded only when process is called with
     * action -1.
     */
    public enum Effects{
        SEPIALIGHT,
        SEPIADARK,
        REFLECTION,
        FLEA,
        SNOW,
        BRIGHNESS,
        INVERT,
        BINARY,
        DIM;
    }

    public enum ColorMatrix{
        BINARY,
        GRAYSCALE,
        SEPIA,
        INVERT,
        DIM;
    }

}
