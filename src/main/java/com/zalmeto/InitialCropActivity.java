/*
 * Lets the user crop one image to a square, rotate it in quarter turns, and pass the result on to
 * BlendActivity. onCreate binds the toolbar first, because bindControls attaches listeners to the
 * rotate buttons found there; bindControls then loads the image file named in the intent into the
 * cropper asynchronously. Choosing done asks for the crop asynchronously, and onCropImageComplete
 * hands the bitmap over through the static MainActivity.mImage rather than the intent, then closes
 * this screen. The class also holds the static sticker selection list and count that the sticker
 * grids read and update.
 */
package com.zalmeto;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageView;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;
import quarinia.photohub.srkphotography.crazysnap.model.StickerData;
import quarinia.photohub.srkphotography.crazysnap.util.Const;

import java.io.File;
import java.util.ArrayList;

public class InitialCropActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    Toolbar toolbar;
    ImageView leftRotate, rightRotate;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bland_activity_initial_crop);
        bindToolbar();
        bindControls();
    }

    CropImageView cropImageView;
    String imagePath,gotoActivity;
    /**
     * Shared app-wide through static access: sticker fragments toggle entries here and keep
     * stickerValue as the number currently selected, at most 10.
     */
    public static ArrayList<StickerData> stickerArrayList = new ArrayList<>();
    public static int stickerValue = 0;

    private void bindToolbar() {
        toolbar = findViewById(R.id.toolbarRotate);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        leftRotate = toolbar.findViewById(R.id.leftRotate);
        rightRotate = toolbar.findViewById(R.id.rightRotate);
    }

    private void bindControls() {
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // A 1:1 ratio keeps the crop window square.
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        // The intent must carry extras with the image file path under Const.imgList; the path is
        // turned into a file URI for the cropper.
        imagePath = getIntent().getExtras().getString(Const.imgList);
        gotoActivity = getIntent().getExtras().getString(Const.gotoActivity);
        cropImageView.setImageUriAsync(Uri.fromFile(new File(imagePath)));

        leftRotate.setOnClickListener(new RotateLeftClickListener());
        rightRotate.setOnClickListener(new RotateRightClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_done:

                // Returns at once; the cropped bitmap arrives later in onCropImageComplete.
                cropImageView.getCroppedImageAsync();

                return true;
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // On a crop error nothing happens and the user stays on this screen.
        if (result.getError() == null) {
            MainActivity.mImage = result.getBitmap();
            // Started from the selection screen (gotoActivity "1") it opens BlendActivity;
            // started by BlendActivity it returns RESULT_OK to it.
            if ("1".equals(gotoActivity)) {
                Intent intent = new Intent(getApplicationContext(), BlendActivity.class);
                intent.putExtra(Const.gotoActivity, "1");
                startActivity(intent);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // If the image could not be loaded, a dialog that can't be cancelled appears, and its only
        // button closes the activity, so the user is never left on an empty cropper.
        if (error != null) {
            AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this);
            alertDialogbuilder.setMessage(getResources().getString(R.string.sdcard_error));
            alertDialogbuilder.setPositiveButton("Ok", new DialogOkClickListener());
            alertDialogbuilder.setCancelable(false);
            alertDialogbuilder.show();
        }
    }

    class DialogOkClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            InitialCropActivity.this.finish();
        }
    }

    class RotateLeftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Turns the image a quarter turn the opposite way from the right button's +90.
            cropImageView.rotateImage(-90);
        }
    }

    class RotateRightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cropImageView.rotateImage(90);
        }
    }
}
