/*
 * Mutable record of one invite under a broadcast. It holds the sitter's UserInfo, the broadcast
 * and response dates as strings, an optional hourly rate, notes, and an accepted flag with a
 * matching display string. It implements Serializable, so an instance and the UserInfo it
 * references can go through standard Java serialization. The single constructor fills every field
 * at once.
 */
package com.lanromex.android.Models;

import java.io.Serializable;

public class Invite implements Serializable{

    private String broadcastId;

    private UserInfo sitter;

    /**
     * Dates stay as raw strings; nothing here parses them or checks their format.
     */
    private String broadcastDate;

    private String responseDate;

    /**
     * This is a boxed Double, so it may be null, and unboxing it into a double without a check
     * would throw.
     */
    private Double hourlyRate;

    private String sitterNotes;

    private boolean accepted;

    /**
     * This text is stored separately from accepted and never derived from it, so setAccepted
     * leaves it unchanged.
     */
    private String acceptedDisplay;

    public Invite(String broadcastId, UserInfo sitter, String broadcastDate, String responseDate, Double hourlyRate, String sitterNotes, boolean accepted, String acceptedDisplay) {
        this.broadcastId = broadcastId;
        this.sitter = sitter;
        this.broadcastDate = broadcastDate;
        this.responseDate = responseDate;
        this.hourlyRate = hourlyRate;
        this.sitterNotes = sitterNotes;
        this.accepted = accepted;
        this.acceptedDisplay = acceptedDisplay;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public UserInfo getSitter() {
        return sitter;
    }

    public void setSitter(UserInfo sitter) {
        this.sitter = sitter;
    }

    public String getBroadcastDate() {
        return broadcastDate;
    }

    public void setBroadcastDate(String broadcastDate) {
        this.broadcastDate = broadcastDate;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public Double getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(Double hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public String getSitterNotes() {
        return sitterNotes;
    }

    public void setSitterNotes(String sitterNotes) {
        this.sitterNotes = sitterNotes;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public String getAcceptedDisplay() {
        return acceptedDisplay;
    }

    public void setAcceptedDisplay(String acceptedDisplay) {
        this.acceptedDisplay = acceptedDisplay;
    }
}
