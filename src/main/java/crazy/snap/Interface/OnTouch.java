/*
 * Callback with one method, asking an implementer to remove a border.
 */
package crazy.snap.Interface;

public interface OnTouch {
    void removeBorder();
}
