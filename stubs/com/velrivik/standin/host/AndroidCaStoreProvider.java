package com.velrivik.standin.host;

import java.security.Provider;

/**
 * Stand-in for the Android platform's provider of the "AndroidCAStore" key store ({@link AndroidCaStore}).
 * The JVM that runs the app under Robolectric loads it from stubs/host/java.security (surefire's argLine), so
 * the store is there before the application starts, as it is on a phone.
 */
public final class AndroidCaStoreProvider extends Provider {
    private static final long serialVersionUID = 1L;

    public AndroidCaStoreProvider() {
        super("StandInAndroidCAStore", "1.0", "AndroidCAStore over the JVM's CA certificates");
        put("KeyStore.AndroidCAStore", AndroidCaStore.class.getName());
    }
}
