/*
 * Lists the two input types a signing control can use: Normal and SuperSign.
 */
package cn.org.bjca.anysign.core.domain;

/**
 * 签批业务-签批控件的输入类型
 */
public enum BJCAAnySignSignInputType
{
   Normal, SuperSign;
}
