package com.velrivik.tsmart.cloud.entity;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The device panel bundle published for a product (rnVersionDetail: download url, MD5, product id).
 * type 1 is the shared template panel. filePath is where the downloaded bundle was unpacked. Kept in
 * the local table RN_VERSION_ENTITY (id is the row's key, the detail stored as JSON).
 */
public class RnVersionEntity {
    private Long id;
    private int type;
    private RnVersionDetail rnVersionDetail;
    private String filePath;

    public RnVersionEntity() {
    }

    public RnVersionEntity(Long id, int type, RnVersionDetail rnVersionDetail, String filePath) {
        this.id = id;
        this.type = type;
        this.rnVersionDetail = rnVersionDetail;
        this.filePath = filePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RnVersionDetail getRnVersionDetail() {
        return rnVersionDetail;
    }

    public void setRnVersionDetail(RnVersionDetail rnVersionDetail) {
        this.rnVersionDetail = rnVersionDetail;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public static class RnVersionDetail {
        private String productId;
        private String url;
        private String mdValue;

        public String getProductId() {
            return productId;
        }

        public String getUrl() {
            return url;
        }

        public String getMdValue() {
            return mdValue;
        }
    }

    /** The detail as JSON text in its column. */
    public static class DetailConverter implements PropertyConverter<RnVersionDetail, String> {
        private final Gson gson = new Gson();

        @Override
        public RnVersionDetail convertToEntityProperty(String databaseValue) {
            return gson.fromJson(databaseValue, RnVersionDetail.class);
        }

        @Override
        public String convertToDatabaseValue(RnVersionDetail entityProperty) {
            return gson.toJson(entityProperty);
        }
    }
}
