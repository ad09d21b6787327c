/*
 * Checks each effect through EffectsManager on tiny bitmaps with known pixels. The process helper
 * takes action 0 for blur, 1 for grayscale, and -1 for the camera effect chosen by setEffectType.
 * Expected values come from hand-worked channel arithmetic. The last tests pin the default camera
 * effect and saving before any result.
 */
package com.melrabex.blur.me.effets;

import static android.graphics.Color.*;
import static com.melrabex.blur.me.Const.Effects.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.melrabex.blur.me.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsManagerTest {

    private final EffectsManager manager = new EffectsManager();
    private final int[] colors = {rgb(200, 40, 100), rgb(10, 250, 30)};

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private int[] process(int action, float amt) {
        return pixels(manager.process(action, amt));
    }

    private int[] effect(Const.Effects e, float amt) {
        manager.setEffectType(e);
        return process(-1, amt);
    }

    @Test
    public void blurSpreadsWithinTheRadiusOnly() {
        int[] dot = new int[81];
        java.util.Arrays.fill(dot, BLACK);
        dot[40] = WHITE;
        manager.setImage(Bitmap.createBitmap(dot, 9, 9, Bitmap.Config.ARGB_8888));
        // Radius 2 spreads the white into a 5 by 5 square: 255/5 = 51 after one pass, then 51/5 =
        // 10, which equals 255/25 in integer division. Radius 0 must return the pixels untouched.
        int[] blurred = process(0, 2);
        for (int i = 0; i < 81; i++) {
            boolean within = Math.abs(i % 9 - 4) <= 2 && Math.abs(i / 9 - 4) <= 2;
            assertEquals(within ? 255 / 25 : 0, red(blurred[i]));
        }
        assertArrayEquals(dot, process(0, 0));
    }

    @Test
    public void grayscaleGoesTheAmountOfTheWayToGray() {
        manager.setImage(Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.ARGB_8888));
        // 78 is the luminance-weighted gray of rgb(200, 40, 100): 0.213·200 + 0.715·40 + 0.072·100
        // ≈ 78.
        int gray = 78, full = process(1, 100)[0], half = process(1, 50)[0];
        assertEquals(gray, red(full), 2);
        assertTrue(red(full) == green(full) && green(full) == blue(full));
        assertEquals((200 + gray) / 2, red(half), 2);
        assertEquals((40 + gray) / 2, green(half), 2);
        assertEquals(colors[0], process(1, 0)[0]);
    }

    @Test
    public void everyCameraEffectFollowsItsRule() {
        Bitmap source = Bitmap.createBitmap(colors, 1, 2, Bitmap.Config.ARGB_8888);
        manager.setImage(source);
        int[] light = effect(SEPIALIGHT, 0), dark = effect(SEPIADARK, 0);
        assertTrue(red(light[1]) >= green(light[1]) && green(light[1]) >= blue(light[1]));
        assertTrue(red(light[1]) > red(dark[1]) && blue(light[1]) > blue(dark[1]));
        // BRIGHNESS at 30 clamps 250 + 30 to 255, and DIM at 50 halves each channel, so 250
        // becomes 125.
        assertArrayEquals(new int[]{rgb(230, 70, 130), rgb(40, 255, 60)}, effect(BRIGHNESS, 30));
        assertArrayEquals(new int[]{rgb(100, 20, 50), rgb(5, 125, 15)}, effect(DIM, 50));
        assertArrayEquals(new int[]{rgb(55, 215, 155), rgb(245, 5, 225)}, effect(INVERT, 0));
        // At 50, BINARY's threshold is 127.5: the first color's gray of 78 falls below it, and the
        // second color's gray of about 183 lies above it.
        assertArrayEquals(new int[]{BLACK, WHITE}, effect(BINARY, 50));
        assertArrayEquals(new int[]{WHITE, WHITE}, effect(SNOW, 100));
        // At amt 100 every pixel gets a random color, so only chance could reproduce the source.
        assertFalse(java.util.Arrays.equals(colors, effect(FLEA, 100)));
        assertArrayEquals(colors, effect(FLEA, 0));

        manager.setEffectType(REFLECTION);
        Bitmap reflected = manager.process(-1, 0);
        // Reflection doubles the height. Row 3 mirrors row 0, and row 2, at the seam, keeps more
        // alpha than the bottom row.
        assertEquals(4, reflected.getHeight());
        assertEquals(colors[1], reflected.getPixel(0, 1));
        assertEquals(red(colors[0]), red(reflected.getPixel(0, 3)), 2);
        assertTrue(alpha(reflected.getPixel(0, 2)) > alpha(reflected.getPixel(0, 3)));
        // None of the effects above may alter the source bitmap.
        assertArrayEquals(colors, pixels(source));
    }

    @Test
    public void cameraEffectsStartAsBinary() {
        manager.setImage(Bitmap.createBitmap(colors, 2, 1, Bitmap.Config.ARGB_8888));
        // With no effect type set, action -1 behaves as BINARY.
        assertArrayEquals(new int[]{BLACK, WHITE}, process(-1, 50));
    }

    @Test(expected = java.io.IOException.class)
    public void savingBeforeAnyResultFails() throws Exception {
        manager.saveIntoFile(java.io.File.createTempFile("out", ".png").getPath());
    }
}
