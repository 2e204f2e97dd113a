/*
 * Drives MainActivity under Robolectric: a fresh activity for each test, with started intents read
 * from its shadow's queue in order. Its feature carousel is moved by synthetic drags, and the
 * centred item is read from the forecast view's first label. The tests cover which screen each
 * carousel item opens and how the label follows a scroll. They also cover the write-permission
 * request made before a feature opens, the share, rate and more intents, and the rate dialog on
 * back.
 */
package quarinia.photohub.srkphotography.crazysnap.mirrorcollage;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.zalmeto.InitialCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import quarinia.photohub.Gallery;
import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.mirror.ImageSelectionActivity;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.moment.MyAlbumActivity;
import quarinia.photohub.srkphotography.crazysnap.util.Const;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible; the one second of
        // idling then lets posted layout work run, so views have sizes before the tests measure
        // them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String label() {
        // Casts the forecast view's first child to a TextView; the tests expect it to hold the
        // name of the centred carousel item.
        return ((android.widget.TextView) ((android.view.ViewGroup) activity.findViewById(R.id.forecast_view)).getChildAt(0))
                .getText().toString();
    }

    /** Drags the carousel by one item to the left (dx < 0) or right, as a finger does, and lets it settle. */
    private void swipe(int dx) {
        View picker = activity.findViewById(R.id.forecast_city_picker);
        // Starts at the picker's centre; with dx a third of the width, the finger ends at five
        // sixths of it, still inside the view.
        float y = picker.getHeight() / 2f, x = picker.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves 30 ms apart, then the up at 1000 ms; the two seconds of
            // idling afterwards let any settling finish before the label is read.
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void carouselStartsOnBlendAndEachItemOpensItsFeature() {
        // With storage granted, the plus click opens the feature; without the grant, it starts a
        // permission request, as featureAsksForTheWritePermissionFirst shows.
        Gallery.grantWrite(activity);
        assertEquals("Bland", label());
        activity.findViewById(R.id.plus).performClick();
        Intent blend = shadow.getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), blend.getComponent().getClassName());
        // Blend and Mirror both open ImageSelectionActivity and are told apart by the gotoActivity
        // extra: "1" here, absent for Mirror below.
        assertEquals("1", blend.getStringExtra(Const.gotoActivity));

        // A third of the picker's width counts as one item: two positive swipes go from Bland to
        // Snappy, and negative swipes then walk through Mirror, Pixel and Creation.
        int step = activity.findViewById(R.id.forecast_city_picker).getWidth() / 3;
        swipe(step);
        swipe(step);
        assertEquals("Snappy", label());
        activity.findViewById(R.id.mainimg).performClick();
        // Snappy's main image starts a pick for result rather than a plain activity.
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());

        swipe(-step);
        assertEquals("Mirror", label());
        activity.findViewById(R.id.plus).performClick();
        Intent mirror = shadow.getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), mirror.getComponent().getClassName());
        assertNull(mirror.getStringExtra(Const.gotoActivity));

        swipe(-step);
        swipe(-step);
        assertEquals("Pixel", label());
        activity.findViewById(R.id.plus).performClick();
        Intent pixel = shadow.getNextStartedActivityForResult().intent;
        // Pixel also starts for result, aimed at the external images content URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pixel.getData());

        swipe(-step);
        assertEquals("Creation", label());
        activity.findViewById(R.id.mainimg).performClick();
        assertEquals(MyAlbumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingBlendsTheForecastOfBothItems() {
        // The same item pair (2, 1) at two offsets gives two labels, so the label depends on how
        // far the scroll has gone, not only on the items; the third call checks a different pair.
        activity.onScroll(-0.25f, 2, 1, null, null);
        assertEquals("Bland", label());
        activity.onScroll(-0.75f, 2, 1, null, null);
        assertEquals("Mirror", label());
        activity.onScroll(0.5f, 4, 5, null, null);
        assertEquals("Mirror", label());
    }

    @Test
    public void featureAsksForTheWritePermissionFirst() {
        activity.findViewById(R.id.plus).performClick();
        // With no grant in this test, the click starts the permission-request activity alone and
        // the queue is then empty, so no feature screen opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void shareRateAndMoreSendTheirIntents() {
        activity.findViewById(R.id.share).performClick();
        // The share click starts a chooser; the send intent itself is the chooser's EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=quarinia.photohub"));
        activity.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=quarinia.photohub"),
                shadow.getNextStartedActivity().getData());
        activity.findViewById(R.id.more).performClick();
        assertTrue(shadow.getNextStartedActivity().getData().toString().contains("/store/apps/developer"));
    }

    @Test
    public void backOpensTheRateDialog() {
        // Back shows a dialog instead of finishing; its rate button opens a view intent and leaves
        // the activity running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate).performClick();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
        // Each of later and no thanks gets a fresh activity, since either one finishes the
        // activity it belongs to.
        for (int id : new int[]{R.id.later, R.id.nothanks}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            assertTrue(main.isFinishing());
        }
    }
}
