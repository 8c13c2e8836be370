/*
 * One photo, sound or video evidence entry built by BioFeature.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class HashEvidenceObj {

    public int index;

    @Expose
    public int BioType;

    @Expose
    public String Code;

    @Expose
    public String Hash;

    @Expose
    public String Format;

    @Expose
    public Geoloca Geoloca;

}
