/*
 * Draws one circle per page: the dot at the current position is filled and the rest are outlined.
 * setCount asks for a new measure because the width depends on the count; setPosition only
 * redraws.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.R;

/**
 * A row of dots, one per page, the current page's dot filled.
 */
public class PageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private int count;
    private int position;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = context.getResources().getDimension(R.dimen.page_indicator_dot_radius);
        paint.setColor(ContextCompat.getColor(context, R.color.primary));
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes four radii of width. For example, 3 pages at radius 5 px ask for 60 px
        // wide and 20 px high, which resolveSize then fits to the parent's limits.
        int width = (int) (count * dotRadius * 4);
        int height = (int) (dotRadius * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = dotRadius * 4;
        // Centres the row in the actual width: with 60 px, spacing 20 and 3 dots, the centres fall
        // at 10, 30 and 50. A position outside 0 to count-1 leaves every dot outlined.
        float startX = (getWidth() - spacing * count) / 2f + spacing / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == position ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(startX + i * spacing, y, dotRadius, paint);
        }
    }
}
