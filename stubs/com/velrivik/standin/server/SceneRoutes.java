/*
 * Registers routes on StandInCloud that keep a family's scenes, scene actions, linkages, linkage
 * conditions and linkage actions as JSON records in the shared CloudData lists, checking through
 * HomeDeviceRoutes that the signed-in user belongs to the family involved. Scenes and linkages
 * hold only id lists (actionIds, conditionIds), which view resolves into copied records with a
 * sort order and device fields. Deleting a scene also drops its scene actions and the linkage
 * actions that run it, and dropping a linkage action or deleting a condition strips its id from
 * every linkage. Running a scene sends each device command through the cloud, after the summed
 * delay actions before it.
 */
package com.velrivik.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.velrivik.standin.server.CloudData.filter;
import static com.velrivik.standin.server.CloudData.first;
import static com.velrivik.standin.server.CloudData.fmt;
import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;
import static com.velrivik.standin.server.StandInCloud.*;

/**
 * Stand-in for the cloud's scene and linkage side (the older SDK's TSmartApi.TSmartSceneLinkage()): scenes of a
 * family with their actions and mesh scene ids, and runs; linkages with their conditions and actions, which are
 * made first and then named by id, and their enable switch; a device's own (custom) scenes and the scenes other
 * families made for the same product. Every call names a family of the signed-in user or a record of one.
 */
final class SceneRoutes {

    private SceneRoutes() {
    }

