/*
 * Shows the choose_photo_item layout in a dialog with a padding theme and a bottom-popup
 * animation; it registers no click listeners of its own.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.BaseDialog;
import com.qingxiang.jmzc.R;

/**
 * 图片选择的dialog
 */

public class ImageChooseDialog extends BaseDialog {

    public ImageChooseDialog(Context context) {
        super(context, R.style.custom_dialog_pading, R.style.NavigatePopupBottomAnimation);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.choose_photo_item, null);
        setContentView(view);
    }
}
