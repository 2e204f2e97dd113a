/*
 * Robolectric tests of the Blend flow: the main screen leads through ImageSelectionActivity and
 * InitialCropActivity to BlendActivity, which stacks cropped photo layers over a background. Its
 * done menu opens OverlayActivity for stickers and then FinalImageSaveActivity. AsyncTasks run on
 * the calling thread, and the static fields these screens share are reset before each test so that
 * layers, stickers and selections from one test do not carry into the next. Helpers drive the
 * screens: start and done advance the lifecycle and press the done menu, pickAndCrop answers
 * Blend's gallery request, and touch, grid and tap send gestures and sticker clicks.
 */
package com.zalmeto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.app.mylib.util.LibConst;

import quarinia.photohub.Gallery;
import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.mirror.ImageSelectionActivity;
import quarinia.photohub.srkphotography.crazysnap.util.Const;
import quarinia.photohub.srkphotography.crazysnap.util.DataBinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendTest {
    File photo;

    @Before
    public void setUp() throws Exception {
        // A direct executor runs AsyncTask work synchronously inside execute, so loaders have
        // finished by the next line.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        // These statics outlive any one activity, so each is cleared or emptied to start with no
        // image, no selected layer and no stickers.
        MainActivity.mImage = null;
        BlendActivity.effectBitmap = null;
        BlendActivity.selectedImageView = null;
        InitialCropActivity.stickerValue = 0;
        InitialCropActivity.stickerArrayList = new ArrayList<>();
        photo = Gallery.photo("p.jpg", 600, 400);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // setup() only runs the lifecycle; idling then runs what the screen posted to the main
        // looper.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void done(Activity a) {
        shadowOf(a).clickMenuItem(R.id.menu_done);
        ShadowLooper.idleMainLooper();
    }

    // Main screen, Bland, gallery pick: the crop screen.
    InitialCropActivity cropFromMain() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        Gallery.grantWrite(main);
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.execute(loaded::countDown); // runs after StickerLoadTask
        loaded.await();
        main.findViewById(R.id.plus).performClick();
        Activity select = start(ImageSelectionActivity.class, shadowOf(main).getNextStartedActivity());
        // The pick result goes to ImageSelectionActivity, which starts the crop screen.
        Gallery.pick(select, photo);
        return start(InitialCropActivity.class, shadowOf(select).getNextStartedActivity());
    }

    BlendActivity blend() throws Exception {
        InitialCropActivity crop = cropFromMain();
        done(crop);
        return start(BlendActivity.class, shadowOf(crop).getNextStartedActivity());
    }

    // Answers Blend's gallery pick and crops the photo in the screen Blend starts for its result.
    static void pickAndCrop(BlendActivity b, File photo) {
        Gallery.pick(b, photo);
        ShadowActivity.IntentForResult crop = shadowOf(b).getNextStartedActivityForResult();
        InitialCropActivity c = start(InitialCropActivity.class, crop.intent);
        done(c);
        assertTrue(c.isFinishing());
        // The crop screen's result code comes back with no data Intent, so Blend has to get the
        // crop from state outside the result.
        shadowOf(b).receiveResult(crop.intent, shadowOf(c).getResultCode(), null);
        ShadowLooper.idleMainLooper();
    }

    static Bitmap bitmap(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    static void assertColor(int expected, int actual) {
        // Compares only the blue, green and red bytes, each within 40, and ignores alpha.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(expected >> shift & 255, actual >> shift & 255, 40);
    }

    // Picasso decodes on its own threads and posts back after a delay of the (paused) clock.
    static int frameColor(BlendActivity b) throws Exception {
        ImageView frame = b.findViewById(R.id.frameImage);
        // Polls up to 500 times, sleeping 20 ms for Picasso's threads and advancing the clock 100
        // ms each time, until the frame shows a bitmap.
        for (int i = 0; i < 500 && !(frame.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Bitmap bm = bitmap(frame);
        return bm.getPixel(bm.getWidth() / 4, bm.getHeight() / 4);
    }

    static int color(Activity a, int drawable) {
        // Reference colour of a drawable, read at (1,1) of its decoded bitmap.
        return BitmapFactory.decodeResource(a.getResources(), drawable).getPixel(1, 1);
    }

    static ViewGroup layer(BlendActivity b, int i) {
        // Child i of relSave; child 0 exists before any layer is added, and each layer holds the
        // source image as child 0 and the shown view as child 1.
        return (ViewGroup) ((ViewGroup) b.findViewById(R.id.relSave)).getChildAt(i);
    }

    static void touch(Activity a, int action, float... xy) {
        // xy holds one x,y pair per pointer, and pointer ids are their indices 0 to n-1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Dispatching through the decor view sends the event through normal view dispatch to
        // Blend's touch handling, as a real touch would go.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void blandCropsThePickSquareAndBlendsItOverBackground1() throws Exception {
        InitialCropActivity crop = cropFromMain();
        // Right, right, left nets one quarter turn to the right.
        crop.findViewById(R.id.rightRotate).performClick();
        crop.findViewById(R.id.rightRotate).performClick();
        crop.findViewById(R.id.leftRotate).performClick();
        done(crop);
        assertTrue(crop.isFinishing());
        BlendActivity b = start(BlendActivity.class, shadowOf(crop).getNextStartedActivity());
        Bitmap source = bitmap(layer(b, 1).getChildAt(0));
        // The crop is square even though the source is 600x400.
        assertEquals(source.getWidth(), source.getHeight());
        assertColor(Color.BLUE, source.getPixel(20, 20)); // turned a quarter to the right
        ImageView shown = (ImageView) layer(b, 1).getChildAt(1);
        // The shown copy starts at alpha 125; its edge fades to alpha 0 at x = 0, while (100,100)
        // stays opaque.
        assertEquals(125, shown.getImageAlpha());
        Bitmap blurred = bitmap(shown);
        assertEquals(0, Color.alpha(blurred.getPixel(0, 100)));
        assertEquals(255, Color.alpha(blurred.getPixel(100, 100)));
        // With no background chosen, the frame shows bg1.
        assertColor(color(b, R.drawable.bg1), frameColor(b));
    }

    @Test
    public void thumbnailsChangeTheBackgroundAndThumbnail0PicksAPhoto() throws Exception {
        BlendActivity b = blend();
        RecyclerView list = b.findViewById(R.id.recyclerView);
        // Thumbnail 3 sets bg3 and gets the stroke_visible outline; drawables are compared by
        // constant state because each getDrawable call returns a new object.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageView).performClick();
        ShadowLooper.idleMainLooper();
        assertColor(color(b, R.drawable.bg3), frameColor(b));
        Object outline = b.getResources().getDrawable(R.drawable.stroke_visible).getConstantState();
        assertSame(outline, list.findViewHolderForAdapterPosition(3).itemView.getBackground().getConstantState());
        assertNotSame(outline, list.findViewHolderForAdapterPosition(1).itemView.getBackground().getConstantState());

        // Thumbnail 0 starts a gallery pick instead, and its crop becomes MainActivity.mImage,
        // shown as the background.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        pickAndCrop(b, Gallery.photo("bg.jpg", 500, 300));
        assertSame(MainActivity.mImage, bitmap(b.findViewById(R.id.frameImage)));
        assertColor(Color.RED, MainActivity.mImage.getPixel(10, 10));
    }

    @Test
    public void photoAddsAPickedAndCroppedLayer() throws Exception {
        BlendActivity b = blend();
        b.findViewById(R.id.photoLayout).performClick();
        pickAndCrop(b, Gallery.photo("p2.jpg", 300, 500));
        // The new layer is child 2, above the first, and becomes the selected view.
        assertSame(layer(b, 2).getChildAt(1), BlendActivity.selectedImageView);
        assertColor(Color.RED, bitmap(layer(b, 2).getChildAt(0)).getPixel(10, 10));
    }

    @Test
    public void touchPicksMovesScalesAndRotatesALayerForTheBars() throws Exception {
        BlendActivity b = blend();
        b.findViewById(R.id.photoLayout).performClick();
        pickAndCrop(b, Gallery.photo("p2.jpg", 300, 500));
        b.findViewById(R.id.blendLayout).performClick();
        SeekBar border = b.findViewById(R.id.borderSeekbar), blur = b.findViewById(R.id.opacitySeekbar);
        blur.setProgress(20);
        // The bar needs a touch on a layer first, even though the newest layer is already
        // selected.
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());

        int[] at = new int[2];
        layer(b, 1).getLocationInWindow(at);
        // A point 20 pixels in from the first layer's corner, which both layers cover before
        // anything moves.
        float x = at[0] + 20, y = at[1] + 20;
        touch(b, MotionEvent.ACTION_DOWN, x, y); // the top layer, 2
        touch(b, MotionEvent.ACTION_MOVE, x + 30, y + 40);
        touch(b, MotionEvent.ACTION_MOVE, x + 150, y + 150);
        touch(b, MotionEvent.ACTION_UP, x + 150, y + 150);
        // The translation follows the pointer's total offset from the down point, 150 each way,
        // whatever the steps in between.
        assertEquals(150, layer(b, 2).getTranslationX(), 0.01);
        assertEquals(150, layer(b, 2).getTranslationY(), 0.01);

        touch(b, MotionEvent.ACTION_DOWN, x, y); // now layer 1
        // The second pointer goes down 100 pixels to the right of the first.
        touch(b, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 100, y);
        touch(b, MotionEvent.ACTION_MOVE, x, y, x, y + 200);
        // The second pointer moves to 200 below the first: the distance goes from 100 to 200,
        // giving scale 2, and the line between the pointers turns from 0 to 90 degrees.
        assertEquals(2, layer(b, 1).getScaleX(), 0.01);
        assertEquals(90, layer(b, 1).getRotation(), 0.01);
        ImageView first = (ImageView) layer(b, 1).getChildAt(1);
        assertSame(first, BlendActivity.selectedImageView);

        border.setProgress(200);
        blur.setProgress(10);
        // Alpha is 255 minus the transparency bar, 255 - 200 = 55, and applies only to the
        // selected layer.
        assertEquals(55, first.getImageAlpha());
        assertEquals(125, ((ImageView) layer(b, 2).getChildAt(1)).getImageAlpha());
        // The blur value is kept in the content description; at 10 the edge pixel is transparent,
        // and at distance 10, the first not below the blur, alpha is back to 255.
        assertEquals("10", first.getContentDescription());
        assertEquals(255, Color.alpha(bitmap(first).getPixel(10, 100)));
        assertEquals(0, Color.alpha(bitmap(first).getPixel(0, 100)));

        b.findViewById(R.id.photoLayout).performClick(); // a new layer waits for its own touch
        pickAndCrop(b, Gallery.photo("p3.jpg", 300, 500));
        ImageView third = (ImageView) layer(b, 3).getChildAt(1);
        Bitmap shown = bitmap(third);
        blur.setProgress(30);
        // Moving the blur bar before layer 3 is touched leaves its bitmap object unchanged.
        assertSame(shown, bitmap(third));
    }

    @Test
    public void withNoLayerTheBarsAndAnEmptyCropChangeNothing() {
        // With no extras and no mImage, Blend starts with no layer.
        ActivityController<BlendActivity> c = Robolectric.buildActivity(BlendActivity.class, new Intent()).setup();
        BlendActivity b = c.get();
        b.findViewById(R.id.blendLayout).performClick();
        ((SeekBar) b.findViewById(R.id.borderSeekbar)).setProgress(10);
        ((SeekBar) b.findViewById(R.id.opacitySeekbar)).setProgress(0);
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
        // A crop result with null data must start nothing and add no layer.
        b.onActivityResult(BlendActivity.REQUEST_CODE_CROP_IMAGE, Activity.RESULT_OK, null);
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals(1, ((ViewGroup) b.findViewById(R.id.relSave)).getChildCount());

        b.addImage(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        c.pause().stop().destroy(); // the static bar targets let the screen go
        // Destroying the screen clears the static selected view and seek bar.
        assertNull(BlendActivity.selectedImageView);
        assertNull(BlendActivity.borderSeekbar);
    }

    /**
     * Selects the tab, lets the pager settle, then reads the gridView of that page's
     * Fragment_Sticker.
     */
    static GridView grid(OverlayActivity o, int page) {
        ((SmartTabLayout) o.findViewById(R.id.viewPagerTab)).getTabAt(page).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = o.findViewById(R.id.viewPager);
        return ((Fragment_Sticker) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(page)).gridView;
    }

    static void tap(GridView g, int i) {
        // Uses i as both position and id, so the child at i must already be laid out.
        g.performItemClick(g.getChildAt(i), i, i);
    }

    @Test
    public void doneOpensOverlayWhereStickersArePlacedAndSaved() throws Exception {
        BlendActivity b = blend();
        done(b);
        OverlayActivity o = start(OverlayActivity.class, shadowOf(b).getNextStartedActivity());
        FrameLayout image = o.findViewById(R.id.captureLayout);
        assertEquals(b.findViewById(R.id.captureLayout).getWidth(), bitmap(o.findViewById(R.id.overlayImage)).getWidth());
        GridView g = grid(o, 1);
        tap(g, 2);
        // Page 1 starts at s31, so its item 2 is s33, index 32 of the full list.
        assertTrue(InitialCropActivity.stickerArrayList.get(32).isSelected()); // s33
        assertEquals("Stickers: 1", ((TextView) o.findViewById(R.id.stickerCount)).getText());
        // captureLayout holds the image plus one child per placed sticker.
        assertEquals(2, image.getChildCount());
        // A second tap on a selected sticker removes it.
        tap(g, 2);
        assertEquals("Stickers: 0", ((TextView) o.findViewById(R.id.stickerCount)).getText());
        assertEquals(1, image.getChildCount());
        tap(g, 2);
        done(o);
        Intent save = shadowOf(o).getNextStartedActivity();
        assertEquals(FinalImageSaveActivity.class.getName(), save.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(save.getStringExtra(LibConst.INT_IMAGEPATH));
        // The saved file is captureLayout drawn at its own width.
        assertEquals(image.getWidth(), saved.getWidth());
    }

    @Test
    public void backInBlendAsksFirst() throws Exception {
        BlendActivity b = blend();
        b.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the positive one finishes Blend.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(b.isFinishing());
        b.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(b.isFinishing());
    }

    @Test
    public void blurRangeIsAThirdOfTheShorterSide() {
        BlendActivity b = start(BlendActivity.class, new Intent());
        int[][] sizes = {{900, 600}, {600, 900}, {600, 600}};
        for (int i = 0; i < 3; i++) {
            b.addImage(Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888));
            Bitmap source = bitmap(layer(b, i + 1).getChildAt(0));
            // For a source whose shorter side is 600, the max is 200, and both the bar and the
            // layer's content description start at 100.
            int third = Math.min(source.getWidth(), source.getHeight()) / 3;
            assertEquals(third, BlendActivity.opacitySeekbar.getMax());
            assertEquals(third / 2, BlendActivity.opacitySeekbar.getProgress());
            // Layer i+1 is the one just added, and each addImage points the bar at the new layer.
            assertEquals(third / 2 + "", layer(b, i + 1).getChildAt(1).getContentDescription());
        }
    }

    @Test
    public void transparencyBarSetsAlphaOppositeToIt() {
        // With mImage set, Blend starts with one layer already selected.
        MainActivity.mImage = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        BlendActivity b = start(BlendActivity.class, new Intent());
        SeekBar border = b.findViewById(R.id.borderSeekbar);
        // Each pair holds bar progress and expected alpha, following alpha = 255 - progress.
        int[][] cases = {{0, 255}, {130, 125}, {255, 0}};
        for (int[] c : cases) {
            border.setProgress(c[0]);
            assertEquals(c[1], BlendActivity.selectedImageView.getImageAlpha());
        }
    }

    OverlayActivity overlay() {
        // No main screen ran here to load the stickers, so the full list is built directly, and
        // the photo path goes in the imgSharePath extra.
        InitialCropActivity.stickerArrayList = DataBinder.fetchStickers(RuntimeEnvironment.getApplication());
        return start(OverlayActivity.class, new Intent().putExtra(Const.imgSharePath, photo.getPath()));
    }

    @Test
    public void atMostTenStickers() {
        OverlayActivity o = overlay();
        GridView g = grid(o, 0);
        // Of eleven taps the eleventh is refused with a toast, leaving the image plus ten
        // stickers.
        for (int i = 0; i < 11; i++) tap(g, i);
        assertEquals("Can't select more than 10 sticker.", ShadowToast.getTextOfLatestToast());
        assertFalse(InitialCropActivity.stickerArrayList.get(10).isSelected());
        assertEquals(11, ((ViewGroup) o.findViewById(R.id.captureLayout)).getChildCount());
        // Removing sticker 0 frees a slot, so sticker 10 can now be placed.
        tap(g, 0);
        tap(g, 10);
        assertEquals("Stickers: 10", ((TextView) o.findViewById(R.id.stickerCount)).getText());
        assertTrue(InitialCropActivity.stickerArrayList.get(10).isSelected());
    }

    @Test
    public void aStickerPageLoadedAfterTheScreenIsLeftIsDropped() {
        ArrayList<Runnable> queued = new ArrayList<>();
        // Tasks are queued and not run, so the sticker page loads only after the screen is
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        InitialCropActivity.stickerArrayList = DataBinder.fetchStickers(RuntimeEnvironment.getApplication());
        ActivityController<OverlayActivity> c = Robolectric.buildActivity(OverlayActivity.class,
                new Intent().putExtra(Const.imgSharePath, photo.getPath())).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(queued.isEmpty());
        c.pause().stop().destroy();
        // The test passes if running the late tasks and idling throws nothing.
        for (Runnable r : queued) r.run();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachTabShowsItsStickerRange() {
        OverlayActivity o = overlay();
        // Inclusive sticker number ranges for each tab; s89 and s90 fall on no tab.
        int[] from = {1, 31, 61, 91, 130, 151, 176, 201, 230, 242}, to = {30, 60, 88, 129, 150, 175, 200, 229, 241, 259};
        for (int page = 0; page < 10; page++) {
            Fragment_Sticker.StickerAdapter stickers = (Fragment_Sticker.StickerAdapter) grid(o, page).getAdapter();
            // Each tab's adapter lists sticker names that start and end at its range.
            assertEquals(to[page] - from[page] + 1, stickers.getCount());
            assertEquals("s" + from[page], stickers.stickers.get(0));
            assertEquals("s" + to[page], stickers.stickers.get(stickers.getCount() - 1));
        }
    }
}
