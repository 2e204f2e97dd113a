/*
 * Checks the splash screen under Robolectric. After setup, its rotating image has a started
 * animation that uses MyBounceInterpolator. After three seconds of main-looper time, the splash
 * has started MainActivity and is finishing.
 */
package quarinia.photohub;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void handsOverToMainAfterThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.rotateImage.getAnimation().hasStarted());
        assertTrue(splash.rotateImage.getAnimation().getInterpolator() instanceof MyBounceInterpolator);
        // Runs the main looper's scheduled work up to three seconds ahead of the paused clock, the
        // delay the test name gives for the handover.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
