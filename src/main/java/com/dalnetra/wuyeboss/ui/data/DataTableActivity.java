/*
 * Shows one of six mall report screens, picked by the type extra "1" to "6": a line chart in a
 * ViewPager above a pull-to-refresh table. afterView sets the default dates and calls
 * setHeaderView, which titles the screen and fires that type's report requests. request posts each
 * call with a tag, and response parses the body by that tag, fills the type's list and, on the
 * first page, rebuilds the table adapter and the chart views handed to setData. Pull-down, the
 * retry view and a date chosen in the calendar screen all reset paging and request again; pull-up
 * raises a page counter and requests the next page.
 */
package com.dalnetra.wuyeboss.ui.data;

import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetra.mall.lib.net.RequestTaskManager;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshBase;
import com.dalnetra.mall.lib.pullrefresh.PullToRefreshListView;
import com.dalnetra.wuyeboss.BaseActivity;
import com.dalnetra.wuyeboss.Model.CouponList;
import com.dalnetra.wuyeboss.Model.CustList;
import com.dalnetra.wuyeboss.Model.CustReport;
import com.dalnetra.wuyeboss.Model.IntegralList;
import com.dalnetra.wuyeboss.Model.ParkList;
import com.dalnetra.wuyeboss.Model.PeopleList;
import com.dalnetra.wuyeboss.Model.RegistList;
import com.dalnetra.wuyeboss.Model.RegistUser;
import com.dalnetra.wuyeboss.Model.TerdayCoupon;
import com.dalnetra.wuyeboss.Model.TerdayIntegral;
import com.dalnetra.wuyeboss.Model.TerdayPark;
import com.dalnetra.wuyeboss.Model.TerdayPeople;
import com.dalnetra.wuyeboss.R;
import com.dalnetra.wuyeboss.constant.ConstantHelperUtil;
import com.dalnetra.wuyeboss.ui.data.adapter.DataTableAdapter;
import com.dalnetra.wuyeboss.ui.data.adapter.MallDataAdapter;
import com.dalnetra.wuyeboss.ui.others.ChooseCalendarActivity_;
import com.dalnetra.wuyeboss.util.CustomDate;
import com.dalnetra.wuyeboss.util.NoDoubleClickListener;
import com.dalnetra.wuyeboss.view.BaseViewPager;
import com.dalnetra.wuyeboss.view.CirclePageIndicator;
import com.dalnetra.wuyeboss.view.DateUtil;
import com.dalnetra.wuyeboss.view.MyLineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_datatable)
public class DataTableActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Table adapter, rebuilt on every first-page response around the list the current type uses;
	 * later pages only call notifyDataSetChanged on it.
	 */
	DataTableAdapter plAdapter;
	/**
	 * Per-type row lists for the table. setHeaderView creates only the current type's list, so the
	 * others stay null; for type 3, list holds the chart rows and appList holds the table rows.
	 */
	List<PeopleList> peopleNum;
	List<ParkList> dailyList;
	List<RegistList> registNum;
	List<CustList> list;
	List<CustList> appList;
	List<CouponList> couponList;
	List<IntegralList> integralList;

	@ViewById(R.id.data_table_lv)
	PullToRefreshListView lv;
	@ViewById(R.id.data_layout)
	LinearLayout datalayout;
	@ViewById(R.id.data_lin)
	View lin;
	@ViewById(R.id.data_vp)
	BaseViewPager vp;
	@ViewById(R.id.data_indicatora)
	CirclePageIndicator indicator;
	/**
	 * Report kind "1" to "6" taken from the launching Intent; every type branch in this class
	 * compares against it.
	 */
	@Extra
	String type;
	@ViewById(R.id.people_title)
	View people_title;
	@ViewById(R.id.time)
	TextView time;
	@ViewById(R.id.value1)
	TextView value1;
	@ViewById(R.id.value2)
	TextView value2;
	@ViewById(R.id.value3)
	TextView value3;
	@ViewById(R.id.item_time)
	TextView dataTime;

	/**
	 * Request tags, sent with each request and matched by response to decide how the body is
	 * parsed.
	 */
	final String tagPeople = "tagPeople";
	final String tagPark = "tagPark";
	final String tagRegist = "tagRegist";
	final String tagCustReport = "tagCustReport";
	final String tagCustReportPage = "tagCustReportPage";
	final String tagCoupon = "tagCoupon";
	final String tagIntegralNum = "tagIntegralNum";
	/**
	 * Query dates: cTime is the single day for type 1, and sTime to eTime is the range for the
	 * other types. The sTimeOne, eTimeTwo and cTimeOne copies are the values the calendar screen
	 * opens with.
	 */
	String sTime = "";
	String eTime = "";
	String cTime = "";
	String sTimeOne = "";
	String eTimeTwo = "";
	String cTimeOne = "";
	/**
	 * Zero-based page index used only by type 3's row-range request; the other types page with the
	 * one-based currentPage.
	 */
	private int pageNo = 0;

	@AfterViews
	void afterView() {
		// Registers this activity as the refresh listener, so pulls reach onPullDownToRefresh and
		// onPullUpToLoadMore.
		initPullListView(lv, this);
		lv.getListView().setDivider(null);

		// Default dates, with today as day D: cTime and eTime become D-1 and sTime becomes D-31,
		// so range reports cover the 30 days ending yesterday.
		CustomDate date = new CustomDate();
		cTime = date.toString();
		cTime = DateUtil.getDateTime(cTime, -1);
		eTime = date.toString();
		eTime = DateUtil.getDateTime(eTime, -1);
		sTime = DateUtil.getDateTime(eTime, -30);
		sTimeOne = sTime;
		eTimeTwo = eTime;
		cTimeOne = cTime;
		// Runs last because setHeaderView fires the first request, and that request reads the
		// dates set above.
		setHeaderView();
	}

	// 设置头部
	@SuppressWarnings("deprecation")
	void setHeaderView() {
		setBackListener(imgBack);
		// Each type allocates its own list before it requests, because response adds to that list.
		// Type 3 sends two requests: one for the chart and one for the first page of table rows.
		if (type.equals("1")) {
			setTitle("商场人流量");
			peopleNum = new ArrayList<PeopleList>();
			people_title.setVisibility(View.VISIBLE);
			request(tagPeople);
		}
		if (type.equals("2")) {
			setTitle("新增注册用户数");
			registNum = new ArrayList<RegistList>();
			request(tagRegist);
		}
		if (type.equals("3")) {
			setTitle("新增App会员数");
			appList = new ArrayList<CustList>();
			list = new ArrayList<CustList>();
			request(tagCustReport);
			request(tagCustReportPage);
		}
		if (type.equals("4")) {
			setTitle("停车缴费金额");
			dailyList = new ArrayList<ParkList>();
			request(tagPark);
		}
		if (type.equals("5")) {
			setTitle("核销类现金券");
			couponList = new ArrayList<CouponList>();
			request(tagCoupon);
		}
		if (type.equals("6")) {
			setTitle("积分");
			integralList = new ArrayList<IntegralList>();
			request(tagIntegralNum);
		}
		// Type 1 opens the picker in single-day mode with the current day preselected. Every other
		// type opens range mode with the current start and end. Request code 1 brings the choice
		// back to onActivityResult.
		setRightText("日历", new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.equals("1", type)) {
					// 选择时间
					ChooseCalendarActivity_.intent(context).type(1)
							.one(cTimeOne).startForResult(1);
				} else {
					// 选择时间
					ChooseCalendarActivity_.intent(context).type(2)
							.one(sTimeOne).two(eTimeTwo).startForResult(1);
				}
				ToActivityAnim();
			}

		});
		tvRightText.setTextColor(getResources().getColor(R.color.tv_col3));
	}

	// 设置折线图数据
	void setData(List<View> views) {
		// Sets the chart heading and the three table column headers for the type, and hides
		// columns the type has no data for. response calls this on every first-page load with
		// newly built chart views.
		if (type.equals("1")) {
			dataTime.setText("人流量  " + cTime);
			time.setText("时段");
			value1.setText("已选日期");
			value2.setText("7日前");
			value3.setText("14日前");
		}
		if (type.equals("2")) {
			dataTime.setText("注册用户数  " + sTime + "~" + eTime);
			time.setText("日期");
			value1.setText("新增注册用户数");
			value2.setVisibility(View.GONE);
			value3.setVisibility(View.GONE);
		}
		if (type.equals("3")) {
			dataTime.setText("新增App会员数  " + sTime + "~" + eTime);
			time.setText("日期");
			value1.setText("新增App会员数");
			value2.setVisibility(View.GONE);
			value3.setVisibility(View.GONE);
		}
		if (type.equals("4")) {
			dataTime.setText("缴费总金额  " + sTime + "~" + eTime);
			time.setText("日期");
			value1.setText("缴费次数");
			value2.setText("平均时长(分)");
			value3.setText("缴费金额");
		}
		if (type.equals("5")) {
			dataTime.setText("购买量  " + sTime + "~" + eTime);
			time.setText("日期");
			value1.setText("购买量");
			value2.setText("核销量");
			value3.setVisibility(View.GONE);
		}
		if (type.equals("6")) {
			dataTime.setText("产出  " + sTime + "~" + eTime);
			time.setText("日期");
			value1.setText("产出");
			value2.setText("消耗");
			value3.setVisibility(View.GONE);
		}

		// 创建适配器
		MallDataAdapter adapter = new MallDataAdapter(views);
		// 给ViewPager设置适配器
		vp.setAdapter(adapter);

		// Only types 5 and 6 build two chart pages. This listener swaps the heading so that page
		// 1, the second chart, names the second series, for example 核销量 instead of 购买量.
		ViewPager.OnPageChangeListener viewPagerChangeLister = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (type.equals("5")) {
					if (position == 1) {
						dataTime.setText("核销量  " + sTime + "~" + eTime);
					} else {
						dataTime.setText("购买量  " + sTime + "~" + eTime);
					}
				}
				if (type.equals("6")) {
					if (position == 1) {
						dataTime.setText("消耗  " + sTime + "~" + eTime);
					} else {
						dataTime.setText("产出  " + sTime + "~" + eTime);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};

		// The indicator and the page listener are attached only when there are exactly two pages;
		// single-chart types hide the indicator.
		if (views.size() == 2) {
			indicator.setOnPageChangeListener(viewPagerChangeLister);
			// 针对ViewPager设置指示器
			indicator.setViewPager(vp);
		} else {
			indicator.setVisibility(View.GONE);
		}

	}

	// 当前页码
	int currentPage = 1;

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets both page counters so the response takes the first-page branch.
		currentPage = 1;
		pageNo = 0;

		// Type 3 fetches both the chart and the first row page again.
		if (type.equals("1")) {
			request(tagPeople);
		}
		if (type.equals("2")) {
			request(tagRegist);
		}
		if (type.equals("3")) {
			request(tagCustReport);
			request(tagCustReportPage);
		}
		if (type.equals("4")) {
			request(tagPark);
		}
		if (type.equals("5")) {
			request(tagCoupon);
		}
		if (type.equals("6")) {
			request(tagIntegralNum);
		}
	}

	// 上拉加载更多
	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Stops once the rows loaded so far fall short of filling every requested page. Example
		// with a page size of 10: page 1 returns 10 rows, 1*10 > 10 is false, so page 2 is
		// requested; if page 2 adds 4 rows, 2*10 > 14 is true and loading ends.
		if (type.equals("1")) {
			if (currentPage * ConstantHelperUtil.PAGE_SIZE > peopleNum.size()) {
				lv.setHasMoreData(false);
				return;
			}
			currentPage++;
			request(tagPeople);
		}
		if (type.equals("2")) {
			if (currentPage * ConstantHelperUtil.PAGE_SIZE > registNum.size()) {
				lv.setHasMoreData(false);
				return;
			}
			currentPage++;
			request(tagRegist);
		}
		if (type.equals("3")) {
			// pageNo + 1 is the number of row pages requested so far, because pageNo starts at 0.
			if ((pageNo + 1) * ConstantHelperUtil.PAGE_SIZE > list.size()) {
				lv.setHasMoreData(false);
				return;
			}
			pageNo++;
			request(tagCustReportPage);
		}
		if (type.equals("4")) {
			if (currentPage * ConstantHelperUtil.PAGE_SIZE > dailyList.size()) {
				lv.setHasMoreData(false);
				return;
			}
			currentPage++;
			request(tagPark);
		}
		if (type.equals("5")) {
			if (currentPage * ConstantHelperUtil.PAGE_SIZE > couponList.size()) {
				lv.setHasMoreData(false);
			} else {
				currentPage++;
				request(tagCoupon);
			}
		}
		if (type.equals("6")) {
			if (currentPage * ConstantHelperUtil.PAGE_SIZE > integralList.size()) {
				lv.setHasMoreData(false);
			} else {
				currentPage++;
				request(tagIntegralNum);
			}
		}

	}

	List<View> views = new ArrayList<View>();

	/**
	 * Chart page as a bare MyLineView, used by the single-chart types; type1 is passed through as
	 * the last argument.
	 */
	View setViewPager(List<?> poiList, String maxNum, String type1) {
		return new MyLineView(context, poiList, maxNum, type,
				type1);
	}

	/**
	 * The same chart wrapped in the inflated data_vp layout. The coupon and integral types build
	 * two of these from one graphList, told apart by type1 "1" or "2".
	 */
	View setViewPager1(List<?> poiList, String maxNum, String type1) {
		LinearLayout pager = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.data_vp, null);
		MyLineView lineView = new MyLineView(context, poiList, maxNum, type, type1);
		pager.addView(lineView);
		return pager;
	}

	void request(String tag) {
		String url = null;
		Map<String, Object> map = new HashMap<String, Object>();
		// Mall id read from stored preferences, falling back to the default given here when none
		// is stored.
		map.put("cpId", spUtil.getData("mall_id", "123"));
		if (TextUtils.equals(tag, tagPeople)) {
			// The server answers for the day before ymd, so the day after cTime is sent.
			map.put("ymd", DateUtil.getDateTime(cTime, 1));
			map.put("currentPage", currentPage);
			url = "/report/Report/UserVolume.json";
		} else if (TextUtils.equals(tag, tagPark)) {
			map.put("startTime", sTime);
			map.put("endTime", eTime);
			map.put("currentPage", currentPage);
			url = "/report/parking/queryParkingReport.json";
		} else if (TextUtils.equals(tag, tagRegist)) {
			map.put("startTime", sTime);
			map.put("endTime", eTime);
			map.put("currentPage", currentPage);
			url = "/report/Report/UserRegist.json";
		} else if (TextUtils.equals(tag, tagCustReport)) {
			map.put("startTime", sTime);
			map.put("endTime", eTime);
			url = "/report/AddCustReport/queryAddCustReport.json";
		} else if (TextUtils.equals(tag, tagCustReportPage)) {
			map.put("startTime", sTime);
			map.put("endTime", eTime);
			// Type 3 pages by rows with a 0-based pageNo instead of currentPage. Example: pageNo 1
			// asks for rows PAGE_SIZE+1 to 2*PAGE_SIZE.
			map.put("startRow", pageNo * ConstantHelperUtil.PAGE_SIZE + 1);
			map.put("endRow", pageNo * ConstantHelperUtil.PAGE_SIZE + ConstantHelperUtil.PAGE_SIZE);
			url = "/report/AddCustReport/queryAddCustReportByPage.json";
		} else if (TextUtils.equals(tag, tagCoupon)) {
			map.put("startTime", sTime);
			map.put("endTime", eTime);
			map.put("currentPage", currentPage);
			url = "/report/Report/queryVerificationCouponReport.json";
		} else if (TextUtils.equals(tag, tagIntegralNum)) {
			map.put("startTime", sTime);
			map.put("endTime", eTime);
			map.put("currentPage", currentPage);
			url = "/report/jifen/queryJifenReport.json";
		}

		// response and errorResponse branch on the same tag strings passed here.
		new RequestTaskManager().requestDataByPost(context, true, url, tag,
				map, mHandler);
	}

	@Override
	public void response(String body, String tag) {
		super.response(body, tag);

		// Ends the pull-to-refresh animation first, whatever the tag and whether parsing succeeds.
		lv.doComplete();
		if (TextUtils.equals(tag, tagPeople)) {
			TerdayPeople people = JSON.parseObject(body, TerdayPeople.class);
			if (people != null) {
				hideBackground(true, null);
				// Page 1 replaces the list and later pages append to it. Only page 1 creates a new
				// adapter and rebuilds the chart, so the chart reflects the first response and
				// later pages only refresh the table.
				if (currentPage == 1) {
					peopleNum.clear();
				}
				peopleNum.addAll(people.uvList);
				if (currentPage == 1) {
					plAdapter = new DataTableAdapter(context, peopleNum, type);
					lv.setAdapter(plAdapter);
					views.clear();
					views.add(setViewPager(people.appList, people.maxNum,
							""));
					setData(views);
				} else {
					plAdapter.notifyDataSetChanged();
				}

			} else {
				hideBackground(false, "数据收集中，稍后再试吧！");
			}
		} else if (TextUtils.equals(tag, tagPark)) {
			List<Float> payMoneyValues = new ArrayList<Float>();
			TerdayPark park = JSON.parseObject(body, TerdayPark.class);
			// A missing or empty graphList counts as no data, which also keeps Collections.max
			// below from running on an empty list.
			if (park == null || park.graphList == null
					|| park.graphList.size() == 0) {
				hideBackground(false, "数据收集中，稍后再试吧！");
				return;
			}
			hideBackground(true, null);
			if (currentPage == 1) {
				dailyList.clear();
			}
			dailyList.addAll(park.dailyList);
			if (currentPage == 1) {
				plAdapter = new DataTableAdapter(context, dailyList, type);
				lv.setAdapter(plAdapter);
				// A blank payMoney counts as 0. Example: "12.5", "" and "30" give 12.5, 0 and 30,
				// so the chart receives maxNum "30.0".
				for (int i = 0; i < park.graphList.size(); i++) {
					String number = park.graphList.get(i).payMoney;
					if (TextUtils.isEmpty(number)) {
						number = "0";
					}
					payMoneyValues.add(Float.parseFloat(number));
				}

				float max = Collections.max(payMoneyValues);

				views.clear();
				views.add(setViewPager(park.graphList, "" + max, ""));

				setData(views);
			} else {
				plAdapter.notifyDataSetChanged();
			}
		} else if (TextUtils.equals(tag, tagRegist)) {

			RegistUser regist = JSON.parseObject(body, RegistUser.class);
			if (regist != null) {
				hideBackground(true, null);
				if (currentPage == 1) {
					registNum.clear();
				}
				registNum.addAll(regist.urList);
				if (currentPage == 1) {
					plAdapter = new DataTableAdapter(context, registNum, type);
					lv.setAdapter(plAdapter);
					views.clear();
					views.add(setViewPager(regist.appList,
							regist.maxRegNum, ""));
					setData(views);
				} else {
					plAdapter.notifyDataSetChanged();
				}

			} else {
				hideBackground(false, "数据收集中，稍后再试吧！");
			}
		} else if (TextUtils.equals(tag, tagCustReport)) {
			CustReport custReport = JSON.parseObject(body, CustReport.class);
			if (custReport != null) {
				hideBackground(true, null);
				// Chart-only response: it replaces list and redraws the chart, and leaves the
				// table to the page request.
				list = custReport.list;
				views.clear();
				views.add(setViewPager(list, custReport.maxNum, ""));
				setData(views);
			} else {
				hideBackground(false, "数据收集中，稍后再试吧！");
			}
		} else if (TextUtils.equals(tag, tagCustReportPage)) {
			// pageNo + 1 == 1 marks the first row page; clearing appList before appending keeps a
			// refresh from duplicating rows.
			if (pageNo + 1 == 1) {
				appList.clear();
			}
			List<CustList> rows = JSON.parseArray(body, CustList.class);
			appList.addAll(rows);
			// Emptiness is judged on all rows gathered so far, so a later empty page still leaves
			// the table shown.
			if (appList.size() > 0) {
				hideBackground(true, null);
				if (pageNo + 1 == 1) {
					plAdapter = new DataTableAdapter(context, appList, type);
					lv.setAdapter(plAdapter);
				} else {
					plAdapter.notifyDataSetChanged();
				}

			} else {
				hideBackground(false, "数据收集中，稍后再试吧！");
			}
		} else if (TextUtils.equals(tag, tagCoupon)) {
			TerdayCoupon coupon = JSON.parseObject(body,
					TerdayCoupon.class);
			if (coupon != null) {
				hideBackground(true, null);
				if (currentPage == 1) {
					couponList.clear();
				}
				couponList.addAll(coupon.dailyList);
				if (currentPage == 1) {
					plAdapter = new DataTableAdapter(context, couponList, type);
					lv.setAdapter(plAdapter);
					views.clear();
				// Two chart pages built from one graphList, the first scaled by maxBuyCount and
				// the second by maxVerificationCount; with two views, setData then shows the
				// indicator.
				views.add(setViewPager1(coupon.graphList, coupon.maxBuyCount, "1"));
				views.add(setViewPager1(coupon.graphList, coupon.maxVerificationCount, "2"));
					setData(views);
				} else {
					plAdapter.notifyDataSetChanged();
				}

			} else {
				hideBackground(false, "数据收集中，稍后再试吧！");
			}
		} else if (TextUtils.equals(tag, tagIntegralNum)) {
			TerdayIntegral integral = JSON.parseObject(body,
					TerdayIntegral.class);
			if (integral != null) {
				hideBackground(true, null);
				if (currentPage == 1) {
					integralList.clear();
				}
				integralList.addAll(integral.dailyList);
				if (currentPage == 1) {
					plAdapter = new DataTableAdapter(context, integralList, type);
					lv.setAdapter(plAdapter);
					views.clear();
					// Same two-page layout as the coupon report, scaled by maxProdurce for the
					// first page and maxConsume for the second.
					views.add(setViewPager1(integral.graphList, integral.maxProdurce, "1"));
					views.add(setViewPager1(integral.graphList, integral.maxConsume, "2"));
					setData(views);
				} else {
					plAdapter.notifyDataSetChanged();
				}

			} else {
				hideBackground(false, "数据收集中，稍后再试吧！");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null Intent leaves the current dates and data as they are. Otherwise paging restarts,
		// so the next response replaces the lists instead of appending to them.
		if (data != null) {
			currentPage = 1;
			pageNo = 0;
			if (TextUtils.equals("1", type)) {
				// A single-day result arrives under RESULT. The range types read the start from
				// RESULT and the end from TYPE.
				cTime = data.getStringExtra(ConstantHelperUtil.RESULT);
				cTimeOne = cTime;
				dataTime.setText("人流量  " + cTime);
				request(tagPeople);
			} else if (TextUtils.equals("2", type)) {
				sTime = data.getStringExtra(ConstantHelperUtil.RESULT);
				eTime = data.getStringExtra(ConstantHelperUtil.TYPE);
				sTimeOne = sTime;
				eTimeTwo = eTime;
				dataTime.setText("注册用户数  " + sTime + "~" + eTime);
				request(tagRegist);
			} else if (TextUtils.equals("3", type)) {
				sTime = data.getStringExtra(ConstantHelperUtil.RESULT);
				eTime = data.getStringExtra(ConstantHelperUtil.TYPE);
				dataTime.setText("新增App会员数  " + sTime + "~" + eTime);
				sTimeOne = sTime;
				eTimeTwo = eTime;
				// Type 3 requests both its chart and its first row page for the new range.
				request(tagCustReport);
				request(tagCustReportPage);
			} else if (TextUtils.equals("4", type)) {
				sTime = data.getStringExtra(ConstantHelperUtil.RESULT);
				eTime = data.getStringExtra(ConstantHelperUtil.TYPE);
				dataTime.setText("缴费总金额  " + sTime + "~" + eTime);
				sTimeOne = sTime;
				eTimeTwo = eTime;
				request(tagPark);
			} else if (TextUtils.equals("5", type)) {
				sTime = data.getStringExtra(ConstantHelperUtil.RESULT);
				eTime = data.getStringExtra(ConstantHelperUtil.TYPE);
				dataTime.setText("购买量  " + sTime + "~" + eTime);
				sTimeOne = sTime;
				eTimeTwo = eTime;
				request(tagCoupon);
			} else if (TextUtils.equals("6", type)) {
				sTime = data.getStringExtra(ConstantHelperUtil.RESULT);
				eTime = data.getStringExtra(ConstantHelperUtil.TYPE);
				dataTime.setText("产出" + "  " + sTime + "~" + eTime);
				sTimeOne = sTime;
				eTimeTwo = eTime;
				request(tagIntegralNum);
			}
		}
	}

	@Override
	public void errorResponse(final String body, String tag) {
		super.errorResponse(body, tag);
		// Any failed request hides the data area and shows the retry message.
		hideBackground(false, "暂无数据");
	}

	@UiThread
	void hideBackground(boolean isShow, String msg) {
		// true shows the data and clears the loading view. false hides the data and shows msg with
		// a retry that starts from the first page.
		if (isShow) {
			datalayout.setVisibility(View.VISIBLE);
			setLoadingResult(false, null, 0, null);
		} else {
			datalayout.setVisibility(View.GONE);
			setLoadingResult(true, msg, 0, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPage = 1;
					pageNo = 0;

					if (type.equals("1")) {
						request(tagPeople);
					}
					if (type.equals("2")) {
						request(tagRegist);
					}
					if (type.equals("3")) {
						request(tagCustReport);
						request(tagCustReportPage);
					}
					if (type.equals("4")) {
						request(tagPark);
					}
					if (type.equals("5")) {
						request(tagCoupon);
					}
					if (type.equals("6")) {
						request(tagIntegralNum);
					}

				}
			});
		}
	}

}
