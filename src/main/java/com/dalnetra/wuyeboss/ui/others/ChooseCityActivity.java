/*
 * Mall picker. It requests the user's malls grouped by city, sorts the cities, shows them in an
 * ExpandableListView whose groups stay expanded, and builds a letter side bar from each city's
 * pinyin initial. The flow is afterview, then request, then onSuccess, then response, which fills
 * mList, sets the adapter and calls getListPinyin to size and fill the side bar. Dragging the side
 * bar calls onFlip, which maps a letter to the first matching group and caches that index in
 * positionsCache. Choosing a mall broadcasts "update_mall" and saves its id, name and phone
 * through spUtil. It then either opens HomeActivity, when startHome is "1", or returns RESULT_OK
 * to the caller.
 */
package com.dalnetra.wuyeboss.ui.others;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalnetra.mall.lib.common.ToastUtil;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.CityParam;
import com.dalnetra.wuyeboss.Model.MallParam;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.ui.HomeActivity_;
import com.dalnetra.wuyeboss.ui.others.adapter.CityMallAdapter;
import com.dalnetra.wuyeboss.util.MyRequestHandler;
import com.dalnetra.wuyeboss.util.ObjectComparator;
import com.dalnetra.wuyeboss.util.PinYinUtils;
import com.dalnetra.wuyeboss.util.RecevierUtil;
import com.dalnetra.wuyeboss.view.SlideBarBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_city)
public class ChooseCityActivity extends BaseActivity {
    @ViewById(R.id.cc_city)
    TextView city;
    @ViewById(R.id.cc_title)
    TextView titleNotice;
    @ViewById(R.id.sbv_block)
    SlideBarBaseView sbvBlock;
    @ViewById(R.id.cc_rela)
    View rela;
    @ViewById(R.id.list_position)
    TextView txtListPostionHint;
    /**
     * Each group is a city in mList and each child is a mall in that city's mallList.
     */
    @ViewById(R.id.sbv_lv)
    ExpandableListView plstCitys;
    private CityMallAdapter adapter;

    /**
     * Shared by the adapter, the click listener and onFlip; response clears and refills this same
     * list object.
     */
    List<CityParam> mList;

    @Bean(PinYinUtils.class)
    PinYinUtils pinYinUtils;

    /**
     * Maps an uppercase or lowercase side bar letter to a group index. Because it is a
     * WeakHashMap, entries can disappear once their key string is no longer referenced elsewhere,
     * and a missing entry simply falls back to a scan.
     */
    WeakHashMap<String, Integer> positionsCache;//首字母对应位置的缓存
    @Extra
    String startHome;


