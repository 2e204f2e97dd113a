/*
 * Drives MirrorActivity end to end, with native graphics on a fixed 360 x 640 dp xhdpi screen.
 * Each test opens the app, centres Mirror on the home carousel and answers the gallery pick with a
 * four-colour photo. It then starts MirrorActivity from the intent the selection screen produced.
 * Views are drawn to bitmaps and sampled into grids of colour letters, which are compared with
 * expected strings such as MODES. Bottom tabs 0 to 5 switch between mirror modes, 3D shapes,
 * filters, stickers, text and frames, so state carried between tabs, such as the chosen layout and
 * its filter, is exercised.
 */
package quarinia.photohub.srkphotography.crazysnap.mirrorcollage.mirror;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.mylib.util.LibConst;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zalmeto.FinalImageSaveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import crazy.snap.activities.AddStickerActivity;
import crazy.snap.activities.textHelper.StickerSelectorListActivity;
import crazy.snap.sticker_text.Glob_Sticker;
import crazy.snap.sticker_text.StickerView;
import quarinia.photohub.Gallery;
import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;
import quarinia.photohub.srkphotography.crazysnap.util.DataBinder;

import static org.junit.Assert.*;
import static quarinia.photohub.Touch.drag;
import static org.robolectric.Shadows.shadowOf;

