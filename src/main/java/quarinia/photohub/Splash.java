/*
 * Shows a splash screen with a custom-font title and a bouncing, endlessly rotating image, then
 * opens MainActivity after a fixed delay. The animation is loaded from a resource, set to repeat
 * forever, and started on the image; after the bounce interpolator is attached it is started
 * again.
 */
package quarinia.photohub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;

public class Splash extends Activity{
    LinearLayout lay1;
    ImageView rotateImage;
    TextView appNameText;
    ImageView img2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalshscreen);
        rotateImage=findViewById(R.id.splashscreen);
        appNameText=findViewById(R.id.txt1);
        // Loads the font from the app's assets folder, so that file must ship with the app.
        Typeface typeface=Typeface.createFromAsset(getAssets(),"Philosopher-Regular.ttf");
        appNameText.setTypeface(typeface);

        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.s_rotate);
        rotation.setRepeatCount(Animation.INFINITE);

//apply the animation and start it.
        rotateImage.startAnimation(rotation);

        // Use bounce interpolator with amplitude 0.2 and frequency 20
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        // The interpolator is set after the first start, so the second startAnimation call
        // restarts the rotation with the bounce applied.
        rotation.setInterpolator(interpolator);
        rotateImage.startAnimation(rotation);

        //start next activity after a few seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(Splash.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        }, 3000);

}
}
