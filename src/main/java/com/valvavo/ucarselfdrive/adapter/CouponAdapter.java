/*
 * Shows coupons in a list and keeps them ordered so that usable ones come first. addSonList
 * re-sorts the adapter's whole data list by status. getConvertView fills a recycled row from one
 * Coupon: it builds type tags, picks the unit, background and value size by coupon type, and may
 * show a test-drive section that opens and closes on tap. Each row keeps its cached child views in
 * a ViewHolder stored as the view's tag.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷类型适配器
 */
public class CouponAdapter extends BasicAdapter<Coupon> {
	/**
	 * Inflates the child rows added at bind time (use-type tags and date rows); the row itself is
	 * inflated with View.inflate.
	 */
	private LayoutInflater inflater;

	public CouponAdapter(Context mContext) {
		super(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public void addSonList(List<Coupon> sonlist) {
		// Runs after the superclass call and sorts all of mDatas, not just sonlist. Statuses "1"
		// and "2" go to the back; every other status, null included, goes to the front. Order
		// within each group is kept, so statuses [2, null, 1, 0] become [null, 0, 2, 1].
		super.addSonList(sonlist);
		if (mDatas != null) {
			List<Coupon> newCoupons = new ArrayList<Coupon>();
			List<Coupon> couponsExpired = new ArrayList<Coupon>();
			List<Coupon> couponsAvailable = new ArrayList<Coupon>();
			for (Coupon oneCoupon : mDatas) {
				if ("2".equals(oneCoupon.getStatus())) {
					couponsExpired.add(oneCoupon);
				} else if ("1".equals(oneCoupon.getStatus())) {
					couponsExpired.add(oneCoupon);
				} else {
					couponsAvailable.add(oneCoupon);
				}
			}

			// 将可用优惠券排在前面，不可用的排在后面
			newCoupons.addAll(couponsAvailable);
			newCoupons.addAll(couponsExpired);

			// newCoupons holds the same elements, so the list is cleared and refilled in place;
			// the adapter keeps the same list object.
			mDatas.clear();
			mDatas.addAll(newCoupons);
		}
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built only when a new row is inflated; a recycled row gets its holder back
		// from the tag set below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_coupon_content, null);
			holder = new ViewHolder();
			holder.tvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.tvCouponTime = (TextView) convertView.findViewById(R.id.tv_coupon_time);
			holder.tvCouponArea = (TextView) convertView.findViewById(R.id.tv_coupon_area);
			holder.tvCarTypeName = (TextView) convertView.findViewById(R.id.tv_car_type_name);
			holder.tvCouponValue = (TextView) convertView.findViewById(R.id.tv_coupon_value);
			holder.tvCouponUnit = (TextView) convertView.findViewById(R.id.tv_coupon_unit);
			holder.tvUseConditions = (TextView) convertView.findViewById(R.id.tv_use_conditions);
			holder.linTypeForuse = (LinearLayout) convertView.findViewById(R.id.lin_type_foruse);
			holder.linTestDrive = (LinearLayout) convertView.findViewById(R.id.lin_test_drive);
			holder.tvTestDriveStore = (TextView) convertView.findViewById(R.id.tv_test_drive_store);
			holder.tvTestDriveAddress = (TextView) convertView.findViewById(R.id.tv_test_drive_address);
			holder.tvTestDrivePhone = (TextView) convertView.findViewById(R.id.tv_test_drive_phone);
			holder.rl_phone = (RelativeLayout) convertView.findViewById(R.id.rl_phone);
			holder.lin_coupon_main = (LinearLayout) convertView.findViewById(R.id.lin_coupon_main);
			holder.linTestDate = (LinearLayout) convertView.findViewById(R.id.lin_test_date);
			holder.linCouponDate = (LinearLayout) convertView.findViewById(R.id.lin_coupon_date);
			holder.linUsedate = (LinearLayout) convertView.findViewById(R.id.lin_usedate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are reused, so each branch below must set its own visibility, text and background.
		// Otherwise the previous item's state shows through.
		Coupon couponInfo = getItem(position);
		holder.tvCouponName.setText(couponInfo.getCouponName());
		holder.tvCouponTime.setText(couponInfo.getCouponTime());
		holder.tvCouponArea.setText(couponInfo.getLimitCitys());
		holder.tvCarTypeName.setText(couponInfo.getLimitCarTypes());

		List<String> useCarTypeList = couponInfo.getOrderTypeLimitList();
		// A recycled row still holds the previous item's type tags, so they are removed before new
		// ones are added, or hidden when the list is null or empty.
		holder.linTypeForuse.removeAllViews();
		if (useCarTypeList != null && useCarTypeList.size() > 0) {
			holder.linTypeForuse.setVisibility(View.VISIBLE);
			for (String useCarType : useCarTypeList) {
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_item_type, null);
				holder.linTypeForuse.addView(view);
				TextView tv_usecar_type = (TextView) view.findViewById(R.id.tv_usecar_type);
				tv_usecar_type.setText(useCarType);
			}
		} else {
			holder.linTypeForuse.setVisibility(View.GONE);
		}

		// 优惠券限制
		if (Utils.isEmpty(couponInfo.getMoneyCostLimit())) {
			// The condition line is hidden when getMoneyCostLimit is empty, and shown with that
			// text otherwise.
			holder.tvUseConditions.setVisibility(View.GONE);
		} else {
			holder.tvUseConditions.setVisibility(View.VISIBLE);
			holder.tvUseConditions.setText(couponInfo.getMoneyCostLimit());
		}

		// 按优惠券类型设置单位、背景和面值
		String couponType = couponInfo.getCouponType();
		// Types "1", "7", "8" and "9" show the price in yuan on the universal background. Unknown
		// types do the same on the kilometer background. Type "2" shows the coupon time and type
		// "4" the money limit, both at a fixed 50dip.
		if ("1".equals(couponType)) {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
			holder.tvCouponValue.setText(couponInfo.getCouponPrice());
			// The price is sized by its length so longer amounts still fit; see dealTextSize.
			dealTextSize(holder.tvCouponValue, couponInfo.getCouponPrice());
		} else if ("2".equals(couponType)) {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.time_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.kilometer_coupons_background);
			holder.tvCouponValue.setText(couponInfo.getCouponTime());
			holder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50f);
		} else if ("4".equals(couponType)) {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.distance_male_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.kilometer_coupons_background);
			holder.tvCouponValue.setText(couponInfo.getMoneyCostLimit());
			holder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50f);
		} else if ("5".equals(couponType)) {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.coupons_background);
			holder.tvCouponValue.setText(couponInfo.getCouponPrice());
			dealTextSize(holder.tvCouponValue, couponInfo.getCouponPrice());
		} else if ("6".equals(couponType)) {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.zhekou_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.discount_coupon_background);
			// A discount with a decimal point is split at the last dot. For "8.5", "8" is drawn at
			// 50dip and ".5" at 18dip, and the value without the dot stays at 50dip.
			if (couponInfo.getCouponPrice().contains(".")) {
				Spannable sp = new SpannableString(couponInfo.getCouponPrice());
				// 设置字体大小，true表示单位为dip
				sp.setSpan(new AbsoluteSizeSpan(50, true), 0, couponInfo.getCouponPrice().lastIndexOf("."),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				sp.setSpan(new AbsoluteSizeSpan(18, true), couponInfo.getCouponPrice().lastIndexOf("."),
						couponInfo.getCouponPrice().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.tvCouponValue.setText(sp);
			} else {
				holder.tvCouponValue.setText(couponInfo.getCouponPrice());
				holder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50f);
			}
		} else if ("7".equals(couponType)) {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
			holder.tvCouponValue.setText(couponInfo.getCouponPrice());
			dealTextSize(holder.tvCouponValue, couponInfo.getCouponPrice());
		} else if ("8".equals(couponType)) {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
			holder.tvCouponValue.setText(couponInfo.getCouponPrice());
			dealTextSize(holder.tvCouponValue, couponInfo.getCouponPrice());
		} else if ("9".equals(couponType)) {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
			holder.tvCouponValue.setText(couponInfo.getCouponPrice());
			dealTextSize(holder.tvCouponValue, couponInfo.getCouponPrice());
		} else {
			holder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
			holder.lin_coupon_main.setBackgroundResource(R.drawable.kilometer_coupons_background);
			holder.tvCouponValue.setText(couponInfo.getCouponPrice());
			dealTextSize(holder.tvCouponValue, couponInfo.getCouponPrice());
		}

		// 试驾券
		if (couponInfo.getUseDates() != null && couponInfo.getUseDates().size() > 0
				|| !Utils.isEmpty(couponInfo.getStroeName())) {
			// The test-drive part shows when the coupon has use dates or a store name. Tapping the
			// main area then toggles it.
			holder.linTestDate.setVisibility(View.VISIBLE);
			setTestLinShowListener(holder.lin_coupon_main, holder.linTestDate);
			// 试驾地点
			if (!Utils.isEmpty(couponInfo.getStroeName())) {
				// The store block, with address and optional phone, appears only when there is a
				// store name. The store block then switches the background to the universal one,
				// replacing the one chosen by type.
				holder.linTestDrive.setVisibility(View.VISIBLE);
				holder.tvTestDriveStore.setText(couponInfo.getStroeName());
				holder.tvTestDriveAddress.setText(couponInfo.getStoreAddress());
				if (Utils.isEmpty(couponInfo.getStorePhone())) {
					holder.rl_phone.setVisibility(View.GONE);
				} else {
					holder.rl_phone.setVisibility(View.VISIBLE);
					holder.tvTestDrivePhone.setText(couponInfo.getStorePhone());
				}
				holder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
			} else {
				holder.linTestDrive.setVisibility(View.GONE);
			}

			if (couponInfo.getUseDates() != null && couponInfo.getUseDates().size() > 0) {
				holder.linCouponDate.setVisibility(View.VISIBLE);
				// Date rows left from a recycled item are cleared before this coupon's dates are
				// added.
				holder.linUsedate.removeAllViews();
				for (String couponDate : couponInfo.getUseDates()) {
					LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_coupon_date, null);
					holder.linUsedate.addView(view);
					TextView tv_date = (TextView) view.findViewById(R.id.tv_coupon_date);
					tv_date.setText(couponDate);
				}
			} else {
				holder.linCouponDate.setVisibility(View.GONE);
			}
		} else {
			holder.linTestDate.setVisibility(View.GONE);
			// Removes the toggle listener a recycled row may still carry, so the main area of a
			// row without test-drive data does nothing on tap.
			holder.lin_coupon_main.setOnClickListener(null);
		}

		// Statuses "1", "2" and "4" switch the background to the disabled one. This check runs
		// last, so it wins over the type and store backgrounds. Only "1" and "2" are moved to the
		// back in addSonList.
		if (!TextUtils.isEmpty(couponInfo.getStatus()) && (couponInfo.getStatus().equals("1")
				|| couponInfo.getStatus().equals("2")
				|| couponInfo.getStatus().equals("4"))) {
			holder.lin_coupon_main.setBackgroundResource(R.drawable.disabled_coupon_background);
		}
		return convertView;
	}

	private void setTestLinShowListener(final LinearLayout linCouponMain, final LinearLayout lin) {
		// Each bind sets a new listener bound to this row's views, replacing the old one. Every
		// tap flips the section between VISIBLE and GONE.
		linCouponMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lin.getVisibility() == View.VISIBLE) {
					lin.setVisibility(View.GONE);
				} else {
					lin.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * 动态设置字体大小
	 *
	 * @param str
	 */
	private void dealTextSize(TextView textView, String str) {
		// The text size shrinks as the string grows: over 4 chars 25dip, 4 chars 30dip, 3 chars
		// 40dip, shorter 50dip. So "1000" gets 30dip and "50" gets 50dip. str must be non-null
		// because length() is called on it.
		if (str.length() > 4) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
		} else if (str.length() == 4) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
		} else if (str.length() == 3) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50f);
		}
	}

	/**
	 * Holds the row's child views, looked up once on inflate, so rebinding needs no findViewById
	 * calls.
	 */
	static class ViewHolder {
		public TextView tvCouponName;
		public TextView tvCouponTime;
		public TextView tvCouponArea;
		public TextView tvCarTypeName;
		public TextView tvCouponValue;
		public TextView tvCouponUnit;
		public TextView tvUseConditions;
		public LinearLayout linTypeForuse;
		public LinearLayout linTestDrive;
		public LinearLayout linTestDate;
		public LinearLayout linCouponDate;
		/**
		 * The main area of the row. getConvertView sets its background from type, store and
		 * status, and the test-drive toggle listener is attached here.
		 */
		public LinearLayout lin_coupon_main;
		// 试驾的时间段
		public LinearLayout linUsedate;
		// 试驾地点
		public TextView tvTestDriveStore;
		public TextView tvTestDriveAddress;
		public TextView tvTestDrivePhone;
		public RelativeLayout rl_phone;
	}

}
