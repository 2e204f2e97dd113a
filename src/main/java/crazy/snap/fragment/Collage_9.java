/*
 * Fragment that shows one shared source image in two collage tiles plus a zoomable touch view.
 * onCreateView inflates collage_9, and bindView finds both tiles and the touch view and loads
 * MainActivity.bitmap into them. setImages repeats this for the first tile. setMirrorImageBitmap
 * holds at most one bitmap and recycles the old one when it is replaced.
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

public class Collage_9 extends Fragment {
    View rootView;
    private ImageView iv_Image1;
    private ImageView iv_Image2;
    Bitmap sourceBitmap;
    Bitmap mirrorBitmap;

    MaskScrollImageViewTouch mainTouchView;
    int mode = 0;
    float scale;
    PointF lastPoint = new PointF();
    float maxScale = 5f;
    PointF midPoint = new PointF();
    public Collage_9.OnfocusChangedListener mFocusListener;


    /**
     * Field lookups come before setMirrorImageBitmap, since that call writes into iv_Image1 and
     * iv_Image2.
     */
    private void bindView() {
        iv_Image1 = rootView.findViewById(R.id.iv_Image1);
        iv_Image2 = rootView.findViewById(R.id.iv_Image2);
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
        rootView = inflater.inflate(R.layout.collage_9, container, false);
        bindView();
        sourceBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }

    /**
     * Replaces the held bitmap and shows it in both tiles. Example: holding A and passing B
     * recycles A; passing A again keeps it; passing null recycles A and leaves the tiles
     * unchanged.
     */
    public void setMirrorImageBitmap(Bitmap bitmap) {

        if (mirrorBitmap != bitmap) {
            if (mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
                mirrorBitmap.recycle();
            }
        }
        mirrorBitmap = null;

        if (null != bitmap) {
            mirrorBitmap = bitmap;
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
        }
    }

    /**
     * Callback type carrying a single focus flag; mFocusListener holds one instance.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean focus);
    }
}
