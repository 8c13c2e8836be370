/*
 * Shows a centered dialog that displays a bundled image with rounded corners and closes when its
 * confirm text is tapped or the user touches outside it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.utils.DisplayUtil;
import com.android.applibrary.utils.ImageUtils;
import com.qingxiang.jmzc.R;

/**
 * 还车断电
 */

public class ReturnCarNotPowerOffDialog extends CenterBaseDialog {

    public ReturnCarNotPowerOffDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent and then set as the dialog's whole content, so the
        // lookups below search this view.
        View view = View.inflate(context, R.layout.return_car_not_power_off_layout, null);
        this.setContentView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.return_car_not_power_off);
        // The corner radius is 10dp converted to pixels for the current screen, so the rounding
        // keeps the same physical size on every screen density.
        Bitmap radiusBitmap = ImageUtils.getRadiusBitmap(bitmap, DisplayUtil.dip2px(getContext(), 10.0F));
        imageView.setImageBitmap(radiusBitmap);

        TextView tvChargeSure = (TextView) view.findViewById(R.id.tv_charge_sure);
        tvChargeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
