// Stand-in for the face-effects rendering SDK's GL renderer base. There is no GL thread: on the main
// looper, while resumed, it reports the surface (created / changed to the view's size / destroyed) and
// renders a frame every FRAME_MS: onRenderBefore (skipped while the effect is off), onRenderAfter with
// a texture whose id maps to the frame's Bitmap (gl.TextureReader), onDrawFrameAfter. Frames pass through
// unchanged; the view shows the current frame as its background.
package h4;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import e4.RenderFrame;
import e4.RenderRequest;
import e4.RenderTarget;
import f4.CameraFacing;
import gl.TextureReader;

public abstract class BaseRenderer {
    private static final long FRAME_MS = 33;

    protected final GLSurfaceView surfaceView;
    protected final RenderListener listener;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private boolean surfaceCreated;
    private int surfaceWidth;
    private int surfaceHeight;
    private int textureId;
    private Bitmap uploaded;
    private Bitmap shown;
    private volatile boolean effectEnabled = true;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            drawFrame();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    protected BaseRenderer(GLSurfaceView surfaceView, RenderListener listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
    }

    /** The frame to render now, or null while there is none. */
    protected abstract Bitmap getFrame();

    protected abstract CameraFacing getFacing();

    /** Called after each rendered frame. */
    protected void onFrameRendered() {
    }

    public void onResume() {
        if (running) return;
        running = true;
        handler.post(frameTask);
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(frameTask);
        if (surfaceCreated) {
            surfaceCreated = false;
            surfaceWidth = surfaceHeight = 0;
            listener.onSurfaceDestroy();
        }
    }

    public void release() {
        onPause();
        TextureReader.delete(textureId);
        textureId = 0;
        uploaded = shown = null;
    }

    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
    }

    private void drawFrame() {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        if (width == 0 || height == 0) return;
        if (!surfaceCreated) {
            surfaceCreated = true;
            listener.onSurfaceCreated();
        }
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            shown = null;
            listener.onSurfaceChanged(width, height);
        }
        Bitmap frame = getFrame();
        if (frame == null) return;
        if (frame != uploaded) {
            textureId = TextureReader.upload(textureId, frame);
            uploaded = frame;
        }
        RenderTarget target = new RenderTarget(getFacing());
        if (effectEnabled) {
            listener.onRenderBefore(new RenderRequest(target));
        }
        listener.onRenderAfter(new RenderFrame(new RenderFrame.Texture(textureId, frame.getWidth(), frame.getHeight())), target);
        listener.onDrawFrameAfter();
        if (shown != frame) {
            shown = frame;
            surfaceView.setBackground(new BitmapDrawable(surfaceView.getResources(), TextureReader.read(textureId, width, height)));
        }
        onFrameRendered();
    }
}
