package com.dalnetra.wuyeboss.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that can be greyed out: setIsNeedCheck(true) disables it with a grey background,
 * setIsNeedCheck(false) makes it live again with its own background.
 */
public class SpecialButton extends Button {

    static final int GREY = Color.parseColor("#CCCCCC");
    // The background shown while the button is live: the layout's, or the one setBackGround set.
    Drawable liveBg;

    public SpecialButton(Context context) {
        super(context);
        liveBg = getBackground();
    }

    public SpecialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        liveBg = getBackground();
    }

    public void setIsNeedCheck(boolean isNeedCheck) {
        setEnabled(!isNeedCheck);
        if (isNeedCheck) {
            setBackground(new ColorDrawable(GREY));
        } else {
            setBackground(liveBg);
        }
    }

    /**
     * Colour resources for the normal and the pressed state.
     */
    public void setBackGround(int normalColor, int pressedColor) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(getResources().getColor(pressedColor)));
        sld.addState(new int[]{}, new ColorDrawable(getResources().getColor(normalColor)));
        liveBg = sld;
        if (isEnabled()) {
            setBackground(sld);
        }
    }

    // A greyed-out button ignores clicks, also ones made in code.
    @Override
    public boolean performClick() {
        if (!isEnabled()) {
            return false;
        }
        return super.performClick();
    }
}
