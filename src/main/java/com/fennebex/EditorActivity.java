/*
 * Shows the shared cropped bitmap from Utils as a mosaic and rebuilds it from the unchanged
 * original on every seek bar change, so blocks never stack on earlier blocks. Saving writes the
 * current mosaic to a temporary file and opens FinalImageSaveActivity with its path and the store
 * name "Pixel".
 */
package com.fennebex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.app.mylib.util.LibConst;
import com.zalmeto.FinalImageSaveActivity;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.util.CompressImage;

import java.io.File;

/**
 * Pixel editor: shows Utils.cropBitmap as a mosaic whose block size the seek bar sets.
 */
public class EditorActivity extends AppCompatActivity {
    ImageView imageView;
    SeekBar seekBar;
    /**
     * Latest mosaic, which save writes out; onCreate fills it through showMosaic before either
     * button can be pressed.
     */
    Bitmap pixelBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pixelactivity_editor);
        imageView = findViewById(R.id.imgPixel);
        seekBar = findViewById(R.id.seekPixel);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                showMosaic();
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File imgFile = CompressImage.tempImage(getApplicationContext(), pixelBitmap);
                Intent intent = new Intent(getApplicationContext(), FinalImageSaveActivity.class);
                intent.putExtra(LibConst.INT_IMAGEPATH, imgFile.getAbsolutePath());
                intent.putExtra(LibConst.INT_STOREPATH, "Pixel");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        // Draws the first mosaic at the seek bar's starting progress, before the user moves it.
        showMosaic();
    }

    void showMosaic() {
        // Progress is offset by one so the block is at least 1; a block of 1 averages each pixel
        // alone and leaves the image as it was.
        pixelBitmap = pixelate(Utils.cropBitmap, seekBar.getProgress() + 1);
        imageView.setImageBitmap(pixelBitmap);
    }

    /** Fills each block x block square with the average colour of its pixels. */
    public static Bitmap pixelate(Bitmap src, int block) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y += block) {
            for (int x = 0; x < w; x += block) {
                // Blocks at the right and bottom edges are clipped to the image, and n counts only
                // their real pixels. With width 10 and block 3 the last column is 1 wide, so those
                // blocks average 3 pixels.
                int ye = Math.min(y + block, h), xe = Math.min(x + block, w), n = (ye - y) * (xe - x);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = y; j < ye; j++) {
                    for (int i = x; i < xe; i++) {
                        int c = px[j * w + i];
                        // Unsigned shift, because alpha occupies the sign bit of the packed int.
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                }
                // Integer division rounds each channel's average down.
                int c = Color.argb(a / n, r / n, g / n, b / n);
                for (int j = y; j < ye; j++) {
                    for (int i = x; i < xe; i++) {
                        px[j * w + i] = c;
                    }
                }
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }
}
