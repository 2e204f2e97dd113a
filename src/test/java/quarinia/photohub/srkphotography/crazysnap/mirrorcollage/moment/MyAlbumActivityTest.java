/*
 * Robolectric tests of the album screen: each test saves images with the save-screen helper, opens
 * MyAlbumActivity and checks its grid against the files in the PhotoHub folder. saved spaces the
 * files' modification times a second apart, so the grid, which lists newest first, shows them in
 * reverse order of the names passed. open must run before icon or delete, because those read the
 * grid that open stores. MyPhotoGridAdapter.filepath is a static list, checked after deletes and
 * reloads.
 */
package quarinia.photohub.srkphotography.crazysnap.mirrorcollage.moment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import crazy.snap.adapter.MyPhotoGridAdapter;
import quarinia.photohub.DiscreteScrollView;
import quarinia.photohub.Gallery;
import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;

import static com.zalmeto.FinalImageSaveActivityTest.save;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAlbumActivityTest {
    /**
     * Filled by open and null until then, so icon and delete need an open first.
     */
    private GridView grid;

    /** Saves images through the save screen, the first oldest, and returns their files. */
    static File[] saved(String... names) {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // Red rises by 40 per image, so only the first is pure rgb(0, 255, 0), the colour that
            // aCellOpensFullScreenAndShares looks for.
            save(name, Color.rgb(40 * i, 255, 0));
            files[i] = new File(Environment.getExternalStorageDirectory(), "PhotoHub").listFiles((d, n) -> n.startsWith(name))[0];
            // Times are one second apart per index; for example, the third name gets
            // 1_000_000_002_000 ms, so later names sort as newer.
            files[i].setLastModified(1_000_000_000_000L + i * 1000);
        }
        return files;
    }

    /** Opens the album with the intent given and lets Glide put the images into the cells. */
    MyAlbumActivity open(Intent intent) throws Exception {
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, intent).setup().get();
        grid = album.findViewById(R.id.gridPhotos);
        // Polls at most 100 times, 20 ms apart, until the first cell has a drawable; an empty grid
        // skips the wait.
        for (int i = 0; i < 100 && grid.getChildCount() > 0 && icon(0).getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return album;
    }

    ImageView icon(int cell) {
        return grid.getChildAt(cell).findViewById(R.id.imgIcon);
    }

    @Test
    public void creationOpensTheAlbumOfSavedImages() throws Exception {
        saved("Mirror", "Snap");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DiscreteScrollView) main.findViewById(R.id.forecast_city_picker)).scrollToPosition(4);
        // Runs a second of queued main-looper work after the scroll and before the clicks below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.plus).performClick();
        // Before write access is granted, clicking plus must request it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Empties the queue so each getNextStartedActivity below sees only what a click after the
        // grant started.
        shadowOf(main).clearNextStartedActivities();
        Gallery.grantWrite(main);
        for (int id : new int[]{R.id.mainimg, R.id.plus}) {
            main.findViewById(id).performClick();
            assertEquals(MyAlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        open(null);
        assertEquals(2, grid.getChildCount());
        assertNotNull(icon(0).getDrawable());
    }

    @Test
    public void aCellOpensFullScreenAndShares() throws Exception {
        File[] files = saved("Mirror", "Snap");
        MyAlbumActivity album = open(null);
        // The grid lists newest first, so cell 1 holds the older Mirror image, which was saved as
        // rgb(0, 255, 0).
        icon(1).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertEquals(Color.rgb(0, 255, 0), ((BitmapDrawable) ((ImageView) full.findViewById(R.id.imgDisplay)).getDrawable())
                .getBitmap().getPixel(10, 10));
        grid.getChildAt(0).findViewById(R.id.imgShare).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does; cell 0
        // holds files[1], the newer Snap image.
        Intent send = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Deletes the cell after asking; Cancel keeps it. */
    void delete(int cell, int button) {
        grid.getChildAt(cell).findViewById(R.id.imgDelete).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(button).performClick();
        // Runs what the button click posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deleteKeepsTheCellsAndTheFilesInStep() throws Exception {
        File[] files = saved("Mirror", "Snap", "Pixel");
        open(null);
        // Grid order is Pixel, Snap, Mirror, so cell 1 is files[1]; Cancel must leave all three.
        delete(1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, grid.getCount());
        delete(1, DialogInterface.BUTTON_POSITIVE);
        assertFalse(files[1].exists());
        assertTrue(files[0].exists() && files[2].exists());
        assertEquals(2, grid.getChildCount());
        assertEquals(Arrays.asList(files[2].getPath(), files[0].getPath()), MyPhotoGridAdapter.filepath);
        // No toast appears while images remain; it appears only once the last cell goes.
        assertNull(ShadowToast.getTextOfLatestToast());
        delete(1, DialogInterface.BUTTON_POSITIVE);
        delete(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid.getChildCount());
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "PhotoHub").list().length);
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlbumListsTheFilesOfItsFolderNewestFirst() throws Exception {
        open(null);
        assertEquals(0, grid.getCount());
        File[] files = saved("Mirror", "Snap", "Pixel");
        // A sub folder and a photo made by Gallery.photo must both stay out of the count of 3.
        new File(files[0].getParentFile(), "sub").mkdir();
        Gallery.photo("elsewhere.jpg", 10, 10);
        // This time is later than Pixel's 1_000_000_002_000, so the expected order becomes Mirror,
        // Pixel, Snap.
        files[0].setLastModified(1_000_000_009_000L);
        open(null);
        assertEquals(Arrays.asList(files[0].getPath(), files[2].getPath(), files[1].getPath()), MyPhotoGridAdapter.filepath);
        assertEquals(3, grid.getCount());
    }
}
