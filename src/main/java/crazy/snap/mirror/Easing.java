/*
 * Easing curve contract: each method maps elapsed time to a value between begin and begin+change.
 */
package crazy.snap.mirror;

public interface Easing {
    double easeInOut(double time, double begin, double change, double duration);
    double easeOut(double time, double begin, double change, double duration);
    double easeIn(double time, double begin, double change, double duration);
}
