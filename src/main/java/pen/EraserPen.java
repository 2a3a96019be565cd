/*
 * Paints each stroke path with the untouched source bitmap as a clamped, unscaled shader, so along
 * the stroke the canvas gets the source's own pixels at the same coordinates.
 */
package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.lfj.draw.Pen;

/**
 * Brings the picture back as it was before any stroke.
 */
public class EraserPen extends Pen {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserPen(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas, Path path, float width, Bitmap source) {
        // Made anew on each draw because the source passed in may differ between calls.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }
}
