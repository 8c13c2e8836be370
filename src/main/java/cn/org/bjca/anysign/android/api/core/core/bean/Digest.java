/*
 * Gson-serialized pair of a digest algorithm name and its value.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import com.google.gson.annotations.Expose;

public class Digest {

    @Expose //摘要算法
    public String Alg;

    @Expose //摘要值
    public String Value;

}
