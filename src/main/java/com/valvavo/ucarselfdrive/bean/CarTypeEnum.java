package com.valvavo.ucarselfdrive.bean;

/**
 * The declaration order fixes the ordinal values, so reordering changes any stored ordinals.
 */
public enum CarTypeEnum {
    NONE,
    // 纯电
    PUREELETRIC,
    // 汽油
    PETROL,
    // 插电混合
    PLUGINMIX,
    // 汽油和电混合
    PETROLELECTRICMIX,
}
