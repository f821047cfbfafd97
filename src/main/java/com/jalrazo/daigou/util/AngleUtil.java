/*
 * Turns an x/y sensor reading into 0, 90, 180 or 270 degrees, judged by the larger-magnitude axis.
 */
package com.jalrazo.daigou.util;

public class AngleUtil {

    public static int getSensorAngle(float x, float y){
        int angle = 0;
        // Example: x=5, y=1 gives 270; x=3, y=1 stays 0.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4) {
                angle = 270;
            } else if (x < -4) {
                angle = 90;
            }
        } else {
            if (y > 7) {
                // upright, angle stays 0
            } else if (y < -7) {
                angle = 180;
            }
        }

        return angle;
    }
}
