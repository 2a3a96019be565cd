// Part of the face-effects rendering SDK stand-in: the output of one frame, handed to
// RenderListener.onRenderAfter. Its texture id maps to the frame's Bitmap (gl.TextureReader).
package e4;

public class RenderFrame {
    private final Texture texture;

    public RenderFrame(Texture texture) {
        this.texture = texture;
    }

    public Texture getTexture() {
        return texture;
    }

    public static class Texture {
        private final int textureId;
        private final int width;
        private final int height;

        public Texture(int textureId, int width, int height) {
            this.textureId = textureId;
            this.width = width;
            this.height = height;
        }

        public int getTextureId() {
            return textureId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
