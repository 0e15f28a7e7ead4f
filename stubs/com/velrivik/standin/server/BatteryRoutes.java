package com.velrivik.standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.velrivik.standin.server.AccountRoutes.found;
import static com.velrivik.standin.server.CloudData.bool;
import static com.velrivik.standin.server.CloudData.day;
import static com.velrivik.standin.server.CloudData.filter;
import static com.velrivik.standin.server.CloudData.first;
import static com.velrivik.standin.server.CloudData.fmt;
import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;
import static com.velrivik.standin.server.StandInCloud.*;

/**
 * Stand-in for the cloud's battery-exchange side (httplib's TSmartExchangeBattery): stations and cabinets,
 * battery models and packages, package / deposit / pay-per-swap orders and their payment, deposit refunds, and
 * the exchange, borrow and return of batteries at a cabinet, whose door steps go out over the WebSocket as
 * ProcessInfo frames for the cabinet id.
 */
final class BatteryRoutes {

    /** Cabinet check codes the screens branch on (exchange_scan_cabinet_error_<code>). */
    static final int CABINET_NONE = 500401, CABINET_OFFLINE = 500407, CABINET_BUSY = 500408, NO_FULL = 500409,
            NO_PACKAGE = 500410, NO_EMPTY = 500411, STATION_CLOSED = 500505;
    static final int EXCHANGE = 1, BORROW = 2, RETURN = 3, PAID = 2, DEPOSIT_PAID = 1, DEPOSIT_UNPAID = 2;

    private BatteryRoutes() {
    }

    static void register(StandInCloud c, CloudData d) {
        c.on("/home/site/list", false, r -> BikeRoutes.near(r, d.stations, s -> station(d, s, false)));
        c.on("/home/site/detail", false, r -> station(d, found(first(d.stations, s -> str(s, "id").equals(r.need("stationId")))), true));
        c.on("/power/check/before", true, r -> {
            List<JsonObject> mine = packages(d, r.uid());
            return o("availablePackage", !mine.isEmpty(),
                    "needReturn", !d.heldBy(r.uid()).isEmpty() && mine.stream().noneMatch(p -> num(p, "packageType") == 1),
                    "needPay", first(d.orders, x -> num(x, "userId") == r.uid() && "charge".equals(str(x, "kind")) && !bool(x, "paid")) != null,
                    "needDeposit", num(r.user, "payDeposit") == DEPOSIT_UNPAID);
        });
        c.on("/power/check", true, r -> {
            JsonObject cab = usable(d, r.need("arkCode"));
            boolean hasPackage = !packages(d, r.uid()).isEmpty();
            if (r.l("type", 1) == 2) {
                if (d.heldBy(r.uid()).isEmpty()) throw new Fail(CONTENT_NON_EXISTENT, "You hold no battery to return");
                if (empty(cab) < 1) throw new Fail(NO_EMPTY, "This cabinet has no empty slot");
            } else {
                if (!hasPackage) throw new Fail(NO_PACKAGE, "You have no package that can be used");
                if (cab.getAsJsonArray("batteries").isEmpty()) throw new Fail(NO_FULL, "This cabinet has no charged battery");
            }
            return o("firm", true, "online", true, "free", true, "available", true, "availablePackage", hasPackage,
                    "needReturn", !d.heldBy(r.uid()).isEmpty() && !hasPackage);
        });
        c.on("/ark/getByCode", true, r -> {
            JsonObject cab = d.cabinetByCode(r.need("arkCode"));
            if (cab == null) throw new Fail(CABINET_NONE, "No cabinet with this code");
            Map<String, JsonObject> byModel = new LinkedHashMap<>();
            for (JsonElement e : cab.getAsJsonArray("batteries")) {
                JsonObject m = d.model(str(e.getAsJsonObject(), "modelId"));
                byModel.computeIfAbsent(str(m, "id"), k -> o("modelId", k, "modelName", str(m, "modelName"),
                        "voltage", num(m, "voltage"), "capacity", str(m, "capacity"), "num", 0));
                JsonObject row = byModel.get(str(m, "id"));
                row.addProperty("num", num(row, "num") + 1);
            }
            JsonObject out = o("id", str(cab, "id"), "sn", str(cab, "arkCode"), "emptyNum", empty(cab),
                    "fullNum", cab.getAsJsonArray("batteries").size());
            out.add("modelList", CloudData.GSON.toJsonTree(new ArrayList<>(byModel.values())));
            return out;
        });

        // ---- models and packages ----
        c.on("/powerModel/list", false, r -> filter(d.models, m -> r.s("packageType") == null
                || d.packages.stream().anyMatch(p -> str(p, "modelId").equals(str(m, "id")) && str(p, "packageType").equals(r.s("packageType")))));
        c.on("/package/list", false, r -> filter(d.packages, p -> str(p, "packageType").equals(r.need("packageType"))
                && str(p, "modelId").equals(r.need("modelId")) && sold(p, r.user)));
        c.on("/package/detail", false, r -> found(first(d.packages, p -> str(p, "id").equals(r.need("id")))));
        c.on("/available/package/list", true, r -> {
            JsonObject cab = found(first(d.cabinets, x -> str(x, "id").equals(r.need("id"))));
            return filter(packages(d, r.uid()), p -> cab.getAsJsonObject("stock").has(str(p, "modelId")));
        });
        c.on("/user/package/list", true, r -> page(r, newest(filter(d.userPackages, p -> num(p, "userId") == r.uid()))));
        c.on("/package/reminder", true, r -> {
            String soon = day(System.currentTimeMillis() + 3 * 86_400_000L);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : packages(d, r.uid())) {
                if (!str(p, "endTime").isEmpty() && str(p, "endTime").compareTo(soon) <= 0) {
                    out.add(o("packageType", num(p, "packageType"), "endTime", str(p, "endTime"), "packageName", str(p, "packageName")));
                }
            }
            return out;
        });

