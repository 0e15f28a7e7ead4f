package com.velrivik.smartlib.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.lib.itv.TBAttribute

/**
 * Reads the TBAttribute records of a scene action's command with each value v in the Java type its
 * type code t packs to (ItvUtils): whole numbers as Integer (Long for INT), FLOAT as Float, BOOL as
 * Boolean, text types as String. Plain Gson would read every number as Double.
 */
object SceneGsonTypeAdapter {

    val FACTORY: TypeAdapterFactory = object : TypeAdapterFactory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            if (type.rawType != TBAttribute::class.java) return null
            val delegate = gson.getDelegateAdapter(this, type)
            val elements = gson.getAdapter(JsonElement::class.java)
            return object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

                override fun read(reader: JsonReader): T? {
                    val json = elements.read(reader)
                    if (json == null || !json.isJsonObject) return null
                    return attribute(json.asJsonObject) as T
                }
            }
        }
    }

    private fun attribute(json: JsonObject): TBAttribute {
        val attribute = TBAttribute.newTBAttribute()
        attribute.i = json.get("i")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        attribute.t = json.get("t")?.takeIf { !it.isJsonNull }?.asInt
        attribute.n = json.get("n")?.takeIf { !it.isJsonNull }?.asString
        val v = json.get("v")?.takeIf { !it.isJsonNull } ?: return attribute
        attribute.v = when (DataTypeEnum.getDataType(attribute.t)) {
            DataTypeEnum.BOOL -> if (v.asJsonPrimitive.isBoolean) v.asBoolean else v.asNumber.toInt() != 0
            DataTypeEnum.BYTE, DataTypeEnum.SIGNED_BYTE, DataTypeEnum.SHORT, DataTypeEnum.SIGNED_SHORT,
            DataTypeEnum.SIGNED_INT -> v.asNumber.toInt()
            DataTypeEnum.INT -> v.asNumber.toLong()
            DataTypeEnum.FLOAT -> v.asNumber.toFloat()
            else -> v.asString
        }
        return attribute
    }
}
