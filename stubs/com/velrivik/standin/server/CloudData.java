package com.velrivik.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the database of the vendor cloud behind the app's HTTP API. It starts from the seed file
 * (standin-seed.json: operators, districts, stations, cabinets, shops, battery models, packages, bikes, guide
 * docs, messages) and keeps every record that requests create, as JSON objects shaped like the app's entities.
 * Callers hold the lock of this object while they read or change it.
 */
public final class CloudData {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String SEED = "standin-seed.json";

    final JsonObject settings;
    final List<JsonObject> users, operators, districts, models, packages, stations, cabinets, stores, devices,
            bikeModels, trips, alarms, messages, guideCategories, guides, protocols;
    final JsonObject upgrade;
    /** Smart-home records of the older SDK (TSmartApi), seeded from the keys of the same names: families, their rooms,
     * members and invites; devices, groups and the product catalogue; scenes and linkages. */
    final List<JsonObject> families, rooms, members, invites, homeDevices, groups, productCategories, scenes, linkages;
    /** The catalogue's big categories and firmware packages (seeded); devices' timer tasks, firmware updates,
     * firmware reports and families' mesh networks (made by requests). */
    final List<JsonObject> bigCategories, firmwarePackages, deviceTasks = new ArrayList<>(), firmwareTasks = new ArrayList<>(),
            firmwareReports = new ArrayList<>(), meshes = new ArrayList<>();
    /** Actions of scenes and linkages, and conditions of linkages: made first, then named by id from scenes and linkages. */
    final List<JsonObject> sceneActions = new ArrayList<>(), linkageActions = new ArrayList<>(), linkageConditions = new ArrayList<>();
    /** The smart-home system, family and device messages ("kind") and the ads of the start screen; repair bills of
     * smart-home devices; user id -> push switches by type. */
    final List<JsonObject> homeMessages, ads, repairBills = new ArrayList<>();
    /** The robot vacuums' cleanings (seeded "cleanRecords", and those the vacuums finish): deviceId, startTime, area, duration. */
    final List<JsonObject> cleanRecords;
    final Map<Long, JsonObject> pushSwitches = new HashMap<>();
    /** Records the app creates: bought packages, orders of all kinds (field "kind"), batteries in riders' hands, swaps. */
    final List<JsonObject> userPackages = new ArrayList<>(), orders = new ArrayList<>(), held = new ArrayList<>(),
            swaps = new ArrayList<>(), repairs = new ArrayList<>(), feedback = new ArrayList<>();
    /** token -> {userId, refresh, expires}. */
    final Map<String, JsonObject> tokens = new HashMap<>();
    /** account -> {code, type}. */
    final Map<String, JsonObject> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** user id -> keys of read / deleted messages ("m<id>" system, "a<id>" alarm). */
    final Map<Long, Set<String>> read = new HashMap<>(), gone = new HashMap<>();
    final long started = System.currentTimeMillis();
    private long ids = 100000;

