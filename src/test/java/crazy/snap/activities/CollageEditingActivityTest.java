/*
 * Drives the collage editor from the main screen's gallery pick. It checks the collage layouts,
 * the filter, frame and flip tools, text and image stickers, and the hand-off of the rendered
 * image to the save screen. Each test starts from open(), which leaves the editor in field a with
 * its queue of started activities empty. Many helpers lean on NATIVE graphics mode to read real
 * pixels from views drawn into bitmaps. The colour checks assume the picked photo is strongly red
 * near the top-left area and green at the spot a horizontal flip moves there.
 */
package crazy.snap.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.zalmeto.FinalImageSaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import crazy.snap.activities.textHelper.StickerSelectorListActivity;
import crazy.snap.activities.textHelper.stickerViewText.StickerTextView;
import quarinia.photohub.DiscreteScrollView;
import quarinia.photohub.Gallery;
import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;

import static org.junit.Assert.*;
import static quarinia.photohub.Touch.drag;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CollageEditingActivityTest.GalleryMedia.class)
public class CollageEditingActivityTest {
    /** The host's MediaStore hands back a blank bitmap; a device decodes the picked file. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            // The picked URI is read back through the resolver, so the editor gets the real pixels
            // of the file that Gallery.pick supplied, and tests can compare them against photo.
            return BitmapFactory.decodeStream(cr.openInputStream(uri));
        }
    }

    /**
     * The editor under test, created from the intent the main screen started after the pick.
     */
    CollageEditingActivity a;
    /**
     * Parent of the text stickers and the area the tests drag across. Its width is also the width
     * the saved image must have.
     */
    ViewGroup save;
    /**
     * The picked file decoded on its own, kept as the reference for sameAs and pixel checks.
     */
    Bitmap photo;

    /** Main screen: Snappy centred, write permission granted, plus, gallery pick. */
    @Before
    public void open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Gallery.grantWrite(main);
        ((DiscreteScrollView) main.findViewById(R.id.forecast_city_picker)).scrollToPosition(0);
        idle();
        main.findViewById(R.id.plus).performClick();
        File file = Gallery.photo("snap.jpg", 600, 400);
        photo = BitmapFactory.decodeFile(file.getPath());
        Gallery.pick(main, file);
        // The editor is built from the exact intent the main screen started, so it receives
        // whatever the pick put into that intent.
        a = Robolectric.buildActivity(CollageEditingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Clears what the editor started during setup, so getNextStartedActivity in a test returns
        // only what that test's own actions start.
        shadowOf(a).clearNextStartedActivities();
        save = a.findViewById(R.id.save_layout);
    }

