package crazy.snap.mirror;

/**
 * Implemented by types that own resources they can release.
 */
public interface IDisposable {
    /**
     * it frees up all the resources used by the object.
     */
    void dispose();
}
