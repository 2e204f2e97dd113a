/*
 * Builds the fixed lists behind the editor tool panels (stickers found by drawable name, mirror
 * modes, 3D masks, filter thumbnails and frames) and maps a filter list position to a GPUImage
 * filter. Each call builds a new ArrayList, so callers may change what they get. The filter
 * thumbnails and applyFilter share one index: list entry 3 and applyFilter(3) are the same filter.
 */
package quarinia.photohub.srkphotography.crazysnap.util;

import android.content.Context;
import android.widget.LinearLayout;

import quarinia.photohub.R;
import quarinia.photohub.srkphotography.crazysnap.model.Filter;
import quarinia.photohub.srkphotography.crazysnap.model.Frame;
import quarinia.photohub.srkphotography.crazysnap.model.Mirror;
import quarinia.photohub.srkphotography.crazysnap.model.StickerData;
import quarinia.photohub.srkphotography.crazysnap.model.ThreeDEffect;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The item lists of the editors' tool panels.
 */
public class DataBinder {
    /**
     * Short aliases for the LinearLayout orientations stored in each Mirror.
     */
    static final int H = LinearLayout.HORIZONTAL, V = LinearLayout.VERTICAL;

    /** Stickers s1..s259 that exist as drawables, none selected. */
    public static ArrayList<StickerData> fetchStickers(Context context) {
        ArrayList<StickerData> list = new ArrayList<>();
        // The loop bounds fix the range, so a sticker numbered above 259 is never found even if
        // its drawable exists.
        for (int i = 1; i <= 259; i++) {
            int id = context.getResources().getIdentifier("s" + i, "drawable", context.getPackageName());
            // getIdentifier returns 0 for an unknown name, so gaps are skipped and later stickers
            // shift down: with s5 absent, index 4 holds s6.
            if (id != 0) {
                list.add(new StickerData("s" + i, id));
            }
        }
        return list;
    }

    /** Every mode of MirrorActivity.changeImageMirror: 0 is the plain image, then 2 panes, then 4. */
    public static ArrayList<Mirror> fetchMirrorData() {
        ArrayList<Mirror> list = new ArrayList<>();
        // List order is not mode order: after index 4 come modes 9 to 12, then 5 to 8, then 13 to
        // 16, so index 5 holds mode 9 and callers must read getPosition rather than use the
        // adapter index.
        list.add(new Mirror(R.drawable.mirror0, 0, 2, H));
        list.add(new Mirror(R.drawable.mirror1, 1, 2, H));
        list.add(new Mirror(R.drawable.mirror2, 2, 2, H));
        list.add(new Mirror(R.drawable.mirror3, 3, 2, V));
        list.add(new Mirror(R.drawable.mirror4, 4, 2, V));
        list.add(new Mirror(R.drawable.mirror5, 9, 2, H));
        list.add(new Mirror(R.drawable.mirror6, 10, 2, V));
        list.add(new Mirror(R.drawable.mirror7, 11, 2, H));
        list.add(new Mirror(R.drawable.mirror8, 12, 2, V));
        // Every four-pane entry carries H.
        list.add(new Mirror(R.drawable.mirror9, 5, 4, H));
        list.add(new Mirror(R.drawable.mirror10, 6, 4, H));
        list.add(new Mirror(R.drawable.mirror11, 7, 4, H));
        list.add(new Mirror(R.drawable.mirror12, 8, 4, H));
        list.add(new Mirror(R.drawable.mirror13, 13, 4, H));
        list.add(new Mirror(R.drawable.mirror14, 14, 4, H));
        list.add(new Mirror(R.drawable.mirror15, 15, 4, H));
        list.add(new Mirror(R.drawable.mirror16, 16, 4, H));
        return list;
    }

    /** Masks with one hole per pane; an odd position keeps the original in the first pane. */
    public static ArrayList<ThreeDEffect> fetch3dData() {
        ArrayList<ThreeDEffect> list = new ArrayList<>();
        // Each shape appears once, and each pane count gets one odd and one even position.
        list.add(new ThreeDEffect(R.drawable.shape0, 1, 2));
        list.add(new ThreeDEffect(R.drawable.shape1, 2, 2));
        list.add(new ThreeDEffect(R.drawable.shape2, 1, 4));
        list.add(new ThreeDEffect(R.drawable.shape3, 2, 4));
        return list;
    }

    /** Thumbnails of the filters applyFilter makes, in the same order. */
    public static ArrayList<Filter> fetchFilters() {
        ArrayList<Filter> list = new ArrayList<>();
        int[] images = {R.drawable.filter0, R.drawable.filter1, R.drawable.filter2, R.drawable.filter3,
                R.drawable.filter4, R.drawable.filter5, R.drawable.filter6};
        for (int image : images) {
            list.add(new Filter(image));
        }
        return list;
    }

    /** Frame 0 stands for no frame; the others are borders drawn over the picture. */
    public static ArrayList<Frame> fetchMirrorFrame() {
        ArrayList<Frame> list = new ArrayList<>();
        int[] images = {R.drawable.frame0, R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
                R.drawable.frame4, R.drawable.frame5};
        for (int image : images) {
            list.add(new Frame(image));
        }
        return list;
    }

    /**
     * Builds a new filter object on each call; 0 and any value outside 1 to 6 give the base
     * GPUImageFilter, which leaves the image as it is.
     */
    public static GPUImageFilter applyFilter(int position, Context context) {
        switch (position) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                // The numbers are the strength arguments of the library filters; they set what the
                // matching thumbnail's filter does, not the thumbnail image.
                return new GPUImageContrastFilter(1.5f);
            case 5:
                return new GPUImageBrightnessFilter(0.2f);
            case 6:
                return new GPUImageSaturationFilter(1.8f);
            default:
                return new GPUImageFilter();
        }
    }
}
