/*
 * Pairs an integer response type id with a sitter notes string in one mutable holder; the
 * constructor sets both, and each has its own getter and setter.
 */
package com.lanromex.android.Models;

public class BroadcastResponseCriteria {

    /**
     * Nothing checks the range, so any int, including 0, is kept as given.
     */
    private int broadcastResponseTypeId;

    private String sitterNotes;

    public BroadcastResponseCriteria(int broadcastResponseTypeId, String sitterNotes) {
        this.broadcastResponseTypeId = broadcastResponseTypeId;
        this.sitterNotes = sitterNotes;
    }

    public int getBroadcastResponseTypeId() {
        return broadcastResponseTypeId;
    }

    public void setBroadcastResponseTypeId(int broadcastResponseTypeId) {
        this.broadcastResponseTypeId = broadcastResponseTypeId;
    }

    public String getSitterNotes() {
        return sitterNotes;
    }

    public void setSitterNotes(String sitterNotes) {
        this.sitterNotes = sitterNotes;
    }
}
