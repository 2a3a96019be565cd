// Stand-in for GL texture upload and read-back (glTexImage2D / glReadPixels): the stand-in renderers
// upload each frame's Bitmap under a texture id, and read gives that texture drawn into a width x height
// target, centre-cropped (same size: a copy).
package gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public final class TextureReader {
    private static final Map<Integer, Bitmap> textures = new HashMap<>();
    private static int nextId = 1;

    private TextureReader() {
    }

    /** Uploads bitmap into texture textureId, or into a new texture when textureId is 0; returns the id. */
    public static synchronized int upload(int textureId, Bitmap bitmap) {
        if (textureId <= 0) textureId = nextId++;
        textures.put(textureId, bitmap);
        return textureId;
    }

    public static synchronized void delete(int textureId) {
        textures.remove(textureId);
    }

    public static Bitmap read(int textureId, int width, int height) {
        Bitmap source;
        synchronized (TextureReader.class) {
            source = textures.get(textureId);
        }
        if (source == null || width <= 0 || height <= 0) return null;
        if (source.getWidth() == width && source.getHeight() == height) {
            return source.copy(Bitmap.Config.ARGB_8888, false);
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(target).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }
}
