/*
 * Touch handler shared by the sign dialog's confirm, clear and cancel buttons. On press it swaps
 * in the pressed drawable from the ConfigManager. On release it restores the normal drawable and
 * acts: clear wipes the sign view, and cancel cancels the dialog. Confirm either takes a photo
 * through the camera agent, which continues in PictureTakenCallback, or confirms at once.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class SignButtonTouchListener
    implements android.view.View.OnTouchListener
{
    final SignDialog owner;
    final SignDialogAttribute attribute;
    final ImageButton cancelButton;
    final Context context;
    final ImageButton clearButton;
    final ImageButton makeSureButton;
    final ConfigManager manager;
    
    SignButtonTouchListener(SignDialog signdialog, ImageButton imagebutton, ConfigManager configmanager, Context context, SignDialogAttribute signdialogattribute, ImageButton imagebutton1, ImageButton imagebutton2)
    {
        owner = signdialog;
        makeSureButton = imagebutton;
        manager = configmanager;
        this.context = context;
        attribute = signdialogattribute;
        clearButton = imagebutton1;
        cancelButton = imagebutton2;
    }

    /**
     * Returns false for a confirm release and for any other view. Press and release on clear and
     * cancel return true, as do other actions on any of the three buttons.
     */
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if(view.equals(makeSureButton))
        {
            // Action 0 is ACTION_DOWN and action 1 is ACTION_UP.
            if(motionevent.getAction() == 0)
                view.setBackgroundDrawable(manager.getOKP());
            else
            if(motionevent.getAction() == 1)
            {
                view.setBackgroundDrawable(manager.getOK());
                // Ignored while a photo is in progress, so repeated taps cannot start a second
                // capture.
                if(owner.isTakingPicture || owner.signView == null)
                    return false;
                if(!owner.signView.isSigned)
                {
                    // The last argument 0 is Toast.LENGTH_SHORT, and gravity 17 centers the toast.
                    Toast toast = Toast.makeText(context, "\u8BF7\u8F93\u5165\u7B7E\u540D\u4FE1\u606F", 0);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                    return false;
                } else
                if(owner.isCameraEnabled() && owner.isCameraReady)
                {
                    owner.cameraAgent.takePicture(null, new PictureTakenCallback(this));
                    // Set after the capture starts; PictureTakenCallback clears it when the
                    // picture arrives.
                    owner.isTakingPicture = true;
                    return false;
                } else
                {
                    owner.confirm();
                    return false;
                }
            }
        } else
        if(view.equals(clearButton))
        {
            if(motionevent.getAction() == 0)
                view.setBackgroundDrawable(manager.getClearP());
            else
            if(motionevent.getAction() == 1)
            {
                view.setBackgroundDrawable(manager.getClear());
                owner.signView.clear();
            }
        } else
        if(view.equals(cancelButton))
        {
            if(motionevent.getAction() == 0)
                view.setBackgroundDrawable(manager.getCancelP());
            else
            if(motionevent.getAction() == 1)
            {
                view.setBackgroundDrawable(manager.getCancel());
                owner.cancel();
            }
        } else
        {
            return false;
        }
        return true;
    }
}
