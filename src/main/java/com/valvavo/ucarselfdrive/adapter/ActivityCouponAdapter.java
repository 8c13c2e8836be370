/*
 * Supplies coupon list rows and keeps the coupon list ordered with usable coupons ahead of used or
 * expired ones. Each addition of data goes through addSonList, which re-sorts the whole backing
 * list. getConvertView binds one coupon into a recycled row: the coupon type picks the unit text,
 * background drawable and value format, and an optional store block adds a tap-to-toggle panel.
 * Every view property that differs between coupons is set on each pass, because rows are reused
 * across items. The helper methods scale the value text by its length and attach the toggle
 * listener.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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

public class ActivityCouponAdapter extends BasicAdapter<Coupon> {
    /**
     * Kept so each order-type tag row can be inflated without building a new inflater per call.
     */
    private LayoutInflater inflater;

    public ActivityCouponAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends through the base class, then reorders all of mDatas, not just the new batch.
     */
    public void addSonList(List<Coupon> sonlist) {
        super.addSonList(sonlist);
        if (mDatas != null) {
            List<Coupon> newCoupons = new ArrayList<Coupon>();

            List<Coupon> couponsExpired = new ArrayList<Coupon>();
            List<Coupon> couponsAvailable = new ArrayList<Coupon>();

            // Status "1" and "2" both go to the tail group; every other status, including null,
            // counts as available. Example: statuses 2, 0, 1, 3 become 0, 3, 2, 1.
            for (Coupon coupon : mDatas) {
                if ("2".equals(coupon.getStatus())) {
                    couponsExpired.add(coupon);
                } else if ("1".equals(coupon.getStatus())) {
                    couponsExpired.add(coupon);
                } else {
                    couponsAvailable.add(coupon);
                }
            }
            // Within each group the original order is kept, since the loop adds in list order.
            newCoupons.addAll(couponsAvailable);
            newCoupons.addAll(couponsExpired);
            // The list is refilled in place, so any other holder of the same list object sees the
            // new order.
            mDatas.clear();
            mDatas.addAll(newCoupons);
        }
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.item_coupon_content, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tvCouponName = (TextView) view.findViewById(R.id.tv_coupon_name);
            mViewHolder.tvCouponTime = (TextView) view.findViewById(R.id.tv_coupon_time);
            mViewHolder.tvCouponArea = (TextView) view.findViewById(R.id.tv_coupon_area);
            mViewHolder.tvCarTypeName = (TextView) view.findViewById(R.id.tv_car_type_name);
            mViewHolder.tvCouponValue = (TextView) view.findViewById(R.id.tv_coupon_value);
            mViewHolder.tvCouponUnit = (TextView) view.findViewById(R.id.tv_coupon_unit);
            mViewHolder.tvUseConditions = (TextView) view.findViewById(R.id.tv_use_conditions);
            mViewHolder.linTypeForuse = (LinearLayout) view.findViewById(R.id.lin_type_foruse);
            mViewHolder.linTestDrive = (LinearLayout) view.findViewById(R.id.lin_test_drive);
            mViewHolder.tvTestDriveStore = (TextView) view.findViewById(R.id.tv_test_drive_store);
            mViewHolder.tvTestDriveAddress = (TextView) view.findViewById(R.id.tv_test_drive_address);
            mViewHolder.tvTestDrivePhone = (TextView) view.findViewById(R.id.tv_test_drive_phone);
            mViewHolder.rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
            mViewHolder.lin_coupon_main = (LinearLayout) view.findViewById(R.id.lin_coupon_main);
            // The layout's own background is saved once, so a recycled row whose background was
            // swapped for the disabled one can be restored later.
            mViewHolder.defaultBackground = view.getBackground();
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        Coupon couponInfo = getItem(position);
        mViewHolder.tvCouponName.setText(couponInfo.getCouponName());
        mViewHolder.tvCouponTime.setText(couponInfo.getCouponTime());
        mViewHolder.tvCouponArea.setText(couponInfo.getLimitCitys());
        mViewHolder.tvCarTypeName.setText(couponInfo.getLimitCarTypes());
        List<String> useCarTypeList = couponInfo.getOrderTypeLimitList();
        // Old tag views are removed first, otherwise a recycled row would pile up tags from
        // earlier coupons.
        mViewHolder.linTypeForuse.removeAllViews();
        if (useCarTypeList != null && useCarTypeList.size() > 0) {
            mViewHolder.linTypeForuse.setVisibility(View.VISIBLE);
            for (String useCarType : useCarTypeList) {
                // One tag view is inflated and added per order-type string.
                LinearLayout view1 = (LinearLayout) inflater.inflate(R.layout.item_item_type, null);
                mViewHolder.linTypeForuse.addView(view1);
                TextView tv_usecar_type = (TextView) view1.findViewById(R.id.tv_usecar_type);
                tv_usecar_type.setText(useCarType);
            }
        } else {
            mViewHolder.linTypeForuse.setVisibility(View.GONE);
        }

        // The use condition line is hidden when there is no cost limit text and shown otherwise.
        if (Utils.isEmpty(couponInfo.getMoneyCostLimit())) {
            mViewHolder.tvUseConditions.setVisibility(View.GONE);
        } else {
            mViewHolder.tvUseConditions.setVisibility(View.VISIBLE);
            mViewHolder.tvUseConditions.setText(couponInfo.getMoneyCostLimit());
        }
        // Each branch sets the unit, the background and the value text. Types "2" and "4" show
        // time or cost-limit text at a fixed 50 dp, type "6" shows a discount, and the remaining
        // types show the price scaled by dealTextSize.
        String couponType = couponInfo.getCouponType();
        if ("1".equals(couponType)) {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
            mViewHolder.tvCouponValue.setText(couponInfo.getCouponPrice());
            dealTextSize(mViewHolder.tvCouponValue, couponInfo.getCouponPrice());
        } else if ("2".equals(couponType)) {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.time_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.kilometer_coupons_background);
            mViewHolder.tvCouponValue.setText(couponInfo.getCouponTime());
            mViewHolder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        } else if ("4".equals(couponType)) {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.distance_male_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.kilometer_coupons_background);
            mViewHolder.tvCouponValue.setText(couponInfo.getMoneyCostLimit());
            mViewHolder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        } else if ("5".equals(couponType)) {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.coupons_background);
            mViewHolder.tvCouponValue.setText(couponInfo.getCouponPrice());
            dealTextSize(mViewHolder.tvCouponValue, couponInfo.getCouponPrice());
        } else if ("6".equals(couponType)) {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.zhekou_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.discount_coupon_background);
            // A discount with a decimal point gets two sizes through spans instead of one text
            // size.
            if (couponInfo.getCouponPrice().contains(".")) {
                Spannable sp = new SpannableString(couponInfo.getCouponPrice());
                // The split is at the last dot. Example "8.5": index 1, so "8" is drawn at 50 dp
                // and ".5" at 18 dp, because the spans' second argument true means dip units.
                sp.setSpan(new AbsoluteSizeSpan(50, true), 0, couponInfo.getCouponPrice().lastIndexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(18, true), couponInfo.getCouponPrice().lastIndexOf("."), couponInfo.getCouponPrice().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mViewHolder.tvCouponValue.setText(sp);
            } else {
                mViewHolder.tvCouponValue.setText(couponInfo.getCouponPrice());
                mViewHolder.tvCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            }
        } else if ("7".equals(couponType)) {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
            mViewHolder.tvCouponValue.setText(couponInfo.getCouponPrice());
            dealTextSize(mViewHolder.tvCouponValue, couponInfo.getCouponPrice());
        } else if ("8".equals(couponType)) {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
            mViewHolder.tvCouponValue.setText(couponInfo.getCouponPrice());
            dealTextSize(mViewHolder.tvCouponValue, couponInfo.getCouponPrice());
        } else if ("9".equals(couponType)) {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
            mViewHolder.tvCouponValue.setText(couponInfo.getCouponPrice());
            dealTextSize(mViewHolder.tvCouponValue, couponInfo.getCouponPrice());
        } else {
            mViewHolder.tvCouponUnit.setText(mContext.getResources().getString(R.string.yuan_str));
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.kilometer_coupons_background);
            mViewHolder.tvCouponValue.setText(couponInfo.getCouponPrice());
            dealTextSize(mViewHolder.tvCouponValue, couponInfo.getCouponPrice());
        }

        // A store name marks a test-drive coupon. The panel starts visible, and its phone row is
        // hidden when there is no phone number.
        if (!Utils.isEmpty(couponInfo.getStroeName())) {
            mViewHolder.linTestDrive.setVisibility(View.VISIBLE);
            mViewHolder.tvTestDriveStore.setText(couponInfo.getStroeName());
            mViewHolder.tvTestDriveAddress.setText(couponInfo.getStoreAddress());
            if (Utils.isEmpty(couponInfo.getStorePhone())) {
                mViewHolder.rl_phone.setVisibility(View.GONE);
            } else {
                mViewHolder.rl_phone.setVisibility(View.VISIBLE);
                mViewHolder.tvTestDrivePhone.setText(couponInfo.getStorePhone());
            }

            // The toggle listener is set on every bind, replacing the one a recycled row may hold.
            setTestLinShowListener(mViewHolder.lin_coupon_main, mViewHolder.linTestDrive);
            // Runs after the type switch, so test-drive coupons always get this background
            // whatever their type chose.
            mViewHolder.lin_coupon_main.setBackgroundResource(R.drawable.universal_coupon_background);
        } else {
            // This row gets no click listener; one that a recycled row holds from an earlier
            // test-drive item is taken off, so taps reach the list's item click.
            mViewHolder.linTestDrive.setVisibility(View.GONE);
            mViewHolder.lin_coupon_main.setOnClickListener(null);
            mViewHolder.lin_coupon_main.setClickable(false);
        }

        //已使用、已过期的优惠券
        if (!TextUtils.isEmpty(couponInfo.getStatus()) && (couponInfo.getStatus().equals("1") || couponInfo.getStatus().equals("2") || couponInfo.getStatus().equals("4"))) {
            // Statuses "1", "2" and "4" grey out the whole row view. Other statuses, including
            // empty, put the background saved at inflation back.
            view.setBackgroundResource(R.drawable.disabled_coupon_background);
        } else {
            view.setBackgroundDrawable(mViewHolder.defaultBackground);
        }
        return view;
    }

    /**
     * Narrows the value text as it gets longer so it fits the coupon. Example: "100" is 3
     * characters, giving 40 dp; "12.5" is 4, giving 30 dp; anything over 4 gives 25 dp; 2 or fewer
     * give 50 dp.
     */
    private void dealTextSize(TextView textView, String str) {
        if (str.length() > 4) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        } else if (str.length() == 4) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        } else if (str.length() == 3) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        }
    }

    /**
     * Tapping the coupon body shows or hides the test-drive panel passed in.
     */
    private void setTestLinShowListener(LinearLayout lin_coupon_main, final LinearLayout lin) {
        lin_coupon_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel's current visibility is read at tap time, so each tap flips it from
                // whatever state it is in.
                if (lin.getVisibility() == View.VISIBLE) {
                    lin.setVisibility(View.GONE);
                } else {
                    lin.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Per-row cache of child views and the original background; stored as the row's tag.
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
        public TextView tvTestDriveStore;
        public TextView tvTestDriveAddress;
        public TextView tvTestDrivePhone;
        public RelativeLayout rl_phone;
        public LinearLayout lin_coupon_main;
        public Drawable defaultBackground;
    }
}
