/*
 * Supplies a peer certificate chain as X509 certificates, cleaned for the hostname when a cleaner
 * is given and otherwise passed through as received.
 */
package secret

import okhttp3.internal.tls.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.X509Certificate

internal class CertificateChainSupplier(
    private val cleaner: CertificateChainCleaner?,
    private val certificates: List<Certificate>,
    private val hostname: String
) : () -> List<X509Certificate> {
    override fun invoke(): List<X509Certificate> {
        return (cleaner?.clean(certificates, hostname) ?: certificates).map {
            it as X509Certificate
        }
    }
}
