/*
 * Defines a one-method callback interface that receives a single untyped result.
 */
package com.lb.library;

public class Callbacks {

    public interface Callback {
        void onResult(Object value);
    }
}
