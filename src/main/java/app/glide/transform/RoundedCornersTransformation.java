/*
 * Crops a source bitmap, centred, to the aspect ratio of the requested output size at source
 * resolution. It then draws the crop into an ARGB_8888 bitmap clipped to a path with a separate
 * radius for each corner. The radii are given in output pixels and scaled by finalHeight/outHeight
 * so they keep their proportion on the crop. The target bitmap comes from bitmapPool.e when that
 * returns non-null, and is newly created otherwise. The result is returned together with
 * bitmapPool, and b writes nothing to the digest.
 */
package app.glide.transform;

import a0.d_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.engine.v_2;

import java.security.MessageDigest;

import x.g_2;

public class RoundedCornersTransformation implements g_2<Bitmap> {

    private d_2 bitmapPool;

    private float bottomRightRadius;

    private float bottomLeftRadius;

    private float topLeftRadius;

    private float topRightRadius;

    /**
     * Radii arrive as top-left, bottom-left, top-right, bottom-right, which differs from the order
     * the radius array uses below.
     */
    public RoundedCornersTransformation(Context context, float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
        this.bitmapPool = b_2.b(context).d();
        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @NonNull
    @Override
    public v_2<Bitmap> a(@NonNull Context context, @NonNull v_2<Bitmap> resource, int outWidth,
                          int outHeight) {
        Bitmap source = resource.get();

        int finalWidth, finalHeight;
        float widthPercentage, heightPercentage;
        // For wide output, the source width is kept and the height derived; if that is taller than
        // the source, the source height is kept instead. Example: a 1000x400 source with 400x200
        // output gives 1000x500, which is too tall, so the crop becomes 800x400.
        if (outWidth > outHeight) {

            heightPercentage = (float)outHeight / (float)outWidth;

            finalWidth = source.getWidth();
            finalHeight = (int)(source.getWidth() * heightPercentage);

            if (finalHeight > source.getHeight()) {

                finalHeight = source.getHeight();
                finalWidth = (int)(source.getHeight() * ((float)outWidth / (float)outHeight));
            }

        } else if (outWidth < outHeight) {

            // Tall output mirrors the wide case, e.g. an 800x1000 source with 200x400 output gives
            // a 500x1000 crop.
            widthPercentage = (float)outWidth / (float)outHeight;

            finalHeight = source.getHeight();
            finalWidth = (int)(source.getHeight() * widthPercentage);

            if (finalWidth > source.getWidth()) {

                finalWidth = source.getWidth();
                finalHeight = (int)(source.getWidth() * ((float)outHeight / (float)outWidth));
            }
        } else {
            // Square output uses the shorter source side, e.g. 1200x900 becomes 900x900.
            finalWidth = Math.min(source.getWidth(), source.getHeight());
            finalHeight = finalWidth;
        }

        // Example: a radius of 20 with outHeight 200 and finalHeight 500 becomes 50.
        float scaledTopLeft = topLeftRadius * (finalHeight / (float)outHeight);
        float scaledBottomLeft = bottomLeftRadius * (finalHeight / (float)outHeight);
        float scaledTopRight = topRightRadius * (finalHeight / (float)outHeight);
        float scaledBottomRight = bottomRightRadius * (finalHeight / (float)outHeight);

        Bitmap result = bitmapPool.e(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        // Centres the crop: a 1000x800 source cropped to 1000x500 has dy 150, so the shader shifts
        // up 150 rows. Odd differences round down.
        int dx = (source.getWidth() - finalWidth) / 2;
        int dy = (source.getHeight() - finalHeight) / 2;

        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        // Path.addRoundRect takes x and y radius pairs clockwise from the top-left corner:
        // top-left, top-right, bottom-right, bottom-left.
        float[] radius = {scaledTopLeft, scaledTopLeft, scaledTopRight, scaledTopRight, scaledBottomRight, scaledBottomRight, scaledBottomLeft, scaledBottomLeft};

        Path path = new Path();
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return h0.d_2.c(result, bitmapPool);
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {

    }
}
