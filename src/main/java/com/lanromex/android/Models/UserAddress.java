/*
 * Holds one address's fields, which CreateAddressCriteria reuses as the body of a new address. It
 * is Serializable, so an address can be passed between screens.
 */
package com.lanromex.android.Models;

import java.io.Serializable;

/**
 * One of a user's addresses; the first one a user adds becomes the default.
 */
public class UserAddress implements Serializable {

    /**
     * Has no setter, so an address filled on the device, like the one NewAddressActivity posts,
     * leaves it null.
     */
    private String addressId;

    private String addressName;

    private String addressLine1;

    private String addressLine2;

    private String city;

    private String region;

    private String postalCode;

    /**
     * Also read-only here. It is false in an object built on the device, and isDefault() reports
     * it.
     */
    private boolean isDefault;

    public String getAddressId() {
        return addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
