/*
 * Builds AMap marker icons by inflating a marker layout, choosing drawables from the site state
 * and the selected flag, and rendering the view into a bitmap with ViewUtils.getViewBitmap.
 * getPartMarker also writes layout results back into the PartSite (the info box width and the
 * anchor X), so a caller that places the marker should read those values after this call. The
 * charger and meeting-point builders only switch between a normal and a bigger drawable according
 * to hasChoosed.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.android.applibrary.base.BaseConstants;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ViewUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

/**
 * 自定义maker
 */
public class CustemMarkerUtils {
    /**
     * @param partSite         网点站点信息
     * @param hasChoosed       是否有选中效果
     * @param shouldShowLimted 可选参数，第一个参数：是否显示限时租车网点类型
     */
    public static BitmapDescriptor getPartMarker(Context context, PartSite partSite, boolean hasChoosed, boolean... shouldShowLimted) {
        // The normal layout is inflated first and replaced by the disabled layout when the site
        // cannot be used, so every later lookup runs against whichever layout is kept.
        View view = View.inflate(context, R.layout.marker_part_normal, null);
        if (!partSite.isCanUse()) {
            view = View.inflate(context, R.layout.marker_part_disable, null);
        }

        TextView partInfoNumber = (TextView) view.findViewById(R.id.tv_part_info_number);
        ImageView partSetIv = (ImageView) view.findViewById(R.id.iv_part_marker);
        LinearLayout partInfoNumberLayout = (LinearLayout) view.findViewById(R.id.ll_part_info);


        // This is only the starting visibility of the info box; the parking-count, opening-hours,
        // limited and public steps below can each change it again.
        if (!partSite.isCanUse())
            partInfoNumberLayout.setVisibility(View.GONE);
        else
            partInfoNumberLayout.setVisibility(View.VISIBLE);

        if (!partSite.isCanUse()) {//不可用状态
            if (hasChoosed)
                partSetIv.setImageResource(R.drawable.marker_part_disable_bigger);
            else
                partSetIv.setImageResource(R.drawable.marker_part_disable);
        } else {
            if (hasChoosed) {
                partSetIv.setImageResource(R.drawable.marker_part_normal_bigger);

                // For a usable site that is not open 24 hours, the drawable set just above is
                // replaced: the limited-hours icon while inside opening times, the rest icon
                // otherwise.
                if (!partSite.isOpen24Hours()) {
                    if (partSite.isInOpeningTimes()) {
                        partSetIv.setImageResource(R.drawable.marker_station_limted_bigger);
                    } else {
                        partSetIv.setImageResource(R.drawable.marker_station_rest_bigger);
                    }
                }

            } else {
                partSetIv.setImageResource(R.drawable.marker_part_normal);

                if (!partSite.isOpen24Hours()) {
                    if (partSite.isInOpeningTimes()) {
                        partSetIv.setImageResource(R.drawable.marker_station_limted_normal);
                    } else {
                        partSetIv.setImageResource(R.drawable.marker_station_rest_normal);
                    }
                }
            }
        }
        //当显示停车位时，显示剩余停车位数
        if (!TextUtils.isEmpty(partSite.getParkingSpaceNum()) && !TextUtils.isEmpty(partSite.getParkingSpaceSurplusNum()) && BaseConstants.shouldShowPartMarkerNumberFlag() && UserDataHelper.instance(context).getOperatorInfo().showPartSetNubmer()) {
            // Parses the surplus count, which the guard above checks is non-empty; a non-numeric
            // surplus throws NumberFormatException.
            int partSiteNumber = Integer.parseInt(partSite.getParkingSpaceSurplusNum());

            TextView richAboutText = (TextView) view.findViewById(R.id.tv_plus_symbol);
            // Counts of 100 or more show as "99" with the plus-symbol view visible. For example,
            // "150" shows as "99" plus the symbol, while "42" shows as "42" with the symbol
            // hidden.
            if (partSiteNumber >= 100) {
                partInfoNumber.setText(String.valueOf("99"));
                richAboutText.setVisibility(View.VISIBLE);
            } else {
                partInfoNumber.setText(partSite.getParkingSpaceSurplusNum());
                richAboutText.setVisibility(View.GONE);
            }
            partInfoNumberLayout.setVisibility(View.VISIBLE);
        } else {//隐藏停车位 并且 宽高要设置为0
            partInfoNumberLayout.setVisibility(View.GONE);
            // With no count shown, the stored width is reset to 0 here, and again in the measuring
            // step below if the box stays hidden.
            partSite.setPartInfoNumberViewWidth(0);
        }
        // A usable site outside its opening hours hides the box even when the branch above has
        // just shown the parking count.
        if (partSite.isCanUse() && !partSite.isOpen24Hours() && !partSite.isInOpeningTimes()) {
            partInfoNumberLayout.setVisibility(View.GONE);
        }

        /**
         * 高亮显示限时租车网点
         */
        boolean shouldShowLimtedDesc = true;
        // The optional argument is read only when the part-marker number flag is on. If the
        // argument is missing or that flag is off, the limited label stays enabled.
        if (shouldShowLimted != null && shouldShowLimted.length > 0 && BaseConstants.shouldShowPartMarkerNumberFlag()) {
            shouldShowLimtedDesc = shouldShowLimted[0];
        }
        // The limited label overwrites any parking count and forces the box visible.
        if (BaseConstants.shouldShowPartMarkerTypeFlag() && partSite.isLimit() && shouldShowLimtedDesc) {
            partInfoNumber.setText(R.string.limited_str);
            partInfoNumberLayout.setVisibility(View.VISIBLE);
        }
        // This check runs after the limited one, so a site that is both limited and public ends up
        // showing the public text.
        if (partSite.isPublic() && BaseConstants.shouldShowPartMarkerTypeFlag()) {
            partInfoNumber.setText(R.string.public_str);
            partInfoNumberLayout.setVisibility(View.VISIBLE);
        }
        // The view is never attached to a window, so it is measured with UNSPECIFIED specs to fill
        // getMeasuredWidth with its natural size before those widths are read.
        partInfoNumberLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        partSetIv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


        if (partInfoNumberLayout.getVisibility() == View.VISIBLE) {
            // The width is half of what is left after subtracting 16dp from the box's measured
            // width. For example, a 96px box with 16dp equal to 32px gives (96 - 32) / 2 = 32.
            float widht = (partInfoNumberLayout.getMeasuredWidth() - DisplayUtil.dip2px(context, 16)) / 2;

            float partSetMarkerwidth = partSetIv.getMeasuredWidth();

            // Both branches set the same anchor X of 0.5, so the marker is anchored at its
            // horizontal centre whatever widths were measured.
            if (widht != 0 && partSetMarkerwidth != 0) {
                partSite.setPartAnchorX(0.5f);
            } else {
                partSite.setPartAnchorX(0.5f);
            }
            partSite.setPartInfoNumberViewWidth((int) widht);
        } else {
            partSite.setPartInfoNumberViewWidth(0);
            partSite.setPartAnchorX(0.5f);
        }
        // The whole inflated view is rendered, including the info box, so the bitmap width grows
        // when the box is visible.
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.getViewBitmap(view));
    }

    /**
     * 获取充电网点的maker
     *
     * @param chargeSite 充电站点信息
     * @param hasChoosed 是否有选中效果
     */
    public static BitmapDescriptor getChargerMarker(Context context, ChargeSite chargeSite, boolean hasChoosed) {
        // Only the icon changes with selection; the charge site's fields do not affect the drawn
        // marker.
        View view = View.inflate(context, R.layout.select_charger_maker_layout, null);
        ImageView ivChargeMarkerIcon = (ImageView) view.findViewById(R.id.iv_charge_marker_icon);
        if (hasChoosed) {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_charge_normal_bigger);
        } else {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_charge_normal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.getViewBitmap(view));
    }


    /**
     * 站点见面点的maker
     *
     * @param partSetMeet 网点站点信息
     * @param hasChoosed  是否有选中效果
     */
    public static BitmapDescriptor getPartSetMeet(Context context, PartSetMeet partSetMeet, boolean hasChoosed) {
        // Meeting points reuse the network-site drawables inside the face-to-face layout.
        View view = View.inflate(context, R.layout.select_face_to_face_maker_layout, null);
        ImageView ivChargeMarkerIcon = (ImageView) view.findViewById(R.id.iv_charge_marker_icon);
        if (hasChoosed) {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_part_normal_bigger);
        } else {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_part_normal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.getViewBitmap(view));
    }


    /**
     * 站点见面点的maker
     *
     * @param partSetMeet 网点站点信息
     * @param hasChoosed  是否有选中效果
     */
    public static BitmapDescriptor getPartSetMeet(Context context, NodeBean partSetMeet, boolean hasChoosed) {
        View view = View.inflate(context, R.layout.select_face_to_face_maker_layout, null);
        ImageView ivChargeMarkerIcon = (ImageView) view.findViewById(R.id.iv_charge_marker_icon);
        if (hasChoosed) {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_part_normal_bigger);
        } else {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_part_normal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.getViewBitmap(view));
    }

    /**
     * 站点见面点的maker
     *
     * @param hasChoosed 是否有选中效果
     */
    public static BitmapDescriptor getPartSetMeet(Context context, boolean hasChoosed) {
        // With no site argument, this overload draws the icon_jxs drawables instead of the site
        // drawables.
        View view = View.inflate(context, R.layout.select_face_to_face_maker_layout, null);
        ImageView ivChargeMarkerIcon = (ImageView) view.findViewById(R.id.iv_charge_marker_icon);
        if (hasChoosed) {
            ivChargeMarkerIcon.setImageResource(R.drawable.icon_jxs_bigger);
        } else {
            ivChargeMarkerIcon.setImageResource(R.drawable.icon_jxs_nomal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.getViewBitmap(view));
    }

}
