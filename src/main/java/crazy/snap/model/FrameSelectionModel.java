/*
 * Holds a pair of int values, one for a frame's thumbnail and one for its image; both are set at
 * construction and can be changed later through the setters.
 */
package crazy.snap.model;

public class FrameSelectionModel {

    int frameThumb;
    int frameImg;

    public FrameSelectionModel(int frameThumb, int frameImg) {
        this.frameThumb = frameThumb;
        this.frameImg = frameImg;
    }

    public int getFrameImg() {
        return frameImg;
    }

    public int getFrameThumb() {
        return frameThumb;
    }


    public void setFrameImg(int frameImg) {
        this.frameImg = frameImg;
    }

    public void setFrameThumb(int frameThumb) {
        this.frameThumb = frameThumb;
    }
}
