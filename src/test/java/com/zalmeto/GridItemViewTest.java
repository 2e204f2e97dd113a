/*
 * Checks that a grid cell loads the sticker image it is given and colours the image's background
 * by the selected flag, with one colour for selected and another for not selected.
 */
package com.zalmeto;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import quarinia.photohub.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class GridItemViewTest {
    @Test
    public void displayShowsTheStickerOnTheSelectedOrPlainBackground() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GridItemView cell = new GridItemView(activity);
        activity.setContentView(cell);
        ImageView image = cell.findViewById(R.id.sticker_img);
        // Selected cell first, so the background must be the selected colour once the image has
        // loaded.
        cell.display("s1", true);
        // Real sleeps between looper runs give the image load time to finish and post its result.
        // There are at most 100 rounds of 20 ms, about two seconds, before the assertion fails.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());
        assertEquals(activity.getResources().getColor(R.color.Sticker_Selected_Color), ((ColorDrawable) image.getBackground()).getColor());
        // No wait here: the background has to change as soon as display returns, even though the
        // image for "s2" may not be loaded yet.
        cell.display("s2", false);
        assertEquals(activity.getResources().getColor(R.color.Sticker_BG_Color), ((ColorDrawable) image.getBackground()).getColor());
    }
}
