/*
 * Draws a line chart of one list of statistics records. The type code, and for codes 5 and 6 the
 * tween code, pick the record class, the x-axis labels and the plotted field. The constructor only
 * stores its inputs, and onDraw does all the work in one pass: it scales the y axis from maxNum,
 * draws six y ticks, draws x ticks whose spacing depends on the list size, then builds one Path
 * per series. The y tick loop leaves heigth1 (the baseline y coordinate) and YPoint (pixels per
 * unit), which every later step reads, so it must run first. getInteger, getDate and getspTopx do
 * the string and size conversions.
 */
package com.dalnetra.wuyeboss.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dalnetra.mall.lib.common.DisplayUtil;
import com.dalnetra.wuyeboss.Model.CouponList;
import com.dalnetra.wuyeboss.Model.CustList;
import com.dalnetra.wuyeboss.Model.IntegralList;
import com.dalnetra.wuyeboss.Model.ParkList;
import com.dalnetra.wuyeboss.Model.PeopleList;
import com.dalnetra.wuyeboss.Model.RegistList;
import com.dalnetra.wuyeboss.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Drawing positions come from the full screen width read in onDraw and from fixed dip offsets, not
 * from getWidth() or getHeight() of this view.
 */
public class MyLineView extends View {


	/**
	 * Records to plot, in drawing order; onDraw casts each element to the record class matching
	 * type, so a list of another class ends in a ClassCastException while drawing.
	 */
	List<?> list;
	String type;//1人流量，2注册，3应用，4停车场缴费 ,5优惠券,6积分
	/**
	 * Picks the series for types 5 and 6: 1 plots buyCount or jifenProdurce, 2 plots
	 * verificationCount or jifenConsume; any other value leaves those types with neither x labels
	 * nor a line.
	 */
	String tween;
	/**
	 * Largest expected value, parsed by getInteger and rounded up to a multiple of 5 in onDraw to
	 * become the top y label.
	 */
	String maxNum;
	Context context;
	/**
	 * paint draws ticks and labels first and is then reset for the first series; paint1 and paint2
	 * only draw the dashed second and third series of type 1.
	 */
	private Paint paint, paint1, paint2;
	
