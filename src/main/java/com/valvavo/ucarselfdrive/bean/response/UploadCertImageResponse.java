/*
 * Wraps a CertInfo payload as response data; getData returns it, null if unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CertInfo;

public class UploadCertImageResponse extends BaseResponse {
    public CertInfo data;

    public CertInfo getData() {
        return data;
    }
}
