package com.velrivik.tsmart.cloud.entity;

import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.tsmart.AppMqtt;
import com.velrivik.tsmart.entity.MqttDataRec;
import com.velrivik.tsmart.entity.MqttResponse;
import com.velrivik.tsmart.interfaces.DeviceAttribueUpdateCallback;
import com.velrivik.tsmart.interfaces.ITBDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * A device of the family. Observers are told when its reported data points change. online is the
 * cloud's flag (1 online); meshOnline says whether it is reachable over the local mesh.
 * pointDataMap and quickSwichConfigDataMap ("Swich" as the server names it) map point names to values.
 * While it has observers, the device's reports over AppMqtt update pointDataMap, and the observers are
 * told with the map of the points that came (name to value).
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
    private List<DeviceVersionEntity> deviceVersions;
    private transient DeviceAttribueUpdateCallback reports;

    private TBDevice() {
    }

    public static TBDevice newTBDevice() {
        return new TBDevice();
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        if (reports == null) {
            reports = this::onReport;
            AppMqtt.instance().registerDeviceAttributeUpdateCallback(reports);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
        if (countObservers() == 0 && reports != null) {
            AppMqtt.instance().unregisterDeviceAttributeUpdateCallback(reports);
            reports = null;
        }
    }

    /** A report names this device by its MAC, or, without one, by the uid of the device that sent it. */
    private void onReport(MqttResponse<List<MqttDataRec>> response) {
        String uid = response.getCommon() == null ? null : response.getCommon().getUid();
        for (MqttDataRec rec : response.getData()) {
            boolean mine = rec.getMac() == null || rec.getMac().isEmpty()
                    ? deviceUid != null && deviceUid.equals(uid)
                    : rec.getMac().equalsIgnoreCase(extAddr);
            if (mine && rec.getCommand() != null && !rec.getCommand().isEmpty()) {
                Map<String, TBAttributeRec> changed = new HashMap<>();
                for (Map.Entry<String, TBAttribute> e : rec.getCommand().entrySet()) {
                    TBAttribute a = e.getValue();
                    changed.put(e.getKey(), new TBAttributeRec(a.getI(), a.getT() == null ? 0 : a.getT(), a.getV()));
                }
                if (pointDataMap == null) {
                    pointDataMap = new HashMap<>();
                }
                pointDataMap.putAll(changed);
                setChanged();
                notifyObservers(changed);
            }
        }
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

    /** The versions of the device's firmware parts, as the device info names them; empty when unknown. */
    public List<DeviceVersionEntity> getDeviceVersions() {
        return deviceVersions == null ? new ArrayList<>() : deviceVersions;
    }

    public Map<String, TBAttributeRec> getQuickSwichConfigDataMap() {
        return quickSwichConfigDataMap;
    }

    /**
     * Takes the values the device reported, keyed by point name, into pointDataMap and tells the
     * observers (with the map).
     */
    public void notifyDataPointUpdate(Map<String, TBAttribute> points) {
        if (points == null) {
            return;
        }
        for (Map.Entry<String, TBAttribute> point : points.entrySet()) {
            record(point.getKey(), point.getValue());
        }
        setChanged();
        notifyObservers(pointDataMap);
    }

    /**
     * Takes the values a mesh node reported by point index: each is kept under the name of the
     * known point of that index (or the name it carries) and the observers are told.
     */
    public void notifyDataPointUpdate(List<TBAttribute> points) {
        if (points == null) {
            return;
        }
        for (TBAttribute point : points) {
            String name = point.getN();
            for (Map<String, TBAttributeRec> map : Arrays.asList(pointDataMap, quickSwichConfigDataMap)) {
                if (map == null) {
                    continue;
                }
                for (Map.Entry<String, TBAttributeRec> rec : map.entrySet()) {
                    if (rec.getValue().getPointIndex() == point.getI()) {
                        name = rec.getKey();
                    }
                }
            }
            if (name != null) {
                record(name, point);
            }
        }
        setChanged();
        notifyObservers(pointDataMap);
    }

    private void record(String name, TBAttribute point) {
        if (pointDataMap == null) {
            pointDataMap = new HashMap<>();
        }
        pointDataMap.put(name, new TBAttributeRec(point.getI(), point.getT() == null ? 0 : point.getT(), point.getV()));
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
