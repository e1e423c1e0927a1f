// Stand-in for Tomcat 4.1's Coyote SSL server socket factory (no served tomcat-coyote 4.1.x jar holds
// it). Catalina's Embedded.createConnector loads this class by name for secure connectors; it opens
// TLS server sockets through javax.net.ssl from the keystore it is given.
package org.apache.coyote.tomcat4;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import org.apache.catalina.net.ServerSocketFactory;

public class CoyoteServerSocketFactory implements ServerSocketFactory {

    /**
     * Unlike Tomcat, whose factory defaults to a .keystore file in the user's home directory and
     * the password changeit, these two start null, so createSocket fails unless both setters have
     * been called first.
     */
    private String keystoreFile;
    private String keystorePass;
    private boolean clientAuth;
    private String protocol = "TLS";

    public void setKeystoreFile(String keystoreFile) {
        this.keystoreFile = keystoreFile;
    }

    public void setKeystorePass(String keystorePass) {
        this.keystorePass = keystorePass;
    }

    public void setClientAuth(boolean clientAuth) {
        this.clientAuth = clientAuth;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public ServerSocket createSocket(int port) throws IOException, java.security.KeyStoreException,
            java.security.NoSuchAlgorithmException, java.security.cert.CertificateException,
            java.security.UnrecoverableKeyException, java.security.KeyManagementException {
        return createSocket(port, 50, null);
    }

    public ServerSocket createSocket(int port, int backlog) throws IOException, java.security.KeyStoreException,
            java.security.NoSuchAlgorithmException, java.security.cert.CertificateException,
            java.security.UnrecoverableKeyException, java.security.KeyManagementException {
        return createSocket(port, backlog, null);
    }

    public ServerSocket createSocket(int port, int backlog, InetAddress address) throws IOException,
            java.security.KeyStoreException, java.security.NoSuchAlgorithmException,
            java.security.cert.CertificateException, java.security.UnrecoverableKeyException,
            java.security.KeyManagementException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keystoreFile)) {
            keyStore.load(in, keystorePass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, keystorePass.toCharArray());
        SSLContext context = SSLContext.getInstance(protocol);
        context.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket socket = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(port, backlog, address);
        socket.setNeedClientAuth(clientAuth);
        return socket;
    }
}
