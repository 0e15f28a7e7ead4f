/*
 * Holds the relative path the server returns for a stored file, as a single settable field.
 */
package com.velrivik.httplib.entity;

/**
 * A file stored by /file/upload.
 */
public class UploadedFileInfo {
    private String relativePath;

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

}
