/*
 * Chains dismissal: when the dialog this listener is attached to is dismissed, the owning
 * SignDialog is dismissed as well.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.DialogInterface;

class DialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final SignDialog owner;
    
    DialogDismissListener(SignDialog signdialog)
    {
        owner = signdialog;
    }

    public void onDismiss(DialogInterface dialog)
    {
        owner.dismiss();
    }
}
