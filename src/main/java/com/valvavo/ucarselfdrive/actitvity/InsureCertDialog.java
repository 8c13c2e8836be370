/*
 * Shows the result of recognizing an uploaded certificate photo and lets the user accept it,
 * retake the photo or type the number by hand. The constructor stores the type code and the upload
 * response, and initView then fills the views. On success it shows the recognized number and, for
 * types 1, 2 and 5, a matching title and description. On failure it shows the server's error
 * message or a generic retry text. Button clicks report the type code to the InSureCertListener,
 * which can be set after construction because each click reads the field at that moment.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterBaseDialog;
import com.android.applibrary.utils.SpannableStringParams;
import com.android.applibrary.utils.Utils;
import com.qingxiang.jmzc.R;
import com.valvavo.ucarselfdrive.bean.response.UploadCertImageResponse;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

/**
 * 证件识别结果确认的弹窗
 */

public class InsureCertDialog extends CenterBaseDialog {

    private TextView tvCertCertType, tvCertNumber, tvCertName, tvRetakePhoto, tvDialogSure, tvInputCertNumber;
    private TextView tvErrorMessage, tvErrorPhotoTakeNotice, tvCertDriverExpericeceLimitEescription;

    private TextView tvCertDescription;

    private LinearLayout llCertinfo, llCertErrorMessageinfo;
    private View heightSplitLine;

    private View heightSplitLine2;//手动输入证件号按钮旁的分割线
    private int mType;//1 代表是驾照正面 2代表是身份证正面 3代表是身份证背面 5代表是驾照背面
    private String mCertNumber;//证件号码
    private String mCertName;//证件名称
    /**
     * Must be non-null, because initView dereferences it from the constructor; only its data part
     * may be null.
     */
    private UploadCertImageResponse mUploadCertImageResponse;

    private InSureCertListener inSureCertListener;

