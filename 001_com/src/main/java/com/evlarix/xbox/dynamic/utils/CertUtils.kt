package com.evlarix.xbox.dynamic.utils

import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * 证书工具类
 */
object CertUtils {
    /**
     * True when the PEM text holds at least one X.509 certificate and every one of them is within
     * its validity dates now; unparsable text gives false.
     */
    fun validateCert(pem: String): Boolean {
        return try {
            val certs = CertificateFactory.getInstance("X.509").generateCertificates(pem.byteInputStream(Charsets.US_ASCII))
            certs.forEach { (it as X509Certificate).checkValidity() }
            certs.isNotEmpty()
        } catch (e: Exception) {
            Logger.e("validateCert: ${e.message}")
            false
        }
    }
}
