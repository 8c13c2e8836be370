/*
 * Builds the certificate-side payload of a seal signature. Model, version and hash algorithm
 * default from fixed values and constants, the constructor attaches a fresh SealClientOS, and
 * addEvidence grows the BioHash list with one entry per index. Entries are keyed by
 * SealBioHash.index, which is not exposed, so a second addEvidence call with the same index
 * replaces the first entry instead of adding another.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Iterator;

public class SealCertOID {

    @Expose
    public String PROModel = "MSDS";

    @Expose
    public String Version = Constants.SealSign_Point_version;

    @Expose
    public String Hashalg = Constants.SealSign_Default_Point_HashAlg_SHA1;

    @Expose
    public String RawHash;

    @Expose
    public String IDType;

    @Expose
    public String IDNumber;

    @Expose
    public SealClientOS ClientOS;

    @Expose
    public ArrayList<SealBioHash> BioHash;

    public SealCertOID() {
        this.ClientOS = new SealClientOS();
    }

    /**
     * 添加取证数据，已有相同索引时覆盖
     * 
     * @param index
     *            索引
     * @param bioHash
     *            生物特征散列值
     * @param hashType
     *            数据格式类型
     * @param hash
     *            散列类型
     */
    public void addEvidence(int index, String bioHash,
                                              DataType hashType, String hash) {
        // The lock makes the search and the append one step for concurrent addEvidence calls, so
        // two threads adding the same index cannot both miss the match and append twice.
        synchronized (this) {
            // The list is created even when bioHash turns out to be null, so after any call
            // BioHash is non-null, though possibly empty.
            if (this.BioHash == null) {
                this.BioHash = new ArrayList<SealBioHash>();
            }

            // A null bioHash is ignored without error; nothing is added or replaced.
            if (bioHash != null) {
                String format = "image/png";

                // Maps the DataType to the Format string, so MEDIA_MP4 gives "media/mp4". A
                // constant not listed keeps the "image/png" default, and a null hashType throws
                // NullPointerException here.
                switch(hashType){
                    case IMAGE_PNG:
                        format = "image/png";
                        break;
                    case IMAGE_JPEG:
                        format = "image/jpeg";
                        break;
                    case IMAGE_GIF:
                        format = "image/gif";
                        break;
                    case MEDIA_AU:
                        format = "media/au";
                        break;
                    case MEDIA_AIFF:
                        format = "media/aiff";
                        break;
                    case MEDIA_WAVE:
                        format = "media/wave";
                        break;
                    case MEDIA_MIDI:
                        format = "media/midi";
                        break;
                    case MEDIA_MP4:
                        format = "media/mp4";
                        break;
                    case MEDIA_M4V:
                        format = "media/m4v";
                        break;
                    case MEDIA_3G2:
                        format = "media/3g2";
                        break;
                    case MEDIA_3GP2:
                        format = "media/3gp2";
                        break;
                    case MEDIA_3GP:
                        format = "media/3gp";
                        break;
                    case MEDIA_3GPP:
                        format = "media/3gpp";
                        break;
                }

                // Only the first entry with a matching index is overwritten. For example,
                // addEvidence(0, "a", IMAGE_JPEG, "t1") followed by addEvidence(0, "b", MEDIA_MP4,
                // "t2") leaves one entry with Format "media/mp4", Content "b" and HashType "t2".
                boolean nofind = true;
                if (this.BioHash.size() != 0) {
                    for (SealBioHash nBioHash : this.BioHash) {
                        if (nBioHash.index == index) {
                            nofind = false;
                            nBioHash.index = index;
                            nBioHash.Format = format;
                            nBioHash.Content = bioHash;
                            nBioHash.HashType = hash;
                            break;
                        }
                    }
                }
                if (nofind) {
                    SealBioHash newBioHash = new SealBioHash();
                    newBioHash.index = index;
                    newBioHash.Format = format;
                    newBioHash.Content = bioHash;
                    newBioHash.HashType = hash;
                    this.BioHash.add(newBioHash);
                }
            }
        }
    }

}
