/*
 * Fills a stroke with shaderBitmap, which setShaderBitmap and setShaderMode set beforehand; with
 * no bitmap set, draw paints nothing. Mode 2 repeats the bitmap at its own size, and every other
 * mode clamps the bitmap and stretches it to the source's size.
 */
package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.lfj.draw.Pen;

/**
 * Paints with a picture: modes 0 and 1 take a small (pixelated or blurred) copy of the whole
 * picture, stretched back over it; mode 2 a texture, tiled.
 */
public class ShaderPen extends Pen {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shaderMode;
    private Bitmap shaderBitmap;

    public ShaderPen(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setShaderMode(int shaderMode) {
        this.shaderMode = shaderMode;
    }

    public void setShaderBitmap(Bitmap shaderBitmap) {
        this.shaderBitmap = shaderBitmap;
    }

    @Override
    public void draw(Canvas canvas, Path path, float width, Bitmap source) {
        if (shaderBitmap == null) {
            return;
        }
        BitmapShader shader;
        // Any mode other than 2 takes the stretched branch below, not only 0 and 1.
        if (shaderMode == 2) {
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } else {
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Example: a 1000×800 source and a 50×40 shader bitmap give a scale of 20 on both
            // axes, so each shader pixel covers a 20×20 block of the picture.
            matrix.setScale(source.getWidth() / (float) shaderBitmap.getWidth(), source.getHeight() / (float) shaderBitmap.getHeight());
            shader.setLocalMatrix(matrix);
        }
        // Mode 0 keeps the cells hard-edged.
        paint.setFilterBitmap(shaderMode != 0);
        paint.setShader(shader);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }
}
