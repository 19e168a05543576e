/*
 * Bundles a currency string with two boxed Double amounts, an hourly rate and an additional child
 * rate. It implements Serializable, so it can travel inside the serializable UserInfo.
 */
package com.lanromex.android.Models;

import java.io.Serializable;

public class Rate implements Serializable{

    private String currency;

    private Double hourlyRate;

    /**
     * This amount is boxed and may be null. It is read and written only through
     * getAdditionChildRate and setAdditionChildRate.
     */
    private Double additionalChildRate;

    public Rate(String currency, Double hourlyRate, Double additionChildRate) {
        this.currency = currency;
        this.hourlyRate = hourlyRate;
        this.additionalChildRate = additionChildRate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(Double hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public Double getAdditionChildRate() {
        return additionalChildRate;
    }

    public void setAdditionChildRate(Double additionChildRate) {
        this.additionalChildRate = additionChildRate;
    }
}
