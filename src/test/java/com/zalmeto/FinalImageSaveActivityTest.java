/*
 * Checks the screen that receives a finished edit. save() writes a solid-colour bitmap to a temp
 * PNG and starts FinalImageSaveActivity with that path and a name. album() lists what landed in
 * the PhotoHub folder. The tests then check the stored copy, the preview, the toast and the share
 * intent, and that rebuilding the activity neither copies the edit again nor loses the file it
 * shares.
 */
package com.zalmeto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mylib.util.LibConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.util.CompressImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalImageSaveActivityTest {
    /** Opens the save screen as an editor does: a temp PNG of the edit and the name to keep it under. */
    public static ActivityController<FinalImageSaveActivity> save(String name, int color) {
        // A uniform 300x200 fill makes every pixel the given colour, so the centre (150, 100) read
        // by the tests stands for the whole image.
        Bitmap edit = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        edit.eraseColor(color);
        File temp = CompressImage.tempImage(RuntimeEnvironment.getApplication(), edit);
        // setup() runs the activity through create, start and resume, and the tests look in the
        // album right after it, so the copy must already be stored by the time setup returns.
        return Robolectric.buildActivity(FinalImageSaveActivity.class, new Intent()
                .putExtra(LibConst.INT_IMAGEPATH, temp.getAbsolutePath()).putExtra(LibConst.INT_STOREPATH, name)).setup();
    }

    /**
     * File.listFiles returns null when the folder does not exist, so a screen that stored nothing
     * fails the callers with a NullPointerException, not a wrong count.
     */
    static File[] album() {
        return new File(Environment.getExternalStorageDirectory(), "PhotoHub").listFiles();
    }

    @Test
    public void keepsShowsAndSharesTheEdit() {
        FinalImageSaveActivity screen = save("Mirror", Color.MAGENTA).get();
        File[] kept = album();
        assertEquals(1, kept.length);
        // The stored name must be the requested name, an underscore, eight digits, an underscore,
        // six digits and ".png".
        assertTrue(kept[0].getName(), kept[0].getName().matches("Mirror_\\d{8}_\\d{6}\\.png"));
        assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(kept[0].getPath()).getPixel(150, 100));
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgFinal)).getDrawable()).getBitmap();
        assertEquals(Color.MAGENTA, shown.getPixel(150, 100));
        // The toast text is read from the txtMsg view inside the toast's own layout, not from its
        // plain text.
        assertEquals("Saved to PhotoHub/",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtMsg)).getText().toString());

        screen.findViewById(R.id.share).performClick();
        // The started intent is a wrapper whose EXTRA_INTENT holds the real ACTION_SEND, so the
        // send is unpacked from it before it is checked.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(kept[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void turningThePhoneKeepsOneCopy() throws Exception {
        ActivityController<FinalImageSaveActivity> screen = save("Pixel", Color.CYAN);
        File kept = album()[0];
        Thread.sleep(1000); // a later second gives a later name, were the copy made again
        // recreate() destroys and rebuilds the activity as a configuration change would. The album
        // must still hold one file, and the rebuilt screen must share the file made before the
        // rebuild.
        screen.recreate();
        assertEquals(1, album().length);
        screen.get().findViewById(R.id.share).performClick();
        Intent send = shadowOf(screen.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(kept), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
