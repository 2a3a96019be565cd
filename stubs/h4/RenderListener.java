// Part of the face-effects rendering SDK stand-in: the renderer's callbacks (surface life cycle and,
// per frame, before/after rendering).
package h4;

import e4.RenderFrame;
import e4.RenderRequest;
import e4.RenderTarget;

public interface RenderListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroy();

    void onRenderBefore(RenderRequest request);

    void onRenderAfter(RenderFrame frame, RenderTarget target);

    void onDrawFrameAfter();
}
