/*
 * Binds traffic-violation records to list rows and turns the row's apply and pay buttons into
 * calls on an OnIllegalPayListener. getConvertView reuses rows through a ViewHold tag and writes
 * the basic fields. It then decides whether the service-charge line shows. Next it resets the
 * status badge, the apply button and the unpaid block before switching on the record's
 * getStatusBGColor code, from "1" to "5". Click listeners are attached on every bind, so a
 * recycled row always acts on the record it currently shows. The listener lives in one field set
 * from outside; while it is null, pay taps do nothing and confirming the apply dialog only closes
 * it.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BasicAdapter;
import com.android.applibrary.utils.TimeUtils;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.actitvity.IllegeForApplyDialog;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;
import com.valvavo.ucarselfdrive.manager.OnIllegalPayListener;

public class IllegalDriveAdapter extends BasicAdapter<IllegalDriveInfo> {

    /**
     * Context from the constructor, used to inflate rows and to create the apply dialog.
     */
    private Context mContext;
    /**
     * Receives the record whose payment was asked for, from either the pay button or a confirmed
     * apply dialog; may be null.
     */
    private OnIllegalPayListener onIllegalPayListener;

    public IllegalDriveAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        final IllegalDriveInfo illegalDriveInfo = mDatas.get(position);
        ViewHold viewHold;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_illega_drive_info_item_layout, null);
            viewHold = new ViewHold();

            viewHold.carPlateNumber = (TextView) convertView.findViewById(R.id.tv_plate_number);
            viewHold.tvIllegaDriveStatus = (TextView) convertView.findViewById(R.id.tv_illega_drive_status);
            viewHold.tvIllegaDescription = (TextView) convertView.findViewById(R.id.tv_illega_description);
            viewHold.tvIllegaTime = (TextView) convertView.findViewById(R.id.tv_illega_time);
            viewHold.tvIllegaAddress = (TextView) convertView.findViewById(R.id.tv_illega_address);
            viewHold.tvIllegePayMoney = (TextView) convertView.findViewById(R.id.tv_illege_pay_money);
            viewHold.tvIllegePoints = (TextView) convertView.findViewById(R.id.tv_illege_points);
            viewHold.tvIllegeService = (TextView) convertView.findViewById(R.id.tv_illege_service);
            viewHold.tvApply = (TextView) convertView.findViewById(R.id.tv_apply);
            viewHold.tvGotoPay = (TextView) convertView.findViewById(R.id.tv_goto_pay);
            viewHold.rlUnpayed = (RelativeLayout) convertView.findViewById(R.id.rl_unpayed);
            viewHold.tvIllegePayedMoney = (TextView) convertView.findViewById(R.id.tv_illege_payed_money);
            viewHold.tvIllegeUnpay = (TextView) convertView.findViewById(R.id.tv_illege_unpay);
            viewHold.linServiceTitle = (LinearLayout) convertView.findViewById(R.id.lin_service_title);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.carPlateNumber.setText(illegalDriveInfo.getCarPlate());
        viewHold.tvIllegaDescription.setText(illegalDriveInfo.getAct());
        // getDate must parse as a long, or this bind throws NumberFormatException.
        viewHold.tvIllegaTime.setText(TimeUtils.getTime(Long.parseLong(illegalDriveInfo.getDate()),
                TimeUtils.STRING_DATE_FORMAT_DATE_2));
        viewHold.tvIllegaAddress.setText(illegalDriveInfo.getArea());
        viewHold.tvIllegePayMoney.setText(illegalDriveInfo.getMoney() + "元");
        viewHold.tvIllegePoints.setText(illegalDriveInfo.getDegree());
        // The service line hides when doSelf is true, or when the charge is empty or exactly the
        // string "0"; otherwise a charge of 30 shows 30元, and a charge written "0.00" still shows.
        if (illegalDriveInfo.doSelf()) {
            viewHold.linServiceTitle.setVisibility(View.GONE);
        } else {
            if (Utils.isEmpty(illegalDriveInfo.getServiceCharge())
                    || "0".equals(illegalDriveInfo.getServiceCharge())) {
                viewHold.linServiceTitle.setVisibility(View.GONE);
            } else {
                viewHold.linServiceTitle.setVisibility(View.VISIBLE);
                viewHold.tvIllegeService.setText(illegalDriveInfo.getServiceCharge() + "元");
            }
        }
        // Reset the views that the status codes toggle: the badge is shown and the unpaid block
        // and apply button are hidden. The branches below then only need to change what differs
        // for their code.
        viewHold.tvIllegaDriveStatus.setVisibility(View.VISIBLE);
        viewHold.rlUnpayed.setVisibility(View.GONE);
        viewHold.tvApply.setVisibility(View.GONE);
        // Two spaces on each side pad the status text inside the badge background chosen below.
        viewHold.tvIllegaDriveStatus.setText("  " + illegalDriveInfo.getStatusStr() + "  ");
        // Code "1" shows the apply button and hides the service line even if the check above made
        // it visible. The badge gets its background only when isCanApply is true; otherwise it is
        // hidden.
        if ("1".equals(illegalDriveInfo.getStatusBGColor())) {
            // 可申请代缴
            viewHold.tvApply.setVisibility(View.VISIBLE);
            viewHold.linServiceTitle.setVisibility(View.GONE);
            if (illegalDriveInfo.isCanApply()) {
                viewHold.tvIllegaDriveStatus.setBackgroundResource(R.drawable.yellow_round_background_radius_5);
            } else {
                viewHold.tvIllegaDriveStatus.setVisibility(View.GONE);
            }
        } else if ("2".equals(illegalDriveInfo.getStatusBGColor())) {
            // 代缴人灰色图标
            if (illegalDriveInfo.isCanApply()) {
                // Code "2" differs from "1" in leaving the apply button hidden and the service
                // line as decided above.
                viewHold.tvIllegaDriveStatus.setBackgroundResource(R.drawable.grayill_round_background);
            } else {
                viewHold.tvIllegaDriveStatus.setVisibility(View.GONE);
            }
        } else if ("3".equals(illegalDriveInfo.getStatusBGColor())) {
            // 缴费红色图标
            viewHold.tvIllegaDriveStatus.setBackgroundResource(R.drawable.red_round_background);
            // Code "3" always fills the paid and unpaid amounts, for example 100元 and 50元. The
            // rlUnpayed block holding them is shown only when isCanApply is true.
            viewHold.tvIllegePayedMoney.setText(illegalDriveInfo.getPayEdMoney() + "元");
            viewHold.tvIllegeUnpay.setText(illegalDriveInfo.getUnPayEdMoney() + "元");

            if (illegalDriveInfo.isCanApply()) {
                viewHold.rlUnpayed.setVisibility(View.VISIBLE);
            } else {
                viewHold.rlUnpayed.setVisibility(View.GONE);
            }
        } else if ("4".equals(illegalDriveInfo.getStatusBGColor())) {
            // 已处理绿色图标
            viewHold.tvIllegaDriveStatus.setBackgroundResource(R.drawable.green_round_background);
        } else if ("5".equals(illegalDriveInfo.getStatusBGColor())) {
            // 无图标无提示语
            viewHold.tvIllegaDriveStatus.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind and capture this position's illegalDriveInfo. The
        // apply path first asks for confirmation in IllegeForApplyDialog. It calls the listener
        // only from onsure, after the dialog is dismissed.
        viewHold.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IllegeForApplyDialog illegeForApplyDialog = new IllegeForApplyDialog(mContext, illegalDriveInfo);
                illegeForApplyDialog.setSelectButtonListener(new IllegeForApplyDialog.SelectButtonListener() {
                    @Override
                    public void onsure() {
                        illegeForApplyDialog.dismiss();
                        if (onIllegalPayListener != null) {
                            onIllegalPayListener.onIllegalPay(illegalDriveInfo);
                        }
                    }
                });
                illegeForApplyDialog.show();
            }
        });

        // The pay button reports the same record to the same listener directly, with no dialog.
        viewHold.tvGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIllegalPayListener != null) {
                    onIllegalPayListener.onIllegalPay(illegalDriveInfo);
                }
            }
        });
        return convertView;
    }

    public OnIllegalPayListener getOnIllegalPayListener() {
        return onIllegalPayListener;
    }

    /**
     * The field is read at click time, so setting or replacing the listener also takes effect for
     * rows already on screen.
     */
    public void setOnIllegalPayListener(OnIllegalPayListener onIllegalPayListener) {
        this.onIllegalPayListener = onIllegalPayListener;
    }

    /**
     * Child views of one inflated row, found once and kept in the row's tag.
     */
    static class ViewHold {
        TextView tvIllegaDriveStatus;
        TextView carPlateNumber;
        TextView tvIllegaDescription;
        TextView tvIllegaTime;
        TextView tvIllegaAddress;
        TextView tvIllegePayMoney;
        TextView tvIllegePoints;
        TextView tvIllegeService;
        LinearLayout linServiceTitle;
        TextView tvApply;
        RelativeLayout rlUnpayed;
        TextView tvGotoPay;
        TextView tvIllegePayedMoney;
        TextView tvIllegeUnpay;
    }
}
