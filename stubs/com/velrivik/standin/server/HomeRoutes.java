/*
 * Answers the family, room, member, message, repair-bill, ad and network-setup routes from the
 * shared lists and maps in CloudData; register hooks each group onto StandInCloud through c.on
 * with a path and a handler. Every handler reads and changes those collections in place, and
 * family, member and manager throw Fail with the SDK codes before any change when the family is
 * missing or the caller lacks the role. The invites list holds three sorts of entry: direct
 * invitations with a to account, family join codes with to null that stay after use, and TV login
 * codes of kind tv. Leaving a family, accepting an invitation and removing a member end with
 * c.devicesChanged(). Messages pass through visible, and read or deleted ones are kept per user as
 * message ids with an h prefix.
 */
package com.velrivik.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.velrivik.standin.server.CloudData.filter;
import static com.velrivik.standin.server.CloudData.first;
import static com.velrivik.standin.server.CloudData.fmt;
import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;
import static com.velrivik.standin.server.StandInCloud.*;

/**
 * Stand-in for the smart-home cloud of the older SDK facade (TSmartApi.TSmartFamily(), TSmartMessage(),
 * TSmartOther() and the ad and network-setup calls of TSmartUser()): families with their rooms, members and
 * invitations, location and weather, join codes, the system / family / device messages with their push
 * switches, and device repair bills. Roles (member userType): 0 administrator, 1 member, 3 creator; an invited
 * account shows as 2 until it joins. A member's flag is 0 for the first family the user made (their default
 * family, which cannot be left), otherwise 1. Weather is computed from the family's coordinates and the date.
 */
final class HomeRoutes {

    /** Codes of the SDK (httplib/constant/TSErrorCode.kt). */
    static final int HOME_NON_EXISTENT = 200139, INVITATION_NON_EXIST = 200142, ACCOUNT_JOINED_HOME = 200143,
            DEFAULT_CANNOT_LEAVE = 200144, USER_INVITED = 200145, QR_CODE_INVALID = 200140;

    private HomeRoutes() {
    }

    static void register(StandInCloud c, CloudData d) {
        families(c, d);
        rooms(c, d);
        members(c, d);
        messages(c, d);
        repairs(c, d);
        user(c, d);
    }

    // ---- families ------------------------------------------------------------------------------------------

