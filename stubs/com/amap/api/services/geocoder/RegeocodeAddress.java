// Stand-in for the AMap SDK (not available here): a reverse geocoded address, worked out from the stand-in cloud's seed places.
package com.amap.api.services.geocoder;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The region is that of the nearest seed station or shop (its address ends with a district of the seed,
 * whose parents give city and province); the detail is that place's name when it lies within the query
 * radius, else "near" it. Farther than 50 km from every seed place, only the coordinates are known.
 * Street, number, township and neighbourhood are never known and stay empty.
 */
public class RegeocodeAddress {
    private static final float FAR_M = 50_000;
    private static JsonObject seed;
    private final String province;
    private final String city;
    private final String district;
    private final String building;
    private final String formatAddress;

    private RegeocodeAddress(String province, String city, String district, String building, String formatAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.building = building;
        this.formatAddress = formatAddress;
    }

    public static RegeocodeAddress near(double latitude, double longitude, float radius) {
        JsonObject seed = seed(), place = null;
        float best = Float.MAX_VALUE;
        for (String kind : new String[]{"stations", "stores"}) {
            if (!seed.has(kind)) continue;
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                JsonObject p = e.getAsJsonObject();
                float d = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
                        new LatLng(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
                if (d < best) {
                    best = d;
                    place = p;
                }
            }
        }
        if (place == null || best > FAR_M) {
            return new RegeocodeAddress("", "", "", "", String.format(Locale.US, "%.5f, %.5f", latitude, longitude));
        }
        String address = place.get("address").getAsString(), name = place.get("stationName").getAsString();
        JsonObject district = district(seed, "name", address.substring(address.lastIndexOf(", ") + 2));
        JsonObject city = district == null ? null : district(seed, "id", district.get("parentId").getAsString());
        JsonObject province = city == null ? null : district(seed, "id", city.get("parentId").getAsString());
        String region = name(province) + name(city) + name(district);
        return best <= radius
                ? new RegeocodeAddress(name(province), name(city), name(district), name, region + name)
                : new RegeocodeAddress(name(province), name(city), name(district), "", region + "near " + name);
    }

    private static JsonObject district(JsonObject seed, String key, String value) {
        if (!seed.has("districts")) return null;
        for (JsonElement e : seed.getAsJsonArray("districts")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String name(JsonObject district) {
        return district == null ? "" : district.get("name").getAsString();
    }

    /** The seed of the stand-in cloud: -Dstandin.seed, else standin-seed.json on the class path. */
    private static synchronized JsonObject seed() {
        if (seed != null) return seed;
        String file = System.getProperty("standin.seed");
        try (InputStream in = file != null ? new FileInputStream(file) : RegeocodeAddress.class.getResourceAsStream("/standin-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            seed = new JsonObject();
        }
        return seed;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }

    public String getBuilding() {
        return building;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber("", "");
    }
}
