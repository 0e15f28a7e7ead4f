package com.velrivik.tsmart.cloud.entity;

/**
 * A timed task of a device: when it runs (cron), what it sends (command, the data points as JSON)
 * and whether it is on (enable).
 */
public class TaskEntity {
    private String id;
    private String cron;
    private String command;
    private Integer enable;

    public String getId() {
        return id;
    }

    public String getCron() {
        return cron;
    }

    public String getCommand() {
        return command;
    }

    public Integer getEnable() {
        return enable;
    }
}
