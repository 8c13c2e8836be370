/*
 * Bridges the editor's segment-deletion callback to the activity: whenever BufferedEditText
 * reports a deleted segment, the activity's refreshSpans() is called to refresh its span
 * information.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.core.UI.BufferedEditText;

final class ConfirmCallbackAdapter implements BufferedEditText.DeleteListener {
    private BJCAAnySignBjcaSingleInputApiNew activity;

    ConfirmCallbackAdapter(BJCAAnySignBjcaSingleInputApiNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeleteSegment() {
        // 刷新span信息
        activity.refreshSpans();
    }
}
