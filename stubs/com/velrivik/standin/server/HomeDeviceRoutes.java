package com.velrivik.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.velrivik.standin.server.CloudData.bool;
import static com.velrivik.standin.server.CloudData.filter;
import static com.velrivik.standin.server.CloudData.first;
import static com.velrivik.standin.server.CloudData.md5;
import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;
import static com.velrivik.standin.server.StandInCloud.*;

/**
 * Stand-in for the smart-home device side of the cloud that the older SDK calls (TSmartApi's TSmartDevice,
 * TSmartGroup and TSmartMesh): binding family devices and placing them in rooms, their data points, timer tasks,
 * firmware and panels, the product catalogue, device groups and the families' mesh networks. Devices are kept in
 * homeDevices (familyId, roomId, owner), groups in groups (familyId, deviceIds, meshGroupAddr); a user reaches
 * what belongs to a family that he is a member of. Families and rooms are read, not made, here (a room made by
 * "move to a new room" excepted).
 */
final class HomeDeviceRoutes {

    /** Line types of mesh nodes and of mesh gateways (LineTypeEnum BLE_SIG_MESH, WIFI_BLE_SIG_MESH). */
    static final long BLE_SIG_MESH = 12, WIFI_BLE_SIG_MESH = 11;
    /** The first group address of a mesh (the group range starts at 0xC000). */
    private static final int FIRST_GROUP_ADDRESS = 0xC000;
    /** The cloud's answer to a bind of a device that is known but not online (the app retries it). */
    private static final int DEVICE_NOT_ONLINE = 200221;

    private HomeDeviceRoutes() {
    }

    static void register(StandInCloud c, CloudData d) {
        for (JsonObject p : d.firmwarePackages) {
            byte[] bin = str(p, "content").getBytes(StandardCharsets.UTF_8);
            String name = "firmware/" + str(p, "productId") + "-" + str(p, "versionName") + ".bin";
            d.files.put(name, bin);
            p.addProperty("file", name);
            p.addProperty("fileMd5", digest(bin));
        }
        devices(c, d);
        points(c, d);
        tasks(c, d);
        catalogue(c, d);
        firmware(c, d);
        panels(c, d);
        groups(c, d);
        mesh(c, d);
    }

    // ---- devices -------------------------------------------------------------------------------------------

