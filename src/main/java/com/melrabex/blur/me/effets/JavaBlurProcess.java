/*
 * Averages each pixel over a (2·radius+1)-wide square, with a scratch array holding the first
 * pass's output. pass slides a running sum along each line and splits the lines among the shared
 * executor. invokeAll waits for every task, so the second pass reads a finished first pass.
 */
package com.melrabex.blur.me.effets;

import android.graphics.Bitmap;

import com.melrabex.blur.me.Const;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Box blur: a pass along the rows, then the columns, each in EXECUTOR_THREADS parts. */
public class JavaBlurProcess implements IEffects {

    @Override
    public Bitmap apply(Bitmap image, float amt, Const.Effects e) {
        return apply(image, amt);
    }

    @Override
    public Bitmap apply(Bitmap image, float amt) {
        // amt is truncated, so 2.9 blurs with radius 2, and anything below 1 returns an unblurred
        // copy.
        int w = image.getWidth(), h = image.getHeight(), radius = (int) amt;
        int[] pixels = new int[w * h], rows = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius >= 1) {
            pass(pixels, rows, w, h, 1, w, radius);
            pass(rows, pixels, h, w, w, 1, radius);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void pass(int[] in, int[] out, int length, int lines, int step, int stride, int radius) {
        int parts = EffectsManager.EXECUTOR_THREADS;
        List<Callable<Object>> tasks = new ArrayList<>();
        for (int p = 0; p < parts; p++) {
            int from = lines * p / parts, to = lines * (p + 1) / parts;
            tasks.add(Executors.callable(() -> {
                // Tasks cover disjoint line ranges, so no two write the same element of out. With
                // more parts than lines, some ranges are empty and do nothing.
                for (int start = from * stride; start < to * stride; start += stride) {
                    int[] sum = new int[4];
                    int count = 0;
                    // The window covers elements i−radius to i+radius clipped to the line, and
                    // count tracks how many, so edge pixels average fewer neighbors. For example,
                    // radius 2 on a 9-wide row with one white pixel at 4 gives 255/5 = 51 at
                    // positions 2 to 6.
                    for (int i = -radius; i < length; i++) {
                        if (i + radius < length) {
                            add(sum, in[start + (i + radius) * step], 1);
                            count++;
                        }
                        if (i > radius) {
                            add(sum, in[start + (i - radius - 1) * step], -1);
                            count--;
                        }
                        if (i >= 0) {
                            out[start + i * step] = sum[3] / count << 24 | sum[2] / count << 16
                                    | sum[1] / count << 8 | sum[0] / count;
                        }
                    }
                }
            }));
        }
        try {
            EffectsManager.EXECUTOR.invokeAll(tasks);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void add(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            // Channel c is byte c counted from the low end, so sum[0] is blue and sum[3] is alpha,
            // matching the repacking above.
            sum[c] += sign * (color >>> c * 8 & 0xff);
        }
    }
}
