/*
 * Lets the user pick one of five descending sort orders and returns the chosen index to the screen
 * that opened it. setLinView inflates one row per sortName entry and collects each row's check
 * image in mImage in the same order. It then restores the last confirmed choice from preferences,
 * defaulting to 0. Tapping a row moves the check mark through setImageType. The confirm button
 * passes position to goBack, which saves it under sort_value and finishes with RESULT_OK and the
 * index under ConstantHelperUtil.RESULT.
 */
package com.dalnetra.wuyeboss.ui.data;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.mall.lib.common.ToastUtil;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.util.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * <p><b>类名：</b>排序方式选择</p>
 */
@EActivity(R.layout.activity_datasort)
public class DataSortActivity extends BaseActivity {

    @ViewById(R.id.sort_data)
    LinearLayout sort;

    /**
     * Check images in row order, so index i here matches sortName[i] and the index returned to the
     * caller.
     */
    public List<ImageView> mImage = new ArrayList<>();
    public String[] sortName = {"新增注册用户数降序","新增App会员数降序","停车缴费金额降序","现金券购买量降序","现金券核销量降序"};
    /**
     * Stays -1 until setImageType runs; confirm refuses to return while it is -1.
     */
    public int position = -1; //记录当前选中的排序方式序号，防止和循环参数发生冲突

    @AfterViews
    void afterView(){
        setHeaderView();
        setLinView();
    }

    void setHeaderView(){
        setBackListener(imgBack);
        setTitle("排序");
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == -1){
                    ToastUtil.show(context,"请选择排序方式");
                }else{
                    goBack(position);
                }               
            }
        });
        tvRightText.setTextColor(getResources().getColor(R.color.tv_col3));
    }
    /**
     * @description 添加子View
     */
    void setLinView(){
        for (int i = 0; i < sortName.length; i++){
            View sortView = LayoutInflater.from(context).inflate(R.layout.item_sortdata,null);
            sort.addView(setView(sortView,sortName[i],i));

            ImageView imgCheck = (ImageView) sortView.findViewById(R.id.sort_check);
            mImage.add(imgCheck);
        }
        // goBack stores the index as an int, so the restored value comes back as an Integer; 0 is
        // used when nothing was saved yet.
        setImageType((Integer)spUtil.getData("sort_value",0));
    }
    /**
     * @description 设置图片状态
     * @param p 选中图片的位置
     */
    void setImageType(int p){
        position =p;
        // With a single row that row is simply checked; otherwise the loop checks row p and clears
        // every other one.
        if (mImage.size() == 1){
            mImage.get(p).setImageResource(R.drawable.icon_agree);
        }else {
            for (int i = 0; i < mImage.size(); i++){
                if(i == p){
                    mImage.get(i).setImageResource(R.drawable.icon_agree);
                }else {
                    mImage.get(i).setImageResource(R.drawable.icon_unagree);
                }
            }
        }
    }
    /**
     * @description 给子View添加点击事件
     * @param v 子view
     * @param content 内容
     * @param position 子view 位置
     */
    public View setView(View v, String content,final int position) {
        TextView title;
        title = (TextView) v.findViewById(R.id.sort_title);
        title.setText(content);

        v.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setImageType(position);
            }
        });
        return v;
    }

    //排序选择完成，将选择结果返回昨日数据报表
    void goBack(int result){
        // Saved so that the next visit to this screen shows the same row checked.
        spUtil.saveData("sort_value",result);
        Intent intent = new Intent();
        intent.putExtra(ConstantHelperUtil.RESULT,result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
