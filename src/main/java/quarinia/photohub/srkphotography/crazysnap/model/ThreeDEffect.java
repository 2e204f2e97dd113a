package quarinia.photohub.srkphotography.crazysnap.model;

/**
 * One 3D effect: shape is the mask drawn over the panes (also its thumbnail), position the value
 * whose parity picks the flipped panes, and dimen the pane count (2 or 4).
 */
public class ThreeDEffect {
    int shape, position, dimen;

    public ThreeDEffect(int shape, int position, int dimen) {
        this.shape = shape;
        this.position = position;
        this.dimen = dimen;
    }

    public int getShape() {
        return shape;
    }

    public int getPosition() {
        return position;
    }

    public int getDimen() {
        return dimen;
    }
}
