package com.velrivik.tsmart.cloud.entity;

/**
 * A start-screen ad, kept in the local table AD_ENTITY: its title, the image's address, the page it
 * links to, and the local file the image was saved to.
 */
public class AdEntity {
    private Long id;
    private String title;
    private String imagePath;
    private String linkPath;
    private String filePath;

    public AdEntity() {
    }

    public AdEntity(Long id, String title, String imagePath, String linkPath, String filePath) {
        this.id = id;
        this.title = title;
        this.imagePath = imagePath;
        this.linkPath = linkPath;
        this.filePath = filePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
