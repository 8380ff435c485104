/*
 * Shows a tip dialog with a title, wrapped content text and either a cancel/sure pair or one
 * common button. The static showDialog overloads funnel into the nine-argument one, which drops
 * any instance held in the static field, builds a new one and shows it. The static canCancel flag
 * and context are shared across all instances: initView reads the flag, and dismissDialog(Context)
 * compares the stored context with the caller's. Taps go to the matching listener, and a button
 * with no listener just dismisses.
 */
package com.dalnetra.wuyeboss.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.CommonFunction;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.view.SpecialButton;

/**
 * 提示对话框
 */

public class DialogTips extends Dialog implements View.OnClickListener {

    private static DialogTips dialogTips;
    /**
     * Static, so each construction overwrites it with the newest dialog's context, whichever
     * instance that is.
     */
    private static Context context;
    private TextView tvTitle, tvContent;
    private LinearLayout llBtns;
    private SpecialButton btnCancel, btnSure, btnComm;
    private View lins,lin;
    private String title, content, cancelText, sureText;
    /**
     * Static and written only by the canCancel overload, so the last value passed there also
     * applies to later dialogs shown through other overloads.
     */
    private static boolean mCanCancel = false;

    private OnClickCancelListener cancelListener;
    private OnClickSureListener sureListener;
    private OnClickCommListener commListener;

    public static void showDialog(Context context, String title, String content, String cancelText, String sureText) {
        showDialog(context, title, content, cancelText, sureText, null, null);
    }

    /**
     * A null cancelText forces the single common button, whose tap goes to commListener.
     */
    public static void showDialog(Context context, String title, String content, String sureText, OnClickCommListener commListener) {
        showDialog(context, title, content, null, sureText, null, null, commListener);
    }

    public static void showDialog(Context context, String title, String content, String sureText, OnClickCommListener commListener, boolean canCancel) {
        // Set before the dialog is built so initView, run on first show, reads the new value.
        mCanCancel=canCancel;
        showDialog(context, title, content, null, sureText, null, null, commListener);
    }

    public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener) {
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, null);
    }

    public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener) {
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, commListener, null);
    }

    /**
     * The earlier dialog is dismissed and released before the new one is built, so only one is
     * held at a time.
     */
    public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener, final OnBackListener backListener) {
        if (dialogTips != null) {
            if (dialogTips.isShowing()) {
                dialogTips.dismiss();
            }
            dialogTips = null;
        }
        dialogTips = new DialogTips(context, title, content, cancelText, sureText, cancelListener, sureListener, commListener);
        if (backListener != null) {
            // Cancelling calls backClick with a null view, but only if the dialog is cancelable,
            // which initView takes from mCanCancel.
            dialogTips.setOnCancelListener(new OnCancelListener() {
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
        dialogTips.show();
    }
    /**
     * Changes the animation of the showing dialog's window, so it applies to later transitions
     * such as its dismissal.
     */
    public static void isAnimation(){
        if (dialogTips != null) {
            if (dialogTips.isShowing()) {
                dialogTips.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            }
        }
    }

    /**
     * Clears the static field only when the dialog is showing; a held but hidden instance stays
     * referenced.
     */
    public static void dismissDialog() {
        if (dialogTips != null) {
            if (dialogTips.isShowing()) {
                dialogTips.dismiss();
                dialogTips = null;
            }
        }
    }
    /**
     * Dismisses only when the string form of the stored context equals that of the given one, so a
     * screen closes only a tip that was built with its own context.
     */
    public static void dismissDialog(Context contexts) {
        if (dialogTips != null) {
            if (dialogTips.isShowing()&&!CommonFunction.isEmpty(context)&&contexts.toString().equals(context.toString())) {
                dialogTips.dismiss();
                dialogTips = null;
            }
        }
    }

    private DialogTips(Context context) {
        super(context);
    }

    /**
     * Public, so an instance built here directly is not held in the static field and the static
     * dismiss methods will not reach it.
     */
    public DialogTips(Context context, String title, String content, String cancelText,
                      String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener, OnClickCommListener commListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.cancelListener = cancelListener;
        this.sureListener = sureListener;
        this.commListener = commListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tips);
        initView();
        initData();
    }

    private void initView() {
        lins=findViewById(R.id.dt_lins);
        lin=findViewById(R.id.dt_lin);
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        tvContent = (TextView) findViewById(R.id.tv_Content);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        btnCancel = (SpecialButton) findViewById(R.id.btn_cancel);
        btnSure = (SpecialButton) findViewById(R.id.btn_sure);
        btnComm = (SpecialButton) findViewById(R.id.btn_common);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnComm.setOnClickListener(this);
        this.setCanceledOnTouchOutside(false);
        // The default false blocks the back key, so no cancel occurs and any OnCancelListener set
        // in showDialog never runs.
        this.setCancelable(mCanCancel);
        Window window = getWindow();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
    }

    private void initData() {
        tvTitle.setText(title);
        tvContent.setText(content);
        // Posted so it runs after layout, when getLineCount reflects wrapping; e.g. three lines
        // align left, one or two are centered.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if(tvContent.getLineCount()>2){
                    tvContent.setGravity(Gravity.LEFT);
                }else{
                    tvContent.setGravity(Gravity.CENTER);
                }
            }
        });

        // Both texts must be non-empty for the pair; e.g. a null cancelText shows only the common
        // button labelled with sureText.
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
            case R.id.btn_cancel:
                // When a listener is set the dialog stays open, so the listener must dismiss it if
                // needed.
                if (cancelListener != null) {
                    cancelListener.clickCancel(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_sure:
                if (sureListener != null) {
                    sureListener.clickSure(v);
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
         * Unlike the review dialog's sure listener, this receives only the tapped view, since this
         * dialog has no input field.
         */
        public void clickSure(View v);
    }

    public interface OnClickCommListener {
        public void clickCommon(View v);
    }

    public interface OnBackListener {
        public void backClick(View v);
    }
}
