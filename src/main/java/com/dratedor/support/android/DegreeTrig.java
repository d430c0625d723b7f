/*
 * Converts degrees to radians, then narrows Math sine and cosine results to float.
 */
package com.dratedor.support.android;

/**
 * Trigonometry with angles in degrees.
 */
public final class DegreeTrig {

    public static float sinDegrees(float degrees) {
        return (float)Math.sin(toRadians(degrees));
    }

    public static float cosDegrees(float degrees) {
        return (float)Math.cos(toRadians(degrees));
    }

    private static double toRadians(float degrees) {
        // Example: 90 degrees gives 0.5 times pi.
        return (degrees / 180.0f) * Math.PI;
    }
}
