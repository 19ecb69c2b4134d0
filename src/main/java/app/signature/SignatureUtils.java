/*
 * Reads a package's signing certificate through the PackageManager and turns it into a two-element
 * array. The first element is a hex digest of the certificate's Base64 text, and the second is the
 * issuer's distinguished name. getPackageSignatures fetches the signatures, extractCertInfo parses
 * only the first one, and toHexDigest hashes the text and formats the bytes.
 */
package app.signature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import app.errors.AppEnvHolder;

public class SignatureUtils {
    /**
     * Hashes data and writes each digest byte as two lowercase hex digits; returns null if the
     * algorithm cannot be obtained.
     */
    public String toHexDigest(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.reset();
            digest.update(data);
            byte[] hash = digest.digest();
            StringBuilder builder = new StringBuilder();
            int length = hash.length;

            for (int i = 0; i < length; ++i) {
                byte b = hash[i];
                // Masking with 255 maps a signed byte to 0..255, so -1 becomes "ff" rather than
                // "ffffffff". A one-digit result such as "a" for 10 gets a leading '0', so every
                // byte takes exactly two characters.
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    builder.append('0');
                }

                builder.append(hex);
                builder.append("");
            }

            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String[] getPackageSignatures(String packageName) {
        PackageManager packageManager = AppEnvHolder.getInstance().getContext().getApplicationContext().getPackageManager();
        if (packageManager != null) {
            try {
                // GET_SIGNATURES makes packageInfo.signatures filled in. An unknown package name
                // leads to a null return instead of an exception.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                return this.extractCertInfo(packageInfo.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                // Unknown package: fall through to null
            }
        }

        return null;
    }

    public String[] extractCertInfo(Signature[] signatures) {
        // An empty array returns null. Only the first signature is examined, and a null or empty
        // first entry also ends in null.
        if (signatures.length == 0) {
            return null;
        }

        byte[] encoded = signatures[0] == null ? null : signatures[0].toByteArray();
        if (encoded != null && encoded.length > 0) {
            ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
            // certInfo is returned even if parsing fails partway through, so callers can receive
            // null in either slot.
            String[] certInfo = new String[2];

            try {
                CertificateFactory factory = CertificateFactory.getInstance("");
                X509Certificate certificate = (X509Certificate) factory.generateCertificate(stream);
                // Flag 2 is Base64.NO_WRAP, so the certificate text has no line breaks before it
                // is turned into bytes with the default charset and hashed.
                certInfo[0] = this.toHexDigest(Base64.encodeToString(certificate.getEncoded(), 2).getBytes());
                certInfo[1] = certificate.getIssuerDN().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return certInfo;
        }

        return null;
    }
}