        // ---- orders and payment ----
        c.on("/package/order/create", true, r -> {
            JsonObject p = found(first(d.packages, x -> str(x, "id").equals(r.need("id"))));
            if (!sold(p, r.user)) throw new Fail(PARAMETER_ERROR, "This package is not sold in your place of use");
            JsonObject order = order(d, r, "package", num(p, "price"));
            for (String k : new String[]{"packageName", "packageType", "powerNum", "areaType", "areaList"}) order.add(k, p.get(k));
            order.addProperty("packageId", str(p, "id"));
            order.addProperty("modelName", str(d.model(str(p, "modelId")), "modelName"));
            return o("id", str(order, "id"), "packageName", str(p, "packageName"), "price", num(p, "price"), "createTime", str(order, "createTime"));
        });
        c.on("/deposit/order/create", true, r -> {
            if (num(r.user, "payDeposit") != DEPOSIT_UNPAID) throw new Fail(PARAMETER_ERROR, "No deposit is due");
            JsonObject order = order(d, r, "deposit", num(r.user, "deposit"));
            return o("id", str(order, "id"), "price", num(order, "price"), "createTime", str(order, "createTime"));
        });
        c.on("/order/payParam", true, r -> {
            JsonObject order = unpaid(d, r);
            if (r.l("payType", 1) == 2) return o("orderStr", "app_id=standin&out_trade_no=" + str(order, "orderNo") + "&total_amount=" + num(order, "price"));
            return o("mchId", "standin-merchant", "prepayId", "prepay-" + str(order, "id"), "nonceStr", str(order, "orderNo"),
                    "timeStr", Long.toString(System.currentTimeMillis() / 1000), "paySign", CloudData.md5(str(order, "orderNo")));
        });
        Route webPay = r -> base(r) + "pay/" + str(unpaid(d, r), "id");
        c.on("/xendit/order/payParam", true, webPay);
        c.on("/adyen/order/payParam", true, webPay);
        c.on("/order/pay/success", true, r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject order = found(first(d.orders, x -> str(x, "id").equals(id) && num(x, "userId") == r.uid()));
            pay(d, str(order, "id"));
            return null;
        });
        c.on("/user/packageOrder/list", true, r -> page(r, newest(filter(d.orders, x -> num(x, "userId") == r.uid()
                && "package".equals(str(x, "kind")) && bool(x, "paid")))));
        c.on("/packageOrder/detail", true, r -> {
            JsonObject bought = first(d.userPackages, p -> str(p, "id").equals(r.need("id")) && num(p, "userId") == r.uid());
            String orderId = bought != null ? str(bought, "orderId") : r.need("id");
            JsonObject order = found(first(d.orders, x -> str(x, "id").equals(orderId) && num(x, "userId") == r.uid())).deepCopy();
            if (bought != null) {
                for (String k : new String[]{"availableTimes", "activeFlag", "endTime"}) order.add(k, bought.get(k));
            }
            return order;
        });
        c.on("/user/chargeOrder/list", true, r -> page(r, newest(filter(d.orders, x -> num(x, "userId") == r.uid()
                && "charge".equals(str(x, "kind"))))));
        Route refund = r -> {
            if (!d.heldBy(r.uid()).isEmpty()) throw new Fail(200518, "Return your batteries before the refund");
            if (num(r.user, "payDeposit") != DEPOSIT_PAID) throw new Fail(200520, "There is no deposit to refund");
            r.user.addProperty("payDeposit", DEPOSIT_UNPAID);
            r.user.addProperty("paidAmount", 0);
            return "The refund has been accepted";
        };
        c.on("/deposit/refund", true, refund);
        c.on("/xendit/order/refund", true, refund);

        // ---- batteries in hand, swaps, and the cabinet processes ----
        c.on("/power/list", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : d.heldBy(r.uid())) {
                out.add(o("modelName", str(b, "modelName"), "batteryNo", str(b, "batteryNo"), "beginTime", str(b, "beginTime")));
            }
            return out;
        });
        c.on("/swapOrder/list", true, r -> page(r, newest(filter(d.swaps, s -> num(s, "userId") == r.uid()
                && (r.s("status") == null || str(s, "status").equals(r.s("status")))))));
        c.on("/replaceBattery", true, r -> process(c, d, r, EXCHANGE, r.l("replaceNum", 1)));
        c.on("/rentBattery", true, r -> process(c, d, r, BORROW, r.l("rentNum", 1)));
        c.on("/returnBattery", true, r -> process(c, d, r, RETURN, r.l("powerNum", 1)));
    }

    /** Marks an order paid and delivers it: the package, the deposit, or the settled swap. */
    static boolean pay(CloudData d, String orderId) {
        JsonObject order = first(d.orders, x -> str(x, "id").equals(orderId));
        if (order == null || bool(order, "paid")) return false;
        long now = System.currentTimeMillis();
        order.addProperty("paid", true);
        order.addProperty("payTime", fmt(now));
        JsonObject u = d.userById(num(order, "userId"));
        switch (str(order, "kind")) {
            case "deposit":
                u.addProperty("payDeposit", DEPOSIT_PAID);
                u.addProperty("paidAmount", num(order, "price"));
                break;
            case "charge":
                order.addProperty("payStatus", 0);
                break;
            default:
                JsonObject p = first(d.packages, x -> str(x, "id").equals(str(order, "packageId")));
                JsonObject m = d.model(str(p, "modelId"));
                boolean times = num(p, "packageType") == 2;
                JsonObject bought = o("id", Long.toString(d.nextId()), "userId", num(u, "id"), "orderId", str(order, "id"),
                        "packageId", str(p, "id"), "modelId", str(p, "modelId"), "modelName", str(m, "modelName"),
                        "voltage", num(m, "voltage"), "capacity", str(m, "capacity"), "rentNum", 0,
                        "availableTimes", num(p, "times"), "endTime", times ? day(now + num(p, "days") * 86_400_000L) : "",
                        "activeFlag", times ? 1 : 0, "payTime", fmt(now));
                for (String k : new String[]{"packageName", "packageType", "powerNum", "times", "days", "areaType", "areaList"}) {
                    bought.add(k, p.get(k));
                }
                d.userPackages.add(bought);
        }
        return true;
    }

    /**
     * Exchange, borrow or return {@code n} batteries: checks the cabinet, the package and the batteries, moves
     * them between cabinet and rider, writes the swap records (and a pay-per-swap order when type is 2), then
     * pushes the door steps and the result (processResult 30) for the cabinet id.
     */
    private static Object process(StandInCloud c, CloudData d, Req r, int biz, long n) {
        JsonObject cab = usable(d, r.need("arkCode"));
        long uid = r.uid(), now = System.currentTimeMillis();
        boolean paid = r.l("type", 1) == PAID;
        JsonObject pack = biz == RETURN ? null
                : found(first(d.userPackages, p -> str(p, "id").equals(r.need("replacePackageId")) && num(p, "userId") == uid));
        if (pack != null && !d.valid(pack)) throw new Fail(NO_PACKAGE, "The package has expired");
        List<JsonObject> mine = d.heldBy(uid);
        List<JsonObject> full = pack == null ? List.of() : filter(list(cab), b -> str(b, "modelId").equals(str(pack, "modelId")));
        if (biz != BORROW && mine.size() < n) throw new Fail(PARAMETER_ERROR, "You hold fewer batteries than that");
        if (biz != BORROW && empty(cab) < n) throw new Fail(NO_EMPTY, "This cabinet has too few empty slots");
        if (biz != RETURN && full.size() < n) throw new Fail(NO_FULL, "This cabinet has too few charged batteries of your model");
        if (biz == BORROW && num(pack, "rentNum") + n > num(pack, "powerNum")) {
            throw new Fail(PARAMETER_ERROR, "Your package allows " + num(pack, "powerNum") + " batteries");
        }
        JsonObject counted = biz == RETURN || paid ? null
                : first(d.userPackages, p -> str(p, "id").equals(r.s("packageId")) && num(p, "userId") == uid);
        if (counted != null && num(counted, "times") != 0 && num(counted, "availableTimes") < 1) {
            throw new Fail(NO_PACKAGE, "No swaps are left on this package");
        }
        String arkCode = str(cab, "arkCode");
        List<String> packageOf = new ArrayList<>();
        for (int k = 0; k < n && biz != BORROW; k++) {
            JsonObject b = mine.get(k);
            d.held.remove(b);
            cab.getAsJsonArray("batteries").add(o("batteryNo", str(b, "batteryNo"), "modelId", str(b, "modelId")));
            JsonObject swap = first(d.swaps, s -> str(s, "batteryNo").equals(str(b, "batteryNo")) && num(s, "status") == 3);
            if (swap != null) {
                swap.addProperty("status", 12);
                swap.addProperty("endTime", fmt(now));
                swap.addProperty("returnNo", arkCode);
            }
            packageOf.add(str(b, "userPackageId"));
            JsonObject from = first(d.userPackages, p -> str(p, "id").equals(str(b, "userPackageId")));
            if (biz == RETURN && from != null) from.addProperty("rentNum", Math.max(0, num(from, "rentNum") - 1));
        }
        for (int k = 0; k < n && biz != RETURN; k++) {
            JsonObject b = full.get(k);
            cab.getAsJsonArray("batteries").remove(b);
            JsonObject m = d.model(str(b, "modelId"));
            String owner = biz == EXCHANGE && packageOf.get(k) != null ? packageOf.get(k) : str(pack, "id");
            d.held.add(o("batteryNo", str(b, "batteryNo"), "modelId", str(m, "id"), "modelName", str(m, "modelName"),
                    "userId", uid, "beginTime", fmt(now), "userPackageId", owner));
            d.swaps.add(o("id", Long.toString(d.nextId()), "orderNo", "SW" + now + k, "userId", uid, "batteryNo", str(b, "batteryNo"),
                    "borrowNo", arkCode, "returnNo", "", "beginTime", fmt(now), "endTime", "", "status", 3,
                    "packageName", str(pack, "packageName")));
        }
        if (pack != null && num(pack, "activeFlag") == 0) {
            pack.addProperty("activeFlag", 1);
            pack.addProperty("endTime", day(now + num(pack, "days") * 86_400_000L));
        }
        if (biz == BORROW) pack.addProperty("rentNum", num(pack, "rentNum") + n);
        if (counted != null && num(counted, "times") != 0) counted.addProperty("availableTimes", num(counted, "availableTimes") - 1);
        if (paid) {
            JsonObject m = d.model(str(pack, "modelId"));
            JsonObject order = order(d, r, "charge", num(m, "price") * n);
            order.addProperty("modelName", str(m, "modelName"));
            order.addProperty("powerNum", n);
            order.addProperty("payStatus", 2);
        }
        // The door steps: open and close per door (two doors for an exchange), then the result.
        cab.addProperty("busy", true);
        String id = str(cab, "id");
        int[] doors = biz == EXCHANGE ? new int[]{0, 1, 0, 1} : new int[]{0, 1};
        for (int k = 0; k <= doors.length; k++) {
            JsonObject info = o("bizType", biz, "result", 1, "userId", uid, "processResult", k < doors.length ? 200 : 30,
                    "doorLock", k < doors.length ? doors[k] : 1);
            boolean last = k == doors.length;
            c.later(c.stepDelayMs * (k + 1), () -> {
                if (last) {
                    synchronized (d) {
                        cab.addProperty("busy", false);
                    }
                }
                c.push(id, info);
            });
        }
        return "PR" + d.nextId();
    }

    /** A cabinet the rider can use now, else the check code the screens branch on. */
    private static JsonObject usable(CloudData d, String arkCode) {
        JsonObject cab = d.cabinetByCode(arkCode);
        if (cab == null) throw new Fail(CABINET_NONE, "No cabinet with this code");
        if (!bool(cab, "online")) throw new Fail(CABINET_OFFLINE, "The cabinet is offline");
        if (bool(cab, "busy")) throw new Fail(CABINET_BUSY, "The cabinet is in use, try again shortly");
        JsonObject station = first(d.stations, s -> str(s, "id").equals(str(cab, "stationId")));
        if (station == null || num(station, "businessStatus") != 1) throw new Fail(STATION_CLOSED, "The station is closed");
        return cab;
    }

    private static JsonObject station(CloudData d, JsonObject s, boolean detail) {
        long empty = 0, v48 = 0, v60 = 0, v72 = 0;
        List<JsonObject> cabs = filter(d.cabinets, x -> str(x, "stationId").equals(str(s, "id")));
        for (JsonObject cab : cabs) {
            empty += empty(cab);
            for (JsonObject b : list(cab)) {
                long v = num(d.model(str(b, "modelId")), "voltage");
                if (v == 48) v48++;
                else if (v == 60) v60++;
                else if (v == 72) v72++;
            }
        }
        JsonObject out = o("id", str(s, "id"), "stationName", str(s, "stationName"), "address", str(s, "address"),
                "businessStatus", num(s, "businessStatus"), "workTime", str(s, "workTime"), "empty", empty,
                "batteryVoltage48", v48, "batteryVoltage60", v60, "batteryVoltage72", v72,
                "latitude", s.get("latitude"), "longitude", s.get("longitude"));
        if (detail) {
            out.addProperty("phone", str(s, "phone"));
            out.addProperty("cabinet", cabs.size());
            out.add("image", s.get("image"));
        }
        return out;
    }

    /** The rider's packages that can still be used (bought, not expired). */
    private static List<JsonObject> packages(CloudData d, long userId) {
        return filter(d.userPackages, p -> num(p, "userId") == userId && d.valid(p));
    }

    /** Whether a package is sold in the rider's place of use (areaType 0: everywhere). */
    private static boolean sold(JsonObject p, JsonObject user) {
        if (num(p, "areaType") == 0 || user == null || !user.has("area") || !user.get("area").isJsonObject()) return true;
        JsonObject area = user.getAsJsonObject("area");
        for (JsonElement e : p.getAsJsonArray("areaList")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "province").equals(str(area, "province")) && (str(a, "city") == null || str(a, "city").equals(str(area, "city")))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject order(CloudData d, Req r, String kind, long price) {
        long now = System.currentTimeMillis();
        JsonObject order = o("id", Long.toString(d.nextId()), "orderNo", "OR" + now, "kind", kind, "userId", r.uid(),
                "price", price, "realPay", price, "createTime", fmt(now), "payTime", null, "paid", false);
        d.orders.add(order);
        return order;
    }

    private static JsonObject unpaid(CloudData d, Req r) {
        JsonObject order = found(first(d.orders, x -> str(x, "id").equals(r.need("orderId")) && num(x, "userId") == r.uid()));
        if (bool(order, "paid")) throw new Fail(PARAMETER_ERROR, "The order is already paid");
        return order;
    }

    private static List<JsonObject> list(JsonObject cab) {
        List<JsonObject> out = new ArrayList<>();
        cab.getAsJsonArray("batteries").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static long empty(JsonObject cab) {
        return num(cab, "slots") - cab.getAsJsonArray("batteries").size();
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject x) -> num(x, "id")).reversed());
        return rows;
    }
}
