/*
 * Holds the fields of a P10 signing request. Templname and Channel start with fixed string
 * defaults, and every other field is null until set.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class P10Data
{

    @Expose
    public String P10SignValue;

    @Expose
    public String Hashalg;

    @Expose
    public String Hash;

    @Expose
    public String RawHash;

    @Expose
    public String Templname = "3";

    @Expose
    public String IDType;

    @Expose
    public String IDNumber;

    @Expose
    public String Value;

    @Expose
    public String Dn;

    @Expose
    public String ValueType;

    @Expose
    public String Channel = "99999999";

}
