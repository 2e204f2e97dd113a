/*
 * Loads a photo, scales it and shows it in a crop view, then hands the bitmap on through static
 * Utils fields. onCreate reads Utils.selectedImageUri when it is set, or else decodes temp.jpg
 * through Bitsadjuster. Both sources then pass through getResizedBitmap. bindViews wires the
 * buttons and schedules PostDe, so it must run after setContentView. The isFromMain extra decides
 * whether Skip opens EditorActivity or returns RESULT_OK to the caller.
 */
package com.fennebex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageView;

import quarinia.photohub.R;

import java.io.File;
import java.io.IOException;

public class CroperActivity extends AppCompatActivity {
    private String TAG = CroperActivity.class.getSimpleName();
    CropImageView cropImageView;
    TextView btnDone, iv_Skip, imageViewBack;
    int screenWidth, screenHeight;
    Bitmap finalBitmap, bmp;
    Uri selectedImageUri;
    String ImagePath;
    private File mFileTemp;
    /**
     * Stays false unless the starting intent sets the isFromMain extra to true.
     */
    Boolean isFromMain = false;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pixelactivity_croper); //attaching layout file
        bindViews();

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        isFromMain = getIntent().getBooleanExtra("isFromMain", false);

        // A URI left in Utils wins; only without one is temp.jpg read.
        if (Utils.selectedImageUri != null) {
            selectedImageUri = Utils.selectedImageUri;
            try {
                bmp = Bitsadjuster.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri, screenHeight);
                // The copy is a mutable ARGB_8888 bitmap, so drawing on it later is allowed.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                // An image that can't be read leaves this screen.
                e.printStackTrace();
                finish();
                return;
            }

        } else {
            // The storage state picks the folder: external storage when it is mounted, else the
            // app's private files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }
            bmp = Bitsadjuster.decodeFile(mFileTemp, screenHeight, screenWidth);
            bmp = Bitsadjuster.adjustImageOrientation(mFileTemp, bmp);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        // Both sources end here, scaled so the longer side is 750 px before display.
        bmp = getResizedBitmap(bmp, 750);
        cropImageView.setImageBitmap(bmp);
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio, enlarging small images
     * too. For 3000x2000 the ratio is 1.5, giving 750x500. For 2000x3000 it is about 0.667, giving
     * 500x750. A square image takes the else branch and becomes 750x750.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public void onBackPressed() {
        // Either branch finishes, returning to whichever screen started this one.
        if (isFromMain) {
            finish();
        } else {
            finish();
        }
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The crop result is passed to EditorActivity through the static Utils.cropBitmap, not
            // through the intent.
            finalBitmap = cropImageView.getCroppedImage();
            Utils.cropBitmap = finalBitmap;
            // This screen is not finished, so Back from the editor returns to the crop view.
            startActivity(new Intent(CroperActivity.this, EditorActivity.class));
        }
    }

    class SkipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Skip passes the whole scaled bitmap, uncropped, and also saves it through Utils.
            Utils.saveBitmapImage(bmp);
            Utils.cropBitmap = bmp;
            if (isFromMain) {
                // Clearing the URI makes the next visit read temp.jpg instead of this image.
                Utils.selectedImageUri = null;
                // finish comes before startActivity, so this screen leaves the stack and the
                // editor gets the isFromMain flag.
                finish();
                Intent i = new Intent(CroperActivity.this, EditorActivity.class);
                i.putExtra("isFromMain", true);
                startActivity(i);

            } else {
                // Called from another screen, the result goes back with an empty intent; the
                // caller reads the image from Utils.cropBitmap.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }


    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class PostDe implements Runnable {
        @Override
        public void run() {
            // The frame ratio becomes screen width to height, for example 1080 by 1920.
            cropImageView.setAspectRatio(screenWidth, screenHeight);
        }
    }

    void bindViews() {
        cropImageView = findViewById(R.id.cropImageView);
        // Starts with a free crop frame; PostDe sets a screen-shaped ratio later.
        cropImageView.setFixedAspectRatio(false);

        Handler handler = new Handler();
        // The Handler is made on the UI thread, so PostDe runs there about 500 ms after onCreate.
        handler.postDelayed(new PostDe(), 500);

        btnDone = findViewById(R.id.btnDone);
        iv_Skip = findViewById(R.id.iv_Skip);
        imageViewBack = findViewById(R.id.imageViewBack);

        imageViewBack.setOnClickListener(new CloseClickListener());
        iv_Skip.setOnClickListener(new SkipClickListener());
        btnDone.setOnClickListener(new DoneClickListener());
    }
}
