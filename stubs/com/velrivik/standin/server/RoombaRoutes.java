package com.velrivik.standin.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.velrivik.standin.server.CloudData.filter;
import static com.velrivik.standin.server.CloudData.first;
import static com.velrivik.standin.server.CloudData.fmt;
import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;
import static com.velrivik.standin.server.StandInCloud.DEVICE_NON_EXIST;
import static com.velrivik.standin.server.StandInCloud.Fail;
import static com.velrivik.standin.server.StandInCloud.page;

/**
 * Stand-in for the robot vacuum's service of the cloud (the app's TSmartRoombaSub, under "sweeping-machine") and for
 * the vacuum itself on the broker:
 * <ul>
 * <li>the map of the vacuum's room and the path of its last cleaning, the list of its cleanings (cleanRecords), their
 * totals and one cleaning's map and path; a user reaches the vacuums of the families they belong to;</li>
 * <li>{@link #follow}: what the vacuum does when a command set its clean status: its device status follows (cleaning,
 * paused, returning to the dock, standing by), and a cleaning that ends is added to its history.</li>
 * </ul>
 * The map is the vacuum's (the same for every vacuum here): a room of 5 m x 4 m, walls round free floor, 5 cm a cell,
 * in the device's form: width and height (2 bytes each), the left edge x and the top edge y in metres (floats), then
 * the cells, four to a byte (0 wall, 1 floor, 2 unknown), first cell in the high bits, the bottom row first. A path is
 * points of x and y in centimetres (2 bytes each) and the heading at its end (a float); every number high byte first.
 */
final class RoombaRoutes {

    static final int MAP_WIDTH = 100, MAP_HEIGHT = 80;
    static final float MAP_LEFT = -2.5f, MAP_TOP = 2.0f;
    /** Floor a vacuum cleans in a minute (m²). */
    private static final double AREA_PER_MINUTE = 0.45;

    private RoombaRoutes() {
    }

