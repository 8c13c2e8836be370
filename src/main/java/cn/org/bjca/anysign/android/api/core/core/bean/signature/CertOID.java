/*
 * Signature-side certificate payload. The constructor sets Version to "3.2" and attaches a fresh
 * ClientOS, while BioFeature and the ID fields stay null until assigned.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class CertOID {

    @Expose
    public String Version;

    @Expose
    public String RawHash;

    @Expose
    public String IDType;

    @Expose
    public String IDNumber;

    @Expose
    public ClientOS ClientOS;

    @Expose
    public BioFeature BioFeature;

    public CertOID() {
        this.Version = "3.2";
        this.ClientOS = new ClientOS();
    }

}
