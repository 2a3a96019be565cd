/*
 * Gives TranslucentLayout the colours it paints under the status and navigation bars.
 */
package com.lfj.common.view.translucent;

public interface SystemBarColorProvider {
    int statusBarColor();

    int navigationBarColor();
}
