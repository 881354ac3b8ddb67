/*
 * Fills the whole view with the bitmap regardless of its aspect ratio, so a w by h picture becomes
 * a grid of w by h cells.
 */
package desktop.colorbynumbers.pixelanime.AppUtil.MyCustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its bitmap stretched over the whole view, each pixel a sharp cell.
 */
public class DesktopGridImageView extends View {
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private Bitmap bitmap;

    public DesktopGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without filtering, scaling takes the nearest pixel, so cells keep hard edges instead of
        // blurring.
        paint.setFilterBitmap(false);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The reused rect avoids allocating during onDraw.
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }
}