    @Test
    public void aPickThatCannotBeReadOpensNoEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Gallery.grantWrite(main);
        ((DiscreteScrollView) main.findViewById(R.id.forecast_city_picker)).scrollToPosition(0);
        idle();
        main.findViewById(R.id.plus).performClick();
        // The file named here is one this test never creates, so the pick points at nothing
        // readable.
        Gallery.pick(main, new File(Environment.getExternalStorageDirectory(), "gone.jpg"));
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction()); // and no editor after it
    }

    static void idle() {
        // Runs the main-looper tasks due within the next second, so posted work and short delays
        // finish before the next check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps item i of a horizontal list, scrolled into view first. */
    static void tap(ViewGroup list, int i) {
        idle();
        View item = list.getChildAt(i);
        // After the scroll, the item's left edge minus the real scroll offset gives its on-screen
        // x. For example, a left of 500 with scrollX 500 gives x = width / 2. Using getScrollX,
        // not getLeft, keeps the point on the item if the list clamps the scroll.
        list.scrollTo(item.getLeft(), 0);
        // A drag of zero distance at the item's centre serves as the tap.
        drag(list, item.getLeft() - list.getScrollX() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f, 0, 0);
    }

    static int px(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // The view draws itself into a bitmap of its own size, so (x, y) is in the view's local
        // coordinates and the result includes its children and background.
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    static boolean near(int p, int c) {
        // Alpha is ignored and the summed RGB distance must be under 60. A pixel (250, 10, 10)
        // against pure red gives 5 + 10 + 10 = 25, so it counts as near.
        return Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
                + Math.abs(Color.blue(p) - Color.blue(c)) < 60;
    }

    static Bitmap shown(View v, int id) {
        return ((BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable()).getBitmap();
    }

    String fragment() {
        // The container fragment's simple class name, for example "Collage_1", tells which collage
        // layout is loaded.
        return a.getFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName();
    }

    /** Text button of the main bar or of the sticker bar: types the text and presses done. */
    StickerTextView text(int button, String text) {
        a.findViewById(button).performClick();
        idle();
        ((TextView) a.textDialog.findViewById(R.id.edittext)).setText(text);
        a.textDialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
        // The last child of save is the sticker just added. When an existing sticker is edited
        // instead, the tests check that it is the same view.
        return (StickerTextView) save.getChildAt(save.getChildCount() - 1);
    }

    static TextView label(StickerTextView sticker) {
        return (TextView) sticker.getChildAt(0);
    }

    float[] matrix(View v) {
        // Index 0 is the x scale, 2 the x translation and 5 the y translation of the image matrix.
        float[] m = new float[9];
        ((ImageView) v).getImageMatrix().getValues(m);
        return m;
    }

    @Test
    public void collageOneShowsThePhotoAndItsTouchViewPansAndZooms() {
        assertEquals("Collage_1", fragment());
        View touch = a.findViewById(R.id.mainTouchView);
        for (int id : new int[]{R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4, R.id.iv_Image5, R.id.mainTouchView}) {
            // Every tile and the touch view start out showing the picked photo pixel for pixel.
            assertTrue(shown(a.findViewById(R.id.container), id).sameAs(photo));
        }
        float zoom = matrix(touch)[0];
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        p[1].id = 1;
        for (int i = 0; i <= 10; i++) {
            // The two fingers start 100 px either side of the centre and move 10 px further out
            // per step. After ten steps the gap has grown from 200 px to 400 px, a spread of twice
            // the start, which should lift the scale well past the 1.2 factor checked below.
            c[0].x = touch.getWidth() / 2 - 100 - 10 * i;
            c[1].x = touch.getWidth() / 2 + 100 + 10 * i;
            c[0].y = c[1].y = touch.getHeight() / 2;
            // Bit 8 upward carries the pointer index, so 1 << 8 marks the second finger as the one
            // going down. The first event of the gesture is a plain one-finger ACTION_DOWN (action
            // 0) sent just before.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8 : MotionEvent.ACTION_MOVE;
            if (i == 0) touch.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, 1, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
            touch.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The second finger lifts first, then the first, ending the gesture in the order a real
        // pinch would.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_POINTER_UP | 1 << 8, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, 1, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        assertTrue(matrix(touch)[0] > zoom * 1.2f);
        float x = matrix(touch)[2], y = matrix(touch)[5];
        drag(touch, 60, 60, 20, 15);
        // A one-finger drag of (20, 15) must move the matrix translation by the same amounts,
        // within 1 px.
        assertEquals(x + 20, matrix(touch)[2], 1);
        assertEquals(y + 15, matrix(touch)[5], 1);
    }

    @Test
    public void eachThumbnailLoadsItsCollageAndCollage6TintsTile5() {
        // Thumbnail position i loads the collage numbered order[i]. The list is not in numeric
        // order, so position 5 is Collage_6.
        String[] order = {"1", "2", "12", "13", "5", "6", "7", "8", "9", "10", "3", "4", "14"};
        ViewGroup thumbs = a.findViewById(R.id.hlv_Collage);
        assertEquals(13, thumbs.getChildCount());
        for (int i = 0; i < 13; i++) {
            tap(thumbs, i);
            assertEquals("Collage_" + order[i], fragment());
            View collage = a.findViewById(R.id.container);
            assertTrue(shown(collage, R.id.mainTouchView).sameAs(photo));
            if (i == 5) {
                // Only Collage_6 (i == 5) is checked for a colour filter, and it is set on tile 5
                // but not on tile 4.
                assertNotNull(((ImageView) collage.findViewById(R.id.iv_Image5)).getColorFilter());
                assertNull(((ImageView) collage.findViewById(R.id.iv_Image4)).getColorFilter());
            }
        }
    }

    @Test
    public void filterReRendersTheCollageWithTheFilteredPhoto() {
        a.findViewById(R.id.iv_filter).performClick();
        idle();
        ViewGroup filters = a.findViewById(R.id.recyclerViewMirrorFilter);
        // The second filter in the list is pressed through its border view.
        filters.getChildAt(1).findViewById(R.id.border).performClick();
        idle();
        Bitmap tile = shown(a.findViewById(R.id.container), R.id.iv_Image3);
        int p = tile.getPixel(100, 100);
        // A red channel above 200 in the photo and below 200 in the tile proves the tile changed.
        // Equal channels on the next line show the result is grey.
        assertTrue(Color.red(photo.getPixel(100, 100)) > 200 && Color.red(p) < 200);
        assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        // The filter redraws the current collage and does not switch to another layout.
        assertEquals("Collage_1", fragment());
    }

    @Test
    public void frameSetsTheBorderAndFrame0RemovesIt() {
        a.findViewById(R.id.frame).performClick();
        idle();
        ViewGroup frames = a.findViewById(R.id.recyclerViewMirrorFrame);
        View border = a.findViewById(R.id.borderRelative);
        // Alpha at (3, 3) of the border view tells whether a frame is drawn: 0 with no frame, 255
        // after frame 2, and 0 again after frame 0.
        assertEquals(0, Color.alpha(px(border, 3, 3)));
        tap(frames, 2);
        assertEquals(255, Color.alpha(px(border, 3, 3)));
        tap(frames, 0);
        assertEquals(0, Color.alpha(px(border, 3, 3)));
    }

    @Test
    public void flipMirrorsTheCollageAndASecondFlipUndoesIt() {
        // Sampling the parent of save covers the collage and its overlays together, which is where
        // a flip shows.
        View frame = (View) save.getParent();
        // The photo is red at (30, 30) before the flip, green after one flip and red again after a
        // second.
        assertTrue(near(px(frame, 30, 30), Color.RED));
        a.findViewById(R.id.llflip).performClick();
        idle();
        assertTrue(near(px(frame, 30, 30), Color.GREEN));
        a.findViewById(R.id.llflip).performClick();
        idle();
        assertTrue(near(px(frame, 30, 30), Color.RED));
    }

    @Test
    public void textDialogAddsAStickerThatMovesResizesAndRotates() {
        a.findViewById(R.id.lltext).performClick();
        idle();
        Dialog dialog = a.textDialog;
        TextView input = dialog.findViewById(R.id.edittext);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_donedialog).performClick();
        // Pressing done with empty text only shows the toast, and the dialog stays open.
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        input.setText("Hi");
        SeekBar size = dialog.findViewById(R.id.seek_text_size);
        size.setProgress(40);
        assertEquals(40, input.getTextSize(), 0);
        size.setProgress(5);
        // Progress 40 gives a text size of 40 while progress 5 gives 16, so small progress values
        // do not map one to one onto sizes.
        assertEquals(16, input.getTextSize(), 0);
        // Each press of the align button steps the gravity through right, left and centre and back
        // to right, so four presses end on right.
        for (int gravity : new int[]{Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT}) {
            dialog.findViewById(R.id.iv_align).performClick();
            assertEquals(gravity, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        dialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
        assertFalse(dialog.isShowing());
        StickerTextView sticker = (StickerTextView) save.getChildAt(save.getChildCount() - 1);
        assertEquals("Hi", label(sticker).getText().toString());
        assertEquals(16, label(sticker).getTextSize(), 0);
        assertEquals(Gravity.RIGHT, label(sticker).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Left or top plus translation is the sticker's position inside save, since moving a
        // sticker may change either one.
        float x = sticker.getLeft() + sticker.getTranslationX(), y = sticker.getTop() + sticker.getTranslationY();
        // A drag from the sticker's centre moves it by (-30, 40). The next drag starts 8 px inside
        // its new bottom-right corner, where a pull of (20, 60) must scale and rotate it, not move
        // it.
        drag(save, x + sticker.getWidth() / 2f, y + sticker.getHeight() / 2f, -30, 40);
        assertEquals(x - 30, sticker.getLeft() + sticker.getTranslationX(), 1);
        assertEquals(y + 40, sticker.getTop() + sticker.getTranslationY(), 1);
        drag(save, x - 30 + sticker.getWidth() - 8, y + 40 + sticker.getHeight() - 8, 20, 60);
        assertNotEquals(1, sticker.getScaleX(), 0.05);
        assertNotEquals(0, sticker.getRotation(), 5);
    }

    @Test
    public void textToolsActOnTheSelectedSticker() {
        StickerTextView sticker = text(R.id.lltext, "Hi");
        TextView label = label(sticker);
        a.findViewById(R.id.iv_font).performClick();
        Object font = label.getTypeface();
        tap((ViewGroup) a.findViewById(R.id.hlv_font), 3);
        // The first argument is evaluated before the assignment, so this compares the old typeface
        // with the new one and keeps the new one for the check after the grid pick.
        assertNotSame(font, font = label.getTypeface());
        AdapterView<?> grid = a.findViewById(R.id.gv_font2);
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        idle();
        assertNotSame(font, label.getTypeface());
        // Picking from the second font grid also hides that grid.
        assertEquals(View.GONE, grid.getVisibility());

        a.findViewById(R.id.iv_text_color).performClick();
        ViewGroup swatches = a.findViewById(R.id.text_picker);
        tap(swatches, 3);
        // Swatch 3 gives black text and, in background mode, swatch 5 gives the colour checked
        // below.
        assertEquals(Color.BLACK, label.getCurrentTextColor());
        a.findViewById(R.id.iv_text_bg).performClick();
        tap(swatches, 5);
        assertEquals(0xFF9C27B0, ((ColorDrawable) label.getBackground()).getColor());

        // The sticker bar's text button edits the selected sticker and does not add another, so
        // the same view comes back with the new text.
        assertSame(sticker, text(R.id.iv_add_text, "Yo"));
        assertEquals("Yo", label.getText().toString());
        a.findViewById(R.id.btndelete).performClick();
        assertNull(sticker.getParent());
    }

    @Test
    public void stickerChosenInTheSelectorAppearsInTheStickerLayout() {
        a.findViewById(R.id.llsticker).performClick();
        // The sticker button starts the selector for a result. The selector is then built from
        // that same intent, and its result is handed back by hand through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StickerSelectorListActivity.class.getName(), pick.intent.getComponent().getClassName());
        StickerSelectorListActivity selector = Robolectric.buildActivity(StickerSelectorListActivity.class, pick.intent).setup().get();
        AdapterView<?> grid = selector.findViewById(R.id.gv);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        // Choosing a grid item finishes the selector, and its result code and intent are what the
        // editor receives.
        assertTrue(selector.isFinishing());
        shadowOf(a).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        idle();
        View stickers = a.findViewById(R.id.sticker_layout);
        Bitmap s5 = BitmapFactory.decodeResource(a.getResources(), R.drawable.s5);
        // The centre of the sticker layout must match the centre of drawable s5 within the near()
        // tolerance.
        assertTrue(near(px(stickers, stickers.getWidth() / 2, stickers.getHeight() / 2), s5.getPixel(s5.getWidth() / 2, s5.getHeight() / 2)));
    }

    @Test
    public void saveDeselectsAFirstThenRendersTheFlippedCollageWithItsStickers() {
        text(R.id.lltext, "Hi");
        a.findViewById(R.id.llsticker).performClick();
        // -1 is Activity.RESULT_OK, and the "res" extra is the drawable id the editor adds as a
        // sticker.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), -1, new Intent().putExtra("res", R.drawable.s5));
        a.findViewById(R.id.llflip).performClick();
        idle();
        a.findViewById(R.id.iv_save).performClick();
        // The first save press only deselects the text sticker: nothing is started and the main
        // bottom bar comes back.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_main).getVisibility());
        a.findViewById(R.id.iv_save).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinalImageSaveActivity.class.getName(), next.getComponent().getClassName());
        // The saved image is passed by file path in the INT_IMAGEPATH extra.
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(com.app.mylib.util.LibConst.INT_IMAGEPATH));
        assertEquals(save.getWidth(), saved.getWidth());
        // Green near the top-left corner shows the flip is kept in the rendered image. The centre,
        // 30 px down, must match s5, so the image sticker is rendered too.
        assertTrue(near(saved.getPixel(24, 24), Color.GREEN));
        Bitmap s5 = BitmapFactory.decodeResource(a.getResources(), R.drawable.s5);
        assertTrue(near(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2 + 30), s5.getPixel(s5.getWidth() / 2, s5.getHeight() / 2)));
    }

    @Test
    public void textIdsIndexTheirModelsThroughEditAndDelete() {
        StickerTextView first = text(R.id.lltext, "A");
        // As the save test shows, this press deselects the first sticker, so the next text press
        // adds a second one.
        a.findViewById(R.id.iv_save).performClick();
        StickerTextView second = text(R.id.lltext, "B");
        // Sticker ids are positions in textModels: 0 for the first and 1 for the second, whose
        // model points back at its view.
        assertEquals(0, first.getId());
        assertEquals(1, second.getId());
        assertSame(second, a.textModels.get(1).getStickerTextView());
        // Moving the second sticker 120 px down keeps the two apart, so the zero-length drag after
        // it selects the first and the static id becomes 0.
        drag(save, second.getLeft() + second.getTranslationX() + 30, second.getTop() + second.getTranslationY() + 30, 0, 120);
        drag(save, first.getLeft() + first.getTranslationX() + 30, first.getTop() + first.getTranslationY() + 30, 0, 0);
        assertEquals(0, CollageEditingActivity.id);
        a.findViewById(R.id.iv_text_color).performClick();
        tap((ViewGroup) a.findViewById(R.id.text_picker), 3);
        // Colour goes only to the selected sticker, so the second keeps white text.
        assertEquals(Color.BLACK, label(first).getCurrentTextColor());
        assertEquals(Color.WHITE, label(second).getCurrentTextColor());
        text(R.id.iv_add_text, "A2");
        // The edit replaces model 0's text in place and keeps the same view.
        assertEquals("A2", a.textModels.get(0).getText().toString());
        assertSame(first, a.textModels.get(0).getStickerTextView());
        assertEquals("B", label(second).getText().toString());
        a.findViewById(R.id.btndelete).performClick();
        assertNull(first.getParent());
        // Deleting leaves textModels at two entries, so the second sticker's id 1 still indexes
        // its own model.
        assertEquals(2, a.textModels.size());
        // A click selects the second sticker, so the next delete removes it.
        second.performClick();
        a.findViewById(R.id.btndelete).performClick();
        assertNull(second.getParent());
    }

    @Test
    public void secondTapOnTheSameSwatchOpensTheColourWheelWhoseOkSetsTheColour() {
        TextView label = label(text(R.id.lltext, "Hi"));
        ViewGroup swatches = a.findViewById(R.id.text_picker);
        a.findViewById(R.id.iv_text_color).performClick();
        tap(swatches, 3);
        assertEquals(Color.BLACK, label.getCurrentTextColor());
        // A second tap on swatch 3, already chosen, opens the wheel, and OK applies the wheel's
        // colour. The tap after that sets black again, not the wheel, and swatch 2 gives white.
        int picked = pickInWheel(swatches, 3);
        assertEquals(picked, label.getCurrentTextColor());
        tap(swatches, 3);
        assertEquals(Color.BLACK, label.getCurrentTextColor());
        tap(swatches, 2);
        assertEquals(Color.WHITE, label.getCurrentTextColor());

        a.findViewById(R.id.iv_text_bg).performClick();
        tap(swatches, 5);
        assertEquals(0xFF9C27B0, ((ColorDrawable) label.getBackground()).getColor());
        picked = pickInWheel(swatches, 5);
        assertEquals(picked, ((ColorDrawable) label.getBackground()).getColor());
        // The background wheel changes only the background and leaves the text colour as set
        // before.
        assertEquals(Color.WHITE, label.getCurrentTextColor());
    }

    /** Taps the swatch again: the wheel opens; picks its first colour and presses OK. */
    int pickInWheel(ViewGroup swatches, int i) {
        // Keeping the dialog that was latest before the tap proves the tap opened a new one, not
        // that the text dialog was found again.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(swatches, i);
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, wheel);
        assertTrue(wheel.isShowing());
        // The wheel sits in the AlertDialog's custom panel as that panel's first child.
        View grid = wheel.findViewById(android.support.v7.appcompat.R.id.custom);
        ColorPickerView picker = (ColorPickerView) ((ViewGroup) grid).getChildAt(0);
        // A zero-length drag 5 px inside the picker's padding selects the colour there.
        drag(picker, picker.getPaddingLeft() + 5, picker.getPaddingTop() + 5, 0, 0);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return picker.getSelectedColor();
    }
}
