/*
 * A camera agent built on the given Preview through BaseCameraAgent, which supplies its behavior,
 * and holding a reference to the owning SignDialog.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

class PreviewCameraAgent extends BaseCameraAgent
{

    final SignDialog owner;

    PreviewCameraAgent(SignDialog signdialog, Preview preview)
    {
        super(preview);
        owner = signdialog;
    }
}
