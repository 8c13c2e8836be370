/*
 * Two separate callbacks, so upload completion and authorization completion can be handled
 * independently.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 证件上传、芝麻认证完成
 */
public interface CertUploadAndAuthCompletedListener {
    void onCertUploadCompleted();

    void onAlipayZhimaAuthCompleted();
}