    CloudData(JsonObject seed) {
        settings = seed.getAsJsonObject("settings");
        operators = list(seed, "operators");
        districts = list(seed, "districts");
        models = list(seed, "batteryModels");
        packages = list(seed, "packages");
        stations = list(seed, "stations");
        stores = list(seed, "stores");
        bikeModels = list(seed, "bikeModels");
        guideCategories = list(seed, "guideCategories");
        guides = list(seed, "guides");
        protocols = list(seed, "protocols");
        upgrade = seed.getAsJsonObject("upgrade");
        families = list(seed, "families");
        rooms = list(seed, "rooms");
        members = list(seed, "members");
        invites = list(seed, "invites");
        homeDevices = list(seed, "homeDevices");
        groups = list(seed, "groups");
        productCategories = list(seed, "productCategories");
        scenes = list(seed, "scenes");
        linkages = list(seed, "linkages");
        bigCategories = list(seed, "bigCategories");
        firmwarePackages = list(seed, "firmwarePackages");
        homeMessages = list(seed, "homeMessages");
        ads = list(seed, "ads");
        users = new ArrayList<>();
        for (JsonObject u : list(seed, "users")) {
            users.add(newUser(str(u, "account"), md5(str(u, "password")), u));
        }
        for (JsonObject u : users) ownFamily(u);
        cabinets = list(seed, "cabinets");
        for (JsonObject c : cabinets) {
            // "stock": {modelId: count} becomes numbered batteries in the slots.
            JsonArray batteries = new JsonArray();
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("stock").entrySet()) {
                for (int n = 1; n <= e.getValue().getAsInt(); n++) {
                    batteries.add(o("batteryNo", str(c, "arkCode") + "-" + e.getKey() + "-" + n, "modelId", e.getKey()));
                }
            }
            c.add("batteries", batteries);
        }
        devices = list(seed, "devices");
        for (JsonObject d : devices) {
            JsonObject owner = userByAccount(str(d, "owner"));
            d.addProperty("owner", owner == null ? null : num(owner, "id"));
            if (owner != null && str(owner, "defaultBike") == null) owner.addProperty("defaultBike", str(d, "bikeId"));
            d.add("shares", new JsonArray());
            JsonObject points = new JsonObject();
            for (JsonElement a : d.getAsJsonArray("attributes")) {
                JsonObject p = a.getAsJsonObject();
                p.add("v", plain(p.get("v")));
                points.add(str(p, "i"), p);
            }
            d.add("pointData", points);
        }
        trips = list(seed, "trips");
        alarms = list(seed, "alarms");
        for (JsonObject a : alarms) a.addProperty("startTime", fmt(started - num(a, "hoursAgo") * 3600_000L));
        messages = list(seed, "messages");
        for (JsonObject m : messages) m.addProperty("createTime", fmt(started - num(m, "hoursAgo") * 3600_000L));
        for (JsonObject m : homeMessages) m.addProperty("createTime", fmt(started - num(m, "hoursAgo") * 3600_000L));
        cleanRecords = list(seed, "cleanRecords");
        for (JsonObject c : cleanRecords) {
            c.addProperty("startTime", fmt(started - num(c, "hoursAgo") * 3600_000L - num(c, "duration") * 60_000L));
        }
        for (JsonObject t : trips) {
            long start = started / 1000 - num(t, "hoursAgo") * 3600;
            t.addProperty("startTime", start);
            t.addProperty("time", num(t, "minutes") * 60);
        }
    }

    /** The seed from -Dstandin.seed, the class path, or stubs/resources beside the build. */
    static JsonObject loadSeed() {
        try {
            String prop = System.getProperty("standin.seed");
            if (prop != null) return parse(Files.readAllBytes(new File(prop).toPath()));
            try (InputStream in = CloudData.class.getResourceAsStream("/" + SEED)) {
                if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            List<File> roots = new ArrayList<>(List.of(new File("").getAbsoluteFile()));
            try {
                roots.add(new File(CloudData.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (Exception | Error e) {
                // No code source (e.g. a test class loader): the working directory still counts.
            }
            for (File root : roots) {
                for (File dir = root; dir != null; dir = dir.getParentFile()) {
                    File f = new File(dir, "stubs/resources/" + SEED);
                    if (f.isFile()) return parse(Files.readAllBytes(f.toPath()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        throw new IllegalStateException(SEED + " not found (class path, stubs/resources, -Dstandin.seed)");
    }

    private static JsonObject parse(byte[] bytes) {
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = seed.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    // ---- records -------------------------------------------------------------------------------------------

    long nextId() {
        return ++ids;
    }

    JsonObject newUser(String account, String passwordMd5, JsonObject from) {
        boolean mail = account.contains("@");
        JsonObject u = o("id", from != null && from.has("id") ? num(from, "id") : nextId(), "account", account,
                "password", passwordMd5 == null ? null : passwordMd5.toLowerCase(),
                "nickName", from != null && from.has("nickName") ? str(from, "nickName") : mail ? account.substring(0, account.indexOf('@')) : "Rider " + account.substring(account.length() - 4),
                "telephone", mail ? "" : account, "email", mail ? account : "", "logo", "",
                "certification", from != null && from.has("certification") ? num(from, "certification") : 0,
                "realName", "", "identityNo", "",
                "payDeposit", from != null && from.has("payDeposit") ? num(from, "payDeposit") : 2,
                "deposit", num(settings, "depositPrice"), "paidAmount", 0,
                "defaultBike", null, "deleted", false);
        u.add("area", from != null && from.has("area") ? from.get("area").deepCopy() : null);
        return u;
    }

    /**
     * Every account has a family of its own, its default one (flag 0), as the app takes it: one is made with the
     * account where it has none.
     */
    void ownFamily(JsonObject u) {
        long id = num(u, "id");
        if (first(members, m -> num(m, "userId") == id && num(m, "flag") == 0) != null) return;
        String familyId = Long.toString(nextId());
        families.add(o("id", familyId, "familyName", str(u, "nickName") + "'s Home", "creator", id, "longitude", "",
                "latotide", "", "country", "", "city", ""));
        members.add(o("familyId", familyId, "userId", id, "userType", 3, "nickNameInFamily", str(u, "nickName"), "flag", 0));
    }

    /** The user a phone number or e-mail address is bound to: any of them signs in. */
    JsonObject userByAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        return first(users, u -> !bool(u, "deleted")
                && (account.equalsIgnoreCase(str(u, "telephone")) || account.equalsIgnoreCase(str(u, "email"))));
    }

    JsonObject userById(long id) {
        return first(users, u -> num(u, "id") == id);
    }

    /** Issues a token pair; the access token lives for settings.tokenTtlSeconds. */
    JsonObject issueTokens(JsonObject user) {
        String token = "t-" + UUID.randomUUID(), refresh = "r-" + UUID.randomUUID();
        long ttl = num(settings, "tokenTtlSeconds") * 1000;
        tokens.put(token, o("userId", num(user, "id"), "refresh", false, "expires", System.currentTimeMillis() + ttl));
        tokens.put(refresh, o("userId", num(user, "id"), "refresh", true, "expires", Long.MAX_VALUE));
        return o("token", token, "refreshToken", refresh);
    }

    void dropTokens(long userId) {
        tokens.values().removeIf(t -> num(t, "userId") == userId);
    }

    JsonObject model(String id) {
        return first(models, m -> str(m, "id").equals(id));
    }

    JsonObject cabinetByCode(String arkCode) {
        return first(cabinets, c -> str(c, "arkCode").equalsIgnoreCase(arkCode == null ? "" : arkCode));
    }

    List<JsonObject> heldBy(long userId) {
        return filter(held, b -> num(b, "userId") == userId);
    }

    /** A package is valid until its end day; an unactivated one has no end yet. */
    boolean valid(JsonObject p) {
        String end = str(p, "endTime");
        return end == null || end.isEmpty() || end.compareTo(day(System.currentTimeMillis())) >= 0;
    }

    // ---- JSON and time helpers -----------------------------------------------------------------------------

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], GSON.toJsonTree(kv[n + 1]));
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.isEmpty()) return 0;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** Attribute values travel as strings (or booleans), which TSAttribute's getters parse. */
    static JsonElement plain(JsonElement v) {
        if (v == null || v.isJsonNull() || !v.isJsonPrimitive() || !v.getAsJsonPrimitive().isNumber()) return v;
        double d = v.getAsDouble();
        return GSON.toJsonTree(d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d));
    }

    static <T> List<T> filter(List<T> in, Predicate<T> p) {
        return in.stream().filter(p).collect(Collectors.toList());
    }

    static <T> T first(List<T> in, Predicate<T> p) {
        return in.stream().filter(p).findFirst().orElse(null);
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Set<String> set(Map<Long, Set<String>> m, long userId) {
        return m.computeIfAbsent(userId, k -> new HashSet<>());
    }
}
