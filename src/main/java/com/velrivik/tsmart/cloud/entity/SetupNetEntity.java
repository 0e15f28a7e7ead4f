package com.velrivik.tsmart.cloud.entity;

/**
 * How to put a product into network setup: the tip text, the text of the confirm box and the address
 * of the picture (or animation) that shows it.
 */
public class SetupNetEntity {
    private String tips;
    private String btnText;
    private String intro;

    public String getTips() {
        return tips;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getIntro() {
        return intro;
    }
}
