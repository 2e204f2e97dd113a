/*
 * Integer constants naming sticker action modes, numbered zero through four.
 */
package com.zhouyou.sticker;

public interface ActionMode {
    int NONE = 0;
    int TRANS = 1;
    int ROTATE = 2;
    int ZOOM_SINGLE = 3;
    int ZOOM_MULTI = 4;
}
