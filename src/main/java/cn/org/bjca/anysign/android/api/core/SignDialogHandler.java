/*
 * Handler bound to the creating thread's looper that reacts to handwriting-recognition messages by
 * updating the owning SignDialog. Message 1 stops the timer and the recognition thread, marks the
 * sign view recognized and confirms. Message 2 shows a toast, clears the sign view and stops the
 * timer. Message 3 shows the owner's recognitionMessage, or a fixed toast when that is "-1", then
 * clears the view and stops both. Other codes are ignored.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SignDialogHandler extends Handler
{
    final SignDialog owner;
    
    SignDialogHandler(SignDialog signdialog)
    {
        super();
        owner = signdialog;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 1:
            // Cancelled and nulled so the timer does not keep running after the result arrives.
            if(owner.recognitionTimer != null)
            {
                owner.recognitionTimer.cancel();
                owner.recognitionTimer = null;
            }
            owner.signView.onRecognized();
            // Expects recognitionThread to be set; it is nulled only while still alive, so a
            // finished thread keeps its reference.
            if(owner.recognitionThread.isAlive())
            {
                owner.recognitionThread.interrupt();
                owner.recognitionThread = null;
            }
            owner.confirm();
            break;

        case 2:
            // The last argument 1 is Toast.LENGTH_LONG.
            Toast.makeText(owner.context.getApplicationContext(), "\u5F53\u524D\u6CA1\u6709\u53EF\u7528\u7F51\u7EDC\u65E0\u6CD5\u8BC6\u522B\uFF01", 1).show();
            owner.signView.clear();
            if(owner.recognitionTimer != null)
            {
                owner.recognitionTimer.cancel();
                owner.recognitionTimer = null;
            }
            break;

        case 3:
            if(owner.recognitionMessage.equals("-1"))
                Toast.makeText(owner.context.getApplicationContext(), "\u4E66\u5199\u4E0D\u6B63\u786E\uFF01", 1).show();
            else
                Toast.makeText(owner.context.getApplicationContext(), owner.recognitionMessage, 1).show();
            owner.signView.clear();
            if(owner.recognitionThread.isAlive())
            {
                owner.recognitionThread.interrupt();
                owner.recognitionThread = null;
            }
            if(owner.recognitionTimer != null)
            {
                owner.recognitionTimer.cancel();
                owner.recognitionTimer = null;
            }
            break;
        }
    }
}
