// Stand-in for ActionProcessLinearLayout of the process-button library, which the served library
// lacks and no package registry serves: only the members this app calls. A LinearLayout that
// draws its progress (0..100) as a filled bar of that share of its width, behind its children,
// in the theme's accent colour.
package com.dd.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class ActionProcessLinearLayout extends LinearLayout {

    /** Used when the theme has no accent colour. */
    private static final int DEFAULT_COLOR = 0xFFFF4081;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;

    public ActionProcessLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ActionProcessLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        int color = DEFAULT_COLOR;
        TypedValue value = new TypedValue();
        if (context.getTheme() != null
                && context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color = value.data;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0) {
            float right = getWidth() * progress / 100f;
            canvas.drawRect(0, 0, right, getHeight(), paint);
        }
    }
}