    private static void families(StandInCloud c, CloudData d) {
        c.on("/smart/family/list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : filter(d.members, x -> num(x, "userId") == r.uid())) {
                JsonObject f = family(d, str(m, "familyId"));
                out.add(entity(d, f, num(m, "userType"), num(m, "flag"), null, null));
            }
            for (JsonObject i : filter(d.invites, x -> str(x, "to") != null && num(x, "to") == r.uid())) {
                out.add(entity(d, family(d, str(i, "familyId")), num(i, "userType"), 2, str(i, "id"),
                        str(d.userById(num(i, "from")), "nickName")));
            }
            return out;
        });
        c.on("/smart/family/add", true, r -> {
            String name = r.need("familyName");
            String id = Long.toString(d.nextId());
            boolean first = first(d.members, x -> num(x, "userId") == r.uid() && num(x, "flag") == 0) == null;
            JsonObject f = o("id", id, "familyName", name, "creator", r.uid(), "longitude", "", "latotide", "",
                    "country", "", "city", "");
            d.families.add(f);
            d.members.add(o("familyId", id, "userId", r.uid(), "userType", 3, "nickNameInFamily", str(r.user, "nickName"),
                    "flag", first ? 0 : 1, "joined", System.currentTimeMillis()));
            for (JsonElement e : r.arr("rooms")) {
                JsonObject room = e.getAsJsonObject();
                String roomName = str(room, "roomName");
                if (roomName == null || roomName.isBlank()) throw new Fail(MISSING_PARAMETER, "Missing parameter: roomName");
                d.rooms.add(o("id", Long.toString(d.nextId()), "familyId", id, "roomName", roomName,
                        "image", str(room, "image") == null ? "1" : str(room, "image")));
            }
            return o("familyId", id);
        });
        c.on("/smart/family/name/edit", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            manager(d, r, str(f, "id"));
            f.addProperty("familyName", r.need("familyName"));
            return new JsonObject();
        });
        c.on("/smart/family/leave", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            JsonObject me = member(d, r, str(f, "id"));
            if (num(me, "flag") == 0) throw new Fail(DEFAULT_CANNOT_LEAVE, "The default family cannot be left");
            if (num(me, "userType") == 3) {
                // The creator leaving ends the family: its rooms, members, invitations and devices go with it.
                String id = str(f, "id");
                d.families.remove(f);
                d.rooms.removeIf(x -> id.equals(str(x, "familyId")));
                d.members.removeIf(x -> id.equals(str(x, "familyId")));
                d.invites.removeIf(x -> id.equals(str(x, "familyId")));
                d.homeDevices.removeIf(x -> id.equals(str(x, "familyId")));
            } else {
                d.members.remove(me);
                tell(d, str(f, "id"), null, str(f, "familyName"), str(r.user, "nickName") + " left " + str(f, "familyName") + ".");
            }
            c.devicesChanged();
            return new JsonObject();
        });
        c.on("/smart/family/invite/accept", true, r -> {
            String inviteId = r.need("inviteId");
            JsonObject i = first(d.invites, x -> inviteId.equals(str(x, "id")) && !"tv".equals(str(x, "kind"))
                    && (str(x, "to") == null || num(x, "to") == r.uid()));
            if (i == null) throw new Fail(INVITATION_NON_EXIST, "The invitation does not exist");
            JsonObject f = family(d, str(i, "familyId"));
            long accept = r.l("accept", 0);
            if (accept != 1 && accept != 2) throw new Fail(PARAMETER_ERROR, "accept must be 1 or 2");
            // A direct invitation is used up by the answer; a join code stays for others.
            if (str(i, "to") != null) d.invites.remove(i);
            if (accept == 1) {
                if (first(d.members, x -> str(f, "id").equals(str(x, "familyId")) && num(x, "userId") == r.uid()) != null) {
                    throw new Fail(ACCOUNT_JOINED_HOME, "You are already in this family");
                }
                String name = str(i, "nickNameInFamily");
                d.members.add(o("familyId", str(f, "id"), "userId", r.uid(), "userType", num(i, "userType"),
                        "nickNameInFamily", name == null || name.isEmpty() ? str(r.user, "nickName") : name, "flag", 1,
                        "joined", System.currentTimeMillis()));
                tell(d, str(f, "id"), null, str(f, "familyName"), str(r.user, "nickName") + " joined " + str(f, "familyName") + ".");
            }
            c.devicesChanged();
            return new JsonObject();
        });
        c.on("/smart/family/location/get", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            member(d, r, str(f, "id"));
            String place = !blank(str(f, "city")) ? str(f, "city") : str(f, "country");
            return o("location", place == null ? "" : place, "longitude", str(f, "longitude"), "latitude", str(f, "latotide"));
        });
        c.on("/smart/family/location/set", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            manager(d, r, str(f, "id"));
            double lng = Double.parseDouble(r.need("longitude")), lat = Double.parseDouble(r.need("latitude"));
            if (Math.abs(lng) > 180 || Math.abs(lat) > 90) throw new Fail(PARAMETER_ERROR, "Coordinates out of range");
            f.addProperty("longitude", r.s("longitude"));
            f.addProperty("latotide", r.s("latitude"));
            f.addProperty("country", r.s("country") == null ? "" : r.s("country"));
            f.addProperty("city", r.s("city") == null ? "" : r.s("city"));
            return new JsonObject();
        });
        c.on("/smart/family/weather", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            member(d, r, str(f, "id"));
            JsonArray results = new JsonArray();
            if (!blank(str(f, "longitude")) && !blank(str(f, "latotide"))) {
                results.add(weather(f));
            }
            return o("results", results);
        });
        c.on("/smart/family/qrcode", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            manager(d, r, str(f, "id"));
            if (r.l("type", 0) != 1) throw new Fail(PARAMETER_ERROR, "Unknown code type");
            String id = Long.toString(d.nextId());
            d.invites.add(o("id", id, "familyId", str(f, "id"), "from", r.uid(), "to", null, "userType", 1,
                    "nickNameInFamily", null));
            JsonObject code = o("common", o("companyId", r.s("companyId") == null ? "" : r.s("companyId"), "type", 3),
                    "payload", o("inviteId", id, "inviteName", str(r.user, "nickName"), "familyName", str(f, "familyName")));
            return Base64.getEncoder().encodeToString(code.toString().getBytes(StandardCharsets.UTF_8));
        });
        // A TV shows a login code (share code type 2); a phone that scans it logs the TV in as its user, once.
        c.on("/smart/tv/qrcode", false, r -> {
            String id = Long.toString(d.nextId());
            d.invites.add(o("id", id, "kind", "tv", "to", null, "familyId", null, "user", null));
            JsonObject code = o("common", o("companyId", r.s("companyId") == null ? "" : r.s("companyId"), "type", 2),
                    "payload", o("inviteId", id));
            return Base64.getEncoder().encodeToString(code.toString().getBytes(StandardCharsets.UTF_8));
        });
        c.on("/smart/tv/login", true, r -> {
            String id = r.need("inviteId");
            JsonObject i = first(d.invites, x -> "tv".equals(str(x, "kind")) && id.equals(str(x, "id")) && str(x, "user") == null);
            if (i == null) throw new Fail(QR_CODE_INVALID, "The login code is not valid");
            i.addProperty("user", r.uid());
            return new JsonObject();
        });
        c.on("/smart/family/device/count", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            member(d, r, str(f, "id"));
            String roomId = r.s("roomId");
            return filter(d.homeDevices, x -> str(f, "id").equals(str(x, "familyId"))
                    && (roomId == null || roomId.equals(str(x, "roomId")))).size();
        });
    }

    /** A family as the list answers it for one user. */
    private static JsonObject entity(CloudData d, JsonObject f, long userType, long flag, String inviteId, String sender) {
        return o("id", str(f, "id"), "familyName", str(f, "familyName"), "userType", userType, "flag", flag,
                "inviteId", inviteId, "sender", sender, "longitude", str(f, "longitude"), "latotide", str(f, "latotide"),
                "roomNum", filter(d.rooms, x -> str(f, "id").equals(str(x, "familyId"))).size());
    }

    /**
     * The weather now: warmer toward the equator and in the hemisphere's summer; the humidity follows the
     * longitude, and the sky the humidity.
     */
    private static JsonObject weather(JsonObject f) {
        double lat = Double.parseDouble(str(f, "latotide")), lng = Double.parseDouble(str(f, "longitude"));
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        long temperature = Math.round(28 - Math.abs(lat) * 0.45 + Math.signum(lat) * 8 * Math.sin(2 * Math.PI * (day - 105) / 365.0));
        long humidity = 40 + Math.round(Math.abs(lng * 10)) % 50;
        String code = humidity < 55 ? "0" : humidity < 75 ? "4" : "13";
        String text = humidity < 55 ? "Sunny" : humidity < 75 ? "Cloudy" : "Light rain";
        String place = !blank(str(f, "city")) ? str(f, "city") : str(f, "country");
        return o("location", o("name", place), "now", o("code", code, "text", text,
                "temperature", Long.toString(temperature), "humidity", Long.toString(humidity)));
    }

    // ---- rooms ---------------------------------------------------------------------------------------------

    private static void rooms(StandInCloud c, CloudData d) {
        c.on("/smart/family/room/list", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            member(d, r, str(f, "id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject room : filter(d.rooms, x -> str(f, "id").equals(str(x, "familyId")))) {
                out.add(o("id", str(room, "id"), "roomName", str(room, "roomName"), "image", str(room, "image"),
                        "deviceNum", filter(d.homeDevices, x -> str(room, "id").equals(str(x, "roomId"))).size()));
            }
            return out;
        });
        c.on("/smart/family/room/save", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            manager(d, r, str(f, "id"));
            String name = r.need("roomName"), image = r.s("image") == null ? "1" : r.s("image");
            String roomId = r.s("roomId");
            if (roomId == null || roomId.isEmpty()) {
                String id = Long.toString(d.nextId());
                d.rooms.add(o("id", id, "familyId", str(f, "id"), "roomName", name, "image", image));
                return o("roomId", id);
            }
            JsonObject room = first(d.rooms, x -> roomId.equals(str(x, "id")) && str(f, "id").equals(str(x, "familyId")));
            if (room == null) throw new Fail(PARAMETER_ERROR, "No such room");
            room.addProperty("roomName", name);
            room.addProperty("image", image);
            return o("roomId", roomId);
        });
        c.on("/smart/family/room/delete", true, r -> {
            String roomId = r.need("roomId");
            JsonObject room = first(d.rooms, x -> roomId.equals(str(x, "id")));
            if (room == null) throw new Fail(PARAMETER_ERROR, "No such room");
            manager(d, r, str(room, "familyId"));
            d.rooms.remove(room);
            // Its devices stay in the family, in no room.
            for (JsonObject dev : filter(d.homeDevices, x -> roomId.equals(str(x, "roomId")))) dev.add("roomId", null);
            return new JsonObject();
        });
    }

    // ---- members -------------------------------------------------------------------------------------------

    private static void members(StandInCloud c, CloudData d) {
        c.on("/smart/family/member/list", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            member(d, r, str(f, "id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : filter(d.members, x -> str(f, "id").equals(str(x, "familyId")))) {
                out.add(person(d, str(f, "id"), num(m, "userId"), num(m, "userType"), str(m, "nickNameInFamily")));
            }
            for (JsonObject i : filter(d.invites, x -> str(f, "id").equals(str(x, "familyId")) && str(x, "to") != null)) {
                out.add(person(d, str(f, "id"), num(i, "to"), 2, str(i, "nickNameInFamily")));
            }
            return out;
        });
        c.on("/smart/family/member/recent", true, r -> {
            // The people of the user's families and those the user invited, newest first, each once.
            Map<Long, JsonObject> seen = new LinkedHashMap<>();
            List<JsonObject> mine = filter(d.members, x -> num(x, "userId") == r.uid());
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject m : mine) {
                others.addAll(filter(d.members, x -> str(m, "familyId").equals(str(x, "familyId")) && num(x, "userId") != r.uid()));
            }
            others.sort(Comparator.comparingLong((JsonObject x) -> num(x, "joined")).reversed());
            for (JsonObject i : filter(d.invites, x -> num(x, "from") == r.uid() && str(x, "to") != null)) {
                seen.putIfAbsent(num(i, "to"), person(d, str(i, "familyId"), num(i, "to"), 2, str(i, "nickNameInFamily")));
            }
            for (JsonObject m : others) {
                seen.putIfAbsent(num(m, "userId"), person(d, str(m, "familyId"), num(m, "userId"), num(m, "userType"),
                        str(m, "nickNameInFamily")));
            }
            return new ArrayList<>(seen.values());
        });
        c.on("/smart/family/member/add", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            manager(d, r, str(f, "id"));
            JsonObject u = d.userByAccount(r.need("account"));
            if (u == null) throw new Fail(ACCOUNT_NON_EXISTENT, "No account " + r.s("account"));
            long type = r.l("userType", 1);
            if (type != 0 && type != 1) throw new Fail(PARAMETER_ERROR, "userType must be 0 or 1");
            if (first(d.members, x -> str(f, "id").equals(str(x, "familyId")) && num(x, "userId") == num(u, "id")) != null) {
                throw new Fail(ACCOUNT_JOINED_HOME, "This account is already in the family");
            }
            if (invite(d, str(f, "id"), num(u, "id")) != null) throw new Fail(USER_INVITED, "This account is already invited");
            String id = Long.toString(d.nextId());
            String name = r.s("memberName");
            d.invites.add(o("id", id, "familyId", str(f, "id"), "from", r.uid(), "to", num(u, "id"), "userType", type,
                    "nickNameInFamily", name == null || name.isEmpty() ? str(u, "nickName") : name));
            tell(d, str(f, "id"), num(u, "id"), str(f, "familyName"),
                    str(r.user, "nickName") + " invited you to join " + str(f, "familyName") + ".");
            return o("inviteId", id);
        });
        c.on("/smart/family/member/name/edit", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            long userId = Long.parseLong(r.need("userId"));
            String name = r.need("memberName");
            JsonObject me = member(d, r, str(f, "id"));
            if (userId != r.uid() && !managing(me)) throw new Fail(NO_PERMISSION, "Only administrators may rename members");
            target(d, r, str(f, "id"), userId).addProperty("nickNameInFamily", name);
            return new JsonObject();
        });
        c.on("/smart/family/member/type/set", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            manager(d, r, str(f, "id"));
            long type = r.l("userType", -1);
            if (type != 0 && type != 1) throw new Fail(PARAMETER_ERROR, "userType must be 0 or 1");
            JsonObject t = target(d, r, str(f, "id"), Long.parseLong(r.need("userId")));
            if (num(t, "userType") == 3) throw new Fail(NO_PERMISSION, "The creator's role cannot change");
            t.addProperty("userType", type);
            return new JsonObject();
        });
        c.on("/smart/family/member/remove", true, r -> {
            JsonObject f = family(d, r.need("familyId"));
            manager(d, r, str(f, "id"));
            long userId = Long.parseLong(r.need("userId"));
            JsonObject t = target(d, r, str(f, "id"), userId);
            if (num(t, "userType") == 3 && r.l("isInvite", 0) != 1) throw new Fail(NO_PERMISSION, "The creator cannot be removed");
            if (r.l("isInvite", 0) == 1) d.invites.remove(t);
            else {
                d.members.remove(t);
                tell(d, str(f, "id"), userId, str(f, "familyName"), "You were removed from " + str(f, "familyName") + ".");
            }
            c.devicesChanged();
            return new JsonObject();
        });
    }

    /** A member (or invited account) with the account's name, phone, mail and picture. */
    private static JsonObject person(CloudData d, String familyId, long userId, long userType, String nickNameInFamily) {
        JsonObject u = d.userById(userId);
        return o("familyId", familyId, "userId", Long.toString(userId), "userType", userType,
                "nickNameInFamily", nickNameInFamily, "userName", str(u, "nickName"), "phone", str(u, "telephone"),
                "email", str(u, "email"), "headImgUrl", str(u, "logo"));
    }

    /** The member, or with isInvite 1 the pending invitation, of userId in the family. */
    private static JsonObject target(CloudData d, Req r, String familyId, long userId) {
        JsonObject t = r.l("isInvite", 0) == 1 ? invite(d, familyId, userId)
                : first(d.members, x -> familyId.equals(str(x, "familyId")) && num(x, "userId") == userId);
        if (t == null) throw new Fail(PARAMETER_ERROR, "No such member");
        return t;
    }

    private static JsonObject invite(CloudData d, String familyId, long userId) {
        return first(d.invites, x -> familyId.equals(str(x, "familyId")) && str(x, "to") != null && num(x, "to") == userId);
    }

    // ---- messages ------------------------------------------------------------------------------------------

    private static void messages(StandInCloud c, CloudData d) {
        c.on("/smart/message/list", true, r -> {
            Set<String> read = CloudData.set(d.read, r.uid());
            long isRead = r.l("isRead", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : visible(d, r)) {
                boolean seen = read.contains("h" + str(m, "id"));
                if (isRead == 0 && seen || isRead == 1 && !seen) continue;
                JsonObject dev = str(m, "deviceId") == null ? null
                        : first(d.homeDevices, x -> str(m, "deviceId").equals(str(x, "deviceId")));
                out.add(o("id", str(m, "id"), "title", str(m, "title"), "time", str(m, "createTime"),
                        "content", str(m, "content"), "text", str(m, "text"), "isRead", seen,
                        "jumpMode", num(m, "jumpMode"), "jumpUrl", str(m, "jumpUrl"), "type", 0, "device", dev));
            }
            return page(r, out);
        });
        c.on("/smart/message/read/all", true, r -> {
            Set<String> read = CloudData.set(d.read, r.uid());
            for (JsonObject m : visible(d, r)) read.add("h" + str(m, "id"));
            return new JsonObject();
        });
        c.on("/smart/message/delete", true, r -> {
            List<JsonObject> mine = visible(d, r);
            JsonArray ids = r.arr("ids");
            if (ids.size() == 0) throw new Fail(MISSING_PARAMETER, "Missing parameter: ids");
            for (JsonElement e : ids) {
                if (first(mine, x -> e.getAsString().equals(str(x, "id"))) == null) {
                    throw new Fail(PARAMETER_ERROR, "No such message: " + e.getAsString());
                }
            }
            for (JsonElement e : ids) CloudData.set(d.gone, r.uid()).add("h" + e.getAsString());
            return new JsonObject();
        });
        c.on("/smart/message/switch/get", true, r -> switches(d, r.uid()));
        c.on("/smart/message/switch/set", true, r -> {
            long type = r.l("type", -1), status = r.l("status", -1);
            if (type < 0 || type > 2) throw new Fail(PARAMETER_ERROR, "Unknown switch type");
            if (status != 0 && status != 1) throw new Fail(PARAMETER_ERROR, "status must be 0 or 1");
            switches(d, r.uid()).addProperty(Long.toString(type), status);
            return new JsonObject();
        });
    }

    /**
     * The messages of one kind the user may see, newest first: system messages go to everyone, family
     * messages to the family's members (or to one addressee), device messages to the members of the device's
     * family; deleted ones are gone.
     */
    private static List<JsonObject> visible(CloudData d, Req r) {
        String kind = r.need("kind");
        if (!kind.equals("system") && !kind.equals("family") && !kind.equals("device")) {
            throw new Fail(PARAMETER_ERROR, "Unknown message kind");
        }
        Set<String> gone = CloudData.set(d.gone, r.uid());
        String familyId = r.s("familyId"), deviceId = r.s("deviceId");
        List<JsonObject> out = filter(d.homeMessages, m -> kind.equals(str(m, "kind")) && !gone.contains("h" + str(m, "id"))
                && (kind.equals("system") || (str(m, "userId") != null ? num(m, "userId") == r.uid()
                : first(d.members, x -> str(m, "familyId").equals(str(x, "familyId")) && num(x, "userId") == r.uid()) != null))
                && (familyId == null || familyId.equals(str(m, "familyId")))
                && (deviceId == null || deviceId.equals(str(m, "deviceId"))));
        out.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
        return out;
    }

    /** A family message to the family's members, or to one account. */
    private static void tell(CloudData d, String familyId, Long userId, String title, String text) {
        d.homeMessages.add(o("id", Long.toString(d.nextId()), "kind", "family", "familyId", familyId, "userId", userId,
                "title", title, "text", text, "content", text, "jumpMode", 0, "createTime", fmt(System.currentTimeMillis())));
    }

    /** The user's push switches by type (0 all, 1 system, 2 family): 0 on, 1 off. */
    private static JsonObject switches(CloudData d, long userId) {
        return d.pushSwitches.computeIfAbsent(userId, k -> o("0", 0, "1", 0, "2", 0));
    }

    // ---- repair bills --------------------------------------------------------------------------------------

    private static void repairs(StandInCloud c, CloudData d) {
        c.on("/smart/repair/create", true, r -> {
            JsonObject bill = o("id", Long.toString(d.nextId()), "userId", r.uid(), "images", new JsonArray());
            fill(d, r, bill, true);
            d.repairBills.add(bill);
            return o("id", str(bill, "id"));
        });
        c.on("/smart/repair/detail", true, r -> bill(d, r));
        c.on("/smart/repair/modify", true, r -> {
            JsonObject bill = bill(d, r);
            fill(d, r, bill, false);
            String drop = r.s("deleteImageIds");
            if (drop != null && !drop.isEmpty()) {
                for (String id : drop.split(",")) {
                    JsonArray images = bill.getAsJsonArray("images");
                    JsonElement image = null;
                    for (JsonElement e : images) if (id.equals(str(e.getAsJsonObject(), "id"))) image = e;
                    if (image == null) throw new Fail(PARAMETER_ERROR, "No such picture: " + id);
                    images.remove(image);
                }
            }
            return o("id", str(bill, "id"));
        });
    }

    private static JsonObject bill(CloudData d, Req r) {
        String id = r.need("id");
        JsonObject bill = first(d.repairBills, x -> id.equals(str(x, "id")) && num(x, "userId") == r.uid());
        if (bill == null) throw new Fail(PARAMETER_ERROR, "No such repair bill");
        return bill;
    }

    /** Takes the bill's texts (all needed on create) and adds the pictures sent with it. */
    private static void fill(CloudData d, Req r, JsonObject bill, boolean create) {
        for (String k : new String[]{"linkman", "phone", "addr", "deviceId", "faultDesc"}) {
            if (create) bill.addProperty(k, r.need(k));
            else if (r.s(k) != null) bill.addProperty(k, r.need(k));
        }
        for (String k : new String[]{"addrDetail", "notes"}) {
            if (create || r.s(k) != null) bill.addProperty(k, r.s(k));
        }
        String deviceId = str(bill, "deviceId");
        if (first(d.homeDevices, x -> deviceId.equals(str(x, "deviceId"))) == null) {
            throw new Fail(DEVICE_NON_EXIST, "No such device");
        }
        for (Map.Entry<String, byte[]> part : r.parts.entrySet()) {
            if (!r.fileNames.containsKey(part.getKey())) continue;
            String id = Long.toString(d.nextId()), name = "repair/" + id + ".jpg";
            d.files.put(name, part.getValue());
            bill.getAsJsonArray("images").add(o("id", id, "url", base(r) + name));
        }
    }

    // ---- ads and network setup (TSmartUser) ----------------------------------------------------------------

    private static void user(StandInCloud c, CloudData d) {
        for (JsonObject ad : d.ads) d.files.put("ad/" + num(ad, "id") + ".png", picture());
        c.on("/smart/ad/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ad : d.ads) {
                out.add(o("id", num(ad, "id"), "title", str(ad, "title"), "imagePath", base(r) + "ad/" + num(ad, "id") + ".png",
                        "linkPath", base(r) + str(ad, "linkPath")));
            }
            return out;
        });
        c.on("/smart/setupNet/info", true, r -> {
            JsonObject p = product(d, r.need("productId"));
            String name = name(p), intro = "setup/" + r.s("productId") + ".png";
            d.files.putIfAbsent(intro, picture());
            return o("tips", "Power on the " + name + " and hold its reset key until the light flashes quickly.",
                    "btnText", "The light of the " + name + " is flashing quickly",
                    "intro", base(r) + intro);
        });
        c.on("/smart/setupNet/help", true, r -> {
            product(d, r.need("productId"));
            return base(r) + "doc/setup-help-" + r.s("productId");
        });
    }

    /** A product of the catalogue, looked for at any depth by its productId (or id). */
    private static JsonObject product(CloudData d, String productId) {
        for (JsonObject category : d.productCategories) {
            JsonObject p = find(category, productId);
            if (p != null) return p;
        }
        throw new Fail(PARAMETER_ERROR, "No such product");
    }

    private static JsonObject find(JsonObject o, String productId) {
        if (productId.equals(str(o, "productId")) || productId.equals(str(o, "id")) && o.has("productName")) return o;
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            List<JsonElement> inner = new ArrayList<>();
            if (e.getValue().isJsonObject()) inner.add(e.getValue());
            if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(inner::add);
            for (JsonElement x : inner) {
                if (!x.isJsonObject()) continue;
                JsonObject p = find(x.getAsJsonObject(), productId);
                if (p != null) return p;
            }
        }
        return null;
    }

    private static String name(JsonObject p) {
        String name = str(p, "productName") != null ? str(p, "productName") : str(p, "name");
        return name == null ? "device" : name;
    }

    /** A plain placeholder picture: a 64x64 PNG of one colour. */
    private static byte[] picture() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 64; y++) {
                    z.write(0);
                    for (int x = 0; x < 64; x++) z.write(new byte[]{0x3F, 0x7F, (byte) 0xBF});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(head);
            h.writeInt(64);
            h.writeInt(64);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", head.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        o.writeInt(data.length);
        o.write(type.getBytes(StandardCharsets.US_ASCII));
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    // ---- access --------------------------------------------------------------------------------------------

    private static JsonObject family(CloudData d, String id) {
        JsonObject f = first(d.families, x -> id.equals(str(x, "id")));
        if (f == null) throw new Fail(HOME_NON_EXISTENT, "The family does not exist");
        return f;
    }

    /** The user's membership of the family, refused when there is none. */
    private static JsonObject member(CloudData d, Req r, String familyId) {
        JsonObject m = first(d.members, x -> familyId.equals(str(x, "familyId")) && num(x, "userId") == r.uid());
        if (m == null) throw new Fail(NO_PERMISSION, "You are not a member of this family");
        return m;
    }

    private static JsonObject manager(CloudData d, Req r, String familyId) {
        JsonObject m = member(d, r, familyId);
        if (!managing(m)) throw new Fail(NO_PERMISSION, "Only administrators may do this");
        return m;
    }

    private static boolean managing(JsonObject m) {
        return num(m, "userType") == 0 || num(m, "userType") == 3;
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }
}
