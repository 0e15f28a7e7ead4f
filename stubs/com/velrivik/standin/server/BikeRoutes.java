package com.velrivik.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static com.velrivik.standin.server.AccountRoutes.found;
import static com.velrivik.standin.server.CloudData.filter;
import static com.velrivik.standin.server.CloudData.first;
import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;
import static com.velrivik.standin.server.StandInCloud.*;

/**
 * Stand-in for the cloud's bike side (httplib's TSmartDevice): binding and listing bikes, their details,
 * models and firmware, remote control (the new attribute values go back out over the WebSocket as the bike's
 * report), sharing, riding records and trips, shops, and system and alarm messages.
 */
final class BikeRoutes {

    /** All rights of an owner: start, find, health, details, seat lock, position, records, alarms, settings. */
    static final String OWNER_RIGHTS = "1,2,3,4,5,6,7,8,9";

    private BikeRoutes() {
    }

    static void register(StandInCloud c, CloudData d) {
        c.on("/bike/add", true, r -> {
            String code = r.need("mac").replace(":", "");
            JsonObject dev = first(d.devices, x -> code.equalsIgnoreCase(str(x, "mac")) || code.equals(str(x, "deviceId"))
                    || code.equalsIgnoreCase(str(x, "bikeSn")));
            if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No bike with this code");
            if (num(dev, "owner") == r.uid()) throw new Fail(DEVICE_ALREADY_EXISTS, "This bike is already yours");
            if (str(dev, "owner") != null) throw new Fail(DEVICE_BOUND, "This bike is bound to another account");
            dev.addProperty("owner", r.uid());
            if (r.s("name") != null && !r.s("name").isBlank()) dev.addProperty("name", r.s("name"));
            if (str(r.user, "defaultBike") == null) r.user.addProperty("defaultBike", str(dev, "bikeId"));
            return str(dev, "bikeId");
        });
        c.on("/bike/list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject dev : d.devices) {
                String rights = rights(dev, r.uid());
                if (rights == null) continue;
                JsonObject m = bikeModel(d, dev);
                out.add(o("bikeId", num(dev, "bikeId"), "name", str(dev, "name"), "model", str(m, "name"),
                        "flag", str(dev, "bikeId").equals(str(r.user, "defaultBike")) ? 1 : 0,
                        "share", num(dev, "owner") == r.uid() ? 0 : 1, "url", str(m, "url")));
            }
            return out;
        });
        c.on("/index/device/detail", true, r -> detail(d, access(d, r, r.need("id")), r.uid()));
        c.on("/bike/versionInfo", true, r -> access(d, r, r.need("id")).get("versionList"));
        c.on("/bike/model/list", true, r -> page(r, d.bikeModels));
        c.on("/bike/model/set", true, r -> {
            JsonObject dev = owned(d, r, r.need("id"));
            found(first(d.bikeModels, m -> str(m, "id").equals(r.need("modelId"))));
            dev.addProperty("modelId", r.need("modelId"));
            return null;
        });
        c.on("/bike/default", true, r -> {
            r.user.addProperty("defaultBike", str(access(d, r, r.need("id")), "bikeId"));
            return null;
        });
        c.on("/appIssue/list", true, r -> {
            JsonObject dev = first(d.devices, x -> r.need("deviceId").equals(str(x, "deviceId")) && rights(x, r.uid()) != null);
            if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such bike");
            if (num(dev, "online") != 1) throw new Fail(DEVICE_OFFLINE, "The bike is offline");
            report(c, dev, 0x81, r.arr("pointVos"));
            return null;
        });
        c.on("/bike/unbind", true, r -> {
            JsonObject dev = access(d, r, r.need("id"));
            if (num(dev, "owner") == r.uid()) {
                dev.add("owner", null);
                dev.add("shares", new JsonArray());
            } else {
                dev.getAsJsonArray("shares").asList().removeIf(s -> num(s.getAsJsonObject(), "userId") == r.uid());
            }
            for (JsonObject u : d.users) {
                if (str(dev, "bikeId").equals(str(u, "defaultBike")) && rights(dev, num(u, "id")) == null) u.add("defaultBike", null);
            }
            return null;
        });
        c.on("/bike/edit", true, r -> {
            String name = r.need("name");
            owned(d, r, r.need("bikeId")).addProperty("name", name);
            return null;
        });

        // ---- sharing ----
        c.on("/applet/share/userList", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement s : owned(d, r, r.need("id")).getAsJsonArray("shares")) {
                JsonObject u = d.userById(num(s.getAsJsonObject(), "userId"));
                out.add(o("id", num(u, "id"), "nickName", str(u, "nickName"), "telephone", str(u, "telephone"),
                        "email", str(u, "email"), "authList", str(s.getAsJsonObject(), "authList")));
            }
            return out;
        });
        c.on("/applet/share/bike", true, r -> {
            JsonObject dev = owned(d, r, r.need("bikeId"));
            JsonObject to = d.userByAccount(r.need("username"));
            if (to == null) throw new Fail(ACCOUNT_NON_EXISTENT, "No account with this name");
            if (num(to, "id") == r.uid()) throw new Fail(CANNOT_SHARE_YOURSELF, "You cannot share a bike with yourself");
            if (share(dev, str(to, "id")) != null) throw new Fail(ALREADY_SHARED, "The bike is already shared with this user");
            if (dev.getAsJsonArray("shares").size() >= 5) throw new Fail(LIMIT_REACHED, "A bike can be shared with 5 users at most");
            dev.getAsJsonArray("shares").add(o("userId", num(to, "id"), "authList", r.need("authList")));
            return null;
        });
        c.on("/applet/share/auth/update", true, r -> {
            found(share(owned(d, r, r.need("bikeId")), r.need("staffId"))).addProperty("authList", r.need("authList"));
            return null;
        });
        c.on("/applet/share/remove/user", true, r -> {
            JsonObject dev = owned(d, r, r.need("bikeId"));
            dev.getAsJsonArray("shares").remove(found(share(dev, r.need("staffId"))));
            return null;
        });

        // ---- riding ----
        c.on("/cycling/record", true, r -> {
            JsonObject dev = access(d, r, r.need("bikeId"));
            long from = r.l("startTime", 0), to = r.l("endTime", Long.MAX_VALUE);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : d.trips) {
                if (str(t, "mac").equals(str(dev, "mac")) && num(t, "startTime") >= from && num(t, "startTime") <= to) {
                    out.add(o("id", num(t, "id"), "startTime", num(t, "startTime"), "mileage", str(t, "mileage"),
                            "avgSpeed", str(t, "avgSpeed"), "time", num(t, "time")));
                }
            }
            out.sort(Comparator.comparing((JsonObject t) -> num(t, "startTime")).reversed());
            return out;
        });
        c.on("/cycling/cyclingInfo", true, r -> {
            JsonObject t = found(first(d.trips, x -> str(x, "id").equals(r.need("id"))));
            access(d, r, str(first(d.devices, x -> str(x, "mac").equals(str(t, "mac"))), "bikeId"));
            long start = num(t, "startTime"), time = num(t, "time");
            JsonArray points = t.getAsJsonArray("path"), path = new JsonArray();
            for (int n = 0; n < points.size(); n++) {
                JsonArray p = points.get(n).getAsJsonArray(), q = points.get(Math.min(n + 1, points.size() - 1)).getAsJsonArray();
                double bearing = Math.toDegrees(Math.atan2(q.get(1).getAsDouble() - p.get(1).getAsDouble(),
                        q.get(0).getAsDouble() - p.get(0).getAsDouble()));
                path.add(o("latitude", p.get(0).getAsDouble(), "longitude", p.get(1).getAsDouble(), "speed", str(t, "avgSpeed"),
                        "bearing", (bearing + 360) % 360, "time", (start + time * n / Math.max(1, points.size() - 1)) * 1000));
            }
            JsonObject out = o("startTime", CloudData.fmt(start * 1000), "endTime", CloudData.fmt((start + time) * 1000),
                    "avgSpeed", str(t, "avgSpeed"), "mileage", str(t, "mileage"), "time", time);
            out.add("path", path);
            return out;
        });

        // ---- shops ----
        c.on("/home/store/list", false, r -> near(r, d.stores, s -> o("id", str(s, "id"), "stationName", str(s, "stationName"),
                "address", str(s, "address"), "businessStatus", num(s, "businessStatus"), "workTime", str(s, "workTime"),
                "describe", str(s, "describe"), "latitude", s.get("latitude"), "longitude", s.get("longitude"))));
        c.on("/home/store/detail", false, r -> {
            JsonObject s = found(first(d.stores, x -> str(x, "id").equals(r.need("stationId")))).deepCopy();
            s.add("urls", s.get("image"));
            return s;
        });

        // ---- system messages (type 1) and alarms (type 2) ----
        c.on("/message/list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : d.messages) {
                if (CloudData.set(d.gone, r.uid()).contains("m" + str(m, "id"))) continue;
                out.add(o("id", num(m, "id"), "messageTitle", str(m, "messageTitle"), "messageBody", str(m, "messageBody"),
                        "createTime", str(m, "createTime"), "readFlag", CloudData.set(d.read, r.uid()).contains("m" + str(m, "id")) ? 1 : 0));
            }
            out.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
            return page(r, out);
        });
        c.on("/message/detail", true, r -> {
            JsonObject m = found(first(d.messages, x -> str(x, "id").equals(r.need("id"))
                    && !CloudData.set(d.gone, r.uid()).contains("m" + str(x, "id")))).deepCopy();
            m.addProperty("readFlag", CloudData.set(d.read, r.uid()).contains("m" + str(m, "id")) ? 1 : 0);
            return m;
        });
        c.on("/message/read", true, r -> mark(d.read, r, "m"));
        c.on("/message/delete", true, r -> {
            // an empty list clears them all (SystemMessageVM.clearMessage)
            if (r.arr("idList").size() == 0) d.messages.forEach(m -> CloudData.set(d.gone, r.uid()).add("m" + str(m, "id")));
            return mark(d.gone, r, "m");
        });
        c.on("/routineAlarm/read", true, r -> mark(d.read, r, "a"));
        c.on("/routineAlarm/delete", true, r -> mark(d.gone, r, "a"));
        c.on("/routineAlarm/read/all", true, r -> {
            alarms(d, r.uid()).forEach(a -> CloudData.set(d.read, r.uid()).add("a" + str(a, "id")));
            return null;
        });
        c.on("/routineAlarm/delete/all", true, r -> {
            alarms(d, r.uid()).forEach(a -> CloudData.set(d.gone, r.uid()).add("a" + str(a, "id")));
            return null;
        });
        c.on("/routineAlarm/list", true, r -> page(r, alarms(d, r.uid())));
        c.on("/message/unread/exist", true, r -> {
            Set<String> read = CloudData.set(d.read, r.uid()), gone = CloudData.set(d.gone, r.uid());
            if (r.l("type", 1) == 2) return alarms(d, r.uid()).stream().anyMatch(a -> num(a, "readFlag") == 0);
            return d.messages.stream().anyMatch(m -> !read.contains("m" + str(m, "id")) && !gone.contains("m" + str(m, "id")));
        });
    }

    /** The rights the user has on the bike: all for its owner, the shared ones for a share, else null. */
    static String rights(JsonObject dev, long userId) {
        if (num(dev, "owner") == userId && str(dev, "owner") != null) return OWNER_RIGHTS;
        JsonObject s = share(dev, Long.toString(userId));
        return s == null ? null : str(s, "authList");
    }

    private static JsonObject share(JsonObject dev, String userId) {
        for (JsonElement s : dev.getAsJsonArray("shares")) {
            if (str(s.getAsJsonObject(), "userId").equals(userId)) return s.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject access(CloudData d, Req r, String bikeId) {
        JsonObject dev = first(d.devices, x -> str(x, "bikeId").equals(bikeId) && rights(x, r.uid()) != null);
        if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such bike");
        return dev;
    }

    private static JsonObject owned(CloudData d, Req r, String bikeId) {
        JsonObject dev = access(d, r, bikeId);
        if (num(dev, "owner") != r.uid()) throw new Fail(NO_PERMISSION, "Only the owner of the bike can do this");
        return dev;
    }

    private static JsonObject bikeModel(CloudData d, JsonObject dev) {
        return first(d.bikeModels, m -> str(m, "id").equals(str(dev, "modelId")));
    }

    private static JsonObject detail(CloudData d, JsonObject dev, long userId) {
        JsonObject m = bikeModel(d, dev), out = new JsonObject();
        for (String k : new String[]{"bikeId", "name", "online", "bikeSn", "deviceSn", "firmId", "softwareVersion",
                "hardwareVersion", "productCode", "productModel", "machineNo", "secret", "vinNo", "modelId", "productId",
                "deviceId", "mac", "pointData", "versionList"}) {
            out.add(k, dev.get(k));
        }
        String rights = rights(dev, userId);
        out.addProperty("type", num(dev, "owner") == userId ? 0 : 1);
        out.addProperty("authList", rights);
        out.addProperty("url", str(m, "url"));
        out.addProperty("modelName", str(m, "name"));
        JsonArray points = new JsonArray();
        for (JsonElement e : dev.getAsJsonObject("pointData").asMap().values()) {
            JsonObject a = e.getAsJsonObject();
            points.add(o("pointIndex", num(a, "i"), "pointName", str(a, "n"), "dataType", num(a, "t"),
                    "dataValue", str(a, "v"), "readOnly", 0, "sendApp", 1, "flag", 1));
        }
        out.add("dataPoints", points);
        return out;
    }

    /** Sets the attributes on the bike and pushes them as its report {commandList: [{cmd, pointMap}]}. */
    static int report(StandInCloud c, JsonObject dev, int cmd, JsonArray attributes) {
        JsonObject points = dev.getAsJsonObject("pointData"), changed = new JsonObject();
        for (JsonElement e : attributes) {
            JsonObject in = e.getAsJsonObject();
            String key = str(in, "i");
            JsonObject a = points.has(key) ? points.getAsJsonObject(key) : in.deepCopy();
            a.add("v", CloudData.plain(in.get("v")));
            points.add(key, a);
            changed.add(key, a.deepCopy());
        }
        JsonArray commands = new JsonArray();
        commands.add(o("cmd", cmd, "pointMap", changed));
        return c.push(str(dev, "deviceId"), o("commandList", commands));
    }

    private static List<JsonObject> alarms(CloudData d, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : d.alarms) {
            JsonObject dev = first(d.devices, x -> str(x, "mac").equals(str(a, "mac")));
            if (dev == null || rights(dev, userId) == null || CloudData.set(d.gone, userId).contains("a" + str(a, "id"))) continue;
            out.add(o("id", str(a, "id"), "type", num(a, "type"), "kind", num(a, "kind"), "bikeId", str(dev, "bikeId"),
                    "bikeName", str(dev, "name"), "content", str(a, "content"), "startTime", str(a, "startTime"),
                    "navigation", num(a, "navigation"), "readFlag", CloudData.set(d.read, userId).contains("a" + str(a, "id")) ? 1 : 0));
        }
        out.sort(Comparator.comparing((JsonObject a) -> str(a, "startTime")).reversed());
        return out;
    }

    private static Object mark(Map<Long, Set<String>> marks, Req r, String prefix) {
        r.arr("idList").forEach(id -> CloudData.set(marks, r.uid()).add(prefix + id.getAsString()));
        return null;
    }

    /** Places filtered by "search" and, given latitude/longitude, sorted by distance in metres. */
    static List<JsonObject> near(Req r, List<JsonObject> places, Function<JsonObject, JsonObject> shape) {
        String search = r.s("search") == null ? "" : r.s("search").toLowerCase();
        boolean located = r.s("latitude") != null && r.s("longitude") != null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : places) {
            if (!(str(p, "stationName") + " " + str(p, "address")).toLowerCase().contains(search)) continue;
            JsonObject s = shape.apply(p);
            s.addProperty("distance", located ? metres(Double.parseDouble(r.s("latitude")), Double.parseDouble(r.s("longitude")),
                    num2(p, "latitude"), num2(p, "longitude")) : 0.0);
            out.add(s);
        }
        out.sort(Comparator.comparing((JsonObject s) -> s.get("distance").getAsDouble()));
        return out;
    }

    private static double num2(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(2 * 6_371_000 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }
}
