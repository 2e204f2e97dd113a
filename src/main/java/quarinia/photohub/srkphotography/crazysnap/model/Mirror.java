package quarinia.photohub.srkphotography.crazysnap.model;

/**
 * One mirror mode: position is the mode value changeImageMirror reads, dimen the pane count (2 or
 * 4) and orientation the LinearLayout orientation of the two-pane layout.
 */
public class Mirror {
    int image, position, dimen, orientation;

    public Mirror(int image, int position, int dimen, int orientation) {
        this.image = image;
        this.position = position;
        this.dimen = dimen;
        this.orientation = orientation;
    }

    public int getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public int getDimen() {
        return dimen;
    }

    public int getOrientation() {
        return orientation;
    }
}
