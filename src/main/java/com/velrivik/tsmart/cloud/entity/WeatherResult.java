package com.velrivik.tsmart.cloud.entity;

/**
 * The weather of one place. now.code names the weather picture ("weather_" + code), temperature is in
 * whole degrees Celsius and humidity in percent, both as text.
 */
public class WeatherResult {
    private Now now;

    public Now getNow() {
        return now;
    }

    public static class Now {
        private String code;
        private String text;
        private String temperature;
        private String humidity;

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getHumidity() {
            return humidity;
        }
    }
}
