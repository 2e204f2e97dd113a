package quarinia.photohub.srkphotography.crazysnap.model;

/**
 * A sticker drawable by name ("s12") and resource id, with its selected state in the sticker grids.
 */
public class StickerData {
    String name;
    int image;
    boolean selected;

    public StickerData(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
