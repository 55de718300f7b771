// Stand-in for the MSA OAID SDK's MdidSdkHelper (not served by Maven Central), a device identity
// service. InitCert accepts a PEM holding X.509 certificates that are valid now; InitSdk then answers
// through the listener given with an OAID derived from the device's id, or returns the cert error code
// when no valid cert was given.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 1008610;
    public static final int INIT_ERROR_CERT = 1008616;

    private static boolean certValid;
    private static long globalTimeout;

    public static boolean InitCert(Context context, String pem) {
        certValid = false;
        if (pem == null || pem.isEmpty()) {
            return false;
        }
        try {
            Collection<? extends Certificate> certs = CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            for (Certificate cert : certs) {
                ((X509Certificate) cert).checkValidity();
            }
            certValid = !certs.isEmpty();
        } catch (Exception e) {
            certValid = false;
        }
        return certValid;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        globalTimeout = timeoutMillis;
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (!certValid) {
            return INIT_ERROR_CERT;
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String key = "oaid:" + (deviceId == null ? Build.FINGERPRINT : deviceId);
        listener.onSupport(new IdSupplierImpl(UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString()));
        return INIT_OK;
    }
}
