/*
 * Shows the shared MainActivity.bitmap in a MaskScrollImageViewTouch and in the ten image views of
 * the collage_6 layout. onCreateView inflates the layout, then bindView binds the views. Before
 * any image is set, bindView passes the fifth view to Effects.applyEffect12. It then gives the
 * bitmap to the touch view and to setMirrorImageBitmap, which fills all ten views. Last, setImages
 * sets the first view again from sourceBitmap.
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

import crazy.snap.activities.Effects;
import crazy.snap.mirror.MaskScrollImageViewTouch;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.mirrorcollage.MainActivity;

public class Collage_6  extends Fragment {
    MaskScrollImageViewTouch touchView;
    View rootView;
    private ImageView iv_Image1;
    private ImageView iv_Image2;
    private ImageView iv_Image3;
    private ImageView iv_Image4;
    private ImageView iv_Image5;
    private ImageView iv_Image6;
    private ImageView iv_Image7;
    private ImageView iv_Image8;
    private ImageView iv_Image9;
    private ImageView iv_Image10;


    public OnfocusChangedListener mFocusListener;
    Bitmap sourceBitmap;
    /**
     * The bitmap shown across all ten views; it is recycled when setMirrorImageBitmap receives a
     * different one.
     */
    Bitmap mirrorBitmap;


    public interface OnfocusChangedListener {
        void onFocusChange(boolean isFocus);
    }

    int imageIndex = 0;
    float currentZoom;
    PointF lastTouchPoint = new PointF();
    PointF dragPoint = new PointF();
    float maxZoom = 5;


    private void applyTouch() {
    }


    private void bindView() {
        iv_Image1 = rootView.findViewById(R.id.iv_Image1);
        iv_Image2 = rootView.findViewById(R.id.iv_Image2);
        iv_Image3 = rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = rootView.findViewById(R.id.iv_Image4);
        iv_Image5 = rootView.findViewById(R.id.iv_Image5);
        iv_Image6 = rootView.findViewById(R.id.iv_Image6);
        iv_Image7 = rootView.findViewById(R.id.iv_Image7);
        iv_Image8 = rootView.findViewById(R.id.iv_Image8);
        iv_Image9 = rootView.findViewById(R.id.iv_Image9);
        iv_Image10 = rootView.findViewById(R.id.iv_Image10);
        // Runs on the fifth view as soon as it is bound and before setMirrorImageBitmap places the
        // bitmap in it.
        Effects.applyEffect12(iv_Image5);
        touchView = rootView.findViewById(R.id.mainTouchView);
        touchView.setImageBitmap(MainActivity.bitmap);
        // Needs all ten image fields bound, since setMirrorImageBitmap writes into each of them
        // without null checks.
        setMirrorImageBitmap(MainActivity.bitmap);
        touchView.setDoubleTapToZoomEnabled(false);
    }


    private void setImages() {
        iv_Image1.setImageBitmap(sourceBitmap);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.collage_6, container, false);
        bindView();
        // Must come before setImages, or a newly created fragment would pass null to the first
        // view.
        sourceBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }


    public void setMirrorImageBitmap(Bitmap bitmap) {
        // Only a live previous bitmap that differs from the argument is recycled. Passing the
        // current bitmap again just reassigns the ten views.
        if (this.mirrorBitmap != bitmap && this.mirrorBitmap != null && !this.mirrorBitmap.isRecycled()) {
            this.mirrorBitmap.recycle();
        }
        this.mirrorBitmap = null;
        // For null, the field stays cleared and the ten views keep their existing images.
        if (bitmap != null) {
            this.mirrorBitmap = bitmap;
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);
            iv_Image4.setImageBitmap(bitmap);
            iv_Image5.setImageBitmap(bitmap);
            iv_Image6.setImageBitmap(bitmap);
            iv_Image7.setImageBitmap(bitmap);
            iv_Image8.setImageBitmap(bitmap);
            iv_Image9.setImageBitmap(bitmap);
            iv_Image10.setImageBitmap(bitmap);
        }
    }

}
