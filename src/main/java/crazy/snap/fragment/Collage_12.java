/*
 * Fragment that puts the shared MainActivity.bitmap into a touch-zoomable view and six plain image
 * slots from the collage_12 layout. onCreateView has to inflate before bindView, since bindView
 * finds every view in rootView and then calls setMirrorImageBitmap, which fills the six slot
 * fields just assigned. After binding, the same bitmap is kept in sourceBitmap and set on the
 * first slot once more.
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

public class Collage_12 extends Fragment {
    int index = 0;
    public OnfocusChangedListener mFocusListener;
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    float maxScale = 5;
    Bitmap sourceBitmap;
    MaskScrollImageViewTouch touchView;
    View rootView;
    Bitmap mirrorBitmap;
    float scale;

    private ImageView iv_Image1, iv_Image2,
            iv_Image3, iv_Image4, iv_Image5, iv_Image6;


    private void applyTouch() {


    }

    private void bindView() {
        iv_Image1 = rootView.findViewById(R.id.iv_Image1);
        iv_Image2 = rootView.findViewById(R.id.iv_Image2);
        iv_Image3 = rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = rootView.findViewById(R.id.iv_Image4);
        iv_Image5 = rootView.findViewById(R.id.iv_Image5);
        iv_Image6 = rootView.findViewById(R.id.iv_Image6);
        touchView = rootView.findViewById(R.id.mainTouchView);
        // The touch view and all six slots show the single bitmap object held by MainActivity
        // rather than copies of it.
        touchView.setImageBitmap(MainActivity.bitmap);
        setMirrorImageBitmap(MainActivity.bitmap);
        touchView.setDoubleTapToZoomEnabled(false);

    }

    private void setImages() {
        iv_Image1.setImageBitmap(sourceBitmap);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_12, container, false);
        bindView();
        sourceBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }

    public void setMirrorImageBitmap(Bitmap image) {
        // Recycling happens only when a different bitmap replaces the stored one, so passing the
        // same bitmap again leaves it usable.
        if (mirrorBitmap != image) {
            if (mirrorBitmap != null && !mirrorBitmap.isRecycled()) mirrorBitmap.recycle();
        }
        mirrorBitmap = null;
        // A null image keeps mirrorBitmap null and leaves the slots with their earlier content.
        if (image != null) {
            mirrorBitmap = image;
            iv_Image1.setImageBitmap(image);
            iv_Image2.setImageBitmap(image);
            iv_Image3.setImageBitmap(image);
            iv_Image4.setImageBitmap(image);
            iv_Image5.setImageBitmap(image);
            iv_Image6.setImageBitmap(image);

        }
    }

    /**
     * Callback type for focus changes; an implementation is stored in the public mFocusListener
     * field.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean focus);

    }
}
