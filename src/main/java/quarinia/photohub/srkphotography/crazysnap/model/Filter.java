/*
 * Holds the drawable resource id of one filter thumbnail for the filter list.
 */
package quarinia.photohub.srkphotography.crazysnap.model;

public class Filter {
    int image;

    public Filter(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
