/*
 * Parses an authorization result map. resultStatus is copied as is. The result string is split on
 * & into key=value pairs, and only auth_code and result_code are kept, with surrounding quotes
 * stripped when removeBrackets is true.
 */
package com.android.applibrary.help;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus（9000成功）、result中的auth_code与result_code（200成功）
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map or an empty result string leaves the unset fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Pairs without = or with an empty key are skipped. The split is at the first =, so
            // result_code="200" gives the value "200", or 200 when quotes are stripped.
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("result_code".equals(key)) {
                resultCode = value;
            }
        }
    }

    /**
     * 去掉值两端的引号
     */
    private static String removeBrackets(String value) {
        String result = value;
        if (result.startsWith("\"")) {
            result = result.substring(1);
        }
        if (result.endsWith("\"")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
