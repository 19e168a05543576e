/*
 * Holds four strings for changing an opening: its id, sitter notes, and new start and end times.
 * All four are passed together through the one constructor and can be replaced one by one through
 * setters.
 */
package com.lanromex.android.Models;

public class UpdateSitterOpeningCriteria {

    private String openingId;

    private String sitterNotes;

    /**
     * Start and end are kept as the strings given; nothing checks their format or that ending
     * comes after starting.
     */
    private String starting;

    private String ending;

    public UpdateSitterOpeningCriteria(String openingId, String sitterNotes, String starting, String ending) {
        this.openingId = openingId;
        this.sitterNotes = sitterNotes;
        this.starting = starting;
        this.ending = ending;
    }

    public String getOpeningId() {
        return openingId;
    }

    public void setOpeningId(String openingId) {
        this.openingId = openingId;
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
