/*
 * Builds a one-row labelled item entirely in code. The constructor creates an inner horizontal
 * LinearLayout with the item_click background, puts a left label and a right value inside it, and
 * adds that row as the only child of this layout. The label is read once from the leftText XML
 * attribute, and the value is set later through setRightText. Click listeners belong on the row
 * returned by getBg, because only that inner row is made clickable.
 */
package com.dalnetra.wuyeboss.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.wuyeboss.R;

/**
 * A labelled row: the label (app:leftText) at the left, an optional value at the right. getBg()
 * is the clickable row.
 */
public class SpecialLinearLayout extends LinearLayout {

    LinearLayout bg;
    TextView leftText;
    TextView rightText;

    public SpecialLinearLayout(Context context) {
        this(context, null);
    }

    public SpecialLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density converts dp to pixels. At density 2 (xhdpi), the 50 dp minimum height becomes
        // 100 px and the 15 dp side padding becomes 30 px.
        float dp = getResources().getDisplayMetrics().density;
        bg = new LinearLayout(context);
        bg.setOrientation(HORIZONTAL);
        bg.setGravity(Gravity.CENTER_VERTICAL);
        bg.setMinimumHeight((int) (50 * dp));
        bg.setPadding((int) (15 * dp), 0, (int) (15 * dp), 0);
        bg.setBackgroundResource(R.drawable.item_click);
        bg.setClickable(true);
        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setTextColor(Color.parseColor("#333333"));
        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setTextColor(Color.parseColor("#999999"));
        // attrs is null when the one-argument constructor is used, so the attribute read is
        // skipped and the label starts empty.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpecialLinearLayout);
            leftText.setText(a.getString(R.styleable.SpecialLinearLayout_leftText));
            // The TypedArray is handed back once the one string it held has been read.
            a.recycle();
        }
        // A width of 0 with weight 1 gives the label all the space the wrap-content value leaves,
        // which pushes the value to the right edge.
        bg.addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bg.addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getBg() {
        return bg;
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
