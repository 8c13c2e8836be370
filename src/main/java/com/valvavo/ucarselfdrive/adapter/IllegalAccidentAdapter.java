/*
 * Binds accident records to list rows and reuses each inflated row through a ViewHold kept in its
 * tag. getConvertView takes the record at the position from the base class's mDatas. It inflates
 * and looks up child views only when no recycled row is given. It then writes every field from the
 * record on each call, so a reused row never keeps another record's text. The one handled flag
 * sets the status text, its colour and the arrow icon together.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.TimeUtils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;

public class IllegalAccidentAdapter extends BasicAdapter<IllegalAccidentListInfo> {

    public IllegalAccidentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        IllegalAccidentListInfo illegalAccidentInfo = mDatas.get(position);
        ViewHold viewHold;
        // A new row is inflated and its children found once; the holder stored with setTag lets
        // later binds of a recycled row skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_illega_accident_info_item_layout, null);
            viewHold = new ViewHold();

            viewHold.carPlateNumber = (TextView) convertView.findViewById(R.id.tv_plate_number);
            viewHold.tvIllegaDriveStatus = (TextView) convertView.findViewById(R.id.tv_illega_drive_status);
            viewHold.tvIllegaType = (TextView) convertView.findViewById(R.id.tv_illega_type);
            viewHold.tvIllegaDescription = (TextView) convertView.findViewById(R.id.tv_illega_description);
            viewHold.tvIllegaTime = (TextView) convertView.findViewById(R.id.tv_illega_time);
            viewHold.tvIllegaAddress = (TextView) convertView.findViewById(R.id.tv_illega_address);
            viewHold.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.carPlateNumber.setText(illegalAccidentInfo.getCarFlagNum());
        // When getDealStatus is true the row shows 已处理 (handled), otherwise 待处理 (pending); the
        // arrow drawable and the status colour below switch on the same flag.
        viewHold.tvIllegaDriveStatus.setText(illegalAccidentInfo.getDealStatus() ? "已处理" : "待处理");
        viewHold.ivRightArrow.setImageResource(illegalAccidentInfo.getDealStatus() ? R.drawable.arrow_right_ed
                : R.drawable.arrow_right);
        if (illegalAccidentInfo.getDealStatus()) {
            viewHold.tvIllegaDriveStatus.setTextColor(mContext.getResources().getColor(R.color.color_00B163));
        } else {
            viewHold.tvIllegaDriveStatus.setTextColor(mContext.getResources().getColor(R.color.color_dc5050));
        }
        viewHold.tvIllegaType.setText(illegalAccidentInfo.getAccidentTypeName());
        // A handling fee of 200 gives the text 事故处理费200元.
        viewHold.tvIllegaDescription.setText("事故处理费" + illegalAccidentInfo.getAccidentDealMoney() + "元");
        // getAccidentDate must be a decimal number string, or Long.parseLong throws
        // NumberFormatException and the row is never returned.
        viewHold.tvIllegaTime.setText(TimeUtils.getTime(Long.parseLong(illegalAccidentInfo.getAccidentDate()),
                TimeUtils.STRING_DATE_FORMAT_DATE_2));
        viewHold.tvIllegaAddress.setText(illegalAccidentInfo.getAccidentAddress());
        return convertView;
    }

    /**
     * Holds the child views of one inflated row; each inflated row owns exactly one instance
     * through its tag.
     */
    static class ViewHold {
        TextView tvIllegaDriveStatus;
        TextView carPlateNumber;
        TextView tvIllegaType;
        TextView tvIllegaDescription;
        TextView tvIllegaTime;
        TextView tvIllegaAddress;
        ImageView ivRightArrow;
    }
}
