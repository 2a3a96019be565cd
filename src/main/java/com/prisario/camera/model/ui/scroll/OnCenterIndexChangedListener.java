/*
 * Reports the new centred tab index and whether a tap caused it.
 */
package com.prisario.camera.model.ui.scroll;

public interface OnCenterIndexChangedListener {

    void onCenterIndexChanged(int centerIndex, boolean isClick);
}
