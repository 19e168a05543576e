package com.lanromex.android.Models;

import java.util.List;

/**
 * Body of createEvent: the sitters listed are invited to the event.
 */
public class CreateSitterEventCriteria {

    private String title;

    private String parentNotes;

    private String addressId;

    private String starting;

    private String ending;

    private int numberOfKids;

    private List<String> sitters;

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
