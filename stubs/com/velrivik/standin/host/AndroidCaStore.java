/*
 * Serves the JVM's own trusted CA certificates, loaded from its cacerts file, under the platform's
 * "AndroidCAStore" key store type, as a read-only store; install registers it once per JVM under
 * the provider name "StandInAndroidCAStore".
 */
package com.velrivik.standin.host;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

/**
 * Stand-in for the Android platform's "AndroidCAStore" key store (the system's trusted CA certificates), which
 * httplib's SSLContextGenerator opens when TSmartCore starts. Robolectric's host has no such store; {@link #install}
 * registers this read-only one, which holds the JVM's own CA certificates.
 */
public final class AndroidCaStore extends KeyStoreSpi {

    private final KeyStore cacerts;

    public AndroidCaStore() throws Exception {
        cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
    }

    /** Registers the store once per JVM. */
    public static synchronized void install() {
        if (Security.getProvider("StandInAndroidCAStore") == null) {
            Provider provider = new Provider("StandInAndroidCAStore", "1.0", "AndroidCAStore over the JVM's CA certificates") {
                private static final long serialVersionUID = 1L;
            };
            provider.put("KeyStore.AndroidCAStore", AndroidCaStore.class.getName());
            Security.addProvider(provider);
        }
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) throws java.io.IOException {
        // The stream and password passed in are ignored, and the JVM's cacerts file is read in
        // their place; with a null password its integrity is not checked.
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts"))) {
            cacerts.load(in, null);
        } catch (java.security.GeneralSecurityException e) {
            throw new java.io.IOException(e);
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        try {
            return cacerts.aliases();
        } catch (java.security.KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        try {
            return cacerts.getCertificate(alias);
        } catch (java.security.KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return engineGetCertificate(alias) != null;
    }

    @Override
    public int engineSize() {
        try {
            return cacerts.size();
        } catch (java.security.KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return engineContainsAlias(alias);
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return null;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        try {
            return cacerts.getCertificateAlias(cert);
        } catch (java.security.KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public void engineStore(java.io.OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("read-only");
    }
}
