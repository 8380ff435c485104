package com.dalnetra.wuyeboss.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input row around one EditText. It is a password field (masked) unless the layout gives an
 * android:inputType or changInputType(0) makes it the phone field.
 */
public class SpecialLLWithEditText extends LinearLayout {

    // Sorted by id, as obtainStyledAttributes needs.
    static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    EditText editText;
    MyChangeTextListener listener;

    public SpecialLLWithEditText(Context context) {
        this(context, null);
    }

    public SpecialLLWithEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        changInputType(1);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            editText.setHint(a.getText(0));
            if (a.hasValue(1)) {
                editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
            }
            a.recycle();
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChange(s.toString(), TextUtils.isEmpty(s));
                }
            }
        });
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHitText(String hint) {
        editText.setHint(hint);
    }

    /**
     * 0 makes it the phone field; any other value a masked password field.
     */
    public void changInputType(int type) {
        if (type == 0) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setMyChangeTextListener(MyChangeTextListener listener) {
        this.listener = listener;
    }

    public interface MyChangeTextListener {
        void afterTextChange(String text, boolean isNull);
    }
}
