package com.velrivik.tsmart.cloud.entity;

/**
 * The latest firmware package of a product: its version number, the download address (filePath),
 * the file's MD5 and the release notes (remarks).
 */
public class FirmwareUpdatePackage {
    private Integer versionNo;
    private String filePath;
    private String fileMd5;
    private String remarks;

    public Integer getVersionNo() {
        return versionNo;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getRemarks() {
        return remarks;
    }
}
