package com.lanromex.android.Models;

/**
 * Body of createSitterOpening; the caller is the opening's sitter.
 */
public class CreateSitterOpeningCriteria {

    private String sitterNotes;

    private String starting;

    private String ending;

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
