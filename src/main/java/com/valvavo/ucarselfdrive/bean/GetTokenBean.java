/*
 * Holds a single read-only codeNum string, which is null until filled from outside.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class GetTokenBean implements Serializable {
    private String codeNum;

    public String getCodeNum() {
        return codeNum;
    }
}
