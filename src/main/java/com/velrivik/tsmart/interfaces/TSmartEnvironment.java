package com.velrivik.tsmart.interfaces;

/**
 * The older SDK's server settings, served by httplib's TSmartEnvironment.
 */
public final class TSmartEnvironment {

    private TSmartEnvironment() {
    }

    /**
     * The address of the smart-device server.
     */
    public static String getDeviceURL() {
        return com.velrivik.httplib.TSmartEnvironment.Companion.getInstance().getTSmartDeviceHost();
    }

    /**
     * The server environment, counted from 1 in the order of httplib's Environment: 1 develop,
     * 2 test, 3 release.
     */
    public static int getHostType() {
        return com.velrivik.httplib.TSmartEnvironment.Companion.getInstance().getEnvironment().ordinal() + 1;
    }

    /**
     * The MQTT broker as host:port, the device channel's address.
     */
    public static String getMqttHostPort() {
        return com.velrivik.httplib.TSmartEnvironment.Companion.getInstance().getMqttHost();
    }

    /**
     * The company the app belongs to; shared QR codes name it.
     */
    public static String getCompanyId() {
        return com.velrivik.httplib.TSmartEnvironment.Companion.getInstance().getCompanyId();
    }
}