    @AfterViews
    void afterview() {
        mList = new ArrayList<>();
        initView();
        request();
        plstCitys.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // groupPosition indexes mList and childPosition indexes that city's mallList.
                MallParam params = mList.get(groupPosition).mallList.get(childPosition);
                chooseCity(params,mList.get(groupPosition).cityName);
                return true;
            }
        });

        plstCitys.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning true consumes group clicks, so the expanded groups cannot be
                // collapsed.
                return true;
            }
        });
        // The cache is created before the flip listener is attached, so onFlip never sees a null
        // cache.
        positionsCache = new WeakHashMap<>();
        sbvBlock.setFlipListener(new SlideBarFlipListener());
    }

    void chooseCity(MallParam params,String cityName) {
        RecevierUtil.sendBoastReceiver(context,"update_mall",null);
        spUtil.saveData("mall_id", params.id);
        spUtil.saveData("mall_name", params.cpName);
        spUtil.saveData("mall_phone", params.telephone);
        // TextUtils.equals treats a null startHome as unequal, so a missing extra takes the
        // setResult path.
        if (TextUtils.equals("1",startHome)) {
            HomeActivity_.intent(context).start();
            ToActivityAnim();
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


    class SlideBarFlipListener implements SlideBarBaseView.OnSlideBarBaseViewFlipListener {
        @SuppressLint("DefaultLocale")
        @Override
        public void onFlip(int index, String mChar) {
            txtListPostionHint.setVisibility(View.VISIBLE);
            txtListPostionHint.setText(mChar);
            // On a cache hit, the list jumps straight to the group without scanning.
            Integer indexInList = positionsCache.get(mChar);

            if (indexInList != null) {
                plstCitys.setSelectedGroup(indexInList);
                return;
            } else if (adapter == null || adapter.getGroupCount() <= 0 || mList == null) {
                return;
            } else {
                indexInList = null;
            }

            // Linear scan for the first group whose initial matches, ignoring case, so "C" matches
            // "c".
            for (int i = 0; i < mList.size(); i++) {
                CityParam city = mList.get(i);
                if (mChar.equalsIgnoreCase(city.pinyinInitial)) {
                    indexInList = i;
                    break;
                }
            }
            // If no group has that initial, both the selection and the cache stay unchanged.
            if (indexInList == null || indexInList == -1) {//不在集合中
                return;
            }
            positionsCache.put(mChar, indexInList);//添加到集合
            plstCitys.setSelectedGroup(indexInList);
        }

        @Override
        public void onFlipUp() {
            // The hint letter is shown only while the finger is on the side bar.
            txtListPostionHint.setVisibility(View.GONE);
        }
    }

    void initView() {
        setTitle("选择商场");
        titleNotice.setText("当前的城市可能是");
        city.setText(" 常州");
        setBackImage(R.drawable.ic_x_back);
        setBackListener(imgBack, 1);
    }

    void request() {
        MyRequestHandler mHandler = new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String tag) {
                // An empty response returns early, leaving the list and the adapter as they were.
                if (TextUtils.isEmpty(result.toString())) {
                    return;
                }
                response(result.toString());
            }

            @Override
            public void onFailure(Object result) {
                ToastUtil.show(context, result.toString());
            }
        };
        Map<String, Object> request = new HashMap<>();
        // The user id comes from stored preferences, with "1" as the default when none is saved.
        request.put("userId", spUtil.getData("user_id", "1"));

        RequestTaskManager manager = new RequestTaskManager();
        manager.requestDataByPost(context, "/sys/user/userCpListByUserId.json", " ", request, mHandler);
    }

    void response(String result) {
        mList.clear();
        // Each array element is parsed into a CityParam, and its pinyin and initial are computed
        // from cityName before sorting; if the array is null, the list stays empty.
        JSONArray array = JSONArray.parseArray(result);
        if (array != null) {
            int count = array.size();
            List<CityParam> tempCities = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                CityParam city = JSON.parseObject(array.getString(i), CityParam.class);
                city.pinyin = pinYinUtils.getPingYin(city.cityName);
                city.pinyinInitial = pinYinUtils.getPingYinInitial(city.cityName);
                tempCities.add(city);
            }
            Collections.sort(tempCities, new ObjectComparator());
            mList.addAll(tempCities);
        }

        // A new adapter is created on every response rather than refreshing the existing one.
        adapter = new CityMallAdapter(context, mList);
        plstCitys.setAdapter(adapter);
        // Every group is expanded, and initials holds each group's initial in list order.
        String[] initials = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            plstCitys.expandGroup(i);
            initials[i] = mList.get(i).pinyinInitial;
        }
        getListPinyin(initials);
    }

    /**
     * Builds the side bar letters by dropping repeats of the previous initial, so it removes
     * duplicates only when equal initials are adjacent. For example, ["c","c","s","s","w"] gives
     * c, s, w.
     */
    void getListPinyin(String[] initials) {
        if (initials == null || initials.length == 0) {
            return;
        }

        List<String> letters = new ArrayList<>();

        for (int i = 0; i < initials.length; i++) {
            // The first initial is always kept, since it has no predecessor to compare with.
            if (letters.size() == 0) {
                letters.add(initials[i]);
                continue;
            }
            if (!initials[i - 1].equals(initials[i])) {
                letters.add(initials[i]);
            }
        }
        char wantedIndexs[] = new char[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            // Only the first character is kept, in upper case, so "c" becomes 'C'.
            wantedIndexs[i] = letters.get(i).toUpperCase().charAt(0);
        }
        int h = rela.getHeight();
        ViewGroup.LayoutParams params = sbvBlock.getLayoutParams();
        // The side bar height is the letter count out of 26 times rela's height. For example, 5
        // letters with rela at 520px gives 5/26 × 520 = 100px. If rela has not been laid out yet,
        // getHeight returns 0 and so does the height.
        params.height = (int) (wantedIndexs.length / 26f * h);
        sbvBlock.setLayoutParams(params);
        sbvBlock.setVisibility(View.VISIBLE);
        sbvBlock.setIndexs(wantedIndexs);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Finishes with the alpha and login_exit animations instead of the default back
        // transition.
        finish();
        overridePendingTransition(R.anim.alpha, R.anim.login_exit);
    }


    MallParam newParam;
    String cityName;

    @Click(R.id.text_sure)
    void click() {
        // The confirm button acts only when both a mall and a city name are held.
        if(newParam!=null&& cityName!=null){
            chooseCity(newParam,cityName);
        }
    }
}
