/*
 * Shows a list of strings as a choice sheet pinned to the bottom of the screen, with a close
 * button sized to the screen width less 20 dp. Callers build it with a listener and the list, then
 * call showDialog, which sets bottom gravity and a slide-up animation before calling show.
 * onCreate inflates the layout and binds the list adapter. A tapped row dismisses the dialog and
 * reports its position to the listener, 300 ms later when the first item is "拍照" and at once
 * otherwise.
 */
package com.dalnetra.wuyeboss.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.DisplayUtil;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.util.DeviceInfoUtil;
import com.dalnetra.wuyeboss.widget.adapter.DialogBottomChooseAdapter;

import java.util.List;

/**
 * 弹出框式底部选择组件
 */
public class DialogBottomChoose extends Dialog implements View.OnClickListener{
    private ListView mListView;
    Context context;
    List<String> mlist;
    /**
     * Created on the constructing thread, so StartClose's delayed callback runs on that thread's
     * looper.
     */
    Handler mHandler = new Handler();
    ItemClickListener listener;

    public DialogBottomChoose(Context context,ItemClickListener listener,List<String> mlist)
    {
        super(context, R.style.add_dialog);
        this.context=context;
        this.listener=listener;
        this.mlist=mlist;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.dbc_close:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_choose);
        TextView close=(TextView)findViewById(R.id.dbc_close);
        ViewGroup.LayoutParams params=close.getLayoutParams();
        // The cast requires the context to be an Activity; e.g. a 1080 px screen at density 3
        // gives 1080 - 60 = 1020 px.
        params.width= DeviceInfoUtil.getWidth((Activity) context)- DisplayUtil.dip2px(context,20);
        close.setLayoutParams(params);
        close.setOnClickListener(this);
        mListView=(ListView)findViewById(R.id.dbc_list);
        DialogBottomChooseAdapter adapter=new DialogBottomChooseAdapter(getContext(),mlist);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the first entry decides the path; with "拍照" first, the callback is posted
                // and runs after the dismiss below, otherwise the listener runs before dismissal.
                if("拍照".equals(mlist.get(0)))
                {
                    StartClose(position);
                }else{
                    listener.onItemClick(position);
                }
                DialogBottomChoose.this.dismiss();
            }
        });
    }

    /**
     * 动画结束前不阻塞调用方法
     */
    public void StartClose(final int position)
    {
        // The runnable fires 300 ms after posting, by which time dismiss has already been called
        // on this dialog.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onItemClick(position);
            }
        },300);

    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    private Window window = null;

    public void showDialog() {
        // Runs before show so the gravity and animation are in place when the window first
        // appears.
        windowDeploy();
        //设置触摸对话框意外的地方取消对话框
        setCanceledOnTouchOutside(true);
        show();
    }

    // 设置窗口显示
    public void windowDeploy() {
        window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.dialogWindowAnimBottomToTop); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

}
