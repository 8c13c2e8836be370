/*
 * Click handler that discards the current handwriting on the activity's input pad by calling
 * input.reset(); the clicked view is not inspected.
 */
package cn.org.bjca.anysign.core;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    private BJCAAnySignBjcaSingleInputApiNew activity;

    ClearClickListener(BJCAAnySignBjcaSingleInputApiNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clearView) {
        activity.input.reset();
    }
}
