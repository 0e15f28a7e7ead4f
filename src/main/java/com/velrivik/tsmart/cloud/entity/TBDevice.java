package com.velrivik.tsmart.cloud.entity;

import com.velrivik.tsmart.interfaces.ITBDevice;

import java.io.Serializable;
import java.util.Map;
import java.util.Observable;

/**
 * A device of the family. Observers are told when its reported data points change. online is the
 * cloud's flag (1 online); meshOnline says whether it is reachable over the local mesh.
 * pointDataMap and quickSwichConfigDataMap ("Swich" as the server names it) map point names to values.
 */
public class TBDevice extends Observable implements Serializable, ITBDevice {
    private String deviceId;
    private String deviceUid;
    private String deviceName;
    private String productId;
    private String imagePath;
    private String roomName;
    private String abstractId;
    private String extAddr;
    private String gatewayUid;
    private Gateway gateway;
    private String deviceUuid;
    private String deviceKey;
    private int lineType;
    private int unicastAddr;
    private int online;
    private boolean meshOnline;
    private boolean onoff;
    private Boolean currentGroup;
    private Map<String, TBAttributeRec> pointDataMap;
    private Map<String, TBAttributeRec> quickSwichConfigDataMap;

    private TBDevice() {
    }

    public static TBDevice newTBDevice() {
        return new TBDevice();
    }

    /** The value last reported for the named data point, or null. */
    public TBAttributeRec getDataPoint(String name) {
        return pointDataMap == null ? null : pointDataMap.get(name);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductId() {
        return productId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public String getGatewayUid() {
        return gatewayUid;
    }

    /** The gateway a mesh device is reached through when the phone is not on its mesh, or null. */
    public Gateway getGateway() {
        return gateway;
    }

    @Override
    public String getDeviceUuid() {
        return deviceUuid;
    }

    @Override
    public String getDeviceKey() {
        return deviceKey;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getUnicastAddr() {
        return unicastAddr;
    }

    public void setUnicastAddr(int unicastAddr) {
        this.unicastAddr = unicastAddr;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online == 1;
    }

    public boolean isMeshOnline() {
        return meshOnline;
    }

    public void setMeshOnline(boolean meshOnline) {
        this.meshOnline = meshOnline;
    }

    public boolean getOnoff() {
        return onoff;
    }

    public Boolean getCurrentGroup() {
        return currentGroup;
    }

    public Map<String, TBAttributeRec> getPointDataMap() {
        return pointDataMap;
    }

    public Map<String, TBAttributeRec> getQuickSwichConfigDataMap() {
        return quickSwichConfigDataMap;
    }

    /** A device's gateway: its device id, product and uid (the MQTT topic it listens on). */
    public static class Gateway implements java.io.Serializable {
        private String id;
        private String productId;
        private String uid;

        public String getId() {
            return id;
        }

        public String getProductId() {
            return productId;
        }

        public String getUid() {
            return uid;
        }
    }
}