    static void register(StandInCloud c, CloudData d) {
        // ---- scenes ----
        c.on("/scene/list", true, r -> page(r, views(d, familyScenes(d, family(d, r)))));
        c.on("/scene/detail", true, r -> view(d, scene(d, family(d, r), r.need("sceneId"))));
        c.on("/scene/add", true, r -> {
            String familyId = family(d, r);
            JsonObject s = o("id", id(d), "familyId", familyId, "createTime", fmt(System.currentTimeMillis()),
                    "actionIds", new JsonArray(), "runs", new JsonArray());
            saveScene(d, r, familyId, s);
            d.scenes.add(s);
            return o("id", str(s, "id"));
        });
        c.on("/scene/edit", true, r -> {
            String familyId = family(d, r);
            saveScene(d, r, familyId, scene(d, familyId, r.need("sceneId")));
            return null;
        });
        c.on("/scene/delete", true, r -> {
            String familyId = family(d, r);
            JsonObject s = scene(d, familyId, r.need("sceneId"));
            d.scenes.remove(s);
            d.sceneActions.removeIf(a -> ids(s, "actionIds").contains(str(a, "id")));
            // Linkage actions that ran this scene go with it.
            for (JsonObject a : filter(d.linkageActions, a -> str(s, "id").equals(str(a, "sceneId")))) dropLinkageAction(d, a);
            return null;
        });
        c.on("/scene/execute", true, r -> {
            String sceneId = r.need("sceneId");
            JsonObject s = first(d.scenes, x -> sceneId.equals(str(x, "id")) && str(x, "deviceId") == null
                    && member(d, str(x, "familyId"), r.uid()));
            if (s == null) throw new Fail(CONTENT_NON_EXISTENT, "This scene no longer exists");
            String time = fmt(System.currentTimeMillis());
            if (!s.has("runs")) s.add("runs", new JsonArray());
            s.getAsJsonArray("runs").add(o("time", time, "viaMesh", r.l("viaMesh", 0), "userId", r.uid()));
            run(c, d, s, r.l("viaMesh", 0) == 1);
            return o("sceneId", sceneId, "runTime", time, "runs", s.getAsJsonArray("runs").size());
        });
        c.on("/scene/mesh/sceneId", true, r -> {
            String meshId = r.need("meshId");
            if (first(d.meshes, m -> meshId.equals(str(m, "meshId")) && member(d, str(m, "familyId"), r.uid())) == null) {
                throw new Fail(CONTENT_NON_EXISTENT, "No such mesh");
            }
            Set<Integer> used = new HashSet<>();
            for (JsonObject s : filter(d.scenes, x -> meshId.equals(str(x, "meshId")))) used.add(Integer.parseInt(str(s, "meshSceneId"), 16));
            int free = 1;
            while (used.contains(free)) free++;
            return Integer.toHexString(free);
        });
        c.on("/scene/mesh/deviceSceneIds", true, r -> {
            JsonArray deviceIds = r.arr("deviceIds");
            if (deviceIds.size() == 0) throw new Fail(MISSING_PARAMETER, "Missing parameter: deviceIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : deviceIds) {
                JsonObject dev = first(d.homeDevices, x -> e.getAsString().equals(str(x, "deviceId")) && member(d, str(x, "familyId"), r.uid()));
                if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such device: " + e.getAsString());
                JsonArray sceneIds = new JsonArray();
                for (JsonObject s : familyScenes(d, str(dev, "familyId"))) {
                    if (str(s, "meshSceneId") == null) continue;
                    for (String a : ids(s, "actionIds")) {
                        JsonObject action = first(d.sceneActions, x -> a.equals(str(x, "id")));
                        if (action != null && str(dev, "deviceId").equals(str(action, "deviceId"))) {
                            sceneIds.add(str(s, "meshSceneId"));
                            break;
                        }
                    }
                }
                out.add(o("deviceId", str(dev, "deviceId"), "sceneId", sceneIds));
            }
            return out;
        });
        c.on("/scene/action/add", true, r -> {
            JsonObject a = o("id", id(d), "familyId", family(d, r));
            sceneAction(d, str(a, "familyId"), a, r.s("deviceId"), r.s("command"), r.s("delay"));
            d.sceneActions.add(a);
            return o("id", str(a, "id"));
        });
        c.on("/scene/action/edit", true, r -> {
            String familyId = family(d, r), id = r.need("actionId");
            JsonObject a = first(d.sceneActions, x -> id.equals(str(x, "id")) && familyId.equals(str(x, "familyId")));
            if (a == null) throw new Fail(CONTENT_NON_EXISTENT, "This action no longer exists");
            sceneAction(d, familyId, a, str(a, "deviceId"), r.s("command") != null ? r.s("command") : str(a, "command"),
                    r.s("delay") != null ? r.s("delay") : str(a, "delay"));
            return null;
        });

        // ---- a device's own scenes ----
        c.on("/scene/custom/addOrEdit", true, r -> {
            String familyId = family(d, r);
            JsonObject dev = device(d, familyId, r.need("deviceId"));
            JsonObject s;
            if (r.s("id") == null || r.s("id").isEmpty()) {
                s = o("id", id(d), "familyId", familyId, "deviceId", str(dev, "deviceId"), "createTime", fmt(System.currentTimeMillis()));
                d.scenes.add(s);
            } else {
                s = first(d.scenes, x -> r.s("id").equals(str(x, "id")) && familyId.equals(str(x, "familyId"))
                        && str(dev, "deviceId").equals(str(x, "deviceId")));
                if (s == null) throw new Fail(CONTENT_NON_EXISTENT, "This scene no longer exists");
            }
            s.addProperty("sceneName", r.need("sceneName"));
            s.addProperty("actions", r.s("actions"));
            s.addProperty("type", r.l("type", 0));
            s.addProperty("picture", r.s("picture"));
            return o("id", str(s, "id"));
        });
        c.on("/scene/custom/list", true, r -> {
            String familyId = family(d, r), deviceId = str(device(d, familyId, r.need("deviceId")), "deviceId");
            return customViews(filter(d.scenes, s -> familyId.equals(str(s, "familyId")) && deviceId.equals(str(s, "deviceId"))));
        });
        c.on("/scene/recommend/list", true, r -> {
            JsonObject dev = first(d.homeDevices, x -> r.need("deviceId").equals(str(x, "deviceId")) && member(d, str(x, "familyId"), r.uid()));
            if (dev == null) throw new Fail(DEVICE_NON_EXIST, "No such device");
            // What other families made for devices of the same product.
            return customViews(filter(d.scenes, s -> {
                JsonObject of = str(s, "deviceId") == null ? null : first(d.homeDevices, x -> str(s, "deviceId").equals(str(x, "deviceId")));
                return of != null && !str(dev, "familyId").equals(str(s, "familyId"))
                        && String.valueOf(str(dev, "productId")).equals(str(of, "productId"));
            }));
        });

        // ---- linkages ----
        c.on("/linkage/list", true, r -> {
            String familyId = family(d, r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : filter(d.linkages, x -> familyId.equals(str(x, "familyId")))) out.add(view(d, l));
            return page(r, out);
        });
        c.on("/linkage/detail", true, r -> view(d, linkage(d, family(d, r), r.need("linkageId"))));
        c.on("/linkage/execute", true, r -> {
            JsonObject l = linkage(d, family(d, r), r.need("linkageId"));
            long enable = num(r.body, "enable");
            if (r.s("enable") == null || (enable != 0 && enable != 1)) throw new Fail(PARAMETER_ERROR, "enable is 0 or 1");
            l.addProperty("enable", enable);
            return o("id", str(l, "id"), "enable", enable);
        });
        c.on("/linkage/add", true, r -> {
            String familyId = family(d, r);
            JsonObject l = o("id", id(d), "familyId", familyId, "enable", 1, "createTime", fmt(System.currentTimeMillis()));
            saveLinkage(d, r, familyId, l);
            d.linkages.add(l);
            return o("id", str(l, "id"));
        });
        c.on("/linkage/edit", true, r -> {
            String familyId = family(d, r);
            saveLinkage(d, r, familyId, linkage(d, familyId, r.need("linkageId")));
            return null;
        });
        c.on("/linkage/delete", true, r -> {
            JsonObject l = linkage(d, family(d, r), r.need("linkageId"));
            d.linkages.remove(l);
            d.linkageActions.removeIf(a -> ids(l, "actionIds").contains(str(a, "id")));
            d.linkageConditions.removeIf(x -> ids(l, "conditionIds").contains(str(x, "id")));
            return null;
        });
        c.on("/linkage/action/add", true, r -> {
            JsonObject a = o("id", id(d), "familyId", family(d, r));
            linkageAction(d, r, a);
            d.linkageActions.add(a);
            return o("id", str(a, "id"));
        });
        c.on("/linkage/action/edit", true, r -> {
            linkageAction(d, r, owned(d.linkageActions, family(d, r), r.need("actionId"), "This action no longer exists"));
            return null;
        });
        c.on("/linkage/action/delete", true, r -> {
            String familyId = family(d, r);
            for (String id : csv(r.need("actionIds"))) dropLinkageAction(d, owned(d.linkageActions, familyId, id, "This action no longer exists"));
            return null;
        });
        c.on("/linkage/condition/add", true, r -> {
            JsonObject x = o("id", id(d), "familyId", family(d, r));
            condition(d, r, x);
            d.linkageConditions.add(x);
            return o("id", str(x, "id"));
        });
        c.on("/linkage/condition/edit", true, r -> {
            condition(d, r, owned(d.linkageConditions, family(d, r), r.need("conditionId"), "This condition no longer exists"));
            return null;
        });
        c.on("/linkage/condition/delete", true, r -> {
            String familyId = family(d, r);
            for (String id : csv(r.need("conditionIds"))) {
                JsonObject x = owned(d.linkageConditions, familyId, id, "This condition no longer exists");
                d.linkageConditions.remove(x);
                for (JsonObject l : d.linkages) l.add("conditionIds", without(l, "conditionIds", id));
            }
            return null;
        });
    }

