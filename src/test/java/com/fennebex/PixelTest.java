/*
 * Robolectric tests, with native graphics, of the Pixel flow: a photo picked from the main screen
 * goes into CroperActivity, crop or skip leads to EditorActivity, and save leads to
 * FinalImageSaveActivity. The tests also cover the mosaic bar and the image helpers
 * getResizedBitmap, Bitsadjuster and EditorActivity.pixelate. croper() drives the whole path to a
 * ready crop screen, while shown() and near() read and compare displayed pixels. Screens hand
 * images on through static Utils fields, so tests set or read those directly. External storage is
 * marked mounted before each test, and several tests check files written there.
 */
package com.fennebex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.app.mylib.util.LibConst;
import com.zalmeto.FinalImageSaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

import quarinia.photohub.DiscreteScrollView;
import quarinia.photohub.Gallery;
import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PixelTest {
    @Before
    public void storage() { // mounted, as on a phone (Robolectric starts with it removed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Main screen, Pixel item centred, write permission granted, plus tapped, a 1600x1000 photo picked. */
    private CroperActivity croper() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DiscreteScrollView) main.findViewById(R.id.forecast_city_picker)).scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        Gallery.grantWrite(main);
        main.findViewById(R.id.plus).performClick();
        Gallery.pick(main, Gallery.photo("p.jpg", 1600, 1000));
        CroperActivity crop = Robolectric.buildActivity(CroperActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Advances the paused main looper one second so delayed work posted by the crop screen
        // runs before the tests inspect it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return crop;
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Is c near the colour want (JPEG blurs colours a little)? */
    private static boolean near(int c, int want) {
        // Alpha is ignored; for example (240,20,10) against pure red scores 15 + 20 + 10 = 45,
        // under the limit of 90.
        return Math.abs(Color.red(c) - Color.red(want)) + Math.abs(Color.green(c) - Color.green(want))
                + Math.abs(Color.blue(c) - Color.blue(want)) < 90;
    }

    @Test
    public void pickedPhotoShowsAt750() throws Exception {
        CroperActivity crop = croper();
        // Scaling 1600x1000 so the longer side is 750 gives 750 x 468.75, so the height may round
        // to 468 or 469.
        assertEquals(750, crop.bmp.getWidth());
        assertEquals(469, crop.bmp.getHeight(), 1);
        assertTrue(near(crop.cropImageView.getCroppedImage().getPixel(0, 0), Color.RED));
    }

    @Test
    public void doneOpensEditorWithCrop() throws Exception {
        CroperActivity crop = croper();
        crop.btnDone.performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        Bitmap c = Utils.cropBitmap;
        // the window takes the screen's proportions, 90% of the photo's height
        assertEquals((float) crop.screenWidth / crop.screenHeight, (float) c.getWidth() / c.getHeight(), 0.01);
        // With a photo height of 469 the crop is about 422 pixels high, and its width follows from
        // the screen ratio.
        assertEquals(crop.bmp.getHeight() * 0.9, c.getHeight(), 1);
        assertTrue(near(c.getPixel(0, 0), Color.RED) && near(c.getPixel(c.getWidth() - 1, c.getHeight() - 1), Color.YELLOW));
        EditorActivity ed = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        assertEquals(c.getWidth(), shown(ed.imageView).getWidth());
    }

    @Test
    public void skipOpensEditorWithWholePhoto() throws Exception {
        CroperActivity crop = croper();
        crop.iv_Skip.performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        // Skip passes on the very bitmap object the crop screen holds, not a copy, clears the
        // picked URI, and writes temp.jpg at 750 wide.
        assertSame(crop.bmp, Utils.cropBitmap);
        assertTrue(crop.isFinishing());
        assertNull(Utils.selectedImageUri);
        assertEquals(750, BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temp.jpg").getWidth());
    }

    @Test
    public void backAndCloseLeave() throws Exception {
        CroperActivity crop = croper();
        crop.back.performClick();
        assertTrue(crop.isFinishing());
        crop = croper();
        crop.imageViewBack.performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void noPickReadsTempJpg() throws Exception {
        // Utils fields are static, so a URI left by an earlier test is cleared to send the screen
        // down its temp.jpg path.
        Utils.selectedImageUri = null;
        Gallery.photo("temp.jpg", 400, 600);
        CroperActivity crop = Robolectric.buildActivity(CroperActivity.class).setup().get();
        // In 400x600 the longer side is the height: 600 scales to 750 and 400 to 500, and pixel
        // (490, 740) lies in the bottom-right corner, which the test expects to be yellow.
        assertEquals(750, crop.bmp.getHeight());
        assertEquals(500, crop.bmp.getWidth(), 1);
        assertTrue(near(crop.bmp.getPixel(490, 740), Color.YELLOW));
    }

    @Test
    public void aPickThatCannotBeReadLeaves() {
        Utils.selectedImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "gone.jpg"));
        // The URI names a file that was never written, and the screen is expected to finish
        // instead of showing an image.
        assertTrue(Robolectric.buildActivity(CroperActivity.class).setup().get().isFinishing());
    }

    @Test
    public void seekBarSetsMosaicBlock() {
        Bitmap check = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40x40 checkerboard where a pixel is black when x + y is even, so (3,7) is black and
        // (4,7) is white.
        for (int i = 0; i < 1600; i++) check.setPixel(i % 40, i / 40, (i % 40 + i / 40) % 2 == 0 ? Color.BLACK : Color.WHITE);
        Utils.cropBitmap = check;
        EditorActivity ed = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // At the bar's starting value each block mixes equal black and white into 127 grey; at
        // progress 0 the blocks are single pixels and the board shows through unchanged.
        assertEquals(Color.rgb(127, 127, 127), shown(ed.imageView).getPixel(3, 7));
        ((SeekBar) ed.findViewById(R.id.seekPixel)).setProgress(0);
        assertEquals(Color.BLACK, shown(ed.imageView).getPixel(3, 7));
        assertEquals(Color.WHITE, shown(ed.imageView).getPixel(4, 7));
    }

    @Test
    public void saveGoesToSaveScreen() {
        Utils.cropBitmap = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        EditorActivity ed = Robolectric.buildActivity(EditorActivity.class).setup().get();
        ed.findViewById(R.id.save).performClick();
        Intent next = shadowOf(ed).getNextStartedActivity();
        // The extra carries "Pixel", which the saved file's name begins with.
        assertEquals("Pixel", next.getStringExtra(LibConst.INT_STOREPATH));
        FinalImageSaveActivity fin = Robolectric.buildActivity(FinalImageSaveActivity.class, next).setup().get();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoHub").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Pixel_"));
        // Red (255,0,0) and blue (0,0,255) averaged with integer division give (127,0,127), so the
        // default block spans both pixels of the 2x1 image.
        assertEquals(Color.rgb(127, 0, 127), BitmapFactory.decodeFile(saved[0].getPath()).getPixel(1, 0));
        assertNotNull(shown((ImageView) fin.findViewById(R.id.imgFinal)));
    }

    @Test
    public void resizeSetsLongerSideTo750() {
        // The activity is only built, not set up, because getResizedBitmap needs no lifecycle.
        CroperActivity crop = Robolectric.buildActivity(CroperActivity.class).get();
        // Each row holds source width, source height, expected width and expected height; small
        // images are scaled up too, so 200x100 becomes 750x375.
        int[][] cases = {{1500, 1000, 750, 500}, {1000, 2000, 375, 750}, {300, 300, 750, 750}, {200, 100, 750, 375}};
        for (int[] c : cases) {
            Bitmap b = crop.getResizedBitmap(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888), 750);
            assertEquals(c[2], b.getWidth());
            assertEquals(c[3], b.getHeight());
        }
    }

    /** EXIF 1, 6, 3, 8 (0, 90, 180, 270 degrees) bring red, blue, yellow, green to the top left. */
    @Test
    public void bitsadjusterTurnsUpright() throws Exception {
        // EXIF orientation values in the order of the degrees named above.
        String[] tags = {"1", "6", "3", "8"};
        int[] topLeft = {Color.RED, Color.BLUE, Color.YELLOW, Color.GREEN};
        for (int i = 0; i < 4; i++) {
            File f = Gallery.photo("o" + i + ".jpg", 1600, 1000);
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, tags[i]);
            exif.saveAttributes();
            Bitmap b = Bitsadjuster.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), Uri.fromFile(f), 400);
            // Even indices are 0 or 180 degrees and keep the 1600x1000 photo landscape, so it is
            // 400 wide; a quarter turn makes it 400 tall and 250 wide.
            assertEquals(i % 2 == 0 ? 400 : 250, b.getWidth());
            assertTrue(near(b.getPixel(5, 5), topLeft[i]));
            b = Bitsadjuster.adjustImageOrientation(f, Bitsadjuster.decodeFile(f, 300, 300));
            // decodeFile bounds the photo to 300x300, giving 300 x 187.5; after a quarter turn the
            // width is the 187 or 188 side.
            assertEquals(i % 2 == 0 ? 300 : 187, b.getWidth(), 1);
            assertTrue(near(b.getPixel(5, 5), topLeft[i]));
        }
    }

    /** A gallery row: its orientation column, else the photo's EXIF tag, turns it. */
    public static class Media extends ContentProvider {
        static Integer degrees;
        static File photo;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
            // The cursor uses the caller's own projection, so the degrees value lands in whichever
            // column was requested, and openFile serves the photo file.
            MatrixCursor m = new MatrixCursor(c);
            m.addRow(new Object[]{degrees});
            return m;
        }
        public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void bitsadjusterReadsGalleryRow() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        Uri row = Uri.parse("content://media/external/images/media/7");
        Media.photo = Gallery.photo("g.jpg", 1600, 1000);
        Media.degrees = 90;
        Bitmap b = Bitsadjuster.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), row, 400);
        assertTrue(b.getWidth() == 250 && near(b.getPixel(5, 5), Color.BLUE));
        ExifInterface exif = new ExifInterface(Media.photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
        exif.saveAttributes();
        // With the column null, the 180-degree EXIF tag written just above decides: the width
        // stays 400 and yellow moves to the top left.
        Media.degrees = null;
        b = Bitsadjuster.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), row, 400);
        assertTrue(b.getWidth() == 400 && near(b.getPixel(5, 5), Color.YELLOW));
    }

    /** Each block takes the average (alpha too) of its pixels; blocks cut by the edge average what they hold. */
    @Test
    public void mosaicAveragesBlocks() {
        int[] px = {Color.BLACK, Color.WHITE, Color.RED, Color.WHITE, Color.BLACK, Color.BLUE};
        // A 3x2 image with rows BLACK WHITE RED and WHITE BLACK BLUE; with block 2 the left block
        // averages two black and two white pixels to 510/4 = 127 per channel, and the one-column
        // right block averages red and blue to (127,0,127).
        Bitmap m = EditorActivity.pixelate(Bitmap.createBitmap(px, 3, 2, Bitmap.Config.ARGB_8888), 2);
        assertEquals(Color.rgb(127, 127, 127), m.getPixel(0, 0));
        assertEquals(Color.rgb(127, 127, 127), m.getPixel(1, 1));
        assertEquals(Color.rgb(127, 0, 127), m.getPixel(2, 0));
        assertEquals(Color.rgb(127, 0, 127), m.getPixel(2, 1));
        // Block size 1 returns each pixel as it was.
        assertEquals(Color.WHITE, EditorActivity.pixelate(Bitmap.createBitmap(px, 3, 2, Bitmap.Config.ARGB_8888), 1).getPixel(1, 0));
        m = Bitmap.createBitmap(new int[]{Color.BLACK, 0}, 2, 1, Bitmap.Config.ARGB_8888);
        // Opaque black next to fully transparent 0 averages to alpha 255/2 = 127 with colour 0.
        assertEquals(Color.argb(127, 0, 0, 0), EditorActivity.pixelate(m, 2).getPixel(1, 0));
    }
}