    private static void devices(StandInCloud c, CloudData d) {
        c.on("/smart/device/bind", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            String roomId = room(d, familyId, r.s("roomId"));
            String uid = r.need("deviceUid");
            JsonObject dev = first(d.homeDevices, x -> uid.equalsIgnoreCase(str(x, "deviceUid")));
            if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No device with this uid is online");
            if (str(dev, "familyId") != null) throw new Fail(DEVICE_BOUND, "The device is bound already");
            if (num(dev, "online") != 1) throw new Fail(DEVICE_NOT_ONLINE, "The device is not online");
            dev.addProperty("familyId", familyId);
            dev.addProperty("roomId", roomId);
            dev.addProperty("owner", r.uid());
            dev.addProperty("sort", d.homeDevices.size());
            if (r.s("longitude") != null) dev.addProperty("longitude", r.s("longitude"));
            if (r.s("latitude") != null) dev.addProperty("latitude", r.s("latitude"));
            c.devicesChanged();
            return o("deviceId", str(dev, "deviceId"));
        });
        // The device itself once it is on its home network (no user token): the cloud records it, unbound and online.
        c.on("/smart/device/online", false, r -> {
            String uid = r.need("deviceUid"), productId = r.need("productId"), mac = r.need("mac");
            JsonObject p = product(d, productId);
            JsonObject dev = first(d.homeDevices, x -> uid.equalsIgnoreCase(str(x, "deviceUid")));
            if (dev == null) {
                dev = o("deviceId", Long.toString(d.nextId()), "deviceUid", uid, "deviceName", str(p, "name"),
                        "productId", productId, "extAddr", mac, "onoff", false, "pointDataMap", startingPoints(p));
                d.homeDevices.add(dev);
            }
            dev.addProperty("online", 1);
            return o("deviceId", str(dev, "deviceId"));
        });
        c.on("/smart/device/unbind", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            String uid = r.need("deviceUid");
            JsonObject dev = first(d.homeDevices, x -> uid.equalsIgnoreCase(str(x, "deviceUid")) && familyId.equals(str(x, "familyId")));
            if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such device in this family");
            release(d, dev);
            c.devicesChanged();
            return new JsonObject();
        });
        c.on("/smart/device/name", true, r -> {
            String name = r.need("deviceName");
            device(d, family(d, r, r.need("familyId")), r.need("deviceId")).addProperty("deviceName", name);
            return new JsonObject();
        });
        c.on("/smart/device/room/add", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            String roomId = room(d, familyId, r.need("roomId"));
            for (JsonObject dev : devices(d, familyId, r.need("deviceIds"))) dev.addProperty("roomId", roomId);
            return new JsonObject();
        });
        c.on("/smart/device/room/remove", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            String roomId = room(d, familyId, r.need("roomId"));
            for (JsonObject dev : devices(d, familyId, r.need("deviceIds"))) {
                if (!roomId.equals(str(dev, "roomId"))) throw new Fail(PARAMETER_ERROR, "The device is not in this room");
                dev.add("roomId", null);
            }
            return new JsonObject();
        });
        c.on("/smart/device/room/new", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            String name = r.need("roomName");
            List<JsonObject> moved = devices(d, familyId, r.need("deviceIds"));
            String roomId = Long.toString(d.nextId());
            d.rooms.add(o("id", roomId, "familyId", familyId, "roomName", name, "image", "1"));
            for (JsonObject dev : moved) dev.addProperty("roomId", roomId);
            return o("roomId", roomId);
        });
        c.on("/smart/device/sort", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            JsonArray ids = r.arr("deviceIds");
            if (ids.isEmpty()) throw new Fail(MISSING_PARAMETER, "Missing parameter: deviceIds");
            int n = 0;
            for (JsonElement id : ids) device(d, familyId, id.getAsString()).addProperty("sort", n++);
            return new JsonObject();
        });
        c.on("/smart/device/family/list", true, r -> views(d, listed(d, r)));
        c.on("/smart/device/family/page", true, r -> page(r, views(d, listed(d, r))));
        c.on("/smart/device/all", true, r -> page(r, views(d, filter(d.homeDevices, x -> member(d, str(x, "familyId"), r.uid())))));
        c.on("/smart/device/detail", true, r -> view(d, reached(d, r)));
        c.on("/smart/device/gateway", true, r -> {
            String uid = r.s("deviceUid");
            JsonObject dev = first(d.homeDevices, x -> num(x, "lineType") == WIFI_BLE_SIG_MESH && member(d, str(x, "familyId"), r.uid())
                    && (uid == null || uid.equalsIgnoreCase(str(x, "deviceUid"))));
            if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such gateway");
            return view(d, dev);
        });
        c.on("/smart/device/group/able", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            String abstractId = r.s("abstractId");
            JsonObject group = r.s("groupId") == null ? null : group(d, r, r.s("groupId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject dev : listed(d, familyId, null)) {
                if (abstractId != null && !abstractId.equals(str(product(d, str(dev, "productId")), "abstractId"))) continue;
                JsonObject v = view(d, dev);
                v.addProperty("currentGroup", group != null && ids(group).contains(str(dev, "deviceId")));
                out.add(v);
            }
            return out;
        });
        c.on("/smart/device/version/upload", true, r -> {
            String uid = r.s("deviceUid"), mac = r.s("mac");
            if (uid == null && mac == null) throw new Fail(MISSING_PARAMETER, "Missing parameter: deviceUid");
            JsonObject dev = first(d.homeDevices, x -> member(d, str(x, "familyId"), r.uid())
                    && (uid != null ? uid.equalsIgnoreCase(str(x, "deviceUid")) : mac.replace(":", "").equalsIgnoreCase(str(x, "extAddr"))));
            if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such device");
            dev.add("deviceVersions", r.arr("deviceList"));
            return new JsonObject();
        });
        c.on("/smart/device/scene/list", true, r -> {
            String productId = r.need("productId");
            product(d, productId);
            return page(r, filter(d.scenes, s -> {
                JsonObject dev = str(s, "deviceId") == null ? null : first(d.homeDevices, x -> str(s, "deviceId").equals(str(x, "deviceId")));
                return dev != null && productId.equals(str(dev, "productId")) && member(d, str(dev, "familyId"), r.uid());
            }));
        });
    }

    /** The family's devices, in the room when one is named, of the big category when one is named, in their order. */
    private static List<JsonObject> listed(CloudData d, Req r) {
        String familyId = family(d, r, r.need("familyId"));
        List<JsonObject> out = listed(d, familyId, room(d, familyId, r.s("roomId")));
        String big = r.s("bigCategoryId"), keywords = r.s("keywords"), online = r.s("online");
        out.removeIf(x -> big != null && !big.equals(str(category(d, str(x, "productId")), "bigCategoryId"))
                || keywords != null && !String.valueOf(str(x, "deviceName")).contains(keywords)
                || online != null && Boolean.parseBoolean(online) != (num(x, "online") == 1));
        return out;
    }

    private static List<JsonObject> listed(CloudData d, String familyId, String roomId) {
        List<JsonObject> out = filter(d.homeDevices, x -> familyId.equals(str(x, "familyId")) && (roomId == null || roomId.equals(str(x, "roomId"))));
        out.sort(Comparator.comparingLong(x -> num(x, "sort")));
        return out;
    }

    /** A device as TBDevice reads it: its record with the room's name and its product's line type and kind. */
    static JsonObject view(CloudData d, JsonObject dev) {
        JsonObject v = dev.deepCopy();
        JsonObject room = str(dev, "roomId") == null ? null : first(d.rooms, x -> str(dev, "roomId").equals(str(x, "id")));
        v.addProperty("roomName", room == null ? null : str(room, "roomName"));
        JsonObject p = product(d, str(dev, "productId"));
        if (!v.has("lineType")) v.addProperty("lineType", num(p, "lineType"));
        JsonObject gateway = gatewayOf(d, dev);
        if (gateway != null) {
            v.add("gateway", o("id", str(gateway, "deviceId"), "productId", str(gateway, "productId"), "uid", str(gateway, "deviceUid")));
        }
        v.addProperty("abstractId", str(p, "abstractId"));
        v.addProperty("imagePath", str(p, "image"));
        // The quick switch of the device list: the product's writable "switch" point, configured as off.
        for (JsonElement e : p.has("points") ? p.getAsJsonArray("points") : new JsonArray()) {
            JsonObject point = e.getAsJsonObject();
            if ("switch".equals(str(point, "pointName")) && num(point, "readOnly") == 0) {
                v.add("quickSwichConfigDataMap", o("switch", o("pointIndex", num(point, "pointIndex"), "type", num(point, "dataType"), "value", false)));
            }
        }
        return v;
    }

    private static List<JsonObject> views(CloudData d, List<JsonObject> devices) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject dev : devices) out.add(view(d, dev));
        return out;
    }

    /** The device named by deviceId or deviceUid, in a family of the user. */
    private static JsonObject reached(CloudData d, Req r) {
        String id = r.s("deviceId"), uid = r.s("deviceUid");
        if (id == null && uid == null) throw new Fail(MISSING_PARAMETER, "Missing parameter: deviceId");
        JsonObject dev = first(d.homeDevices, x -> (id != null ? id.equals(str(x, "deviceId")) : uid.equalsIgnoreCase(str(x, "deviceUid")))
                && member(d, str(x, "familyId"), r.uid()));
        if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such device");
        return dev;
    }

    static JsonObject device(CloudData d, String familyId, String deviceId) {
        JsonObject dev = first(d.homeDevices, x -> deviceId.equals(str(x, "deviceId")) && familyId.equals(str(x, "familyId")));
        if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such device in this family");
        return dev;
    }

    /** The devices of a comma-separated id list, all of the family. */
    private static List<JsonObject> devices(CloudData d, String familyId, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) if (!id.isBlank()) out.add(device(d, familyId, id.trim()));
        return out;
    }

    /** The device leaves its family: its room, groups and tasks go; a mesh node or gateway the cloud made goes too. */
    private static void release(CloudData d, JsonObject dev) {
        String id = str(dev, "deviceId");
        for (JsonObject g : d.groups) g.add("deviceIds", without(g.getAsJsonArray("deviceIds"), id));
        d.deviceTasks.removeIf(t -> id.equals(str(t, "deviceId")));
        if (str(dev, "meshUUID") != null) {
            d.homeDevices.remove(dev);
            return;
        }
        for (String k : Arrays.asList("familyId", "roomId", "owner", "sort")) dev.remove(k);
    }

    // ---- data points ---------------------------------------------------------------------------------------

    private static void points(StandInCloud c, CloudData d) {
        c.on("/smart/device/point/detail", true, r -> {
            String productId = r.s("productId") != null ? r.s("productId") : str(reached(d, r), "productId");
            JsonObject p = product(d, productId);
            // Type 0 asks for the points a condition can read (all), otherwise those an action can write.
            boolean writable = r.s("type") != null && num(r.body, "type") != 0;
            JsonObject map = new JsonObject();
            for (JsonElement e : array(p, "points")) {
                JsonObject point = e.getAsJsonObject();
                if (!writable || num(point, "readOnly") == 0) map.add(str(point, "pointName"), point);
            }
            return o("pointMap", map, "dataPointEnums", array(p, "enums"));
        });
        c.on("/smart/device/point/all", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : array(product(d, r.need("queryId")), "points")) out.add(e.getAsJsonObject());
            return page(r, out);
        });
        c.on("/smart/device/point/list", true, r -> {
            JsonObject dev = reached(d, r);
            return dev.has("pointDataMap") ? dev.get("pointDataMap") : new JsonObject();
        });
        c.on("/smart/device/point/upload", true, r -> {
            JsonObject dev = reached(d, r);
            JsonArray itv = r.arr("itv");
            if (itv.isEmpty()) throw new Fail(MISSING_PARAMETER, "Missing parameter: itv");
            for (JsonElement e : itv) {
                JsonObject a = e.getAsJsonObject();
                set(d, dev, pointByIndex(d, dev, num(a, "i")), a.get("v"));
            }
            return new JsonObject();
        });
    }

    private static JsonObject pointByIndex(CloudData d, JsonObject dev, long index) {
        for (JsonElement e : array(product(d, str(dev, "productId")), "points")) {
            if (num(e.getAsJsonObject(), "pointIndex") == index) return e.getAsJsonObject();
        }
        throw new Fail(PARAMETER_ERROR, "The device has no data point " + index);
    }

    private static JsonObject pointByName(CloudData d, JsonObject dev, String name) {
        for (JsonElement e : array(product(d, str(dev, "productId")), "points")) {
            if (name.equals(str(e.getAsJsonObject(), "pointName"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A reported value: kept in pointDataMap under the point's name; the switch point is also the device's onoff. */
    private static void set(CloudData d, JsonObject dev, JsonObject point, JsonElement value) {
        if (!dev.has("pointDataMap")) dev.add("pointDataMap", new JsonObject());
        dev.getAsJsonObject("pointDataMap").add(str(point, "pointName"),
                o("pointIndex", num(point, "pointIndex"), "type", num(point, "dataType"), "value", value));
        if ("switch".equals(str(point, "pointName"))) dev.addProperty("onoff", value.isJsonPrimitive() && truthy(value));
    }

    private static boolean truthy(JsonElement v) {
        String s = v.getAsString();
        return "true".equalsIgnoreCase(s) || !s.isEmpty() && !"0".equals(s) && !"false".equalsIgnoreCase(s) && s.matches("-?[0-9.]+");
    }

    // ---- timer tasks ---------------------------------------------------------------------------------------

    private static void tasks(StandInCloud c, CloudData d) {
        c.on("/smart/device/task/save", true, r -> {
            JsonObject dev = reached(d, r);
            String id = Long.toString(d.nextId());
            d.deviceTasks.add(o("id", id, "deviceId", str(dev, "deviceId"), "cron", r.need("cron"), "command", r.need("command"),
                    "enable", r.l("enable", 1)));
            return o("id", id);
        });
        c.on("/smart/device/task/edit", true, r -> {
            JsonObject t = task(d, r);
            for (String k : Arrays.asList("cron", "command", "enable")) if (r.s(k) != null) t.add(k, r.body.get(k));
            return new JsonObject();
        });
        c.on("/smart/device/task/delete", true, r -> {
            d.deviceTasks.remove(task(d, r));
            return new JsonObject();
        });
        c.on("/smart/device/task/list", true, r -> {
            String deviceId = str(reached(d, r), "deviceId");
            return filter(d.deviceTasks, t -> deviceId.equals(str(t, "deviceId")));
        });
    }

    private static JsonObject task(CloudData d, Req r) {
        String id = r.need("id");
        JsonObject t = first(d.deviceTasks, x -> id.equals(str(x, "id")));
        JsonObject dev = t == null ? null : first(d.homeDevices, x -> str(t, "deviceId").equals(str(x, "deviceId")));
        if (dev == null || !member(d, str(dev, "familyId"), r.uid())) throw new Fail(CONTENT_NON_EXISTENT, "No such task");
        return t;
    }

    // ---- catalogue -----------------------------------------------------------------------------------------

    private static void catalogue(StandInCloud c, CloudData d) {
        c.on("/smart/product/list", true, r -> {
            String categoryId = r.s("categoryId");
            if (categoryId != null && first(d.productCategories, x -> categoryId.equals(str(x, "id"))) == null) {
                throw new Fail(PARAMETER_ERROR, "No such product category");
            }
            return filter(d.productCategories, x -> categoryId == null || categoryId.equals(str(x, "id")));
        });
        c.on("/smart/product/catalog", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject big : d.bigCategories) {
                JsonObject b = big.deepCopy();
                JsonArray categories = new JsonArray();
                for (JsonObject x : filter(d.productCategories, x -> str(big, "id").equals(str(x, "bigCategoryId")))) categories.add(x);
                b.add("productCategories", categories);
                out.add(b);
            }
            return out;
        });
    }

    private static JsonObject category(CloudData d, String productId) {
        for (JsonObject category : d.productCategories) {
            for (JsonElement p : array(category, "productList")) {
                if (productId != null && productId.equals(str(p.getAsJsonObject(), "productId"))) return category;
            }
        }
        throw new Fail(PARAMETER_ERROR, "No such product");
    }

    private static JsonObject product(CloudData d, String productId) {
        for (JsonElement p : array(category(d, productId), "productList")) {
            if (productId.equals(str(p.getAsJsonObject(), "productId"))) return p.getAsJsonObject();
        }
        throw new Fail(PARAMETER_ERROR, "No such product");
    }

    // ---- firmware ------------------------------------------------------------------------------------------

    private static void firmware(StandInCloud c, CloudData d) {
        c.on("/smart/firmware/package", true, r -> {
            JsonObject p = latest(d, r.need("productId"));
            if (p == null) throw new Fail(CONTENT_NON_EXISTENT, "No firmware for this product");
            return pack(r, p);
        });
        c.on("/smart/firmware/package/link", true, r -> {
            String productId = r.need("productId"), type = r.s("type");
            product(d, productId);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : d.firmwarePackages) {
                if (productId.equals(str(p, "productId")) && (type == null || type.equals(str(p, "type")))) out.add(pack(r, p));
            }
            return out;
        });
        c.on("/smart/firmware/check", true, r -> {
            JsonObject dev;
            if (r.s("deviceId") != null) {
                dev = reached(d, r);
            } else {
                String mac = r.need("mac").replace(":", "");
                dev = first(d.homeDevices, x -> mac.equalsIgnoreCase(str(x, "extAddr")) && member(d, str(x, "familyId"), r.uid()));
                if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such device");
            }
            JsonObject p = latest(d, str(dev, "productId"));
            List<JsonObject> out = new ArrayList<>();
            JsonObject running = first(d.firmwareTasks, t -> str(dev, "deviceId").equals(str(t, "deviceId")) && num(t, "status") == 0);
            if (running != null) {
                out.add(o("firmwareUpdateTask", o("id", str(running, "id"), "remark", str(running, "remark")), "updateStatus", 0));
            } else if (p != null && num(p, "versionNo") > num(dev, "versionNo")) {
                String id = str(dev, "deviceId") + "-" + num(p, "versionNo");
                out.add(o("firmwareUpdateTask", o("id", id, "remark", str(p, "remarks")), "updateStatus", 1));
            }
            return out;
        });
        c.on("/smart/firmware/update", true, r -> {
            JsonObject dev = reached(d, r);
            JsonObject p = latest(d, str(dev, "productId"));
            String taskId = r.need("taskId");
            if (p == null || !taskId.equals(str(dev, "deviceId") + "-" + num(p, "versionNo")) || num(p, "versionNo") <= num(dev, "versionNo")) {
                throw new Fail(CONTENT_NON_EXISTENT, "No such firmware task");
            }
            if (num(dev, "online") != 1) throw new Fail(DEVICE_OFFLINE, "The device is offline");
            JsonObject t = o("id", taskId, "deviceId", str(dev, "deviceId"), "remark", str(p, "remarks"), "status", 0);
            d.firmwareTasks.add(t);
            // The device reports the task as it runs (0 updating, 100 done) over MQTT, and takes the package a
            // moment later, as a real one would after downloading it.
            c.later(0, () -> c.firmwareResult(str(dev, "deviceId"), 0));
            c.later(c.stepDelayMs, () -> {
                synchronized (d) {
                    dev.addProperty("versionNo", num(p, "versionNo"));
                    t.addProperty("status", 1);
                }
                c.firmwareResult(str(dev, "deviceId"), 100);
            });
            return new JsonObject();
        });
        c.on("/smart/firmware/status", true, r -> {
            d.firmwareReports.add(o("userId", r.uid(), "newVersion", r.need("newVersion"), "oldVersion", r.s("oldVersion"),
                    "newVersionCode", r.l("newVersionCode", 0), "oldVersionCode", r.l("oldVersionCode", 0), "status", r.l("status", 0)));
            return new JsonObject();
        });
    }

    private static JsonObject latest(CloudData d, String productId) {
        product(d, productId);
        JsonObject best = null;
        for (JsonObject p : d.firmwarePackages) {
            if (productId.equals(str(p, "productId")) && (best == null || num(p, "versionNo") > num(best, "versionNo"))) best = p;
        }
        return best;
    }

    private static JsonObject pack(Req r, JsonObject p) {
        return o("versionNo", num(p, "versionNo"), "remarks", str(p, "remarks"), "filePath", base(r) + str(p, "file"),
                "fileMd5", str(p, "fileMd5"));
    }

    // ---- panels --------------------------------------------------------------------------------------------

    private static void panels(StandInCloud c, CloudData d) {
        c.on("/smart/panel/version", true, r -> {
            String productId = r.s("productId");
            if (productId != null) product(d, productId);
            // The panel package: a .tar.gz holding the panel's JS bundle (index.android.jsbundle), made here.
            String name = productId == null ? "panel/template.tar.gz" : "panel/" + productId + ".tar.gz";
            byte[] bundle = tarGz("index.android.jsbundle",
                    ("// stand-in device panel " + (productId == null ? "template" : productId) + "\n").getBytes(StandardCharsets.UTF_8));
            d.files.put(name, bundle);
            return o("type", productId == null ? 1 : 0, "rnVersionDetail", o("productId", productId, "url", base(r) + name, "mdValue", digest(bundle)));
        });
        c.on("/smart/panel/info", true, r -> {
            JsonObject p = product(d, r.need("productId"));
            return o("productId", str(p, "productId"), "productName", str(p, "name"), "abstractId", str(p, "abstractId"),
                    "preview", bool(r.body, "preview"), "points", array(p, "points"));
        });
    }

    // ---- groups --------------------------------------------------------------------------------------------

    private static void groups(StandInCloud c, CloudData d) {
        c.on("/smart/group/list", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            return filter(d.groups, g -> familyId.equals(str(g, "familyId")));
        });
        c.on("/smart/group/detail", true, r -> group(d, r, r.need("id")));
        c.on("/smart/group/save", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            String name = r.need("groupName");
            JsonArray ids = r.arr("deviceIds");
            if (ids.isEmpty()) throw new Fail(MISSING_PARAMETER, "Missing parameter: deviceIds");
            for (JsonElement id : ids) device(d, familyId, id.getAsString());
            JsonObject g = r.s("id") == null ? null : group(d, r, r.s("id"));
            if (g == null) {
                g = o("id", Long.toString(d.nextId()), "familyId", familyId, "abstractId", r.s("abstractId"), "onOff", false);
                d.groups.add(g);
            }
            g.addProperty("groupName", name);
            g.add("deviceIds", ids);
            String address = r.s("meshGroupAddr");
            g.addProperty("meshUUID", address == null ? null : r.need("meshUUID"));
            g.addProperty("meshGroupAddr", address == null ? -1 : Integer.parseInt(address, 16));
            return o("id", str(g, "id"));
        });
        c.on("/smart/group/dissolve", true, r -> {
            d.groups.remove(group(d, r, r.need("id")));
            return new JsonObject();
        });
        c.on("/smart/group/name", true, r -> {
            group(d, r, r.need("id")).addProperty("groupName", r.need("groupName"));
            return new JsonObject();
        });
        c.on("/smart/group/onoff", true, r -> {
            JsonObject g = group(d, r, r.need("id"));
            if (r.s("onOff") == null) throw new Fail(MISSING_PARAMETER, "Missing parameter: onOff");
            boolean on = bool(r.body, "onOff");
            for (JsonObject dev : members(d, g)) command(c, d, dev, o("switch", on));
            g.addProperty("onOff", on);
            return new JsonObject();
        });
        c.on("/smart/group/control", true, r -> {
            JsonObject g = group(d, r, r.need("id"));
            JsonElement points = r.body.get("points");
            if (points == null || !points.isJsonObject() || points.getAsJsonObject().size() == 0) {
                throw new Fail(MISSING_PARAMETER, "Missing parameter: points");
            }
            for (JsonObject dev : members(d, g)) command(c, d, dev, points.getAsJsonObject());
            return new JsonObject();
        });
        c.on("/smart/group/address", true, r -> {
            JsonObject mesh = mesh(d, r, r.need("meshUUID"));
            Set<Long> used = new HashSet<>();
            for (JsonObject g : d.groups) if (str(mesh, "meshId").equals(str(g, "meshUUID"))) used.add(num(g, "meshGroupAddr"));
            long address = FIRST_GROUP_ADDRESS;
            while (used.contains(address)) address++;
            return Long.toHexString(address);
        });
        c.on("/smart/group/device/address", true, r -> {
            JsonArray ids = r.arr("deviceIds");
            if (ids.isEmpty()) throw new Fail(MISSING_PARAMETER, "Missing parameter: deviceIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject dev = first(d.homeDevices, x -> id.getAsString().equals(str(x, "deviceId")) && member(d, str(x, "familyId"), r.uid()));
                if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such device");
                JsonArray address = new JsonArray();
                for (JsonObject g : d.groups) {
                    if (ids(g).contains(id.getAsString()) && num(g, "meshGroupAddr") > 0) address.add(Long.toHexString(num(g, "meshGroupAddr")));
                }
                out.add(o("deviceId", id.getAsString(), "address", address));
            }
            return out;
        });
    }

    private static JsonObject group(CloudData d, Req r, String id) {
        JsonObject g = first(d.groups, x -> id.equals(str(x, "id")));
        if (g == null || !member(d, str(g, "familyId"), r.uid())) throw new Fail(CONTENT_NON_EXISTENT, "No such group");
        return g;
    }

    /** The cloud sends a member device the points it has (name -> value); the device on the broker sets and reports them. */
    private static void command(StandInCloud c, CloudData d, JsonObject dev, JsonObject points) {
        JsonArray command = new JsonArray();
        for (Map.Entry<String, JsonElement> e : points.entrySet()) {
            JsonObject point = pointByName(d, dev, e.getKey());
            if (point != null) command.add(o("i", num(point, "pointIndex"), "t", num(point, "dataType"), "v", e.getValue()));
        }
        if (command.size() > 0) c.deviceCommand(dev, command);
    }

    private static List<String> ids(JsonObject g) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(g, "deviceIds")) out.add(e.getAsString());
        return out;
    }

    private static List<JsonObject> members(CloudData d, JsonObject g) {
        List<String> ids = ids(g);
        return filter(d.homeDevices, x -> ids.contains(str(x, "deviceId")) && str(g, "familyId").equals(str(x, "familyId")));
    }

    // ---- mesh ----------------------------------------------------------------------------------------------

    private static void mesh(StandInCloud c, CloudData d) {
        c.on("/smart/mesh/get", true, r -> {
            String familyId = family(d, r, r.need("familyId"));
            JsonObject mesh = first(d.meshes, m -> familyId.equals(str(m, "familyId")));
            if (mesh == null) {
                // The phone (the provisioner) takes address 1; nodes get theirs from 2 on.
                mesh = o("meshId", hex(), "familyId", familyId, "name", r.s("meshName"), "netKey", hex(), "appKey", hex(),
                        "provisioner", 1, "next", 2);
                d.meshes.add(mesh);
            }
            return o("meshId", str(mesh, "meshId"), "netKey", str(mesh, "netKey"), "appKey", str(mesh, "appKey"),
                    "unicastAddr", Long.toHexString(num(mesh, "provisioner")));
        });
        c.on("/smart/mesh/address", true, r -> {
            JsonObject mesh = mesh(d, r, r.need("meshUUID"));
            long count = Math.max(1, r.l("elementCount", 1)), address = num(mesh, "next");
            mesh.addProperty("next", address + count);
            return Long.toHexString(address);
        });
        c.on("/smart/mesh/node/add", true, r -> {
            JsonObject mesh = mesh(d, r, r.need("meshUUID"));
            String familyId = str(mesh, "familyId");
            JsonObject dev = meshDevice(d, r, familyId, r.need("productId"), r.need("mac"), r.need("unicastAddr"));
            dev.addProperty("roomId", room(d, familyId, r.s("roomId")));
            dev.addProperty("deviceKey", r.s("deviceKey"));
            dev.addProperty("deviceUuid", r.s("deviceUuid"));
            dev.addProperty("meshUUID", str(mesh, "meshId"));
            c.devicesChanged();
            return o("deviceId", str(dev, "deviceId"));
        });
        c.on("/smart/mesh/gateway/add", true, r -> {
            JsonObject mesh = mesh(d, r, r.need("meshUUID"));
            if (!str(mesh, "familyId").equals(family(d, r, r.need("familyId")))) throw new Fail(PARAMETER_ERROR, "The mesh is of another family");
            String uid = r.need("deviceUid");
            JsonObject dev = meshDevice(d, r, str(mesh, "familyId"), r.need("productId"), r.need("mac"), r.need("unicastAddr"));
            if (!uid.equalsIgnoreCase(str(dev, "deviceUid"))) {
                d.homeDevices.remove(dev);
                throw new Fail(PARAMETER_ERROR, "The uid does not match the product and mac");
            }
            dev.addProperty("gatewayUid", uid);
            dev.addProperty("meshUUID", str(mesh, "meshId"));
            c.devicesChanged();
            return str(dev, "deviceId");
        });
        c.on("/smart/mesh/node/delete", true, r -> {
            JsonObject dev = reached(d, r);
            if (num(dev, "lineType") != BLE_SIG_MESH) throw new Fail(PARAMETER_ERROR, "The device is not a mesh node");
            release(d, dev);
            return new JsonObject();
        });
        c.on("/smart/mesh/gateway/remove", true, r -> {
            JsonObject mesh = mesh(d, r, r.need("meshUUID"));
            String familyId = family(d, r, r.need("familyId")), uid = r.need("gatewayUid");
            JsonObject dev = first(d.homeDevices, x -> uid.equalsIgnoreCase(str(x, "gatewayUid")) && familyId.equals(str(x, "familyId"))
                    && str(mesh, "meshId").equals(str(x, "meshUUID")));
            if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such gateway in this mesh");
            release(d, dev);
            return new JsonObject();
        });
    }

    /** A node the cloud records as it joins the mesh: bound to the family at once, its uid made as the app makes it. */
    private static JsonObject meshDevice(CloudData d, Req r, String familyId, String productId, String mac, String unicastAddr) {
        JsonObject p = product(d, productId);
        String uid = md5(productId.toLowerCase() + mac.toLowerCase());
        if (first(d.homeDevices, x -> uid.equals(str(x, "deviceUid"))) != null) throw new Fail(DEVICE_BOUND, "The device is bound already");
        JsonObject dev = o("deviceId", "h" + d.nextId(), "deviceUid", uid, "deviceName", str(p, "name"), "productId", productId,
                "familyId", familyId, "owner", r.uid(), "extAddr", mac.replace(":", "").toUpperCase(), "lineType", num(p, "lineType"),
                "unicastAddr", Integer.parseInt(unicastAddr, 16), "online", 1, "onoff", false, "sort", d.homeDevices.size(),
                "pointDataMap", startingPoints(p));
        d.homeDevices.add(dev);
        return dev;
    }

    /** The data points of a device new to the cloud, as its product has them: a switch off, text empty, a number at its least. */
    private static JsonObject startingPoints(JsonObject p) {
        JsonObject map = new JsonObject();
        for (JsonElement e : array(p, "points")) {
            JsonObject point = e.getAsJsonObject();
            long type = num(point, "dataType");
            map.add(str(point, "pointName"), o("pointIndex", num(point, "pointIndex"), "type", type,
                    "value", type == 0 ? (Object) false : type == 8 ? "" : point.get("minValue")));
        }
        return map;
    }

    /** The gateway a mesh node is reached through when the phone is not on the mesh: its mesh's gateway, or null. */
    static JsonObject gatewayOf(CloudData d, JsonObject node) {
        String meshId = str(node, "meshUUID");
        if (meshId == null || num(node, "lineType") != BLE_SIG_MESH) return null;
        return first(d.homeDevices, x -> num(x, "lineType") == WIFI_BLE_SIG_MESH && str(x, "gatewayUid") != null
                && meshId.equals(str(x, "meshUUID")) && String.valueOf(str(node, "familyId")).equals(str(x, "familyId")));
    }

    private static JsonObject mesh(CloudData d, Req r, String meshId) {
        JsonObject mesh = first(d.meshes, m -> meshId.equals(str(m, "meshId")));
        if (mesh == null || !member(d, str(mesh, "familyId"), r.uid())) throw new Fail(CONTENT_NON_EXISTENT, "No such mesh");
        return mesh;
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    // ---- access --------------------------------------------------------------------------------------------

    /** The family id when the family exists and the user is a member of it. */
    static String family(CloudData d, Req r, String familyId) {
        if (first(d.families, f -> familyId.equals(str(f, "id"))) == null) throw new Fail(CONTENT_NON_EXISTENT, "No such family");
        if (!member(d, familyId, r.uid())) throw new Fail(NO_PERMISSION, "You are not a member of this family");
        return familyId;
    }

    static boolean member(CloudData d, String familyId, long userId) {
        return familyId != null && first(d.members, m -> familyId.equals(str(m, "familyId")) && num(m, "userId") == userId) != null;
    }

    /** The room id when it is one of the family's (null stays null: no room). */
    private static String room(CloudData d, String familyId, String roomId) {
        if (roomId == null || roomId.isEmpty()) return null;
        if (first(d.rooms, x -> roomId.equals(str(x, "id")) && familyId.equals(str(x, "familyId"))) == null) {
            throw new Fail(PARAMETER_ERROR, "No such room in this family");
        }
        return roomId;
    }

    private static JsonArray array(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray without(JsonArray a, String id) {
        JsonArray out = new JsonArray();
        if (a != null) for (JsonElement e : a) if (!id.equals(e.getAsString())) out.add(e);
        return out;
    }

    /** A gzip-compressed tar archive of one file (ustar headers, two empty blocks at the end). */
    private static byte[] tarGz(String fileName, byte[] content) {
        byte[] header = new byte[512];
        put(header, 0, fileName);
        put(header, 100, "0000644");
        put(header, 108, "0000000");
        put(header, 116, "0000000");
        put(header, 124, String.format("%011o", content.length));
        put(header, 136, "00000000000");
        header[156] = '0';
        put(header, 257, "ustar");
        put(header, 263, "00");
        Arrays.fill(header, 148, 156, (byte) ' ');
        int sum = 0;
        for (byte b : header) sum += b & 0xFF;
        put(header, 148, String.format("%06o", sum));
        header[155] = ' ';
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(bytes)) {
            gz.write(header);
            gz.write(content);
            gz.write(new byte[(512 - content.length % 512) % 512 + 1024]);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void put(byte[] header, int at, String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, header, at, b.length);
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(bytes)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
