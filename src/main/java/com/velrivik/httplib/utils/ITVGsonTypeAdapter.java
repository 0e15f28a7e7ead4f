/*
 * Gson support for TSAttribute and for org.json's JSONObject, registered through FACTORY. Both
 * readers first parse the whole value into a JsonElement tree with JsonParser and then build the
 * result, so a value that is not an object yields null instead of an error. Both writers emit JSON
 * null for a null value. FACTORY builds a new TSAttribute adapter for each request but shares the
 * single stateless JSON_OBJECT adapter.
 */
package com.velrivik.httplib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.velrivik.lib.itv.TSAttribute;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Reads and writes a TSAttribute as {i, n, len, t, v, des}. A number in v is kept as Integer, Long
 * or Double as its text shows (Gson alone would turn 1 into 1.0, which the integer getters of
 * TSAttribute cannot parse); a string or boolean v is kept as it is. Its factory also reads an
 * org.json JSONObject (the type TSmartUser.modifyHeadImage reads its answer as) from the JSON given,
 * which Gson's reflection would turn into an empty one.
 */
public class ITVGsonTypeAdapter extends TypeAdapter<TSAttribute> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Compares raw types exactly, so subclasses are not matched. Returning null for any
            // other type tells Gson to try its next factory.
            if (type.getRawType() == JSONObject.class) {
                return (TypeAdapter<T>) JSON_OBJECT;
            }
            return type.getRawType() == TSAttribute.class ? (TypeAdapter<T>) new ITVGsonTypeAdapter() : null;
        }
    };

    /**
     * Declared after FACTORY but only read inside create, which runs after class initialization,
     * so FACTORY never sees it as null.
     */
    private static final TypeAdapter<JSONObject> JSON_OBJECT = new TypeAdapter<JSONObject>() {
        @Override
        public void write(JsonWriter out, JSONObject value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // jsonValue writes the object's text as raw JSON, so it nests as an object rather
                // than as a quoted string.
                out.jsonValue(value.toString());
            }
        }

        @Override
        public JSONObject read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            try {
                // An array or primitive gives null. Text that org.json rejects is rethrown as an
                // IOException, the only checked exception read may throw.
                return element.isJsonObject() ? new JSONObject(element.toString()) : null;
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    };

    @Override
    public void write(JsonWriter out, TSAttribute value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("i").value(value.getI());
        out.name("n").value(value.getN());
        out.name("len").value(value.getLen());
        out.name("t").value(value.getT());
        out.name("v");
        Object v = value.getV();
        // The order matters: checking Number first keeps 5 as the number 5 instead of "5". Any
        // other object is written as its toString text, so a v that valueOf read from {"a":1} is
        // written back as the string "{\"a\":1}", not as nested JSON.
        if (v instanceof Number) {
            out.value((Number) v);
        } else if (v instanceof Boolean) {
            out.value((Boolean) v);
        } else if (v == null) {
            out.nullValue();
        } else {
            out.value(v.toString());
        }
        out.name("des").value(value.getDes());
        out.endObject();
    }

    @Override
    public TSAttribute read(JsonReader in) throws IOException {
        // Parsing the full value consumes it even when it is not an object, so the reader is left
        // past it for whatever follows.
        JsonElement element = JsonParser.parseReader(in);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject obj = element.getAsJsonObject();
        // A missing or null key leaves an int field at 0 and a string field at null.
        TSAttribute attribute = TSAttribute.newTSAttribute();
        attribute.setI(intOf(obj, "i"));
        attribute.setN(stringOf(obj, "n"));
        attribute.setLen(intOf(obj, "len"));
        attribute.setT(intOf(obj, "t"));
        attribute.setV(valueOf(obj.get("v")));
        attribute.setDes(stringOf(obj, "des"));
        return attribute;
    }

    private static int intOf(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        // A numeric string such as "12" gives 12, while text such as "abc" makes getAsInt throw.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String stringOf(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        // A number is returned as its text, so 3 becomes "3".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Object valueOf(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            // Objects and arrays are kept as their JSON text.
            return e.toString();
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String text = p.getAsString();
            // Decides by the number's text: "2.0" and "1e3" become Doubles (2.0 and 1000.0), and
            // "7" goes on to the integer path.
            if (text.contains(".") || text.contains("e") || text.contains("E")) {
                return p.getAsDouble();
            }
            long number = p.getAsLong();
            // 7 survives the int cast and becomes an Integer, while 3000000000 does not and stays
            // a Long. The (Object) casts stop the conditional from widening both branches to long,
            // which would turn every Integer result into a Long.
            return number == (int) number ? (Object) (int) number : (Object) number;
        }
        // Anything left is a JSON string and is kept as such.
        return p.getAsString();
    }
}
