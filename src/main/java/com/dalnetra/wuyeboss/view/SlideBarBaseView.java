package com.dalnetra.wuyeboss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnetra.wuyeboss.R;

/**
 * A vertical bar of letters in equal rows. Touching or dragging reports the letter under the finger
 * each time it changes, and lifting the finger reports onFlipUp.
 */
public class SlideBarBaseView extends View {

    public interface OnSlideBarBaseViewFlipListener {
        void onFlip(int index, String mChar);

        void onFlipUp();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private char[] indexs = new char[0];
    private OnSlideBarBaseViewFlipListener flipListener;
    private int touched = -1;

    public SlideBarBaseView(Context context) {
        this(context, null);
    }

    public SlideBarBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.tv_col6));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexs(char[] indexs) {
        this.indexs = indexs;
        invalidate();
    }

    public void setFlipListener(OnSlideBarBaseViewFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexs.length == 0) {
            return;
        }
        float row = (float) getHeight() / indexs.length;
        // Letters fill most of a row but stay within 14sp.
        paint.setTextSize(Math.min(row * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < indexs.length; i++) {
            float baseline = row * i + (row - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(String.valueOf(indexs[i]), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexs.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A finger above or below the bar counts as the first or the last letter.
                int index = (int) (event.getY() / getHeight() * indexs.length);
                index = Math.max(0, Math.min(indexs.length - 1, index));
                if (index != touched) {
                    touched = index;
                    flipListener.onFlip(index, String.valueOf(indexs[index]));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                flipListener.onFlipUp();
                return true;
        }
        return true;
    }
}
