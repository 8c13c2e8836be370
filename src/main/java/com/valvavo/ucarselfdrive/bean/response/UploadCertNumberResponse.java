/*
 * Wraps the same CertInfo type as UploadCertImageResponse; getData returns the stored reference.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CertInfo;

public class UploadCertNumberResponse extends BaseResponse {
    public CertInfo data;

    public CertInfo getData() {
        return data;
    }
}
