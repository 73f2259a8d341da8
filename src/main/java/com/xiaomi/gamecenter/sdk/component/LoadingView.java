package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Thin progress bar over a page: filled to the page's load progress (0..100), gone once full.
 */
public class LoadingView extends View
{
    private Paint barPaint;
    private int progress;

    public LoadingView(Context context)
    {
        super(context);
        barPaint = new Paint();
        barPaint.setColor(0xff3f9fe0);
        setBackgroundColor(0xffdddddd);
    }

    public void setProgress(int value)
    {
        progress = value;
        setVisibility(value >= 100 ? View.GONE : View.VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Integer math: a width of 300 at progress 45 gives 300*45/100 = 135 px. At 100 or more
        // nothing is drawn, because the view is gone.
        canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), barPaint);
    }
}
