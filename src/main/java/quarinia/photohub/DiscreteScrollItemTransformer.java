package quarinia.photohub;

import android.view.View;

/**
 * Implemented to adjust each child view of a discrete scroll list according to how far it sits
 * from the current position.
 */
public interface DiscreteScrollItemTransformer {

    /**
     * Used to apply transformations to child views.
     *
     * @param view     the view to apply the transformation to
     * @param position the view's position on the screen
     */
    void transformItem(View view, float position);
}
