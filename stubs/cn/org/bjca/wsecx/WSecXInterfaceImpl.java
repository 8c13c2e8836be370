// Stand-in for the BJCA signature SDK's security module (cn.org.bjca.wsecx; no registry serves it): the members
// that GenUtil calls, done for real with the JDK: random bytes, Base64, RSA encryption with the public key of
// an X.509 certificate (Base64 DER or PEM), and the certificate's serial number.
package cn.org.bjca.wsecx;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.crypto.Cipher;

public class WSecXInterfaceImpl {
    /** getCertInfo item: the certificate's serial number (hex). */
    public static final byte CERT_SERIAL_NUMBER = 2;

    private final SecureRandom random = new SecureRandom();

    /** Base64 of len random bytes. */
    public String genRandom(int len) {
        byte[] bytes = new byte[len];
        random.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    public byte[] Base64Decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }

    /** Base64 of data encrypted (RSA, PKCS#1 v1.5) with the certificate's public key; null on a bad certificate. */
    public String RSAPubKeyEncrypt(byte[] data, String cert) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, parse(cert).getPublicKey());
            return Base64.getEncoder().encodeToString(cipher.doFinal(data));
        } catch (Exception e) {
            return null;
        }
    }

    /** The item of the certificate that type names (only CERT_SERIAL_NUMBER here); null for others or a bad certificate. */
    public String getCertInfo(String cert, byte type) {
        try {
            return type == CERT_SERIAL_NUMBER ? parse(cert).getSerialNumber().toString(16) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private X509Certificate parse(String cert) throws Exception {
        String body = cert.replaceAll("-----(BEGIN|END) CERTIFICATE-----", "").trim();
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64Decode(body)));
    }
}