/** The photo is red, green / blue, yellow; letters name the colour a person sees at sample points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MirrorActivityTest {
    /** 4x4 samples of the picture for each item of the mirror list. */
    static final String[] MODES = {"RRGGRRGGBBYYBBYY", "RGGRRGGRBYYBBYYB", "GRRGGRRGYBBYYBBY", "RRGGBBYYBBYYRRGG",
            "BBYYRRGGRRGGBBYY", "RGRGRGRGBYBYBYBY", "RRGGBBYYRRGGBBYY", "RGYBRGYBBYGRBYGR", "RRGGBBYYYYBBGGRR",
            "RGGRBYYBBYYBRGGR", "GRRGYBBYYBBYGRRG", "BYYBRGGRRGGRBYYB", "YBBYGRRGGRRGYBBY", "GRRGYBBYGRRGYBBY",
            "RGGRBYYBGRRGYBBY", "GRRGYBBYRGGRBYYB", "RGGRBYYBRGGRBYYB"};
    /**
     * The four shape panes used by the 3D layouts; panes() samples only the visible ones, in this
     * order.
     */
    static final int[] SHAPES = {R.id.shapeImageView1, R.id.shapeImageView2, R.id.shapeImageView3, R.id.shapeImageView4};
    /**
     * The activity under test, built again for every test by open().
     */
    MirrorActivity m;

    @Before
    public void open() throws Exception {
        // Idled after setup so the picker has a width before the drag uses it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Granted before plus is clicked, since without the grant the click starts a permission
        // request instead of the feature.
        Gallery.grantWrite(main);
        View picker = main.findViewById(R.id.forecast_city_picker);
        float y = picker.getHeight() / 2f, x = picker.getWidth() / 2f;
        drag(picker, x, y, picker.getWidth() / 3f, 0); // centres item 1, Mirror
        main.findViewById(R.id.plus).performClick();
        // Built from the intent MainActivity started, so the selection screen gets the same
        // extras.
        Activity select = Robolectric.buildActivity(ImageSelectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A 400 x 300 photo, so each coloured quadrant is 200 x 150.
        Gallery.pick(select, Gallery.photo("p.jpg", 400, 300));
        // MirrorActivity gets the intent the selection screen started after the pick came back.
        m = Robolectric.buildActivity(MirrorActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        idle();
    }

    /**
     * One second of main-looper time, enough for the posted work of a tap or tab switch in these
     * tests.
     */
    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    void tab(int i) {
        ((SmartTabLayout) m.findViewById(R.id.viewPagerBottomTab)).getTabAt(i).performClick();
        idle();
    }

    /**
     * Scrolls the item into view first, because findViewHolderForAdapterPosition returns null for
     * items not laid out. It then taps the item's centre with a zero-length drag: a down, ten
     * moves in place and an up.
     */
    void tap(int list, int pos) {
        RecyclerView r = m.findViewById(list);
        r.scrollToPosition(pos);
        idle();
        View v = r.findViewHolderForAdapterPosition(pos).itemView;
        float x = (v.getLeft() + v.getRight()) / 2f, y = (v.getTop() + v.getBottom()) / 2f;
        drag(r, x, y, 0, 0);
    }

    /**
     * Draws the view at its laid-out size; a view with zero width or height would make
     * createBitmap throw.
     */
    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Thresholds each channel at 127 and uses red, green and blue as bits 4, 2 and 1 to index the
     * letters. Pure red gives 4, so 'R'; yellow gives 4 + 2 = 6, so 'Y'; blue gives 1, so 'B';
     * dark in all three gives 0, so 'K'. Alpha is ignored.
     */
    static char at(Bitmap b, float x, float y) {
        int c = b.getPixel((int) x, (int) y);
        return "KBGCRMYW".charAt((Color.red(c) > 127 ? 4 : 0) + (Color.green(c) > 127 ? 2 : 0) + (Color.blue(c) > 127 ? 1 : 0));
    }

    /**
     * Samples the centre of each cell of an n x n grid, row by row; with n = 4 on a 400 x 300
     * bitmap, the first sample is at (50, 37.5), read as pixel (50, 37).
     */
    static String grid(Bitmap b, int n) {
        String s = "";
        for (int i = 0; i < n * n; i++) s += at(b, (i % n + .5f) * b.getWidth() / n, (i / n + .5f) * b.getHeight() / n);
        return s;
    }

    /**
     * A 4 x 4 grid of the whole composed picture, the form every MODES string has.
     */
    String picture() {
        return grid(draw(m.findViewById(R.id.captureLayout)), 4);
    }

    /**
     * Adds a 2 x 2 grid for each visible shape pane, so two visible panes give 8 letters and four
     * give 16.
     */
    String panes() {
        String s = "";
        for (int id : SHAPES) if (m.findViewById(id).getVisibility() == View.VISIBLE) s += grid(draw(m.findViewById(id)), 2);
        return s;
    }

    @Test
    public void eachMirrorModeShowsThePhotoMirrored() {
        // Taps the modes in list order; list item i must match MODES[i].
        for (int i = 0; i < MODES.length; i++) {
            tap(R.id.recyclerViewMirror, i);
            assertEquals("mode " + i, MODES[i], picture());
        }
        tab(1); // a 3D shape hides the mirror; back on the Mirror tab the 4-pane mode shows again
        tap(R.id.recyclerViewMirror3D, 0);
        tab(0);
        // MODES[16] is the last mode tapped in the loop, so returning to the tab brings back the
        // last chosen mode rather than the 3D picture.
        assertEquals(MODES[16], picture());
    }

    @Test
    public void each3dShapeMasksMirroredPanes() {
        tab(1);
        // The first two shapes show two panes and the last two show four, each pane giving its own
        // 2 x 2 grid.
        String[] panes = {"RGBYGRYB", "GRYBRGBY", "RGBYGRYBRGBYGRYB", "GRYBRGBYGRYBRGBY"};
        for (int i = 0; i < panes.length; i++) {
            tap(R.id.recyclerViewMirror3D, i);
            assertEquals(panes[i], panes());
            // A corner pixel of the shape's resource must equal a corner pixel of the composed
            // picture, showing the mask is drawn over the panes.
            int mask = BitmapFactory.decodeResource(m.getResources(), DataBinder.fetch3dData().get(i).getShape()).getPixel(1, 1);
            assertEquals(mask, draw(m.findViewById(R.id.captureLayout)).getPixel(2, 2));
        }
    }

    @Test
    public void filterRecoloursTheLastChosenLayoutAndLaterModesKeepIt() {
        tab(1);
        tap(R.id.recyclerViewMirror3D, 0);
        tab(2);
        tap(R.id.recyclerViewMirrorFilter, 3); // invert
        // Inverting turns R, G, B and Y into C, M, Y and B, so the panes RGBY GRYB read CMYB MCBY.
        assertEquals("CMYBMCBY", panes());
        tab(0);
        tap(R.id.recyclerViewMirror, 1);
        // The filter stays on in mode 1: MODES[1], RGGR RGGR BYYB BYYB, inverted letter by letter
        // gives CMMC CMMC YBBY YBBY.
        assertEquals("CMMCCMMCYBBYYBBY", picture());
        tab(2);
        // Filter 0 restores the unfiltered colours, giving exactly MODES[1].
        tap(R.id.recyclerViewMirrorFilter, 0);
        assertEquals(MODES[1], picture());
    }

    @Test
    public void frameSetsTheBorderAndFrame0RemovesIt() {
        tab(5);
        tap(R.id.recyclerViewMirrorFrame, 2);
        // Frame 2 paints a dark border over pixel (2, 2); after frame 0, the photo's red top-left
        // quadrant shows there again.
        assertEquals('K', at(draw(m.findViewById(R.id.captureLayout)), 2, 2));
        tap(R.id.recyclerViewMirrorFrame, 0);
        assertEquals('R', at(draw(m.findViewById(R.id.captureLayout)), 2, 2));
    }

    @Test
    public void pickedStickerIsMovedZoomedRotatedAndRemovedByItsHandles() {
        tab(3);
        // Opening the sticker tab starts the sticker list for result; the test builds that list
        // from the same intent and passes its result back by hand.
        IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(StickerSelectorListActivity.class, pick.intent).setup().get();
        GridView grid = list.findViewById(R.id.gv);
        grid.performItemClick(null, 5, 5); // s6, 96 px at mdpi
        shadowOf(m).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        ViewGroup layout = m.findViewById(R.id.sticker_layout);
        assertEquals(1, layout.getChildCount());
        // a = 96 is half the sticker's side at xhdpi (96 mdpi px doubled to 192), so (x ± a, y ±
        // a) are its corners, where the handles sit.
        float x = layout.getWidth() / 2f + 100, y = layout.getHeight() / 2f + 50, a = 96;
        // Dragging from the centre of the layout moves the sticker so its centre lands on (x, y).
        drag(layout, x - 100, y - 50, 100, 50);
        drag(layout, x + a, y + a, a, a); // zoom handle: twice the size
        drag(layout, x + 2 * a, y - 2 * a, 0, 4 * a); // rotate handle: a quarter turn
        drag(layout, x + 2 * a, y - 2 * a, 0, 0); // the remove handle is now top right
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void textPanelStylesTheTextAndDoneAddsItAsASticker() {
        // Text stickers are expected in mainframlay; the panel holds the editor and the done
        // control.
        ViewGroup panel = m.findViewById(R.id.textFullLayout), stickers = m.findViewById(R.id.mainframlay);
        tab(4);
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText text = m.findViewById(R.id.addTxtEditText);
        text.append("Hi there");
        SmartTabLayout tabs = m.findViewById(R.id.viewpagertextsticker);
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((ViewPager) m.findViewById(R.id.viewPagerTextSticker)).getAdapter();
        Object font = text.getTypeface();
        tabs.getTabAt(1).performClick();
        ((GridView) pages.getPage(1).getView()).performItemClick(null, 5, 5);
        // Font page item 5 must replace the typeface object.
        assertNotSame(font, text.getTypeface());
        tabs.getTabAt(2).performClick();
        ((GridView) pages.getPage(2).getView()).performItemClick(null, 2, 2);
        // Colour page item 2 sets the text colour to resource c3; OR-ing in 0xFF000000 makes the
        // comparison hold whether or not the stored integer carries alpha.
        assertEquals(m.getResources().getInteger(R.integer.c3) | 0xFF000000, text.getCurrentTextColor());
        tabs.getTabAt(3).performClick();
        ((SeekBar) pages.getPage(3).getView().findViewById(R.id.seekTextSize)).setProgress(50);
        assertEquals(120f, text.getTextSize(), 0.5f); // 60 sp at xhdpi
        // The panel's second child acts as done: it hides the panel and adds the text as a
        // StickerView.
        panel.getChildAt(1).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
        tab(4);
        // Done with empty text must not add another sticker, so the count stays 1.
        text.setText("");
        panel.getChildAt(1).performClick();
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void doneSavesThePictureAndBackAsksFirst() {
        // Mode 1 is chosen first so the saved file can be checked against MODES[1].
        tap(R.id.recyclerViewMirror, 1);
        m.findViewById(R.id.menu_done).performClick();
        Intent save = shadowOf(m).getNextStartedActivity();
        assertEquals(FinalImageSaveActivity.class.getName(), save.getComponent().getClassName());
        // The saved image is decoded from the path in the INT_IMAGEPATH extra and sampled with the
        // same 4 x 4 grid as the screen.
        assertEquals(MODES[1], grid(BitmapFactory.decodeFile(save.getStringExtra(LibConst.INT_IMAGEPATH)), 4));
        m.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(m.isFinishing());
    }

    @Test
    public void addStickerPicksUpToNineStickersThatBecomeStickerViews() {
        ((SmartTabLayout) m.findViewById(R.id.viewPagerBottomTab)).getTabAt(3).performLongClick();
        // A long press on the sticker tab starts the sticker adder for result, which the test then
        // builds from that intent.
        IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(105, pick.requestCode);
        Activity add = Robolectric.buildActivity(AddStickerActivity.class, pick.intent).setup().get();
        ((NavigationView) add.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.category2, 0);
        GridView grid = add.findViewById(R.id.gridStickerList);
        // Ten taps: the tenth is refused with a toast, leaving nine selected.
        for (int i = 0; i < 10; i++) grid.performItemClick(null, i, i);
        assertEquals("Can't select more then 9 stickers", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.iv_Done).performClick();
        // The adder's result is passed back by hand; each chosen sticker must arrive as its own
        // StickerView.
        shadowOf(m).receiveResult(pick.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ViewGroup stickers = m.findViewById(R.id.mainframlay);
        assertEquals(9, stickers.getChildCount());
        for (int i = 0; i < 9; i++) assertTrue(stickers.getChildAt(i) instanceof StickerView);
    }

    /** Where in the photo (0..1, unflipped) a pane whose image is flipped by f (1 across, 2 upside down) shows x, y. */
    static float[] photo(ImageView v, float x, float y, int f) {
        // Inverts the image matrix to map a view point back to drawable pixels, divides by the
        // intrinsic size to get 0..1, then undoes the flip: bit 1 mirrors x and bit 2 mirrors y.
        // For example, f = 3 with a mapped point of (0.2, 0.7) gives (0.8, 0.3).
        Matrix inverse = new Matrix();
        v.getImageMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        p[0] /= v.getDrawable().getIntrinsicWidth();
        p[1] /= v.getDrawable().getIntrinsicHeight();
        return new float[]{(f & 1) == 0 ? p[0] : 1 - p[0], (f & 2) == 0 ? p[1] : 1 - p[1]};
    }

    /** Drags each shown pane; every other pane must show the same part of the photo, mirrored where they differ. */
    void dragEachPane(int... ids) {
        ImageView[] panes = new ImageView[ids.length];
        int[] flips = new int[ids.length];
        int n = 0;
        for (int id : ids) {
            ImageView v = m.findViewById(id);
            // Hidden panes are skipped, so n counts only the panes the current layout shows.
            if (!v.isShown()) continue;
            // The flip is read from the colour at a pane's top-left quarter point. The unflipped
            // photo shows R there, giving 0. G means flipped across (1), B upside down (2) and Y
            // both ways (3).
            flips[n] = "RGBY".indexOf(at(draw(v), v.getWidth() / 4f, v.getHeight() / 4f));
            panes[n++] = v;
        }
        for (int s = 0; s < n; s++) {
            float w = panes[s].getWidth(), h = panes[s].getHeight();
            // The sample point is a quarter across and a third down the pane.
            float[] before = photo(panes[s], w / 4, h / 3, flips[s]);
            drag(panes[s], w / 2, h / 2, 15, 15);
            float[] p = photo(panes[s], w / 4, h / 3, flips[s]);
            // The two photo coordinates must sum differently after the 15 px drag, so the drag did
            // move the image under this pane.
            assertNotEquals(before[0] + before[1], p[0] + p[1], 1e-3);
            for (int d = 0; d < n; d++) {
                // diff has a bit set where two panes are flipped differently. There the partner is
                // sampled at the mirrored point (3/4 instead of 1/4 across, 2/3 instead of 1/3
                // down), and both must map to the same photo point.
                int diff = flips[s] ^ flips[d];
                float[] q = photo(panes[d], (diff & 1) == 0 ? w / 4 : w * 3 / 4, (diff & 2) == 0 ? h / 3 : h * 2 / 3, flips[d]);
                assertArrayEquals(p, q, 1e-3f);
            }
        }
    }

    @Test
    public void draggingAPaneMovesItsPartnersAsTheModeMirrorsThem() {
        // Every mode after the first is tested with both the two-pane and four-pane id sets; panes
        // a mode hides are skipped inside dragEachPane.
        for (int i = 1; i < MODES.length; i++) {
            tap(R.id.recyclerViewMirror, i);
            dragEachPane(R.id.imageView1, R.id.imageView2);
            dragEachPane(R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6);
        }
        tab(1);
        for (int i = 0; i < 4; i++) {
            tap(R.id.recyclerViewMirror3D, i);
            dragEachPane(SHAPES);
        }
    }

    @Test
    public void textBitmapIsCroppedToItsVisiblePixels() {
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap gives null.
        assertNull(m.CropBitmapTransparency(b));
        b.setPixel(2, 3, Color.RED);
        // Alpha 1 counts as visible, so the bounds span x 2..5 and y 3..7, giving 4 x 5 with the
        // red pixel at the new origin.
        b.setPixel(5, 7, 0x01000000);
        Bitmap c = m.CropBitmapTransparency(b);
        assertEquals(4, c.getWidth());
        assertEquals(5, c.getHeight());
        assertEquals(Color.RED, c.getPixel(0, 0));
        b.eraseColor(Color.BLUE);
        // With every pixel opaque, nothing is trimmed and the width stays 10.
        assertEquals(10, m.CropBitmapTransparency(b).getWidth());
    }

    @Test
    public void nineStickerCapHoldsAcrossCategoriesAndADeselectFreesASlot() {
        // SelectedSticker is a static list shared across activities, cleared so picks from earlier
        // tests do not count toward the cap.
        Glob_Sticker.SelectedSticker.clear();
        Activity add = Robolectric.buildActivity(AddStickerActivity.class).setup().get();
        android.view.Menu drawer = ((NavigationView) add.findViewById(R.id.nav_view)).getMenu();
        GridView grid = add.findViewById(R.id.gridStickerList);
        TextView count = add.findViewById(R.id.tv_Stickers);
        for (int i = 0; i < 5; i++) grid.performItemClick(null, i, i);
        drawer.performIdentifierAction(R.id.category2, 0);
        for (int i = 0; i < 5; i++) grid.performItemClick(null, i, i);
        // Five picks from each of two categories: the tenth is refused, leaving 9/9.
        assertEquals("9/9 Stickers Selected", count.getText().toString());
        drawer.performIdentifierAction(R.id.category1, 0);
        // Tapping category 1's item 0 again deselects it, freeing a slot (8/9); of the next two
        // picks, the first fills it and the second is refused.
        grid.performItemClick(null, 0, 0);
        assertEquals("8/9 Stickers Selected", count.getText().toString());
        grid.performItemClick(null, 6, 6);
        grid.performItemClick(null, 7, 7);
        assertEquals("9/9 Stickers Selected", count.getText().toString());
        assertEquals(9, Glob_Sticker.SelectedSticker.size());
    }
}