    // ---- families and devices (those of HomeDeviceRoutes) ----

    /** The family the request names, which the signed-in user must belong to. */
    private static String family(CloudData d, Req r) {
        return HomeDeviceRoutes.family(d, r, r.need("familyId"));
    }

    private static boolean member(CloudData d, String familyId, long userId) {
        return HomeDeviceRoutes.member(d, familyId, userId);
    }

    private static JsonObject device(CloudData d, String familyId, String deviceId) {
        return HomeDeviceRoutes.device(d, familyId, deviceId);
    }

    /** The device's fields an action or condition shows: name, picture, gateway uid, line type, mesh address (hex). */
    private static void deviceFields(CloudData d, JsonObject view, String deviceId) {
        JsonObject dev = deviceId == null ? null : first(d.homeDevices, x -> deviceId.equals(str(x, "deviceId")));
        if (dev == null) return;
        JsonObject v = HomeDeviceRoutes.view(d, dev);
        view.addProperty("deviceName", str(v, "deviceName"));
        view.addProperty("image", str(v, "imagePath"));
        view.addProperty("uid", str(v, "gatewayUid"));
        view.addProperty("lineType", num(v, "lineType"));
        if (str(v, "unicastAddr") != null) view.addProperty("unicastAddr", Long.toHexString(num(v, "unicastAddr")));
    }

