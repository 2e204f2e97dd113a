/*
 * Holds the drawable resource id of one frame thumbnail for the frame list.
 */
package quarinia.photohub.srkphotography.crazysnap.model;

public class Frame {
    int image;

    public Frame(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
