/*
 * Sizes and draws its dots from the bound ViewPager's page count and current page. It registers
 * itself on the pager and passes each page event on to the one outside listener. The count is read
 * from the pager's adapter at every measure and draw; notifyDataSetChanged asks for both again
 * after the adapter changes.
 */
package com.dalnetra.wuyeboss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dalnetra.wuyeboss.R;

/**
 * A row of dots, one per page of the bound pager; the current page's dot is filled, the others are
 * rings. Page events of the pager are passed on to the listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels (3 dp); it also sets the ring's stroke and the gap between dots.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        fill.setColor(getResources().getColor(R.color.col_green));
        ring.setColor(getResources().getColor(R.color.tv_col9));
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(radius / 3);
    }

    private int getCount() {
        // With no pager or no adapter the count is zero, so the view measures to its padding and
        // draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots are 2 radii wide with 2 radii between them.
        int width = (int) Math.ceil(Math.max(0, getCount() * 4 - 2) * radius) + getPaddingLeft() + getPaddingRight();
        // E.g. 3 dots at radius 6 px give a width of (12 - 2) * 6 = 60 px plus padding; the stroke
        // straddles the ring's edge, so the full stroke width is added to the height.
        int height = (int) Math.ceil(2 * radius + ring.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // The row is centred in the view.
        float left = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * 4 * radius, cy, radius, i == currentPage ? fill : ring);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unregistering from the old pager stops it from moving currentPage after a switch.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Taken from the pager, since it may already be past page 0.
        currentPage = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs setViewPager first, or viewPager is null; currentPage is also set here, so the dot
        // moves even if the pager sends no selection event.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout measures again for a changed page count; invalidate redraws the dots.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dot is updated before the event is forwarded, so the outside listener sees the new
        // page drawn.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