    // ---- scenes ----

    private static List<JsonObject> familyScenes(CloudData d, String familyId) {
        return filter(d.scenes, s -> familyId.equals(str(s, "familyId")) && str(s, "deviceId") == null);
    }

    private static JsonObject scene(CloudData d, String familyId, String id) {
        JsonObject s = first(familyScenes(d, familyId), x -> id.equals(str(x, "id")));
        if (s == null) throw new Fail(CONTENT_NON_EXISTENT, "This scene no longer exists");
        return s;
    }

    /**
     * Runs a scene's actions in order: each device action is sent to its device once the delays before it have passed.
     * When the app ran the scene over the mesh (viaMesh), the mesh devices have had theirs.
     */
    private static void run(StandInCloud c, CloudData d, JsonObject s, boolean viaMesh) {
        long delay = 0;
        for (String id : ids(s, "actionIds")) {
            JsonObject a = first(d.sceneActions, x -> id.equals(str(x, "id")));
            if (a == null) continue;
            if (str(a, "deviceId") == null) {
                delay += num(a, "delay");
                continue;
            }
            JsonObject dev = first(d.homeDevices, x -> str(a, "deviceId").equals(str(x, "deviceId")));
            if (dev == null || (viaMesh && num(HomeDeviceRoutes.view(d, dev), "lineType") == HomeDeviceRoutes.BLE_SIG_MESH)) continue;
            JsonArray command = JsonParser.parseString(str(a, "command")).getAsJsonArray();
            if (delay == 0) c.deviceCommand(dev, command);
            else c.later(delay * 1000, () -> c.deviceCommand(dev, command));
        }
    }

    /** Name, picture, mesh scene id and actions of an added or edited scene. */
    private static void saveScene(CloudData d, Req r, String familyId, JsonObject s) {
        String name = r.need("sceneName"), meshId = r.s("meshId"), meshSceneId = r.s("meshSceneId");
        if ((meshId == null) != (meshSceneId == null)) throw new Fail(MISSING_PARAMETER, "meshId and meshSceneId go together");
        if (meshSceneId != null) {
            if (first(d.meshes, m -> meshId.equals(str(m, "meshId")) && familyId.equals(str(m, "familyId"))) == null) {
                throw new Fail(PARAMETER_ERROR, "The mesh is not this family's");
            }
            try {
                Integer.parseInt(meshSceneId, 16);
            } catch (NumberFormatException e) {
                throw new Fail(PARAMETER_ERROR, "meshSceneId is hexadecimal");
            }
            if (first(d.scenes, x -> x != s && meshId.equals(str(x, "meshId"))
                    && Integer.parseInt(meshSceneId, 16) == Integer.parseInt(str(x, "meshSceneId"), 16)) != null) {
                throw new Fail(PARAMETER_ERROR, "Mesh scene id " + meshSceneId + " is taken");
            }
        }
        JsonArray recs = r.arr("sceneActions");
        if (recs.size() == 0) throw new Fail(MISSING_PARAMETER, "Missing parameter: sceneActions");
        // An action the scene names by the id of one made before is kept (and changed); any other is made now.
        JsonArray actionIds = new JsonArray();
        List<JsonObject> made = new ArrayList<>();
        for (JsonElement e : recs) {
            JsonObject rec = e.getAsJsonObject();
            JsonObject a = str(rec, "id") == null ? null : first(d.sceneActions, x -> str(rec, "id").equals(str(x, "id"))
                    && familyId.equals(str(x, "familyId")));
            if (a == null) {
                a = o("id", id(d), "familyId", familyId);
                made.add(a);
            }
            sceneAction(d, familyId, a, str(rec, "deviceId"), str(rec, "command"), str(rec, "delay"));
            actionIds.add(str(a, "id"));
        }
        d.sceneActions.addAll(made);
        // Actions the scene no longer names are gone.
        Set<String> kept = new HashSet<>();
        for (JsonElement e : actionIds) kept.add(e.getAsString());
        d.sceneActions.removeIf(a -> ids(s, "actionIds").contains(str(a, "id")) && !kept.contains(str(a, "id")));
        s.addProperty("sceneName", name);
        s.addProperty("pic", r.s("pic") == null ? "1" : r.s("pic"));
        s.addProperty("isLink", r.l("isLink", 0));
        s.addProperty("meshId", meshId);
        s.addProperty("meshSceneId", meshSceneId);
        s.add("actionIds", actionIds);
    }

