/*
 * Cubic easing curves that map elapsed time to a value moving from begin to begin plus change over
 * duration.
 */
package crazy.snap.mirror;

public class Cubic implements Easing {

	@Override
	public double easeIn(double time, double begin, double change, double duration) {
        double t = time / duration;
		return change * t * t * t + begin;
	}

	@Override
	public double easeInOut(double time, double begin, double change, double duration) {
        // Halving duration lets t run from 0 to 2. For example, time 5 and duration 10 give t=1,
        // shifted to -1, returning begin+change/2.
        double t = time / (duration / 2);
        
        if ((t < 1)) {
            return change / 2 * t * t * t + begin;
        }
        
        t -= 2;
        
        return change / 2 * (t * t * t + 2) + begin;
    }

	@Override
	public double easeOut(double time, double begin, double change, double duration) {
        double t = time /duration - 1;
        
        return change * (t * t * t + 1) + begin;
	}

}
