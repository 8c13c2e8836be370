/*
 * Serializable base whose public type field tells message kinds apart.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 友盟自定义推送消息的公共部分，type区分消息种类
 */
public class UmMessageDataBase implements Serializable {
    public String type;

    public String getType() {
        return type;
    }
}
