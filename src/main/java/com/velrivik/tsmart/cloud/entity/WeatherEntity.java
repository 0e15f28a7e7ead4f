package com.velrivik.tsmart.cloud.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather at a family's location: one result per place, empty when the family has no location.
 */
public class WeatherEntity {
    private List<WeatherResult> results = new ArrayList<>();

    public List<WeatherResult> getResults() {
        return results;
    }
}
