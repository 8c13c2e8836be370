/*
 * Binds order list items to one recycled row layout, filling the car image, order-type badge,
 * violation or accident notice, plate or preparation text, status label and color, cost, start
 * time, and mileage and duration or lease terms. getConvertView keeps the row's child views in a
 * CurrentOrderView stored as the row's tag, so it looks them up once per inflated row and
 * overwrites them on each bind. Order status strings drive both the row styling and the static
 * getOrderType and isCancledOrder checks. A click listener on tvGoIll sends the user to one of
 * three activities, chosen by status and fixed-price type.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;
import com.android.volley.toolbox.ImageCutType;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.IllegalDriveListActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.bean.OrderListItemData;
import com.valvavo.ucarselfdrive.manager.OrderManager;

import java.util.List;

public class OrderAdpater extends BasicAdapter<OrderListItemData> {
	/**
	 * Matches the two values getItemViewType can return, 0 and 1.
	 */
	private static int TYPE_COUNT = 2;
	/**
	 * View type for orders whose status getOrderType counts as ongoing: "0", "1", "2", "10", "11"
	 * or "12".
	 */
	public static int CURRENT_ORDER_TYPE = 0;// 进行中
	/**
	 * View type for every other status, including "5" and "13", which the row styling below still
	 * treats as in progress.
	 */
	public static int HISTORY_ORDER_TYPE = 1;// 已完成订单

	public OrderAdpater(Context context) {
		super(context);
	}

	/**
	 * Only delegates to BasicAdapter.addSonList.
	 */
	public void addSonList(List<OrderListItemData> sonlist) {
		super.addSonList(sonlist);
	}

	/**
	 * Both view types use the same current_order_item layout, so any recycled row can be rebound
	 * for any order. Fields set in one branch of a condition are usually set in the other branch
	 * too, so nothing is left over from the order the row showed before.
	 */
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final OrderListItemData order = (OrderListItemData) mDatas.get(position);
		CurrentOrderView orderAdapterView;
		// Rows are inflated only when the list has none to recycle, and the child lookups are
		// cached in the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.current_order_item, null);
			orderAdapterView = new CurrentOrderView();
			orderAdapterView.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
			orderAdapterView.ivOrderTypeSign = (ImageView) convertView.findViewById(R.id.iv_order_type_sign);
			orderAdapterView.tvCarNumber = (TextView) convertView.findViewById(R.id.tv_car_number);
			orderAdapterView.tvDriveInfoTime = (TextView) convertView.findViewById(R.id.tv_drive_info_time);
			orderAdapterView.tvDriveInfoKm = (TextView) convertView.findViewById(R.id.tv_drive_info_km);
			orderAdapterView.vwLine = convertView.findViewById(R.id.vw_line);
			orderAdapterView.tvCarModels = (TextView) convertView.findViewById(R.id.tv_car_models);
			orderAdapterView.tvOrderCost = (TextView) convertView.findViewById(R.id.tv_order_cost);
			orderAdapterView.tvOrderCostLabel = (TextView) convertView.findViewById(R.id.tv_order_cost_label);
			orderAdapterView.ivCarImage = (ImageView) convertView.findViewById(R.id.iv_car_type_image);
			orderAdapterView.tvGoIll = (TextView) convertView.findViewById(R.id.tv_go_ill);
			orderAdapterView.tvIllegalTraficInfo = (TextView) convertView.findViewById(R.id.tv_illegal_trafic_info);
			orderAdapterView.llIllegalTraficLayout = (LinearLayout) convertView.findViewById(R.id.ll_illegal_trafic_layout);
			orderAdapterView.tvCurrentOrderStatus = (TextView) convertView.findViewById(R.id.tv_current_order_status);
			orderAdapterView.tvOrderInfoLable1 = (TextView) convertView.findViewById(R.id.tv_order_info_lable1);
			orderAdapterView.tvOrderInfoLable2 = (TextView) convertView.findViewById(R.id.tv_order_info_lable2);
			convertView.setTag(orderAdapterView);
		} else {
			orderAdapterView = (CurrentOrderView) convertView.getTag();
		}
		// 设置车型图片
		if (!Utils.isEmpty(order.getCarTypeImg())) {
			// The image loads only when the URL is non-empty, with icon_ev_car passed for both
			// drawable arguments.
			NetworkManager.instance().loadImageForFile(order.getCarTypeImg(), orderAdapterView.ivCarImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, ImageCutType.ORIGINAL);
		}

		// The checks run in order, so the first matching type picks the badge.
		if (order.isTimeOrder()) {
			orderAdapterView.ivOrderTypeSign.setImageResource(R.drawable.label_fenshi);
		} else if (order.isShortRentOrder()) {
			orderAdapterView.ivOrderTypeSign.setImageResource(R.drawable.label_duanzu);
		} else if (order.isLongRentOrder()) {
			orderAdapterView.ivOrderTypeSign.setImageResource(R.drawable.label_changzu);
		} else if (order.isTestDriveOrder()) {
			orderAdapterView.ivOrderTypeSign.setImageResource(R.drawable.label_testdrive);
		}
		// 有违章记录或者事故记录
		if (order.hasIllegal() || order.hasAccident()) {
			orderAdapterView.llIllegalTraficLayout.setVisibility(View.VISIBLE);
			orderAdapterView.tvGoIll.setVisibility(View.VISIBLE);
			Drawable dLeft = mContext.getResources().getDrawable(R.drawable.order_yellow);
			orderAdapterView.tvIllegalTraficInfo.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
			orderAdapterView.tvIllegalTraficInfo.setCompoundDrawablePadding(5);
			orderAdapterView.tvIllegalTraficInfo.setTextColor(mContext.getResources().getColor(R.color.black_gray_color));
			// The outer condition guarantees at least one flag is set, so the last branch is
			// reached only when there is an accident and no violation.
			if (order.hasIllegal() && order.hasAccident()) {
				orderAdapterView.tvIllegalTraficInfo.setText("订单有违章&事故待处理，");
			} else if (order.hasIllegal()) {
				orderAdapterView.tvIllegalTraficInfo.setText("订单有违章待处理，");
			} else {
				orderAdapterView.tvIllegalTraficInfo.setText("订单有事故待处理，");
			}
		} else {
			orderAdapterView.llIllegalTraficLayout.setVisibility(View.GONE);
		}

		orderAdapterView.tvCarModels.setText(order.getCarTypeName());
		// Special-offer and test-drive orders always show the plate field, with a text in its
		// place for status "1" or "0" and blank text for "3" or "4". Other orders show the plate
		// only when it is non-empty and hide the field otherwise.
		if (order.isSpecialOffer() || order.isTestDriveOrder()) {
			orderAdapterView.tvCarNumber.setVisibility(View.VISIBLE);
			// 等待备车
			if ("1".equals(order.getOrderStatus())) {
				orderAdapterView.tvCarNumber.setText("等待备车");
			} else if ("0".equals(order.getOrderStatus())) {// 支付后备车
				orderAdapterView.tvCarNumber.setText("支付后备车");
			} else if ("3".equals(order.getOrderStatus())) {
				orderAdapterView.tvCarNumber.setText("");
			} else if ("4".equals(order.getOrderStatus())) {
				orderAdapterView.tvCarNumber.setText("");
			} else {
				orderAdapterView.tvCarNumber.setText(order.getPlateNum());
			}
		} else {
			if (!Utils.isEmpty(order.getPlateNum())) {
				orderAdapterView.tvCarNumber.setVisibility(View.VISIBLE);
				orderAdapterView.tvCarNumber.setText(order.getPlateNum());
			} else {
				orderAdapterView.tvCarNumber.setVisibility(View.GONE);
			}

		}
		// Only the status text is set here; its background is picked from the status further down.
		orderAdapterView.tvCurrentOrderStatus.setText(OrderManager.instance().getStatusInfo(mContext, order.getOrderStatus()));
		// An empty amount still shows the cost field as "￥0". For example, money "35.5" is shown
		// as "￥35.5".
		if (!TextUtils.isEmpty(order.getMoney())) {
			orderAdapterView.tvOrderCost.setVisibility(View.VISIBLE);
			orderAdapterView.tvOrderCost.setText("￥" + order.getMoney());
		} else {
			orderAdapterView.tvOrderCost.setVisibility(View.VISIBLE);
			orderAdapterView.tvOrderCost.setText("￥0");
		}
		// A start time of "0" or empty hides the start time view;
		// otherwise it must parse as a long or Long.valueOf throws.
		if (!TextUtils.isEmpty(order.getStartTime()) && !"0".equals(order.getStartTime())) {
			orderAdapterView.tvStartTime.setVisibility(View.VISIBLE);
			orderAdapterView.tvStartTime.setText(Utils.formatUcarDataChina(Long.valueOf(order.getStartTime())));
		} else {
			orderAdapterView.tvStartTime.setVisibility(View.GONE);
		}
		// The default label is set on every bind because cancelled statuses replace it below.
		// Without this, a recycled row would keep the cancel label.
		orderAdapterView.tvOrderCostLabel.setText("订单费用");

		// 订单中
		if ("2".equals(order.getOrderStatus()) || "5".equals(order.getOrderStatus()) || "0".equals(order.getOrderStatus())
		        || "1".equals(order.getOrderStatus()) || "12".equals(order.getOrderStatus())
		        || "13".equals(order.getOrderStatus())) {
			// Statuses "0", "1", "2", "5", "12" and "13" get the in-progress badge and the yellow
			// divider.
			orderAdapterView.tvCurrentOrderStatus.setBackgroundResource(R.drawable.order_status_ing);
			orderAdapterView.vwLine.setBackgroundColor(mContext.getResources().getColor(R.color.color_yellow_E0B368));

			// 待提车
			if ("12".equals(order.getOrderStatus())) {
				// Status "12" replaces whatever the violation block set: the notice area is shown
				// even when there is no violation, tvGoIll is hidden, and the icon turns green.
				orderAdapterView.llIllegalTraficLayout.setVisibility(View.VISIBLE);
				orderAdapterView.tvIllegalTraficInfo.setText("可随时前往网点取车");
				orderAdapterView.tvGoIll.setVisibility(View.GONE);
				Drawable dLeft = mContext.getResources().getDrawable(R.drawable.order_green);
				orderAdapterView.tvIllegalTraficInfo.setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
				orderAdapterView.tvIllegalTraficInfo.setCompoundDrawablePadding(5);
			}
		} else if ("10".equals(order.getOrderStatus()) || "11".equals(order.getOrderStatus())) {
			// Statuses "10" and "11" get the unusual badge and the red divider.
			orderAdapterView.tvCurrentOrderStatus.setBackgroundResource(R.drawable.order_status_unusual);
			orderAdapterView.vwLine.setBackgroundColor(mContext.getResources().getColor(R.color.color_DC5050));
		} else if ("6".equals(order.getOrderStatus()) || "9".equals(order.getOrderStatus())) {
			// Statuses "6" and "9" get the finished badge and the blue divider.
			orderAdapterView.tvCurrentOrderStatus.setBackgroundResource(R.drawable.order_status_finish);
			orderAdapterView.vwLine.setBackgroundColor(mContext.getResources().getColor(R.color.color_60A3F3));
		} else if ("8".equals(order.getOrderStatus()) || "3".equals(order.getOrderStatus())
		        || "4".equals(order.getOrderStatus())) {
			// Cancelled statuses "8", "3" and "4" are the same set isCancledOrder checks; they
			// switch the cost label to the cancel-cost string.
			orderAdapterView.tvOrderCostLabel.setText(mContext.getResources().getString(R.string.cancel_cost_label));
			orderAdapterView.tvCurrentOrderStatus.setBackgroundResource(R.drawable.order_status_cancle);
			orderAdapterView.vwLine.setBackgroundColor(mContext.getResources().getColor(R.color.color_dcdcdc));
		}

		// For long-rent orders, the mileage and duration views show the lease months and the
		// payment scheme, and the labels are swapped to match.
		if (order.isLongRentOrder()) {
			orderAdapterView.tvOrderInfoLable1.setText("租期");
			orderAdapterView.tvOrderInfoLable2.setText("支付方式");
			orderAdapterView.tvDriveInfoKm.setText(order.getMonths() + "");
			orderAdapterView.tvDriveInfoTime.setText(order.getPaymentScheme4RentLong() + "");
		} else {
			orderAdapterView.tvOrderInfoLable1.setText("行驶里程");
			orderAdapterView.tvOrderInfoLable2.setText("用车时长");
			// getUsedTime is in milliseconds, e.g. "90000" becomes "90" seconds; null or empty
			// is shown as "0" seconds, and other non-numeric input throws here.
			orderAdapterView.tvDriveInfoTime.setText(TimeUtils.getDriveTimeStr(TextUtils.isEmpty(order.getUsedTime()) ? "0"
			        : String.valueOf(Long.parseLong(order.getUsedTime()) / 1000)));
			// Kilometres are shown with the "公里" unit appended.
			orderAdapterView.tvDriveInfoKm.setText(order.getKilometre() + "公里");
		}

		// A new listener is set on every bind so it captures this position's order and not the one
		// a recycled row showed earlier.
		orderAdapterView.tvGoIll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For status "12", fixed-price type "700" opens LongRentOrderDetailAndPayActivity
				// and "600" opens OfficeForBResultActivity, both with "orderId". Any other type
				// does nothing. All other statuses open IllegalDriveListActivity.
				if ("12".equals(order.getOrderStatus())) {
					if ("700".equals(order.getOrderFixedPriceType())) {
						Intent intent = new Intent(mContext, LongRentOrderDetailAndPayActivity.class);
						intent.putExtra("orderId", order.getOrderID());
						mContext.startActivity(intent);
					} else if ("600".equals(order.getOrderFixedPriceType())) {
						Intent intent = new Intent(mContext, OfficeForBResultActivity.class);
						intent.putExtra("orderId", order.getOrderID());
						mContext.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(mContext, IllegalDriveListActivity.class);
					// currentType 1 is added only when the order has an accident and no violation.
					// If both are present, or only a violation, the activity starts without the
					// extra.
					if (order.hasAccident() && !order.hasIllegal()) {
						intent.putExtra("currentType", 1);// 事故记录
					}
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// getOrderType returns only CURRENT_ORDER_TYPE or HISTORY_ORDER_TYPE, so the result is
		// that same value and stays below TYPE_COUNT.
		return getOrderType(mDatas.get(position)) == CURRENT_ORDER_TYPE ? CURRENT_ORDER_TYPE : getOrderType(mDatas.get(position)) == HISTORY_ORDER_TYPE ? HISTORY_ORDER_TYPE : 0;
	}

	/**
	 * Status "5" or "13" counts as history here. A null status throws NullPointerException,
	 * because equals is called on it.
	 */
	public static int getOrderType(OrderListItemData order) {
		String state = order.getOrderStatus();
		return state.equals("2") || state.equals("0") || state.equals("12")
		        || state.equals("1") || state.equals("10") || state.equals("11") ? CURRENT_ORDER_TYPE
		        : HISTORY_ORDER_TYPE;
	}

	/**
	 * A null status throws NullPointerException here as well.
	 */
	public static boolean isCancledOrder(OrderListItemData order) {
		String state = order.getOrderStatus();
		return state.equals("3") || state.equals("4") || state.equals("8");
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * This only empties the data list; it does not refresh the list view itself.
	 */
	public void clearAllList() {
		mDatas.clear();
	}

	/**
	 * The views inside one row, kept as the row's tag so findViewById runs once per inflated row.
	 */
	static class CurrentOrderView {
		ImageView ivOrderTypeSign;
		ImageView ivCarImage;
		TextView tvGoIll;
		TextView tvIllegalTraficInfo;
		TextView tvCarNumber;
		TextView tvDriveInfoTime;
		TextView tvDriveInfoKm;
		TextView tvCarModels;
		TextView tvOrderCost;
		TextView tvOrderCostLabel;
		View vwLine;
		TextView tvStartTime;
		TextView tvCurrentOrderStatus;
		LinearLayout llIllegalTraficLayout;
		TextView tvOrderInfoLable1;
		TextView tvOrderInfoLable2;
	}

}
