package quarinia.photohub;

public class DiscreteScrollViewOptions {

    /** Milliseconds the carousel takes to move by one item. */
    public static int getTransitionTime() {
        return 150;
    }
}
