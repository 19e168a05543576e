/*
 * Serializable profile of a user. It holds identity and contact fields, a photo url, notification
 * and locale preferences, parent, sitter and both role flags, a type display string, a Rate and a
 * UserAddress. The full constructor sets all eighteen fields; the short one sets only email, cell
 * number and full name, leaving the rest null or false. The only logic lives in two places: isBoth
 * also counts a user with both role flags as both, and getTypeId turns the role flags into a small
 * integer code.
 */
package com.lanromex.android.Models;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String emailAddress;

    private String cellNumber;

    /**
     * fullName is stored apart from firstName and lastName, and no code here builds it from them,
     * so the three can differ.
     */
    private String fullName;

    private String userId;

    private String firstName;

    private String lastName;

    /**
     * A second string beside cellNumber, stored as given; this class does not format one from the
     * other.
     */
    private String cellNumberDisplay;

    private String photoUrl;

    private boolean emailNotifications;

    private boolean textNotifications;

    private String timezone;

    private String cultureCode;

    private boolean isParent;

    private boolean isSitter;

    private boolean isBoth;

    private String typeDisplay;

    private Rate rate;

    private UserAddress address;

    public UserInfo(String userId, String emailAddress, String firstName, String lastName, String fullName, String cellNumber, String cellNumberDisplay, String photoUrl, boolean emailNotifications, boolean textNotifications, String timezone, String cultureCode, boolean isParent, boolean isSitter, boolean isBoth, String typeDisplay, Rate rate, UserAddress address) {
        this.userId = userId;
        this.emailAddress = emailAddress;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.cellNumber = cellNumber;
        this.cellNumberDisplay = cellNumberDisplay;
        this.photoUrl = photoUrl;
        this.emailNotifications = emailNotifications;
        this.textNotifications = textNotifications;
        this.timezone = timezone;
        this.cultureCode = cultureCode;
        this.isParent = isParent;
        this.isSitter = isSitter;
        this.isBoth = isBoth;
        this.typeDisplay = typeDisplay;
        this.rate = rate;
        this.address = address;
    }

    /**
     * Sets just three fields. userId, names, roles, rate and address stay null or false, so
     * getTypeId returns -1 for such an object.
     */
    public UserInfo(String emailAddress, String cellNumber, String fullName) {
        this.emailAddress = emailAddress;
        this.cellNumber = cellNumber;
        this.fullName = fullName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public String getCellNumberDisplay() {
        return cellNumberDisplay;
    }

    public void setCellNumberDisplay(String cellNumberDisplay) {
        this.cellNumberDisplay = cellNumberDisplay;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isEmailNotifications() {
        return emailNotifications;
    }

    public void setEmailNotifications(boolean emailNotifications) {
        this.emailNotifications = emailNotifications;
    }

    public boolean isTextNotifications() {
        return textNotifications;
    }

    public void setTextNotifications(boolean textNotifications) {
        this.textNotifications = textNotifications;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCultureCode() {
        return cultureCode;
    }

    public void setCultureCode(String cultureCode) {
        this.cultureCode = cultureCode;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public boolean isSitter() {
        return isSitter;
    }

    public void setSitter(boolean sitter) {
        isSitter = sitter;
    }

    public boolean isBoth() {
        // True when the stored flag is set, or when both isParent and isSitter are true. For
        // example, parent true, sitter true and isBoth false still returns true.
        return isBoth || isParent() && isSitter();
    }

    /**
     * Writes only the stored flag, so isBoth() can still return true through the two role flags
     * after this is set to false.
     */
    public void setBoth(boolean both) {
        isBoth = both;
    }

    public String getTypeDisplay() {
        return typeDisplay;
    }

    public void setTypeDisplay(String typeDisplay) {
        this.typeDisplay = typeDisplay;
    }

    public Rate getRate() {
        return rate;
    }

    public void setRate(Rate rate) {
        this.rate = rate;
    }

    public UserAddress getAddress() {
        return address;
    }

    public void setAddress(UserAddress address) {
        this.address = address;
    }

    // 2 = both, 0 = parent, 1 = sitter, -1 = neither
    public int getTypeId() {
        // Checks the stored isBoth field first, then parent, then sitter. For example, isParent
        // true with isSitter and isBoth false gives 0, only isSitter true gives 1, and all false
        // gives -1.
        return isBoth ? 2 : isParent() ? 0 : isSitter() ? 1 : -1;
    }
}
