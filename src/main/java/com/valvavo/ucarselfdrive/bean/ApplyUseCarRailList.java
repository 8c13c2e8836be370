/*
 * Serializable wrapper around a list of ApplyUseCarRailInfo, exposed both as a public field and
 * through a getter and setter.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ApplyUseCar 轨道实体类
 */
public class ApplyUseCarRailList implements Serializable{

    public List<ApplyUseCarRailInfo> result;

    public List<ApplyUseCarRailInfo> getResult() {
        return result;
    }

    public void setResult(List<ApplyUseCarRailInfo> result) {
        this.result = result;
    }
}
