/*
 * Applies the camera effects to a Bitmap; each returns a new bitmap and leaves the source as it
 * was. apply dispatches on the effect. Most effects build a ColorMatrix through matrix and rgb and
 * draw through it in filter. The noise effects change random pixels in pixels, and reflection
 * draws a mirrored, fading copy. amt is the 0–100 amount; the sepia, reflection and invert effects
 * ignore it.
 */
package com.melrabex.blur.me.effets;

import static com.melrabex.blur.me.Const.ColorMatrix.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.melrabex.blur.me.Const;

import java.util.Random;
import java.util.function.IntUnaryOperator;

public class CameraEffects implements IEffects {

    private final Random random = new Random();

    @Override
    public Bitmap apply(Bitmap image, float amt) {
        return apply(image, amt, Const.Effects.BINARY);
    }

    @Override
    public Bitmap apply(Bitmap image, float amt, Const.Effects e) {
        switch (e) {
            case SEPIALIGHT: return filter(image, matrix(SEPIA, 1));
            case SEPIADARK: return filter(image, matrix(SEPIA, 0.6f));
            case REFLECTION: return reflection(image);
            // Each pixel is hit with probability amt percent: never at 0, and always at 100
            // because nextFloat stays below 1. A hit gets random RGB but keeps its alpha.
            case FLEA: return pixels(image, c -> random.nextFloat() * 100 < amt
                    ? c & 0xff000000 | random.nextInt(0x1000000) : c);
            case SNOW: return pixels(image, c -> random.nextFloat() * 100 < amt ? c | 0xffffff : c);
            // Adds amt to every channel, clamped at 255: 200 + 30 gives 230, and 250 + 30 gives
            // 255.
            case BRIGHNESS: return filter(image, rgb(1, 1, 1, amt));
            case INVERT: return filter(image, matrix(INVERT, amt));
            case DIM: return filter(image, matrix(DIM, amt));
            default: return filter(image, matrix(BINARY, amt));
        }
    }

    /** amt: 0 to 100, or for SEPIA the tone's brightness (1 for light). */
    static ColorMatrix matrix(Const.ColorMatrix type, float amt) {
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            // Saturation 1 at amt 0 leaves colors unchanged, and saturation 0 at amt 100 gives
            // full gray.
            case GRAYSCALE: m.setSaturation(1 - amt / 100); break;
            // Scaling red, green and blue as 1 : 0.85 : 0.65 keeps red ≥ green ≥ blue, and a
            // smaller amt darkens the tone.
            case SEPIA: m.setSaturation(0); m.postConcat(rgb(amt, 0.85f * amt, 0.65f * amt, 0)); break;
            case INVERT: m = rgb(-1, -1, -1, 255); break;
            case DIM: m = rgb(1 - amt / 100, 1 - amt / 100, 1 - amt / 100, 0); break;
            // After desaturating, gray level L becomes 255·L − 255·255·amt/100, clamped. Pixels
            // grayer than 255·amt/100 go white and the rest go black: at 50, gray 78 goes black
            // and gray 183 goes white.
            case BINARY: m.setSaturation(0); m.postConcat(rgb(255, 255, 255, -255 * 255 * amt / 100)); break;
        }
        return m;
    }

    /**
     * Diagonal scales for red, green and blue, with the same offset (0–255 scale) added to each;
     * alpha passes through.
     */
    private static ColorMatrix rgb(float r, float g, float b, float offset) {
        return new ColorMatrix(new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0});
    }

    static Bitmap filter(Bitmap image, ColorMatrix m) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(m));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }

    private static Bitmap pixels(Bitmap image, IntUnaryOperator op) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = op.applyAsInt(pixels[i]);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap reflection(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        Bitmap result = Bitmap.createBitmap(w, 2 * h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        // Mirrors about the line y = h, so the next draw at the origin lands upside down in rows h
        // to 2h.
        canvas.scale(1, -1, 0, h);
        canvas.drawBitmap(image, 0, 0, null);
        Paint fade = new Paint();
        // In mirrored coordinates the gradient runs from half alpha at the seam to transparent at
        // the bottom edge. DST_IN multiplies the copy's alpha by it and leaves the top half
        // untouched.
        fade.setShader(new LinearGradient(0, h, 0, 0, 0x80000000, 0, Shader.TileMode.CLAMP));
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, w, h, fade);
        return result;
    }
}
