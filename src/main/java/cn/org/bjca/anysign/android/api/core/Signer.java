/*
 * Signer identity made of a name, an ID number and an ID type code, whose fields are marked for
 * Gson with @Expose. Both constructors start with type "1" and store the name and number only when
 * both are non-empty.
 */
package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Signer {
    @Expose
    protected String IDType;
    @Expose
    protected String UName;
    @Expose
    protected String IDNumber;

    public Signer(String uname, String idnumber) {
        this.IDType = "1";
        // If either value is null or empty, UName and IDNumber stay null and IDType stays "1".
        if (uname != null && uname.length() != 0 && idnumber != null && idnumber.length() != 0) {
            this.UName = uname;
            this.IDNumber = idnumber;
            this.IDType = "1";
        }

    }

    public Signer(String uname, String idnumber, Signer.SignerCardType idtype) {
        this.IDType = "1";
        // The same guard applies here, so the given card type is ignored when the name or number
        // is missing.
        if (uname != null && uname.length() != 0 && idnumber != null && idnumber.length() != 0) {
            this.UName = uname;
            this.IDNumber = idnumber;
            // Maps the four card types to "1" through "4" in declaration order. idtype must be
            // non-null here, because switching on a null enum throws NullPointerException.
            switch(idtype) {
                case TYPE_IDENTITY_CARD:
                    this.IDType = "1";
                    break;
                case TYPE_OFFICER_CARD:
                    this.IDType = "2";
                    break;
                case TYPE_PASSPORT_CARD:
                    this.IDType = "3";
                    break;
                case TYPE_RESIDENT_CARD:
                    this.IDType = "4";
                    break;
                default:
                    this.IDType = "1";
            }

        }

    }

    public static enum SignerCardType implements Serializable {
        TYPE_IDENTITY_CARD,
        TYPE_OFFICER_CARD,
        TYPE_PASSPORT_CARD,
        TYPE_RESIDENT_CARD;

        private SignerCardType() {
        }
    }
}
