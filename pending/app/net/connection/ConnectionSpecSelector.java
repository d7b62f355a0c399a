/*
 * Chooses, for each TLS connection attempt, the next connection spec in the list that accepts the
 * SSL socket, and applies that spec's cipher suites and protocol versions to the socket.
 * nextModeIndex moves past the chosen spec, so a later call on the same selector tries the specs
 * after it. isFallbackPossible records whether any later spec would still accept the socket. When
 * isFallback is true, the attempt also advertises TLS_FALLBACK_SCSV. If no remaining spec matches,
 * the call throws UnknownServiceException.
 */
package app.net.connection;

import g8.p_2;
import g8.s_2;
import g8.t_2;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    /**
     * Specs are tried in list order, and each element is cast to t_2.
     */
    public final List connectionSpecs;

    public boolean isFallback;
    /**
     * Index of the first spec the next call examines. It moves forward only after a match, so a
     * call that finds nothing leaves it unchanged.
     */
    public int nextModeIndex = 0;
    /**
     * Recomputed on every call that finds a spec.
     */
    public boolean isFallbackPossible;

    public ConnectionSpecSelector(List list) {
        this.connectionSpecs = list;
    }

    public final t_2 configureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        t_2 spec;
        boolean fallbackPossible;
        String[] cipherSuites;
        List list = this.connectionSpecs;
        int size = list.size();
        int index = this.nextModeIndex;
        // Scans from nextModeIndex. For example, with three specs where only the third accepts the
        // socket, index 2 is chosen and nextModeIndex becomes 3.
        while (true) {
            if (index >= size) {
                spec = null;
                break;
            }
            t_2 candidate = (t_2) list.get(index);
            if (candidate.a(sslSocket)) {
                this.nextModeIndex = index + 1;
                spec = candidate;
                break;
            }
            index++;
        }
        if (spec != null) {
            int size2 = list.size();
            int nextIndex = this.nextModeIndex;
            // Looks ahead for another accepting spec without moving nextModeIndex.
            while (true) {
                if (nextIndex < size2) {
                    if (((t_2) list.get(nextIndex)).a(sslSocket)) {
                        fallbackPossible = true;
                        break;
                    }
                    nextIndex++;
                } else {
                    fallbackPossible = false;
                    break;
                }
            }
            this.isFallbackPossible = fallbackPossible;
            boolean fallback = this.isFallback;
            String[] specCipherSuites = spec.c_3;
            // A null list in the spec keeps the socket's enabled suites. Otherwise the spec's
            // suites and the socket's are combined through h8.c.o, ordered by the comparator
            // p_2.b.
            String[] enabledCipherSuites = specCipherSuites != null ? h8.c.o(p_2.b, sslSocket.getEnabledCipherSuites(), specCipherSuites) : sslSocket.getEnabledCipherSuites();
            String[] specTlsVersions = spec.d;
            String[] tlsVersions = specTlsVersions != null ? h8.c.o(h8.c.o, sslSocket.getEnabledProtocols(), specTlsVersions) : sslSocket.getEnabledProtocols();
            String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
            int length = supportedCipherSuites.length;
            // Searches the socket's supported suites, not its enabled ones, and leaves -1 when the
            // SCSV is absent.
            int fallbackScsvIndex = 0;
            while (true) {
                if (fallbackScsvIndex >= length) {
                    fallbackScsvIndex = -1;
                    break;
                } else if (p_2.b.compare(supportedCipherSuites[fallbackScsvIndex], "TLS_FALLBACK_SCSV") == 0) {
                    break;
                } else {
                    fallbackScsvIndex++;
                }
            }
            cipherSuites = enabledCipherSuites;
            // A fallback attempt advertises TLS_FALLBACK_SCSV when the socket supports it.
            if (fallback && fallbackScsvIndex != -1) {
                String fallbackScsv = supportedCipherSuites[fallbackScsvIndex];
                int length2 = enabledCipherSuites.length;
                // Appends the SCSV after the enabled suites. For example, 5 enabled suites become
                // a 6-element array with the SCSV at index 5.
                String[] withFallback = new String[(length2 + 1)];
                System.arraycopy(enabledCipherSuites, 0, withFallback, 0, enabledCipherSuites.length);
                withFallback[length2] = fallbackScsv;
                cipherSuites = withFallback;
            }
            s_2 builder = new s_2();
            builder.a = spec.a;
            builder.b = specCipherSuites;
            builder.c = specTlsVersions;
            builder.d = spec.b;
            builder.b(cipherSuites);
            builder.d(tlsVersions);
            t_2 appliedSpec = new t_2(builder);
            // A null array on the rebuilt spec leaves that socket setting untouched.
            String[] protocols = appliedSpec.d;
            if (protocols != null) {
                sslSocket.setEnabledProtocols(protocols);
            }
            String[] suites = appliedSpec.c_3;
            if (suites != null) {
                sslSocket.setEnabledCipherSuites(suites);
            }
            // Returns the spec taken from the list, not the rebuilt one that was applied to the
            // socket.
            return spec;
        }
        // Reached when no spec from nextModeIndex onward accepts the socket.
        StringBuilder sb = new StringBuilder("Unable to find acceptable protocols. isFallback=");
        sb.append(this.isFallback);
        sb.append(", modes=");
        sb.append(list);
        sb.append(", supported protocols=");
        sb.append(Arrays.toString(sslSocket.getEnabledProtocols()));
        throw new UnknownServiceException(sb.toString());
    }
}
