/*
 * Pairs a sticker id with a mutable selected flag. The id field is a boxed Integer, but the
 * constructor and the setter take int, so neither of them stores null.
 */
package crazy.snap.model;

public class StickerModel {

    Integer sticker_id;
    boolean isSelected;

    public StickerModel(int sticker_id, boolean isSelected) {
        this.sticker_id = sticker_id;
        this.isSelected = isSelected;
    }

    public int getStickerId() {
        return sticker_id;
    }

    public boolean isSelected() {
        return isSelected;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStickerId(int sticker_id) {
        this.sticker_id = sticker_id;
    }

}
