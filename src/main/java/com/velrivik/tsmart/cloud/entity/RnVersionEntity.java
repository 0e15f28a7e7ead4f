package com.velrivik.tsmart.cloud.entity;

/**
 * The device panel bundle published for a product (rnVersionDetail: download url, MD5, product id).
 * type 1 is the shared template panel. filePath is where the downloaded bundle was unpacked.
 */
public class RnVersionEntity {
    private int type;
    private RnVersionDetail rnVersionDetail;
    private String filePath;

    public int getType() {
        return type;
    }

    public RnVersionDetail getRnVersionDetail() {
        return rnVersionDetail;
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
}
