/*
 * Holds one cached scene list as a row object: id is the local row key, userId and familyId pick
 * the row, and list is the content. The DAO reads and writes the fields through the getters and
 * setters. ListConverter turns list into one JSON text column and back, keeping null as null in
 * both directions.
 */
package com.velrivik.tsmart.cloud.entity.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrivik.tsmart.cloud.entity.SceneEntity;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * The last scene list shown for a user and family, kept in the local table SCENE_LIST_CACHE (one
 * row per user and family; the list is stored as JSON).
 */
public class SceneListCache {
    /**
     * id is null on a new object, which lets the database choose the key on insert. The DAO
     * afterwards sets it to that row id.
     */
    private Long id;
    private String userId;
    private String familyId;
    private List<SceneEntity> list;

    public SceneListCache() {
    }

    public SceneListCache(Long id, String userId, String familyId, List<SceneEntity> list) {
        this.id = id;
        this.userId = userId;
        this.familyId = familyId;
        this.list = list;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public List<SceneEntity> getList() {
        return list;
    }

    public void setList(List<SceneEntity> list) {
        this.list = list;
    }

    /**
     * Stores the list as JSON text.
     */
    public static class ListConverter implements PropertyConverter<List<SceneEntity>, String> {
        private final Gson gson = new Gson();

        @Override
        public List<SceneEntity> convertToEntityProperty(String databaseValue) {
            // The TypeToken carries the element type SceneEntity at runtime, so Gson builds
            // SceneEntity objects and not maps. Null text gives a null list without parsing.
            return databaseValue == null ? null
                    : gson.fromJson(databaseValue, new TypeToken<List<SceneEntity>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<SceneEntity> entityProperty) {
            return entityProperty == null ? null : gson.toJson(entityProperty);
        }
    }
}
