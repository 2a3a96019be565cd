// Part of the face-effects rendering SDK stand-in: the input of one frame, handed to
// RenderListener.onRenderBefore; d() gives its render config.
package e4;

public class RenderRequest {
    private final RenderTarget config;

    public RenderRequest(RenderTarget config) {
        this.config = config;
    }

    public RenderTarget d() {
        return config;
    }
}
