/*
 * Groups an int DocFormat with the DocStyleTid and DocCrdTid strings.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class PDFCrdRule
{

    @Expose
    public int DocFormat;

    @Expose
    public String DocStyleTid;

    @Expose
    public String DocCrdTid;

}
