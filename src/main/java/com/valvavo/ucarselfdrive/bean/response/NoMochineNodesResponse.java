package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.NodeBeanForShortBean;

/**
 *  下单底部节点一代Response
 *
 */

public class NoMochineNodesResponse extends BaseResponse {

    /**
     * Public field also reachable through the getter and setter, which read and write it directly.
     */
    public NodeBeanForShortBean data;

   public NodeBeanForShortBean getData() {
        return data;
    }

    public void setData(NodeBeanForShortBean data) {
        this.data = data;
    }
}
