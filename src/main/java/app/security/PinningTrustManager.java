/*
 * Checks server certificate chains against certificates parsed from raw resources, and falls back
 * to the wrapped default trust manager when none of them matches. The constructor parses each
 * resource in certResIds into acceptedCerts; a resource that fails to parse is printed and
 * skipped. checkServerTrusted requires a non-empty chain whose certificates are all within their
 * validity period. It then looks for a chain entry signed by a loaded key and verifies each link
 * from the leaf up to that entry. Client checks and accepted issuers go straight to the default
 * manager.
 */
package app.security;

import com.lorvavan.live.R;

import app.context.AppGlobals;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class PinningTrustManager implements X509TrustManager {

    // 本地证书资源列表
    public static final int[] certResIds = {
            R.raw.b
    };

    public List<X509Certificate> acceptedCerts = new ArrayList<>();
    public X509TrustManager defaultTrustManager;
    public CertificateFactory certFactory;

    public PinningTrustManager(X509TrustManager defaultTrustManager) {
        this.defaultTrustManager = defaultTrustManager;

        try {
            // If no X.509 factory is available, certFactory stays null and acceptedCerts stays
            // empty, so every server check falls through to the default manager.
            certFactory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        if (certFactory != null) {
            for (int i = 0; i < certResIds.length; i++) {
                int certResId = certResIds[i];

                try {
                    X509Certificate cert = (X509Certificate)
                            certFactory.generateCertificate(AppGlobals.application.getResources().openRawResource(certResId));
                    acceptedCerts.add(cert);
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String certType)
            throws CertificateException {
        defaultTrustManager.checkClientTrusted(x509Certificates, certType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String certType) throws CertificateException {
        if (x509Certificates == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }
        if (x509Certificates.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // 确保证书在有效时限内
        for (X509Certificate cert : x509Certificates) {
            try {
                cert.checkValidity();
            } catch (Exception e) {
                // Any validity failure, expired or not yet valid, is rethrown as
                // IllegalArgumentException rather than CertificateException.
                throw new IllegalArgumentException("checkValidity: X509Certificate is Validity ");
            }
        }
        // Tries each chain position in turn, starting from the leaf at index 0.
        for (int index = 0; index < x509Certificates.length; index++) {
            X509Certificate cert = x509Certificates[index];
            // 遍历本地key
            for (final X509Certificate pinnedCert : acceptedCerts) {
                try {
                    // If verify or any link check below throws, the exception is printed and the
                    // next loaded certificate is tried, then the next chain position.
                    cert.verify(pinnedCert.getPublicKey());
                    // 只有从叶子证书到该证书逐级签名的证书链才被信任
                    for (int link = 0; link < index; link++) {
                        if (x509Certificates[link + 1].getBasicConstraints() < link) {
                            throw new CertificateException("checkServerTrusted: signer is not a CA");
                        }
                        // Example: with index 2, entry 0 is verified with entry 1's key and entry
                        // 1 with entry 2's key; if every step succeeds, the method returns without
                        // consulting the default manager.
                        x509Certificates[link].verify(x509Certificates[link + 1].getPublicKey());
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when no chain position matched a loaded key with a verified link chain; any
        // exception from the default manager is rethrown to the caller.
        try {
            // 本地证书都不匹配时交给系统默认校验
            defaultTrustManager.checkServerTrusted(x509Certificates, certType);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