	public MyLineView(Context c, List<?> list, String maxNum,String type,String tween) {
		super(c);
		this.context = c;
		this.list = list;
		this.type = type;
		this.maxNum = maxNum;
		this.tween = tween;

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An empty list draws nothing at all, not even the axes.
		if(list.size()>0){

			
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Rounding up: maxNum 23 gives y = 25, 25 stays 25, 3, 0 or an unparsable string give
			// the floor of 5, and 12.4 becomes 13 in getInteger and then 15. Keeping y a multiple
			// of 5 makes each of the five label steps a whole number.
			int y = getInteger(this.maxNum);
			if (y>5) {
				if(y%5!=0){
					y=(y/5+1)*5;
				}
			} else {
				
				y=5;
			}


			// Gap between neighbouring points: screen width minus getspTopx(150) of margins, split
			// into size-1 gaps, with 1 used when there is one record so the division cannot be by
			// zero. If width is 1080 and getspTopx(150) comes to 225, eight records give 855/7 =
			// 122 px, with the remainder dropped.
			int w = (width-getspTopx(150)) / (list.size()-1<=0?1:list.size()-1);
			// The six y ticks are spread over heigth, so neighbouring ticks are heigth/5 apart.
			float heigth =DisplayUtil.dip2px(context, 210)-70;
			float YPoint=0;
			float heigth1=0;
			/*
			 * 设置刻线画笔
			 */
			paint = new Paint();
			paint1=new Paint();
			paint2=new Paint();


			paint.setAntiAlias(true);
			paint1.setAntiAlias(true);
			paint2.setAntiAlias(true);
			// Ticks run top to bottom: i = 0 is the top tick labelled y, and i = 5 is the baseline
			// labelled 0. After the loop, heigth1 holds that baseline coordinate.
			for (int i = 0; i < 6; i++) {
				paint.reset();
				paint.setAntiAlias(true);
				paint.setColor(getResources().getColor(R.color.tv_col9));
				paint.setStyle(Style.FILL);
				paint.setStrokeWidth(getspTopx(2));// 线的度
				paint.setTextSize(DisplayUtil.sp2px(context, 14));
				paint.setTextAlign(Align.RIGHT);
				 heigth1=DisplayUtil.dip2px(context, 10)+i * heigth / 5;
				canvas.drawCircle(getspTopx(100), heigth1, getspTopx(5), paint);
				paint.setColor(getResources().getColor(R.color.tv_col3));
				
				// With y = 25 the labels read 25, 20, 15, 10, 5, 0; because y is a multiple of 5,
				// i*y/5 is exact in integer arithmetic.
				canvas.drawText((y - (i * y / 5)) + "", getspTopx(90), DisplayUtil.dip2px(context, 15)+i
						* heigth / 5, paint);
				
				// Only the value from the last pass counts: (baseline − top offset)/y = heigth/y
				// pixels per unit. For example, heigth 560 and y 25 give 22.4, so a value of 25
				// reaches the top tick.
				YPoint=(heigth1-DisplayUtil.dip2px(context, 10))/y;
			}
			
			// Type 1 uses a fixed 24-hour axis, whatever the list length, labelled with hour
			// numbers instead of dates.
			if("1".equals(this.type)){
				for (int i = 0; i <25; i++) {
					// Labels land on 0, 6, 12, 18 and 24; since i stays below 25, i/6 never
					// exceeds 4 and the break is not reached.
					if (i % 6 == 0) {
						if(i/6>4){
							break;
						}
						paint.reset();
						paint.setAntiAlias(true);
						paint.setColor(getResources().getColor(R.color.tv_col9));
						paint.setStrokeWidth(getspTopx(2));// 线的度
						paint.setTextSize(DisplayUtil.sp2px(context, 14));
						paint.setTextAlign(Align.CENTER);
						paint.setStyle(Style.FILL);
						 // w is replaced by the width of one hour out of 24. The type 1 paths
						 // below multiply timeSlot by this w, so hour points line up with these
						 // labels only while both use the same w.
						 w = (width-getspTopx(150)) / 24;
						
						// Tick dots sit on the baseline heigth1, and their labels go getspTopx(35)
						// below it.
						canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
								paint);
						paint.setColor(getResources().getColor(R.color.tv_col3));
					
						canvas.drawText(i + "", i*w + getspTopx(100), getspTopx(35) + heigth1,
								paint);


					}

				}
			}
			else{

				// Long lists get thinned labels so the dates do not overlap.
				if(this.list.size()>10){
					paint.setTextAlign(Align.CENTER);

					for (int i = 0; i < list.size(); i++) {
						paint.reset();
						paint.setAntiAlias(true);
						paint.setColor(getResources().getColor(R.color.tv_col9));
						paint.setStrokeWidth(getspTopx(2));// 线的度
						paint.setTextSize(DisplayUtil.sp2px(context, 14));
						paint.setTextAlign(Align.CENTER);
						paint.setStyle(Style.FILL);

						// Label every x-th record, with x at least 2 here. For 30 records x = 6
						// gives labels at 0, 6, 12, 18, 24. For 13 records x = 2, and the loop
						// stops at index 12 because 12/2 = 6 > 5, so at most six labels are drawn.
						int x=list.size()/5;
						if(i%x==0){
							if(i/x>5){
								break;
							}
							// Each type casts the record to its own class, puts a dot at index i
							// times w, and labels it with the record's ymd shortened by getDate.
							if("2".equals(this.type)){//2注册，
								RegistList registList=(RegistList) list.get(i);

								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);
								paint.setColor(getResources().getColor(R.color.tv_col3));

								canvas.drawText(getDate(registList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);

							}
							if("3".equals(this.type)){//3应用
								CustList apList=(CustList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);
								paint.setColor(getResources().getColor(R.color.tv_col3));

								canvas.drawText(getDate(apList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);
							}
							if("4".equals(this.type)){//4停车场缴费
								ParkList parkList=(ParkList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);                 
								paint.setColor(getResources().getColor(R.color.tv_col3));     

								canvas.drawText(getDate(parkList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);
							}

							if("5".equals(this.type)){//优惠券 1是发行量,2是验证量
								// Both tween values draw the same tick; tween only changes which
								// field the line plots further down.
								if("1".equals(this.tween)){
									CouponList couponList=(CouponList) list.get(i);
									canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
											paint);
									paint.setColor(getResources().getColor(R.color.tv_col3));

									canvas.drawText(getDate(couponList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
											paint);
								}else if("2".equals(this.tween)){
									CouponList couponList=(CouponList) list.get(i);
									canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
											paint);
									paint.setColor(getResources().getColor(R.color.tv_col3));

									canvas.drawText(getDate(couponList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
											paint);
								}


							}
							if("6".equals(this.type)){//积分 1积分发行，2是积分消费
								if("1".equals(this.tween)){
									IntegralList integralList=(IntegralList) list.get(i);
									canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
											paint);
									paint.setColor(getResources().getColor(R.color.tv_col3));

									canvas.drawText(getDate(integralList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
											paint);
								}else if("2".equals(this.tween)){
									IntegralList integralList=(IntegralList) list.get(i);
									canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
											paint);                 
									paint.setColor(getResources().getColor(R.color.tv_col3));     

									canvas.drawText(getDate(integralList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
											paint);
								}

							}

						}
					}

				}
				else if(this.list.size()>6&&this.list.size()<=10){

					paint.setTextAlign(Align.CENTER);
					for (int i = 0; i < list.size(); i++) {
						paint.reset();
						paint.setAntiAlias(true);
						paint.setColor(getResources().getColor(R.color.tv_col9));
						paint.setStrokeWidth(getspTopx(2));// 线的度
						paint.setTextSize(DisplayUtil.sp2px(context, 14));
						paint.setTextAlign(Align.CENTER);
						paint.setStyle(Style.FILL);

						if(i%2==0){
							if("2".equals(this.type)){//2注册，
								RegistList registList=(RegistList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);
								paint.setColor(getResources().getColor(R.color.tv_col3));

								canvas.drawText(getDate(registList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);

							}
							if("3".equals(this.type)){//3应用
								CustList apList=(CustList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);
								paint.setColor(getResources().getColor(R.color.tv_col3));

								canvas.drawText(getDate(apList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);
							}
							if("4".equals(this.type)){//4停车场缴费
								ParkList parkList=(ParkList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);                 
								paint.setColor(getResources().getColor(R.color.tv_col3));     

								canvas.drawText(getDate(parkList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);
							}
							if("5".equals(this.type)){//优惠券
								if("1".equals(this.tween)){
									CouponList couponList=(CouponList) list.get(i);
									canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
											paint);                 
									paint.setColor(getResources().getColor(R.color.tv_col3));     

									canvas.drawText(getDate(couponList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
											paint);
								}else if("2".equals(this.tween)){
									CouponList couponList=(CouponList) list.get(i);
									canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
											paint);                 
									paint.setColor(getResources().getColor(R.color.tv_col3));     

									canvas.drawText(getDate(couponList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
											paint);
								}

							}
							if("6".equals(this.type)){//积分 1积分发行，2是积分消费
								if("1".equals(this.tween)){
									IntegralList integralList=(IntegralList) list.get(i);
									canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
											paint);                 
									paint.setColor(getResources().getColor(R.color.tv_col3));     

									canvas.drawText(getDate(integralList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
											paint);
								}else if("2".equals(this.tween)){
									IntegralList integralList=(IntegralList) list.get(i);
									canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
											paint);                 
									paint.setColor(getResources().getColor(R.color.tv_col3));     

									canvas.drawText(getDate(integralList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
											paint);
								}

							}



						}
					}
				}else{

					// Six or fewer records get a label at every index.
					for (int i = 0; i < this.list.size(); i++) {

						paint.reset();
						paint.setAntiAlias(true);
						paint.setColor(getResources().getColor(R.color.tv_col9));
						paint.setStrokeWidth(getspTopx(2));// 线的度
						paint.setTextSize(DisplayUtil.sp2px(context, 14));
						paint.setTextAlign(Align.CENTER);
						paint.setStyle(Style.FILL);
						
						if("2".equals(this.type)){//2注册，
							RegistList registList=(RegistList) list.get(i);
							canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
									paint);
							paint.setColor(getResources().getColor(R.color.tv_col3));

							canvas.drawText(getDate(registList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
									paint);

						}
						if("3".equals(this.type)){//3应用
							CustList apList=(CustList) list.get(i);
							canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
									paint);                 
							paint.setColor(getResources().getColor(R.color.tv_col3));     

							canvas.drawText(getDate(apList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
									paint);
						}
						if("4".equals(this.type)){//4停车场缴费
							ParkList parkList=(ParkList) list.get(i);
							canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
									paint);                 
							paint.setColor(getResources().getColor(R.color.tv_col3));     

							canvas.drawText(getDate(parkList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
									paint);
						}
						if("5".equals(this.type)){//优惠券
							if("1".equals(this.tween)){
								CouponList couponList=(CouponList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);                 
								paint.setColor(getResources().getColor(R.color.tv_col3));     

								canvas.drawText(getDate(couponList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);
							}else if("2".equals(this.tween)){
								CouponList couponList=(CouponList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);                 
								paint.setColor(getResources().getColor(R.color.tv_col3));     

								canvas.drawText(getDate(couponList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);
							}


						}
						if("6".equals(this.type)){//积分 1积分发行，2是积分消费
							if("1".equals(this.tween)){
								IntegralList integralList=(IntegralList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);                 
								paint.setColor(getResources().getColor(R.color.tv_col3));     

								canvas.drawText(getDate(integralList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);
							}else if("2".equals(this.tween)){
								IntegralList integralList=(IntegralList) list.get(i);
								canvas.drawCircle(i*w + getspTopx(100), heigth1, getspTopx(5),
										paint);                 
								paint.setColor(getResources().getColor(R.color.tv_col3));     

								canvas.drawText(getDate(integralList.ymd), i*w + getspTopx(100), getspTopx(35) + heigth1,
										paint);
							}

						}
						
						
					}

				}
				

			}





			

			/*
			 * 画折状线
			 */
			paint.reset();
			// Three pens for up to three series, with colours data_line1 to data_line3.
			paint.setAntiAlias(true);// 防止边缘锯齿
			paint.setColor(getResources().getColor(R.color.data_line1));
			paint.setStyle(Style.STROKE);// 空心
			paint.setStrokeWidth(getspTopx(2)); // 空心边框宽度
			
			paint1.reset();
			paint1.setAntiAlias(true);// 防止边缘锯齿
			paint1.setColor(getResources().getColor(R.color.data_line2));
			paint1.setStyle(Style.STROKE);// 空心
			paint1.setStrokeWidth(getspTopx(2)); // 空心边框宽度
			
			paint2.reset();
			paint2.setAntiAlias(true);// 防止边缘锯齿
			paint2.setColor(getResources().getColor(R.color.data_line3));
			paint2.setStyle(Style.STROKE);// 空心
			paint2.setStrokeWidth(getspTopx(2)); // 空心边框宽度
			
			Path paths = new Path();
			Path paths1 = new Path();
			Path paths2 = new Path();
			if(list!=null&&list.size()>0){

				if ("1".equals(this.type)){//人流量
					
					PeopleList peopleList=(PeopleList) list.get(0);
					
					
					// For type 1, x comes from the record's timeSlot rather than its index, and y
					// = baseline − value × YPoint. A timeSlot of 6 plots under the label 6, and
					// the points are joined in list order. Values pass through getInteger, so 3.2
					// plots as 4.
					paths.moveTo(getspTopx(100) + getInteger(peopleList.timeSlot)*w,heigth1 -getInteger(peopleList.userTotal)*YPoint);
					paths1.moveTo(getspTopx(100) + getInteger(peopleList.timeSlot)*w,heigth1 -getInteger(peopleList.userCount)*YPoint);
					paths2.moveTo(getspTopx(100) + getInteger(peopleList.timeSlot)*w,heigth1 -getInteger(peopleList.userNum)*YPoint);
					for (int i = 1; i < list.size(); i++) {
						PeopleList pList=(PeopleList) list.get(i);
						 
						paths.lineTo(getInteger(pList.timeSlot)*w + getspTopx(100), heigth1 -getInteger(pList.userTotal)*YPoint);
						paths1.lineTo(getInteger(pList.timeSlot)*w + getspTopx(100), heigth1 -getInteger(pList.userCount)*YPoint);
						paths2.lineTo(getInteger(pList.timeSlot)*w + getspTopx(100), heigth1 - getInteger(pList.userNum)*YPoint);
					}
					// paint1 and paint2 get 5 px dashes with 5 px gaps, so userCount and userNum
					// show dashed while userTotal stays solid.
					PathEffect effect=new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
					paint1.setPathEffect(effect);
					paint2.setPathEffect(effect);
					canvas.drawPath(paths, paint);
					canvas.drawPath(paths1, paint1);
					canvas.drawPath(paths2, paint2);
				}
				if ("2".equals(this.type)){//注册量
					RegistList registList=(RegistList) list.get(0);
					// Types 2 to 6 place record i at i times w, the same x as the tick for index
					// i, so each drawn label sits under its own point.
					paths.moveTo(getspTopx(100), heigth1 - getInteger(registList.regNum) * YPoint);
					for (int i= 1; i < list.size(); i++) {
						RegistList registList2=(RegistList) list.get(i);
						paths.lineTo(i * w + getspTopx(100), heigth1 - getInteger(registList2.regNum )* YPoint);
					}
					canvas.drawPath(paths, paint);
				}
				if ("3".equals(this.type)){//应用量
					CustList custList=(CustList) list.get(0);
					paths.moveTo(getspTopx(100), heigth1 - getInteger(custList.appNum) * YPoint);
					for (int i= 1; i < list.size(); i++) {
						CustList  custList2=(CustList) list.get(i);
						paths.lineTo(i * w+ getspTopx(100), heigth1 - getInteger(custList2.appNum) * YPoint);
					}
					canvas.drawPath(paths, paint);
				}
				if ("4".equals(this.type)){//停车场
					ParkList parkList=(ParkList) list.get(0);
					// payMoney is parsed with Float.parseFloat, so fractions are kept. An empty value
					// counts as zero, as getInteger does.
					paths.moveTo(getspTopx(100), heigth1 - Float.parseFloat(TextUtils.isEmpty(parkList.payMoney) ? "0" : parkList.payMoney) * YPoint);
					for (int i= 1; i < list.size(); i++) {
						ParkList parkList2=(ParkList) list.get(i);
						paths.lineTo(i * w+ getspTopx(100), heigth1 - Float.parseFloat(TextUtils.isEmpty(parkList2.payMoney) ? "0" : parkList2.payMoney) * YPoint);
					}
					canvas.drawPath(paths, paint);
				}
				if ("5".equals(this.type)){//优惠券
					// tween picks buyCount (1) or verificationCount (2); any other value draws no
					// line.
					if("1".equals(this.tween)){
						CouponList couponList=(CouponList) list.get(0);
						paths.moveTo(getspTopx(100), heigth1 - getInteger(couponList.buyCount) * YPoint);
						for (int i= 1; i < list.size(); i++) {
							CouponList  couponList2=(CouponList) list.get(i);
							paths.lineTo(i * w+ getspTopx(100), heigth1 - getInteger(couponList2.buyCount) * YPoint);
						}
						canvas.drawPath(paths, paint);
					}else if("2".equals(this.tween)){
						CouponList couponList=(CouponList) list.get(0);
						paths.moveTo(getspTopx(100), heigth1 - getInteger(couponList.verificationCount) * YPoint);
						for (int i= 1; i < list.size(); i++) {
							CouponList  couponList2=(CouponList) list.get(i);
							paths.lineTo(i * w+ getspTopx(100), heigth1 - getInteger(couponList2.verificationCount) * YPoint);
						}
						canvas.drawPath(paths, paint);
					}
					

				}  
				if ("6".equals(this.type)){//积分
					if("1".equals(this.tween)){
						IntegralList integralList=(IntegralList) list.get(0);
						paths.moveTo(getspTopx(100), heigth1 - getInteger(integralList.jifenProdurce) * YPoint);
						for (int i= 1; i < list.size(); i++) {
							IntegralList  integralList2=(IntegralList) list.get(i);
							paths.lineTo(i * w+ getspTopx(100), heigth1 - getInteger(integralList2.jifenProdurce) * YPoint);
						}
						canvas.drawPath(paths, paint);
					}else if("2".equals(this.tween)){
						IntegralList integralList=(IntegralList) list.get(0);
						paths.moveTo(getspTopx(100), heigth1 - getInteger(integralList.jifenConsume) * YPoint);
						for (int i= 1; i < list.size(); i++) {
							IntegralList  integralList2=(IntegralList) list.get(i);
							paths.lineTo(i * w+ getspTopx(100), heigth1 - getInteger(integralList2.jifenConsume) * YPoint);
						}
						canvas.drawPath(paths, paint);
					}
					

				}   
			}
			
			
			

		}
	}
	
	/**
	 * Turns a yyyy-MM-dd string into MM-dd for x labels by parsing with one SimpleDateFormat and
	 * formatting with another. If parsing throws, the stack trace is printed and the input comes
	 * back unchanged, so a string of another shape is shown as it is.
	 */
	private String getDate(String ymd){
		 DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		 try {
			 Date date=df.parse(ymd);
			 SimpleDateFormat  sDateFormat=new SimpleDateFormat("MM-dd");
			 ymd=sDateFormat.format(date);
		} catch (Exception e) {
          e.printStackTrace();
		}
		
		return ymd;
		
	}


	/**
	 * Converts a numeric string to a whole number for the axis maximum and point heights. Empty
	 * input gives 0. A string containing a dot is truncated and then 1 is added, so 12.3 gives 13
	 * and 7.0 gives 8. Other strings go through Integer.parseInt, and any parse failure is
	 * swallowed and leaves 0.
	 */
	int getInteger(String src) {
		int num = 0;
		try {
			if (TextUtils.isEmpty(src))
				return 0;
			if (src.contains("."))
				num = ((int) Float.parseFloat(src)) + 1;
			else
				num = Integer.parseInt(src);

		} catch (Exception e) {
		}
		return num;
	}
	
	
	/**
	 * Halves the argument with integer division before DisplayUtil.sp2px, so getspTopx(100) is
	 * sp2px(50), and getspTopx(5) equals getspTopx(4). Margins, radii and stroke widths in onDraw
	 * go through it; text sizes call sp2px directly.
	 */
	int getspTopx(int spValue) {
		return DisplayUtil.sp2px(context,spValue/2);
	}

}
