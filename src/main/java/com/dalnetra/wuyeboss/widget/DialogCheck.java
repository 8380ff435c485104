/*
 * Shows a review dialog with a title, an info line and an editable field whose input type and
 * maximum length the caller chooses. The static showDialog overloads all funnel into the
 * eleven-argument one, which drops any earlier instance held in the single static field, builds a
 * new one and shows it. onCreate runs initView and then initData: the first binds views, the input
 * filter and listeners, the second picks either a two-button row or a single common button. Taps
 * go to the matching listener, and a button with no listener just dismisses; the sure listener
 * also receives the typed text.
 */
package com.dalnetra.wuyeboss.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.wuyeboss.R;

/**
 * 复核对话框
 */

public class DialogCheck extends Dialog implements View.OnClickListener {

    /**
     * Single static slot shared by every showDialog overload and dismissDialog; the focus listener
     * in initView also reaches the window through it.
     */
    private static DialogCheck dialogCheck;
    private TextView tvTitle, tvInfo;
    private EditText edContent;
    private LinearLayout llBtns;
    private ImageView ivDelete;
    private Button btnCancel, btnSure, btnComm;
    private String title, content, cancelText, sureText;

    private OnClickCancelListener cancelListener;
    private OnClickSureListener sureListener;
    private OnClickCommListener commListener;
    /**
     * Same value the shorter overloads pass; the ten-argument constructor always overwrites it.
     */
    private int maxLength = 20;
    private int mInputType;
    /**
     * Shows the clear icon only while the field holds text, so clearing the field, including via
     * the icon, hides it again.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edContent.getText().toString().length() > 0) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static void showDialog(int mInputType, Context context, String title, String content, String cancelText, String sureText) {
        showDialog(mInputType, context, title, content, cancelText, sureText, null, null);
    }

    /**
     * Passes a null cancelText, so initData always shows the single common button with sureText,
     * and commListener handles its tap.
     */
    public static void showDialog(int mInputType, Context context, String title, String content, String sureText, OnClickCommListener commListener) {
        showDialog(mInputType,20, context, title, content, null, sureText, null, null, commListener);
    }

    /**
     * Fills in maxLength 20 and no common listener, so the common button, if shown, just
     * dismisses.
     */
    public static void showDialog(int mInputType, Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener) {
        showDialog(mInputType,20, context, title, content, cancelText, sureText, cancelListener, sureListener, null);
    }

    public static void showDialog(int mInputType,int maxLength, Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener) {
        showDialog(mInputType,maxLength, context, title, content, cancelText, sureText, cancelListener, sureListener, null);
    }

    public static void showDialog(int mInputType,int maxLength, Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener) {
        showDialog(mInputType,maxLength, context, title, content, cancelText, sureText, cancelListener, sureListener, commListener, null);
    }

    /**
     * The earlier dialog is dismissed and released before the new one is built, so two never
     * overlap through this path.
     */
    public static void showDialog(int mInputType,int maxLength, Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener, final OnBackListener backListener) {
        if (dialogCheck != null) {
            if (dialogCheck.isShowing()) {
                dialogCheck.dismiss();
            }
            dialogCheck = null;
        }
        dialogCheck = new DialogCheck(mInputType,maxLength, context, title, content, cancelText, sureText, cancelListener, sureListener, commListener);
        // A cancel, such as the back key, then calls backClick with a null view; the outside-tap
        // path is turned off in initView.
        if (backListener != null) {
            dialogCheck.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    backListener.backClick(null);
                }
            });
        } else {
            // The new dialog is not showing yet, so dismissDialog leaves it in place and show
            // below proceeds.
            dismissDialog();
        }
        dialogCheck.show();
    }

    /**
     * Clears the static field only when the dialog is showing; a held but hidden instance stays
     * referenced.
     */
    public static void dismissDialog() {
        if (dialogCheck != null) {
            if (dialogCheck.isShowing()) {
                dialogCheck.dismiss();
                dialogCheck = null;
            }
        }
    }

    private DialogCheck(Context context) {
        super(context);
    }

    /**
     * Only stores the arguments; views are found and filled later in onCreate, when show first
     * creates the dialog.
     */
    private DialogCheck(int mInputType,int maxLength, Context context, String title, String content, String cancelText,
                        String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener) {
        super(context);
        this.mInputType=mInputType;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.cancelListener = cancelListener;
        this.sureListener = sureListener;
        this.commListener = commListener;
        this.maxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check);
        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        edContent = (EditText) findViewById(R.id.ed_content);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnComm = (Button) findViewById(R.id.btn_common);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnComm.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        edContent.setInputType(mInputType);
        // A single length filter caps input; e.g. maxLength 20 cuts a pasted 30-character string
        // to its first 20.
        edContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        edContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Forces the soft keyboard visible as soon as the field gains focus.
                    dialogCheck.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        edContent.addTextChangedListener(textWatcher);
        // Outside taps do not close the dialog; the back key still cancels and so reaches any
        // OnCancelListener set in showDialog.
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // Transparent so only the shapes drawn by the layout show around the content.
        window.setBackgroundDrawable(dw);
    }

    private void initData() {
        tvTitle.setText(title);
        tvInfo.setText(content);
        // Both texts must be non-empty for the pair; e.g. cancelText "" with sureText "OK" yields
        // one "OK" common button.
        if (!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(sureText)) {
            btnComm.setVisibility(View.GONE);
            llBtns.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnSure.setText(sureText);
        } else {
            llBtns.setVisibility(View.GONE);
            btnComm.setVisibility(View.VISIBLE);
            btnComm.setText(sureText);
        }
    }

    public void setCancelListener(OnClickCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSureListener(OnClickSureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setCommListener(OnClickCommListener commListener) {
        this.commListener = commListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Setting empty text fires the watcher, which hides this icon.
                edContent.setText("");
                break;
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.clickCancel(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_sure:
                // When a listener is set the dialog stays open, so the listener must dismiss it if
                // needed.
                if (sureListener != null) {
                    // Passes the text as typed, never longer than maxLength characters.
                    sureListener.clickSure(v, edContent.getText().toString());
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_common:
                if (commListener != null) {
                    commListener.clickCommon(v);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public interface OnClickCancelListener {
        public void clickCancel(View v);
    }

    public interface OnClickSureListener {
        /**
         * content is the field's text at the moment of the tap.
         */
        public void clickSure(View v, String content);
    }

    public interface OnClickCommListener {
        public void clickCommon(View v);
    }

    /**
     * backClick is always called with a null view by showDialog.
     */
    public interface OnBackListener {
        public void backClick(View v);
    }
}
