package com.velrivik.tsmart.cloud.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A linkage of a family: when its conditions (linkageInputs; conditionType 0 any of them, 1 all of
 * them) hold, its actions run, as long as enable is 1. pic is the picture number as text ("1" by
 * default); createTime is "yyyy-MM-dd HH:mm:ss".
 */
public class LinkageEntity {
    private String id;
    private String linkName;
    private String pic = "1";
    private Integer conditionType;
    private Integer enable;
    private List<LinkageConditionEntity> linkageInputs = new ArrayList<>();
    private List<LinkageActionEntity> linkageActions = new ArrayList<>();
    private String createTime;

    public String getId() {
        return id;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getPic() {
        return pic;
    }

    public Integer getConditionType() {
        return conditionType;
    }

    public Integer getEnable() {
        return enable;
    }

    public List<LinkageConditionEntity> getLinkageInputs() {
        return linkageInputs;
    }

    public List<LinkageActionEntity> getLinkageActions() {
        return linkageActions;
    }

    public String getCreateTime() {
        return createTime;
    }
}
