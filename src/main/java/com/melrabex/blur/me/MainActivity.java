/*
 * Lets the user pick an image, shrinks it, and shows it through one effect at a time, using the
 * 0–100 seek bar as the effect's amount. onCreate builds the layout and asks for an image straight
 * away. onActivityResult decodes and scales the image into the EffectsManager, and ends the
 * activity if nothing usable comes back. Menu items choose blur, grayscale or a camera effect,
 * reset the bar and redraw. Every bar change redraws through show, and Save writes the manager's
 * current result to a PNG.
 */
package com.melrabex.blur.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.melrabex.blur.me.effets.EffectsManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    private static final int PICK_PHOTO = 1;
    /**
     * Save's id sits just past the camera effects, whose ids run from 2 to 1 + their count, so it
     * cannot collide with blur, grayscale or any effect.
     */
    private static final int MENU_SAVE = 2 + Const.Effects.values().length;

    private final EffectsManager manager = new EffectsManager();
    /**
     * Passed to process as the action: 0 for blur, 1 for grayscale, -1 for the camera effect last
     * set on the manager.
     */
    private int action = 0;
    private SeekBar seekBar;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        seekBar = new SeekBar(this);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        imageView = new ImageView(this);
        layout.addView(seekBar);
        layout.addView(imageView);
        setContentView(layout);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap photo = null;
        if (resultCode == RESULT_OK) {
            // Any failure, including a null data intent, lands in the catch and leaves photo null.
            // A stream that doesn't decode as an image also leaves it null.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (photo == null) {
            Toast.makeText(this, "No photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Largest factor that fits the photo inside SAMPLE_WIDTH by SAMPLE_HEIGHT without
        // enlarging it. A photo twice SAMPLE_WIDTH wide and exactly SAMPLE_HEIGHT tall gets 0.5; a
        // smaller photo keeps 1.
        float scale = Math.min(1, Math.min((float) Const.SAMPLE_WIDTH / photo.getWidth(),
                (float) Const.SAMPLE_HEIGHT / photo.getHeight()));
        manager.setImage(Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale),
                Math.round(photo.getHeight() * scale), true));
        show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "Blur");
        menu.add(0, 1, 0, "Grayscale");
        for (Const.Effects e : Const.Effects.values()) {
            menu.add(0, 2 + e.ordinal(), 0, e.name());
        }
        menu.add(0, MENU_SAVE, 0, "Save");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == MENU_SAVE) {
            // The millisecond timestamp keeps successive saves apart, and the full path is echoed
            // in the toast.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "blurme_" + System.currentTimeMillis() + ".png");
            try {
                manager.saveIntoFile(file.getPath());
                Toast.makeText(this, file.getPath(), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(this, "Not saved", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        if (id > 1) {
            manager.setEffectType(Const.Effects.values()[id - 2]);
        }
        action = id > 1 ? -1 : id;
        // setProgress fires onProgressChanged only when the value changes, so the explicit show
        // below covers a bar already at RESET.
        seekBar.setProgress(Const.RESET);
        show();
        return true;
    }

    /**
     * Bar moves made before a photo has loaded are ignored here.
     */
    private void show() {
        if (manager.getImage() != null) {
            imageView.setImageBitmap(manager.process(action, seekBar.getProgress()));
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        show();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) { }

    @Override
    public void onStopTrackingTouch(SeekBar bar) { }
}
