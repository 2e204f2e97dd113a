/*
 * Fragment that shows one shared source image in a five-tile collage plus a zoomable touch view.
 * onCreateView inflates the layout. bindView then looks up the views and pushes
 * MainActivity.bitmap into the touch view, and through setMirrorImageBitmap into all five tiles.
 * setImages then sets the first tile again. The view lookups must come first, because
 * setMirrorImageBitmap writes into the image view fields.
 */
package crazy.snap.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import crazy.snap.mirror.MaskScrollImageViewTouch;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;

public class Collage_8 extends Fragment {

    View rootView;
    private ImageView iv_Image1;
    private ImageView iv_Image2;
    private ImageView iv_Image3;
    private ImageView iv_Image4;
    private ImageView iv_Image5;

    Bitmap sourceBitmap;
    Bitmap mirrorBitmap;

    MaskScrollImageViewTouch mainTouchView;
    int mode = 0;
    float scale;
    PointF lastPoint = new PointF();
    float maxScale = 5f;
    PointF midPoint = new PointF();

    public OnfocusChangedListener mFocusListener;

    /**
     * Must run after rootView is inflated. The five findViewById calls have to precede
     * setMirrorImageBitmap, which dereferences those fields.
     */
    private void bindView() {
        iv_Image1 = rootView.findViewById(R.id.iv_Image1);
        iv_Image2 = rootView.findViewById(R.id.iv_Image2);
        iv_Image3 = rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = rootView.findViewById(R.id.iv_Image4);
        iv_Image5 = rootView.findViewById(R.id.iv_Image5);
        mainTouchView = rootView.findViewById(R.id.mainTouchView);
        mainTouchView.setImageBitmap(MainActivity.bitmap);
        setMirrorImageBitmap(MainActivity.bitmap);
        mainTouchView.setDoubleTapToZoomEnabled(false);
    }

    private void applyTouch() {
    }

    private void setImages() {
        iv_Image1.setImageBitmap(sourceBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to container, since the fragment returns the view for the
        // framework to attach.
        rootView = inflater.inflate(R.layout.collage_8, container, false);

        bindView();
        sourceBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }

    /**
     * Set the bitmap used to draw the mirror
     *
     * @param bitmap Bitmap to draw
     */
    public void setMirrorImageBitmap(Bitmap bitmap) {

        // Only a previously held bitmap that differs from the new one and is not yet recycled gets
        // recycled. Passing the same bitmap again keeps it alive.
        if (mirrorBitmap != bitmap) {
            if (mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
                mirrorBitmap.recycle();
            }
        }
        mirrorBitmap = null;

        // A null argument leaves mirrorBitmap null and the tiles showing whatever they showed
        // before.
        if (null != bitmap) {
            mirrorBitmap = bitmap;
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);
            iv_Image4.setImageBitmap(bitmap);
            iv_Image5.setImageBitmap(bitmap);
        }
    }

    /**
     * Callback type carrying a single focus flag; mFocusListener holds one instance.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean focus);
    }
}
