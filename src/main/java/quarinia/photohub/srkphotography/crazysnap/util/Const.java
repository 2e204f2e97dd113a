package quarinia.photohub.srkphotography.crazysnap.util;

import android.view.View;

import quarinia.photohub.R;

public class Const {
    // Intent extra keys
    public static final String imgId = "imgId";
    public static final String imgList = "imgList";
    public static final String gotoActivity = "gotoActivity";
    public static final String imgSharePath = "imgSharePath";

    public static final int visibleLayout = View.VISIBLE;
    public static final int goneLayout = View.GONE;

    // colour resources of a selected and an unselected list item
    public static final int selectedColor = R.color.colorAccent;
    public static final int transparentColor = android.R.color.transparent;
}
