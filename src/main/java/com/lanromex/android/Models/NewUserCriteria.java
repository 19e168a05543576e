/*
 * Collects the fields for creating a user account: credentials, name, cell number, notification
 * preferences, timezone, culture code, parent and sitter role flags, and a Rate. It can be filled
 * in two ways: the empty constructor followed by setters, or the full constructor that sets all
 * twelve fields at once. Nothing is validated or derived, and values are stored exactly as passed.
 */
package com.lanromex.android.Models;

public class NewUserCriteria {

    private String emailAddress;

    /**
     * Held as the raw String passed in; nothing in this class transforms it.
     */
    private String password;

    private String firstName;

    private String lastName;

    private String cellNumber;

    private boolean emailNotifications;

    private boolean textNotifications;

    private String timezone;

    private String cultureCode;

    /**
     * Both role flags may be true at once, or both false; nothing enforces a particular
     * combination.
     */
    private boolean isParent;

    private boolean isSitter;

    /**
     * This reference is null when the empty constructor is used and no setter runs.
     */
    private Rate rate;

    /**
     * Leaves every String and the Rate null, and both notification flags and both role flags
     * false, until setters fill them.
     */
    public NewUserCriteria() {

    }

    public NewUserCriteria(String emailAddress, String password, String firstName, String lastName, String cellNumber, boolean emailNotifications, boolean textNotifications, String timezone, String cultureCode, boolean isParent, boolean isSitter, Rate rate) {
        this.emailAddress = emailAddress;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cellNumber = cellNumber;
        this.emailNotifications = emailNotifications;
        this.textNotifications = textNotifications;
        this.timezone = timezone;
        this.cultureCode = cultureCode;
        this.isParent = isParent;
        this.isSitter = isSitter;
        this.rate = rate;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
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

    /**
     * The field is named isParent, so this setter drops the is prefix, giving the
     * isParent()/setParent() pair of the JavaBeans boolean pattern.
     */
    public void setParent(boolean parent) {
        isParent = parent;
    }

    public boolean isSitter() {
        return isSitter;
    }

    public void setSitter(boolean sitter) {
        isSitter = sitter;
    }

    public Rate getRate() {
        return rate;
    }

    public void setRate(Rate rate) {
        this.rate = rate;
    }
}
