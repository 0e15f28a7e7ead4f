package com.velrivik.tsmart.cloud.entity;

import java.util.List;

/**
 * A scene of a family: its name, picture number (as text, "1" by default), actions, the flag isLink
 * (0 or 1) and, when it has mesh devices, the family's mesh (meshId) and its scene id there (hex).
 * createTime is "yyyy-MM-dd HH:mm:ss"; selected is only kept on the screen that picks scenes.
 */
public class SceneEntity {
    private String id;
    private String sceneName;
    private String pic = "1";
    private List<SceneActionEntity> sceneActions;
    private Integer isLink;
    private String meshId;
    private String meshSceneId;
    private String createTime;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<SceneActionEntity> getSceneActions() {
        return sceneActions;
    }

    public void setSceneActions(List<SceneActionEntity> sceneActions) {
        this.sceneActions = sceneActions;
    }

    public Integer getIsLink() {
        return isLink;
    }

    public void setIsLink(Integer isLink) {
        this.isLink = isLink;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getMeshSceneId() {
        return meshSceneId;
    }

    public void setMeshSceneId(String meshSceneId) {
        this.meshSceneId = meshSceneId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isSelected() {
        return selected;
    }
}
