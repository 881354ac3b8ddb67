/*
 * Draws one palette entry as a filled disc with a label. Its selected and complete flags are kept
 * in the View's own selected and activated states, which onDraw reads back.
 */
package desktop.colorbynumbers.pixelanime.AppUtil.MyCustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A palette disc of one colour with its number (position + 1). Selected adds a ring around it,
 * complete shows a tick in place of the number.
 */
public class DesktopChooseColorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color, position;

    public DesktopChooseColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    // 0 normal, 1 selected, 2 complete
    public void updateState(int state) {
        // Any value other than 1 or 2 clears both flags, the same as 0.
        setSelected(state == 1);
        setActivated(state == 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the shorter side. The disc has radius 0.8r, and the ring, at 0.92r and 0.12r
        // wide, spans 0.86r to 0.98r, which keeps it inside the view and clear of the disc; a 100
        // x 80 view gives r = 40 and a disc of 32.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r * 0.8f, paint);
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.12f);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, r * 0.92f, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        // Black text on light colours (luminance above 0.5) and white on dark keeps the label
        // readable.
        paint.setColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        paint.setTextSize(r * 0.7f);
        canvas.drawText(isActivated() ? "\u2713" : String.valueOf(position + 1), cx, cy + r * 0.25f, paint);
    }
}
