/*
 * Provides one static method that takes no arguments and does nothing.
 */
package com.prisario.camera.activity;

public abstract class NoOpHelper {
    public static void noOp() {}
}
