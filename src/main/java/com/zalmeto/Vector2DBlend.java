/*
 * A PointF with angle helpers: getAngle normalizes both vectors in place and returns the signed
 * difference of their atan2 directions in degrees, e.g. (1,0) to (0,1) gives 90; the result is not
 * wrapped, so it lies between -360 and 360.
 */
package com.zalmeto;

import android.graphics.PointF;

public class Vector2DBlend extends PointF {
    protected float dX = 0;
    protected float dY = 0;

    public Vector2DBlend() {
        super();
    }

    public Vector2DBlend(float x, float y) {
        super(x, y);
        // direction
        dX = x;
        dY = y;

    }

    // getAngle
    // gets the angle between two vectors
    public static float getAngle(Vector2DBlend vect1, Vector2DBlend vect2) {
        vect1.normalize();
        vect2.normalize();

        // difference of the two vectors' angles, in radians
        double radians = Math.atan2(vect2.y, vect2.x) - Math.atan2(vect1.y, vect1.x);

        return (float) ((radians * (180 / Math.PI))); // in degrees

    }

    // normalize()
    // converts the vector to a unit vector
    public void normalize() {
        // A zero-length vector divides by zero here, leaving NaN components.
        final float vecMag = (float) Math.sqrt(x * x + y * y); // get the
        // magnitude/length
        x = x / vecMag; // normalize x
        y = y / vecMag; // normalize y
    }
}
