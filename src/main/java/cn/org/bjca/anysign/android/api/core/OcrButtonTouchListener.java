/*
 * Touch handler for the OK and Cancel image buttons of a SignView that supports recognition. A
 * press swaps in the pressed drawable, and the release restores the normal one and acts. OK
 * refuses while recognition is required, enabled in the OCR singleton and not yet achieved;
 * otherwise, when the pad has input, it marks the owner confirmed, flushes the pad, notifies the
 * listener and closes. Cancel closes first, then flushes when a bitmap buffer exists and calls
 * onCancel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class OcrButtonTouchListener implements View.OnTouchListener {
    final SignView owner;
    final ImageButton okButton;
    final ConfigManager manager;
    final ImageButton cancelButton;

    OcrButtonTouchListener(SignView signView, ImageButton okButton, ConfigManager manager, ImageButton cancelButton) {
        this.owner = signView;
        this.okButton = okButton;
        this.manager = manager;
        this.cancelButton = cancelButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(this.okButton)) {
            // Action codes 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; any other action,
            // such as a move, is consumed and changes nothing.
            if (event.getAction() == 0) {
                v.setBackgroundDrawable(this.manager.getOKP());
                return true;
            } else if (event.getAction() != 1) {
                return true;
            } else {
                v.setBackgroundDrawable(this.manager.getOK());
                if (this.owner.attribute.isdistinguish && BJCAAnySignOCRObj.getSingleton().PAD_DIS && !this.owner.signPad.isRecognized()) {
                    // Returning false leaves the pad open with its normal drawable, so the user
                    // can keep writing until recognition succeeds.
                    return false;
                }
                // A release on an empty pad only restores the drawable and does not close.
                if (this.owner.signPad.hasInput()) {
                    this.owner.confirmed = true;
                    this.owner.signPad.flush();
                    this.owner.hasResult = true;
                    if (this.owner.confirmListener != null) {
                        this.owner.confirmListener.onConfirm();
                    }
                    this.owner.close();
                }
                return false;
            }
        } else if (!v.equals(this.cancelButton)) {
            // Views other than the two buttons are reported as not consumed.
            return false;
        } else {
            if (event.getAction() == 0) {
                v.setBackgroundDrawable(this.manager.getCancelP());
                return true;
            } else if (event.getAction() != 1) {
                return true;
            } else {
                v.setBackgroundDrawable(this.manager.getCancel());
                // close runs before the listener check, so the view closes even with no listener;
                // the flush and onCancel happen afterwards.
                this.owner.close();
                if (this.owner.confirmListener == null) {
                    return true;
                }
                if (this.manager.getBitmapBuffer() != null) {
                    this.owner.signPad.flush();
                }
                this.owner.confirmListener.onCancel();
            }
        }
        return true;
    }
}
