package com.jallalix;

/**
 * The grid frequency read from the frequency XML, with the id of the element that carried it.
 */
public class Frekans {

    private int id;
    /**
     * The screen shows it in hertz, as FREKANS: 50.02 Hz.
     */
    private double frekans;

    public void setId(int id) {
        this.id = id;
    }

    public double getFrekans() {
        return frekans;
    }

    public void setFrekans(double frekans) {
        this.frekans = frekans;
    }
}
