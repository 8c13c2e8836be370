/*
 * Holds an expected fingerprint pair, given once to the constructor and exposed only through
 * getters.
 */
package com.android.applibrary.bean;

/**
 * 期望的签名证书指纹（md5、sha1，十六进制，可带冒号）
 */
public class SignatureInfo {
    private String md5;
    private String sha1;

    public SignatureInfo(String md5, String sha1) {
        this.md5 = md5;
        this.sha1 = sha1;
    }

    public String getMd5() {
        return md5;
    }

    public String getSha1() {
        return sha1;
    }
}
