/*
 * The file path is the state shared by onCreate, onSaveInstanceState and the share action. It is
 * stored in the saved state, so a recreated screen reuses the file it already made and does not
 * copy again.
 */
package com.zalmeto;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.app.mylib.util.CustomToast;
import com.app.mylib.util.LibConst;

import crazy.snap.Glob.Globals;
import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Save screen: copies the image at INT_IMAGEPATH into the album folder as
 * "<INT_STOREPATH>_<timestamp>.png", shows it and shares it.
 */
public class FinalImageSaveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The file that is shown and shared; if the copy fails it points at the temporary file
     * instead.
     */
    File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image_save);
        if (savedInstanceState != null) { // recreated (e.g. turned): the copy is made already
            savedFile = new File(savedInstanceState.getString("savedFile"));
        } else {
            File temp = new File(getIntent().getStringExtra(LibConst.INT_IMAGEPATH));
            File dir = new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name);
            dir.mkdirs();
            // The name is the store name, an underscore and the local time to the second as
            // yyyyMMdd_HHmmss, plus .png, so two saves with one store name in the same second
            // produce the same name.
            savedFile = new File(dir, getIntent().getStringExtra(LibConst.INT_STOREPATH) + "_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png");
            try {
                copy(temp, savedFile);
                // Asks the media scanner to index the new file so galleries list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile)));
                CustomToast.Toast(this, "Saved to " + Globals.Edit_Folder_name);
            } catch (IOException e) {
                e.printStackTrace();
                // Falls back to the temporary file so the screen can still show and share the
                // image.
                savedFile = temp;
                CustomToast.Toast(this, "The image could not be saved.");
            }
        }
        ((ImageView) findViewById(R.id.imgFinal)).setImageBitmap(BitmapFactory.decodeFile(savedFile.getAbsolutePath()));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated screen find the copy through its path.
        outState.putString("savedFile", savedFile.getAbsolutePath());
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream and never 0 for a non-empty buffer, so
                // the loop ends only at the end.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                // The nested finally blocks close the output even when a write fails, and the
                // input even when opening the output fails.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.home:
                // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and
                // closes the screens above it instead of starting a new one; finish also ends this
                // screen.
                startActivity(new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                break;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
        }
    }
}