    /** A device action (a device of the family and its command) or, with no device, a delay in seconds. */
    private static void sceneAction(CloudData d, String familyId, JsonObject a, String deviceId, String command, String delay) {
        if (deviceId != null && !deviceId.isEmpty()) {
            device(d, familyId, deviceId);
            if (command == null || command.isEmpty()) throw new Fail(MISSING_PARAMETER, "Missing parameter: command");
            a.addProperty("deviceId", deviceId);
            a.addProperty("command", command);
            a.addProperty("delay", 0);
        } else {
            if (delay == null || delay.isEmpty()) throw new Fail(MISSING_PARAMETER, "Missing parameter: delay");
            if (Long.parseLong(delay) < 0) throw new Fail(PARAMETER_ERROR, "A delay is not negative");
            a.add("deviceId", null);
            a.add("command", null);
            a.addProperty("delay", Long.parseLong(delay));
        }
    }

    private static List<JsonObject> views(CloudData d, List<JsonObject> scenes) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : scenes) out.add(view(d, s));
        return out;
    }

    /** A scene as SceneEntity reads it, or a linkage as LinkageEntity reads it. */
    private static JsonObject view(CloudData d, JsonObject x) {
        JsonObject v = x.deepCopy();
        v.remove("familyId");
        if (x.has("linkName")) {
            v.remove("actionIds");
            v.remove("conditionIds");
            JsonArray inputs = new JsonArray(), actions = new JsonArray();
            for (String id : ids(x, "conditionIds")) {
                JsonObject c = first(d.linkageConditions, y -> id.equals(str(y, "id"))).deepCopy();
                c.remove("familyId");
                c.addProperty("sort", inputs.size());
                deviceFields(d, c, str(c, "deviceId"));
                inputs.add(c);
            }
            for (String id : ids(x, "actionIds")) {
                JsonObject a = first(d.linkageActions, y -> id.equals(str(y, "id"))).deepCopy();
                a.remove("familyId");
                a.addProperty("sort", actions.size());
                deviceFields(d, a, str(a, "deviceId"));
                JsonObject scene = str(a, "sceneId") == null ? null : first(d.scenes, y -> str(a, "sceneId").equals(str(y, "id")));
                if (scene != null) a.addProperty("sceneName", str(scene, "sceneName"));
                actions.add(a);
            }
            v.add("linkageInputs", inputs);
            v.add("linkageActions", actions);
            return v;
        }
        v.remove("actionIds");
        v.remove("runs");
        JsonArray actions = new JsonArray();
        for (String id : ids(x, "actionIds")) {
            JsonObject a = first(d.sceneActions, y -> id.equals(str(y, "id"))).deepCopy();
            a.remove("familyId");
            a.addProperty("sort", actions.size());
            deviceFields(d, a, str(a, "deviceId"));
            actions.add(a);
        }
        v.add("sceneActions", actions);
        v.addProperty("runCount", x.has("runs") ? x.getAsJsonArray("runs").size() : 0);
        return v;
    }

    private static List<JsonObject> customViews(List<JsonObject> scenes) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : scenes) {
            out.add(o("id", str(s, "id"), "sceneName", str(s, "sceneName"), "actions", str(s, "actions"), "deviceId", str(s, "deviceId"),
                    "type", num(s, "type"), "picture", str(s, "picture"), "createTime", str(s, "createTime")));
        }
        return out;
    }

    // ---- linkages ----

    private static JsonObject linkage(CloudData d, String familyId, String id) {
        return owned(d.linkages, familyId, id, "This linkage no longer exists");
    }

    /** Name, picture, condition type and the conditions and actions (made before, named by id) of a linkage. */
    private static void saveLinkage(CloudData d, Req r, String familyId, JsonObject l) {
        String name = r.need("linkName");
        long conditionType = num(r.body, "conditionType");
        if (r.s("conditionType") == null || (conditionType != 0 && conditionType != 1)) {
            throw new Fail(PARAMETER_ERROR, "conditionType is 0 (any) or 1 (all)");
        }
        JsonArray conditionIds = new JsonArray(), actionIds = new JsonArray();
        for (String id : csv(r.need("conditionIds"))) conditionIds.add(str(owned(d.linkageConditions, familyId, id, "No such condition: " + id), "id"));
        for (String id : csv(r.need("actionIds"))) actionIds.add(str(owned(d.linkageActions, familyId, id, "No such action: " + id), "id"));
        l.addProperty("linkName", name);
        l.addProperty("pic", r.s("pic") == null ? "1" : r.s("pic"));
        l.addProperty("conditionType", conditionType);
        l.add("conditionIds", conditionIds);
        l.add("actionIds", actionIds);
    }

    /** actionType 0: a device of the family and its command; 1: a scene of the family; 2: a delay in seconds. */
    private static void linkageAction(CloudData d, Req r, JsonObject a) {
        String familyId = str(a, "familyId");
        long type = num(r.body, "actionType");
        if (r.s("actionType") == null || type < 0 || type > 2) throw new Fail(PARAMETER_ERROR, "actionType is 0, 1 or 2");
        a.addProperty("actionType", type);
        a.add("deviceId", null);
        a.add("command", null);
        a.add("delay", null);
        a.add("sceneId", null);
        if (type == 0) {
            a.addProperty("deviceId", str(device(d, familyId, r.need("deviceId")), "deviceId"));
            a.addProperty("command", r.need("command"));
        } else if (type == 1) {
            a.addProperty("sceneId", str(scene(d, familyId, r.need("sceneId")), "id"));
        } else {
            if (num(r.body, "delay") < 0 || r.need("delay").isEmpty()) throw new Fail(PARAMETER_ERROR, "A delay is not negative");
            a.addProperty("delay", num(r.body, "delay"));
        }
    }

    private static void dropLinkageAction(CloudData d, JsonObject a) {
        d.linkageActions.remove(a);
        for (JsonObject l : d.linkages) l.add("actionIds", without(l, "actionIds", str(a, "id")));
    }

    /** inputType 0: a data point (inputIndex) of a device of the family and the value it is compared with; 1: a time (cron). */
    private static void condition(CloudData d, Req r, JsonObject x) {
        long type = num(r.body, "inputType");
        if (r.s("inputType") == null || (type != 0 && type != 1)) throw new Fail(PARAMETER_ERROR, "inputType is 0 or 1");
        x.addProperty("inputType", type);
        x.addProperty("inputValue", r.need("inputValue"));
        if (type == 0) {
            x.addProperty("deviceId", str(device(d, str(x, "familyId"), r.need("deviceId")), "deviceId"));
            x.addProperty("inputIndex", num(r.body, "inputIndex"));
            x.addProperty("compareType", r.l("compareType", 0));
            x.addProperty("indexInfo", r.s("indexInfo"));
        } else {
            x.add("deviceId", null);
            x.addProperty("inputIndex", 0);
            x.addProperty("compareType", 0);
            x.add("indexInfo", null);
        }
    }

    // ---- helpers ----

    private static String id(CloudData d) {
        return String.valueOf(d.nextId());
    }

    /** A record of the family with this id, else 200304 (the app reads it as "deleted"). */
    private static JsonObject owned(List<JsonObject> in, String familyId, String id, String message) {
        JsonObject x = first(in, y -> id.equals(str(y, "id")) && familyId.equals(str(y, "familyId")));
        if (x == null) throw new Fail(CONTENT_NON_EXISTENT, message);
        return x;
    }

    private static List<String> ids(JsonObject x, String key) {
        List<String> out = new ArrayList<>();
        JsonArray a = x.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static JsonArray without(JsonObject x, String key, String id) {
        JsonArray out = new JsonArray();
        for (String y : ids(x, key)) if (!y.equals(id)) out.add(y);
        return out;
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }
}
