/*
 * Carries the editable parts of a sitting in one mutable object. It holds the title, notes, an
 * address referenced by id, planned and actual start and end strings, the kid count and a list of
 * sitter strings. It can be built fully through the nine-argument constructor, or built empty and
 * filled by setters.
 */
package com.lanromex.android.Models;

import java.util.List;

public class UpdateSitterEventCriteria {

    private String title;

    private String parentNotes;

    /**
     * The address is referenced by its string id here, while SitterEvent holds a full UserAddress
     * object.
     */
    private String addressId;

    private String starting;

    private String ending;

    private String actualStarting;

    private String actualEnding;

    /**
     * This plain int is 0 after the empty constructor, so an unset count and an explicit zero look
     * the same.
     */
    private int numberOfKids;

    /**
     * Stored by reference with no copy; it stays null after the empty constructor unless
     * setSitters runs.
     */
    private List<String> sitters;

    public UpdateSitterEventCriteria(String title, String parentNotes, String addressId, String starting, String ending, String actualStarting, String actualEnding, int numberOfKids, List<String> sitters) {
        this.title = title;
        this.parentNotes = parentNotes;
        this.addressId = addressId;
        this.starting = starting;
        this.ending = ending;
        this.actualStarting = actualStarting;
        this.actualEnding = actualEnding;
        this.numberOfKids = numberOfKids;
        this.sitters = sitters;
    }

    /**
     * Leaves every reference field null and numberOfKids at 0.
     */
    public UpdateSitterEventCriteria() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentNotes() {
        return parentNotes;
    }

    public void setParentNotes(String parentNotes) {
        this.parentNotes = parentNotes;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getStarting() {
        return starting;
    }

    public void setStarting(String starting) {
        this.starting = starting;
    }

    public String getEnding() {
        return ending;
    }

    public void setEnding(String ending) {
        this.ending = ending;
    }

    public String getActualStarting() {
        return actualStarting;
    }

    public void setActualStarting(String actualStarting) {
        this.actualStarting = actualStarting;
    }

    public String getActualEnding() {
        return actualEnding;
    }

    public void setActualEnding(String actualEnding) {
        this.actualEnding = actualEnding;
    }

    public int getNumberOfKids() {
        return numberOfKids;
    }

    public void setNumberOfKids(int numberOfKids) {
        this.numberOfKids = numberOfKids;
    }

    public List<String> getSitters() {
        return sitters;
    }

    public void setSitters(List<String> sitters) {
        this.sitters = sitters;
    }
}
