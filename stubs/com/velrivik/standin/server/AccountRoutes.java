package com.velrivik.standin.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static com.velrivik.standin.server.CloudData.bool;
import static com.velrivik.standin.server.CloudData.filter;
import static com.velrivik.standin.server.CloudData.first;
import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;
import static com.velrivik.standin.server.StandInCloud.*;

/**
 * Stand-in for the cloud's account side (httplib's TSmartCore, TSmartUser and TSmartOther): sign-in and tokens,
 * verification codes, registration and passwords, profile, place of use, certification, account deletion,
 * feedback, repair orders, picture upload, help documents, agreements, app upgrade and operators.
 */
final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    /** The user of an access token; for routes that need one, a missing or expired token answers 200303. */
    static JsonObject userOf(CloudData d, String token, boolean required) {
        JsonObject t = token == null ? null : d.tokens.get(token);
        JsonObject u = t == null || bool(t, "refresh") || num(t, "expires") < System.currentTimeMillis()
                ? null : d.userById(num(t, "userId"));
        if (u == null && required) throw new Fail(SESSION_TIME_OUT, "Your session has expired, please sign in again");
        return u;
    }

    static void register(StandInCloud c, CloudData d) {
        // ---- sign-in, codes, passwords ----
        c.on("/appLogin/getCode", false, r -> {
            String account = account(r.need("username"));
            long type = r.l("type", 0);
            boolean exists = d.userByAccount(account) != null;
            if ((type == 0 || type == 3) && exists) {
                throw new Fail(account.contains("@") ? EMAIL_REGISTERED : PHONE_REGISTERED, "This account is already registered");
            }
            if (type != 0 && type != 3 && !exists) throw new Fail(ACCOUNT_NON_EXISTENT, "No account with this name");
            d.codes.put(account, o("code", String.format("%04d", RANDOM.nextInt(10_000)), "type", type));
            return null;
        });
        c.on("/appLogin/checkCode", false, r -> {
            useCode(d, r.need("username"), r.need("code"), false);
            return null;
        });
        c.on("/appLogin/register", false, r -> {
            String account = account(r.need("userName"));
            if (d.userByAccount(account) != null) {
                throw new Fail(account.contains("@") ? EMAIL_REGISTERED : PHONE_REGISTERED, "This account is already registered");
            }
            useCode(d, account, r.need("code"), true);
            JsonObject u = d.newUser(account, r.need("password"), null);
            u.addProperty("firmId", r.headers.get("firmid"));
            d.users.add(u);
            d.ownFamily(u);
            return null;
        });
        c.on("/appLogin/login", false, r -> {
            JsonObject u = d.userByAccount(r.need("username"));
            if (u == null) throw new Fail(ACCOUNT_NON_EXISTENT, "No account with this name");
            if (r.s("code") != null) useCode(d, r.need("username"), r.s("code"), true);
            else if (!r.need("password").equalsIgnoreCase(str(u, "password"))) {
                throw new Fail(ACCOUNT_PASSWORD_ERROR, "Wrong account or password");
            }
            return d.issueTokens(u);
        });
        c.on("/appLogin/refreshToken", false, r -> {
            String refresh = r.headers.get("authorization");
            JsonObject t = refresh == null ? null : d.tokens.remove(refresh);
            JsonObject u = t == null || !bool(t, "refresh") ? null : d.userById(num(t, "userId"));
            if (u == null) throw new Fail(ACCOUNT_KICK, "Please sign in again");
            return d.issueTokens(u);
        });
        Route newPassword = r -> {
            JsonObject u = d.userByAccount(r.need("username"));
            if (u == null) throw new Fail(ACCOUNT_NON_EXISTENT, "No account with this name");
            useCode(d, r.need("username"), r.need("code"), true);
            u.addProperty("password", r.need("password").toLowerCase());
            return null;
        };
        c.on("/appLogin/changePassword", false, newPassword);
        c.on("/appLogin/resetPassword", false, newPassword);
        c.on("/appLogout", true, r -> {
            d.dropTokens(r.uid());
            return null;
        });

        // ---- profile ----
        c.on("/user/info", true, r -> userInfo(d, r.user));
        c.on("/user/info/update", true, r -> {
            if (r.s("nickName") != null) {
                if (r.s("nickName").isBlank()) throw new Fail(PARAMETER_ERROR, "The nickname is empty");
                r.user.addProperty("nickName", r.s("nickName"));
            }
            if (r.body.get("area") != null) r.user.add("area", r.body.get("area"));
            return null;
        });
        c.on("/user/headImg/update", true, r -> {
            String image = r.need("headImage");
            String path = "upload/head-" + d.nextId() + ".jpg";
            d.files.put(path, Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1)));
            r.user.addProperty("logo", base(r) + path);
            return o("url", str(r.user, "logo"));
        });
        c.on("/user/username/update", true, r -> {
            String account = account(r.need("username"));
            if (d.userByAccount(account) != null) {
                throw new Fail(account.contains("@") ? EMAIL_REGISTERED : PHONE_REGISTERED, "This account is already registered");
            }
            useCode(d, account, r.need("code"), true);
            r.user.addProperty(account.contains("@") ? "email" : "telephone", account);
            return null;
        });
        c.on("/user/certification", true, r -> {
            String name = r.need("name"), id = r.need("idNumber");
            if (!id.matches("[0-9A-Za-z]{6,20}")) throw new Fail(PARAMETER_ERROR, "The ID number is not valid");
            r.user.addProperty("certification", 1);
            r.user.addProperty("realName", name);
            r.user.addProperty("identityNo", id);
            return true;
        });
        c.on("/district/list", false, r -> filter(d.districts, x -> r.need("parentId").equals(str(x, "parentId"))));
        c.on("/message/report/deviceId", true, r -> {
            r.user.addProperty("pushDeviceId", r.need("deviceId"));
            return null;
        });
        c.on("/user/delete/check", true, r -> o("needReturn", !d.heldBy(r.uid()).isEmpty(),
                "packageIsRemain", first(d.userPackages, p -> num(p, "userId") == r.uid() && d.valid(p)) != null,
                "payDeposit", num(r.user, "payDeposit")));
        c.on("/user/delete", true, r -> {
            if (!d.heldBy(r.uid()).isEmpty()) throw new Fail(CANNOT_DELETE, "Return your batteries before deleting the account");
            r.user.addProperty("deleted", true);
            d.dropTokens(r.uid());
            for (JsonObject dev : d.devices) {
                if (num(dev, "owner") == r.uid()) {
                    dev.add("owner", null);
                    dev.add("shares", new com.google.gson.JsonArray());
                }
                dev.getAsJsonArray("shares").asList().removeIf(s -> num(s.getAsJsonObject(), "userId") == r.uid());
            }
            return null;
        });

        // ---- feedback, repairs, pictures ----
        c.on("/feed/back/commit", true, r -> {
            d.feedback.add(o("id", d.nextId(), "userId", r.uid(), "img", r.s("img"), "content", r.need("content"),
                    "createTime", CloudData.fmt(System.currentTimeMillis())));
            return null;
        });
        c.on("/repair/report/list", true, r -> {
            List<String> wanted = new ArrayList<>();
            r.arr("status").forEach(s -> wanted.add(s.getAsString()));
            List<JsonObject> rows = filter(d.repairs, x -> num(x, "userId") == r.uid() && wanted.contains(str(x, "status")));
            rows.sort(Comparator.comparing((JsonObject x) -> num(x, "id")).reversed());
            return page(r, rows);
        });
        c.on("/repair/report/commit", true, r -> {
            JsonObject x = o("id", d.nextId(), "userId", r.uid(), "status", 0, "content", "",
                    "createTime", CloudData.fmt(System.currentTimeMillis()), "imgDomain", base(r));
            repairFields(r, x);
            d.repairs.add(x);
            return null;
        });
        c.on("/repair/report/detail", true, r -> repair(d, r));
        c.on("/repair/report/activate", true, r -> {
            JsonObject x = repair(d, r);
            if (num(x, "status") != 2) throw new Fail(PARAMETER_ERROR, "Only a completed repair order can be reopened");
            repairFields(r, x);
            x.addProperty("status", 0);
            x.addProperty("content", "");
            return null;
        });
        c.on("/file/upload", false, r -> {
            byte[] file = r.parts.get("file");
            if (file == null) throw new Fail(MISSING_PARAMETER, "Missing parameter: file");
            String name = java.net.URLDecoder.decode(r.fileNames.getOrDefault("file", "file.jpg"), "UTF-8").replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "upload/" + d.nextId() + "-" + name;
            d.files.put(path, file);
            return o("relativePath", path);
        });

        // ---- documents, agreements, upgrade, operators ----
        c.on("/help/document/category/list", false, r -> d.guideCategories);
        c.on("/help/document/list", false, r -> page(r, filter(d.guides, g -> str(g, "categoryId").equals(r.need("categoryId")))));
        c.on("/help/document/detail", false, r -> found(first(d.guides, g -> str(g, "id").equals(r.need("id")))));
        c.on("/protocol/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : d.protocols) out.add(o("type", num(p, "type"), "url", base(r) + str(p, "url")));
            return out;
        });
        c.on("/panel/getUpgradePackage", false, r -> {
            JsonObject u = d.upgrade.deepCopy();
            u.addProperty("apkUrl", base(r) + str(u, "apkUrl"));
            return u;
        });
        c.on("/firm/list", false, r -> d.operators);

        // ---- account calls of the SDK that no screen makes ----
        c.on("/api/account/isDelete", true, r -> false);
        c.on("/api/account/loginTime/save", true, r -> null);
        c.on("/api/account/quick/login/check", false, r -> d.userByAccount(r.need("userName")) != null);
        c.on("/api/account/address/get", true, r -> area(d, r.s("province"), r.s("city"), r.s("prefecture")));
        c.on("/api/account/address/edit", true, r -> {
            r.user.add("area", area(d, r.s("province"), r.s("city"), r.s("prefecture")));
            return null;
        });
        Route third = r -> {
            throw new Fail(THIRD_LOGIN_ERROR, "Third-party accounts are not available");
        };
        c.on("/api/account/thirdAccount/bindAfterLogin", true, third);
        c.on("/api/account/thirdAccount/unbind", true, third);
        // Binding is refused above, so no account has a third-party account bound.
        c.on("/api/account/thirdAccount/info", true, r -> new com.google.gson.JsonArray());
    }

    static JsonObject userInfo(CloudData d, JsonObject u) {
        long id = num(u, "id");
        JsonObject info = o("userId", id, "id", id, "logo", str(u, "logo"), "nickName", str(u, "nickName"),
                "telephone", str(u, "telephone"), "email", str(u, "email"),
                "packageNum", filter(d.userPackages, p -> num(p, "userId") == id && d.valid(p)).size(),
                "powerNum", d.heldBy(id).size(), "payDeposit", num(u, "payDeposit"), "deposit", num(u, "deposit"),
                "paidAmount", num(u, "paidAmount"), "certification", num(u, "certification"),
                "realName", str(u, "realName"), "identityNo", str(u, "identityNo"));
        info.add("area", u.get("area"));
        return info;
    }

    /** A phone number (6 to 15 digits, optional +) or an e-mail address. */
    private static String account(String account) {
        if (!account.matches("\\+?[0-9]{6,15}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(ACCOUNT_FORMAT_ERROR, "Enter a phone number or an e-mail address");
        }
        return account;
    }

    private static void useCode(CloudData d, String account, String code, boolean consume) {
        JsonObject sent = d.codes.get(account);
        if (sent == null || !str(sent, "code").equals(code)) {
            throw new Fail(CODE_ERROR_OR_OVERDUE, "The verification code is wrong or has expired");
        }
        if (consume) d.codes.remove(account);
    }

    private static JsonObject repair(CloudData d, Req r) {
        return found(first(d.repairs, x -> num(x, "userId") == r.uid() && str(x, "id").equals(r.need("id"))));
    }

    private static void repairFields(Req r, JsonObject x) {
        x.addProperty("productType", r.l("productType", 0));
        x.addProperty("faultType", r.l("faultType", 0));
        for (String k : new String[]{"mac", "describe", "img", "orderId"}) x.addProperty(k, r.s(k));
    }

    static JsonObject found(JsonObject x) {
        if (x == null) throw new Fail(CONTENT_NON_EXISTENT, "Not found");
        return x;
    }

    /** A UserArea from district names, with their ids. */
    private static JsonObject area(CloudData d, String province, String city, String district) {
        JsonObject a = o("province", province, "city", city, "district", district);
        String[][] keys = {{"province", "provinceId"}, {"city", "cityId"}, {"district", "districtId"}};
        for (String[] k : keys) {
            JsonObject hit = first(d.districts, x -> str(x, "name").equals(str(a, k[0])));
            a.addProperty(k[1], hit == null ? null : str(hit, "id"));
        }
        return a;
    }
}
