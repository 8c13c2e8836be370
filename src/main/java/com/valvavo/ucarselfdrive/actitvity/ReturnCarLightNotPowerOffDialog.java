/*
 * Shows a notice, cancellable by touching outside, that the car's lights are still on while it is
 * being returned, with one button that dismisses it. The picture is decoded from a drawable and
 * given rounded corners in code rather than in the layout.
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
 * @describe 描述：还车时车灯未关闭的提示对话框
 */
public class ReturnCarLightNotPowerOffDialog extends CenterBaseDialog {

    public ReturnCarLightNotPowerOffDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        // 是否可以取消
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        View view = View.inflate(context, R.layout.return_car_light_not_power_off_layout, null);

        //加载圆角背景图片
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // The drawable is decoded in full, then passed to ImageUtils.getRadiusBitmap with a 10dp
        // radius converted to pixels for this screen. The returned bitmap is what the image view
        // shows.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources() , R.drawable.return_car_light_not_power_off);
        Bitmap targetBitmap = ImageUtils.getRadiusBitmap(bitmap,DisplayUtil.dip2px(getContext() , 10));
        imageView.setImageBitmap(targetBitmap);

        setContentView(view);
        // 知道了
        TextView tvChargeCancel = (TextView) view.findViewById(R.id.tv_charge_sure);
        // The only button just closes the dialog; no result is passed back to the caller.
        tvChargeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