    public InsureCertDialog(Context context, int type,
                            UploadCertImageResponse uploadCertImageResponse) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        mType = type;
        mUploadCertImageResponse = uploadCertImageResponse;
        // initView reads mType and the response, so both fields are assigned before it is called.
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.insure_cert_dialog_layout, null);
        setContentView(view);
        tvCertCertType = (TextView) findViewById(R.id.tv_title_cert_type);
        tvCertDriverExpericeceLimitEescription = (TextView) findViewById(R.id.tv_cert_driver_expericece_limit_description);
        tvCertNumber = (TextView) findViewById(R.id.tv_cert_number);
        tvCertName = (TextView) findViewById(R.id.tv_cert_name);
        tvRetakePhoto = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvInputCertNumber = (TextView) findViewById(R.id.tv_input_cert_number);
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_confirm);
        heightSplitLine = findViewById(R.id.view_height_split_line);
        heightSplitLine2 = findViewById(R.id.view_height_split_line2);
        tvCertDescription = (TextView) findViewById(R.id.tv_cert_sure_description);

        llCertinfo = (LinearLayout) findViewById(R.id.ll_cert_info);
        llCertErrorMessageinfo = (LinearLayout) findViewById(R.id.ll_cert_error_message_info);
        tvErrorMessage = (TextView) findViewById(R.id.tv_cert_error_message);
        tvErrorPhotoTakeNotice = (TextView) findViewById(R.id.tv_take_photo_notice);
        // These are the defaults for a response with no data: it is treated as a failure, and the
        // hand-input button is shown.
        boolean success = false, isShowImageEditText = true;
        //2 代表是身份证正面 3 代表是身份证背面
        if (mUploadCertImageResponse.getData() != null) {
            success = mUploadCertImageResponse.getData().isSucess();
            isShowImageEditText = mUploadCertImageResponse.getData().shouldHandInput();
            // For type 5 the number comes from the file-number field, and the name row shows a
            // fixed label instead of a user name, so mCertName stays null.
            if (mType == 5) {
                mCertNumber = mUploadCertImageResponse.getData().getFile_no();
                tvCertName.setText(getContext().getResources().getString(R.string.file_number_str));
            } else {
                mCertNumber = mUploadCertImageResponse.getData().getNum();
                mCertName = mUploadCertImageResponse.getData().getUserName();
                tvCertName.setText(mCertName);
            }
        }
        // Type 3 has no success branch, so a successful ID-back result keeps the layout's own
        // title and description.
        if (success && mType == 2) {
            tvCertCertType.setText(getContext().getResources().getString(R.string.insure_id_card_number_title_str));
            tvCertDescription.setText(getContext().getResources().getString(R.string.insure_id_card_number_description_str));
        }
        if (success && mType == 1) {
            tvCertCertType.setText(getContext().getResources().getString(R.string.insure_driver_number_title_str));
            tvCertDescription.setText(getContext().getResources().getString(R.string.insure_driver_number_description_str));
            // The driver-experience note appears only when operator info exists and has the limit
            // enabled; types 1 and 5 repeat this same check on both the success and the failure
            // path.
            if (UserDataHelper.instance(getContext()).getOperatorInfo() != null && UserDataHelper.instance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
                tvCertDriverExpericeceLimitEescription.setVisibility(View.VISIBLE);
                SpannableStringParams distanceSpannableStringParams =
                        new SpannableStringParams(11, 15, Color.parseColor("#2B2B2B"));
                // Utils.getDiffColorString recolors part of the note string according to the given
                // span params.
                tvCertDriverExpericeceLimitEescription.setText(Utils.getDiffColorString(getContext().getResources().getString(R.string.driver_card_experience_litmed_str), distanceSpannableStringParams));
            } else {
                tvCertDriverExpericeceLimitEescription.setVisibility(View.GONE);
            }
        }
        if (success && mType == 5) {
            tvCertCertType.setText(getContext().getResources().getString(R.string.insure_driver_back_title_str));
            tvCertDescription.setText(getContext().getResources().getString(R.string.insure_driver_back_description_str));
            if (UserDataHelper.instance(getContext()).getOperatorInfo() != null && UserDataHelper.instance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
                tvCertDriverExpericeceLimitEescription.setVisibility(View.VISIBLE);
                SpannableStringParams distanceSpannableStringParams =
                        new SpannableStringParams(11, 15, Color.parseColor("#2B2B2B"));
                tvCertDriverExpericeceLimitEescription.setText(Utils.getDiffColorString(getContext().getResources().getString(R.string.driver_card_experience_litmed_str), distanceSpannableStringParams));
            } else {
                tvCertDriverExpericeceLimitEescription.setVisibility(View.GONE);
            }
        }
        // The response decides whether manual entry is offered, but for a failed type 3 result the
        // failure branch below hides the button anyway.
        if (isShowImageEditText) {
            heightSplitLine2.setVisibility(View.VISIBLE);
            tvInputCertNumber.setVisibility(View.VISIBLE);
        } else {
            heightSplitLine2.setVisibility(View.GONE);
            tvInputCertNumber.setVisibility(View.GONE);
        }
        // Listeners are attached here, before the failure branch, because that branch replaces the
        // confirm button's listener; calling initListener after it would bring back the onSure
        // listener.
        initListener();


        // On success the recognized number fills the info block; on failure the error block takes
        // its place.
        if (success) {
            llCertErrorMessageinfo.setVisibility(View.GONE);
            llCertinfo.setVisibility(View.VISIBLE);
            tvCertNumber.setText(mCertNumber);
        } else {
            llCertErrorMessageinfo.setVisibility(View.VISIBLE);
            // The photo notice stays hidden on failure, even though its text is set below.
            tvErrorPhotoTakeNotice.setVisibility(View.GONE);
            llCertinfo.setVisibility(View.GONE);
            // On failure the confirm button becomes a "later" action that only dismisses, so
            // onSure is not reported for a failed recognition.
            tvDialogSure.setText(R.string.upload_cert_later_str);
            tvErrorPhotoTakeNotice.setText(getContext().getResources().getString(R.string.cert_photo_notice_for_cert_number_str));
            tvDialogSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (mType == 2) {
                tvCertCertType.setText(getContext().getResources().getString(R.string.insure_id_card_number_title_faild_str));
            }
            // For the ID back side, the general photo notice is used and manual entry is hidden,
            // whatever the response asked for.
            if (mType == 3) {
                tvCertCertType.setText(getContext().getResources().getString(R.string.insure_id_card_back_title_faild_str));
                tvErrorPhotoTakeNotice.setText(getContext().getResources().getString(R.string.cert_photo_notice_str));
                heightSplitLine2.setVisibility(View.GONE);
                tvInputCertNumber.setVisibility(View.GONE);
            }
            // Types 1 and 5 reuse their success titles; only types 2 and 3 have titles specific to
            // failure.
            if (mType == 1) {
                tvCertCertType.setText(getContext().getResources().getString(R.string.insure_driver_number_title_str));
            }
            if (mType == 5) {
                tvCertCertType.setText(getContext().getResources().getString(R.string.insure_driver_back_title_str));
            }
            // The server's error message is used when it is present and non-empty; otherwise a
            // generic retry message is shown.
            if (mUploadCertImageResponse.getData() != null && !TextUtils.isEmpty(mUploadCertImageResponse.getData().getError_msg())) {
                tvErrorMessage.setText(mUploadCertImageResponse.getData().getError_msg());
            } else {
                tvErrorMessage.setText(getContext().getResources().getString((R.string.upload_faild_please_retry)));
            }
            if (mType == 1 || mType == 5) {
                if (UserDataHelper.instance(getContext()).getOperatorInfo() != null && UserDataHelper.instance(getContext()).getOperatorInfo().isDriverExperienceLimtedOpened()) {
                    tvCertDriverExpericeceLimitEescription.setVisibility(View.VISIBLE);
                    SpannableStringParams distanceSpannableStringParams =
                            new SpannableStringParams(11, 15, Color.parseColor("#2B2B2B"));
                    tvCertDriverExpericeceLimitEescription.setText(Utils.getDiffColorString(getContext().getResources().getString(R.string.driver_card_experience_litmed_str), distanceSpannableStringParams));
                } else {
                    tvCertDriverExpericeceLimitEescription.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Retake and confirm both notify the listener and then dismiss; manual input only notifies,
     * which leaves the dialog open for the caller to handle.
     */
    private void initListener() {
        tvRetakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the click then only dismisses the dialog.
                if (inSureCertListener != null) {
                    inSureCertListener.onNoSure(mType);
                }
                dismiss();
            }
        });
        tvDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSureCertListener != null) {
                    inSureCertListener.onSure(mType);
                }
                dismiss();
            }
        });

        tvInputCertNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSureCertListener != null) {
                    inSureCertListener.onInputCertNumber(mType);
                }
            }
        });
    }

    public InSureCertListener getInSureCertListener() {
        return inSureCertListener;
    }

    public void setInSureCertListener(InSureCertListener inSureCertListener) {
        this.inSureCertListener = inSureCertListener;
    }

    /**
     * Each callback receives the dialog's type code, so one listener can serve dialogs for several
     * certificate sides.
     */
    public interface InSureCertListener {
        void onSure(int type);

        void onNoSure(int type);

        void onInputCertNumber(int type);
    }
}
