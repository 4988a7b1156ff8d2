/*
 * Sets up ALPN (protocol negotiation) for OkHttp through the standard SSLParameters and SSLSocket
 * API. configureTlsExtensions offers protocol names before the handshake, and getSelectedProtocol
 * reads the negotiated name afterwards.
 */
package secret

import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import javax.net.ssl.SSLSocket

open class AlpnPlatform : Platform() {
    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        val sslParameters = sslSocket.sslParameters
        // HTTP/1.0 is never offered, so [HTTP_2, HTTP_1_1, HTTP_1_0] becomes ["h2", "http/1.1"].
        sslParameters.applicationProtocols =
            protocols
                .filter { it != Protocol.HTTP_1_0 }
                .map { it.toString() }
                .toTypedArray()
        // Writes the edited parameters back so the socket uses the new protocol list.
        sslSocket.sslParameters = sslParameters
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return try {
            // An empty negotiated name is reported as null, the same as no negotiation.
            sslSocket.applicationProtocol.let { if (it.isNullOrEmpty()) null else it }
        } catch (e: UnsupportedOperationException) {
            // The socket does not support ALPN
            null
        }
    }

    companion object {
        /** True if ALPN is supported on the current runtime. */
        val isAlpnSupported: Boolean =
            (System.getProperty("java.specification.version")?.toIntOrNull()?.let {
                it >= 9
            } ?: try { // fallback when the version is missing or not a number
                SSLSocket::class.java.getMethod("getApplicationProtocol")
                true
            } catch (e: NoSuchMethodException) {
                false
            })
    }
}