    static void register(StandInCloud c, CloudData d) {
        c.on("/sweeper/getMapPath", true, r -> {
            reached(d, r.need("deviceId"), r.uid());
            return o("map", hex(map()), "path", hex(path(MAP_HEIGHT / 2)));
        });
        c.on("/sweeper/cleanRecordList", true, r -> {
            String deviceId = r.need("deviceId");
            reached(d, deviceId, r.uid());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : filter(d.cleanRecords, x -> deviceId.equals(str(x, "deviceId")))) {
                rows.add(o("id", str(rec, "id"), "startTime", str(rec, "startTime"), "area", rec.get("area"),
                        "duration", num(rec, "duration")));
            }
            rows.sort(Comparator.comparing((JsonObject x) -> str(x, "startTime")).reversed());
            return page(r, rows);
        });
        c.on("/sweeper/cleanStatistics", true, r -> {
            String deviceId = r.need("deviceId");
            reached(d, deviceId, r.uid());
            double area = 0;
            long duration = 0;
            List<JsonObject> records = filter(d.cleanRecords, x -> deviceId.equals(str(x, "deviceId")));
            for (JsonObject rec : records) {
                area += rec.get("area").getAsDouble();
                duration += num(rec, "duration");
            }
            return o("area", area, "num", records.size(), "duration", duration);
        });
        c.on("/sweeper/dataDetails", true, r -> {
            String recordId = r.need("recordId");
            JsonObject rec = first(d.cleanRecords, x -> recordId.equals(str(x, "id")));
            if (rec == null) throw new Fail(DEVICE_NON_EXIST, "No such cleaning record");
            reached(d, str(rec, "deviceId"), r.uid());
            // The path covers floor in proportion to the area the cleaning did.
            int rows = (int) Math.max(2, Math.min(MAP_HEIGHT - 4, rec.get("area").getAsDouble() / 20.0 * (MAP_HEIGHT - 4)));
            return o("id", recordId, "map", hex(map()), "path", hex(path(rows)));
        });
    }

    /** The vacuum, in a family of the user. */
    private static JsonObject reached(CloudData d, String deviceId, long userId) {
        JsonObject dev = first(d.homeDevices, x -> deviceId.equals(str(x, "deviceId"))
                && HomeDeviceRoutes.member(d, str(x, "familyId"), userId));
        if (dev == null || point(dev, "CleanStatus") == null) throw new Fail(DEVICE_NON_EXIST, "No such robot vacuum");
        return dev;
    }

    // ---- the vacuum on the broker ------------------------------------------------------------------------------

    /**
     * After a command changed the points of dev: a new clean status (the app's codes: 1/3 cleaning all, 2 paused; 4/6
     * cleaning zones, 5 paused; 7/9 cleaning a spot, 8 paused; 10/12 returning to the dock, 11 paused; 0 stopped) sets
     * the device status (4 cleaning, 6 paused, 5 returning, 2 standing by), and ending a cleaning records it. The
     * points that changed this way join changed.
     */
    static void follow(CloudData d, JsonObject dev, JsonObject changed) {
        JsonObject clean = point(dev, "CleanStatus");
        if (clean == null || !changed.has("CleanStatus")) return;
        int status = clean.get("value").getAsInt();
        int deviceStatus;
        switch (status) {
            case 1: case 3: case 4: case 6: case 7: case 9:
                deviceStatus = 4;
                break;
            case 2: case 5: case 8: case 11:
                deviceStatus = 6;
                break;
            case 10: case 12:
                deviceStatus = 5;
                break;
            default:
                deviceStatus = 2;
        }
        long now = System.currentTimeMillis();
        if (deviceStatus == 4 && !dev.has("cleaningSince")) {
            dev.addProperty("cleaningSince", now);
        } else if ((deviceStatus == 5 || deviceStatus == 2) && dev.has("cleaningSince")) {
            long since = num(dev, "cleaningSince");
            dev.remove("cleaningSince");
            long minutes = (now - since) / 60_000L;
            d.cleanRecords.add(o("id", "cr" + d.nextId(), "deviceId", str(dev, "deviceId"), "startTime", fmt(since),
                    "area", Math.round(minutes * AREA_PER_MINUTE * 10) / 10.0, "duration", minutes));
        }
        set(dev, changed, "DeviceStatus", deviceStatus);
    }

    private static void set(JsonObject dev, JsonObject changed, String name, int value) {
        JsonObject p = point(dev, name);
        if (p == null) return;
        p.addProperty("value", value);
        changed.add(name, o("i", num(p, "pointIndex"), "t", num(p, "type"), "v", value));
    }

    private static JsonObject point(JsonObject dev, String name) {
        JsonObject points = dev.getAsJsonObject("pointDataMap");
        return points == null || !points.has(name) ? null : points.getAsJsonObject(name);
    }

    // ---- map and path ----------------------------------------------------------------------------------------

    static byte[] map() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        short16(out, MAP_WIDTH);
        short16(out, MAP_HEIGHT);
        int32(out, Float.floatToIntBits(MAP_LEFT));
        int32(out, Float.floatToIntBits(MAP_TOP));
        int packed = 0, n = 0;
        for (int row = 0; row < MAP_HEIGHT; row++) {
            for (int col = 0; col < MAP_WIDTH; col++) {
                boolean wall = row == 0 || col == 0 || row == MAP_HEIGHT - 1 || col == MAP_WIDTH - 1;
                packed = packed << 2 | (wall ? 0 : 1);
                if (++n % 4 == 0) {
                    out.write(packed);
                    packed = 0;
                }
            }
        }
        if (n % 4 != 0) out.write(packed << 2 * (4 - n % 4));
        return out.toByteArray();
    }

    /** Back and forth across the room from the dock at (0, 0), rows 10 cm apart, over the given number of rows. */
    static byte[] path(int rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int left = Math.round(MAP_LEFT * 100) + 20, right = -left, top = Math.round(MAP_TOP * 100) - 20;
        short16(out, 0);
        short16(out, 0);
        for (int k = 0; k < rows; k++) {
            int y = top - k * 10;
            short16(out, k % 2 == 0 ? left : right);
            short16(out, y);
            short16(out, k % 2 == 0 ? right : left);
            short16(out, y);
        }
        int32(out, Float.floatToIntBits(rows % 2 == 0 ? 180f : 0f));
        return out.toByteArray();
    }

    private static void short16(ByteArrayOutputStream out, int v) {
        out.write(v >> 8);
        out.write(v);
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        short16(out, v >> 16);
        short16(out, v);
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x & 0xff));
        return b.toString();
    }
}
