/*
 * Drives MainActivity under Robolectric, where setup runs onCreate, so the image request is
 * already pending and pick answers it. One test feeds a one-pixel PNG, picks DIM at 50 and saves,
 * reading the saved file's path back from the toast. The other test cancels the pick and expects
 * the activity to finish.
 */
package com.melrabex.blur.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void pick(int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, resultCode, data);
    }

    @Test
    public void dimsAPickedPhotoAndSavesItAsPng() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Bitmap.createBitmap(new int[]{Color.rgb(200, 40, 100)}, 1, 1, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Menu ids follow MainActivity: camera effects sit at 2 + ordinal, and Save comes right
        // after the last one.
        shadowOf(activity).clickMenuItem(2 + Const.Effects.DIM.ordinal());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((SeekBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).setProgress(50);
        shadowOf(activity).clickMenuItem(2 + Const.Effects.values().length);

        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(ShadowToast.getTextOfLatestToast()));
        // DIM at 50 halves each channel of rgb(200, 40, 100).
        assertEquals(Color.rgb(100, 20, 50), saved.getPixel(0, 0));
    }

    @Test
    public void aCancelledPickFinishes() {
        pick(Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
