/*
 * Holds one opening as exchanged with the server. It is Serializable, so it can be carried in an
 * Intent or Bundle between screens.
 */
package com.lanromex.android.Models;

import java.io.Serializable;

/**
 * A sitter's opening: the times it is free and, once a parent claims it, that parent and the event.
 */
public class SitterOpening implements Serializable {

    /**
     * The ids, the sitter and the claiming user have getters only. Code using this class can read
     * them but can change only the notes and the times.
     */
    private String openingId;

    private UserInfo sitter;

    private UserInfo user;

    private String eventId;

    private String sitterNotes;

    private String starting;

    private String ending;

    public String getOpeningId() {
        return openingId;
    }

    public UserInfo getSitter() {
        return sitter;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getEventId() {
        return eventId;
    }

    public String getSitterNotes() {
        return sitterNotes;
    }

    public void setSitterNotes(String sitterNotes) {
        this.sitterNotes = sitterNotes;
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
}
