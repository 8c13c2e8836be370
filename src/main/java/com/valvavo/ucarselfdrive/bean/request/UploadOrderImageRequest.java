/*
 * Request parameters holding orderId, p2 and reduce; orderId is returned raw, while getP2 and
 * getReduce replace a value Utils.isEmpty reports empty with "" and store that back into the
 * field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.Utils;

public class UploadOrderImageRequest extends BaseRequestParams {

    public String orderId;

    public String p2;

    public String reduce;

    public UploadOrderImageRequest() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getP2() {
        p2 = Utils.isEmpty(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getReduce() {
        reduce = Utils.isEmpty(reduce) ? "" : reduce;
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }
}
