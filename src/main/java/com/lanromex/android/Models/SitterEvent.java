/*
 * Mutable, serializable snapshot of one scheduled sitting. It holds who posted it, title and
 * notes, address, planned and actual start, end and duration strings, the assigned sitter, the
 * list of invites, a numeric sitter status, pricing, the number of kids and three permission
 * flags. The only logic is getSitterStatusColor, which maps sitterStatusId onto one of three
 * Android color resource ids using the STATUS_ constants declared at the top. Everything else is
 * set in one constructor and exposed through getters and setters, with no validation or derived
 * values.
 */
package com.lanromex.android.Models;

import com.lanromex.android.R;

import java.io.Serializable;
import java.util.List;

public class SitterEvent implements Serializable{

    /**
     * These status codes are compared against sitterStatusId. Only ACCEPTED and DECLINED get their
     * own color; PENDING shares the default.
     */
    public final static int STATUS_ACCEPTED = 1;

    public final static int STATUS_PENDING = 2;

    public final static int STATUS_DECLINED = 3;

    private String eventId;

    private UserInfo user;

    private String title;

    private String parentNotes;

    private UserAddress address;

    /**
     * All date and time values, including duration, are kept as the strings received; no parsing
     * or arithmetic happens here.
     */
    private String postedDate;

    private String updatedDate;

    private String starting;

    private String ending;

    private String duration;

    /**
     * Actual times are stored separately from the planned starting and ending and may differ from
     * them; nothing links the two sets.
     */
    private String actualStarting;

    private String actualEnding;

    private String actualDuration;

    /**
     * The sitter is stored apart from invites, so setting it changes neither the list nor
     * sitterStatusId.
     */
    private UserInfo sitter;

    /**
     * The list reference is stored as given, so changes made through it later show up here and
     * vice versa; it may also be null.
     */
    private List<Invite> invites;

    /**
     * Meant to hold one of the STATUS_ constants, but any int is accepted, and unknown values fall
     * to the default color.
     */
    private int sitterStatusId;

    private String currency;

    /**
     * Pricing mirrors the fields of Rate but is stored flat here; both amounts are boxed and may
     * be null.
     */
    private Double hourlyRate;

    private Double additionalChildRate;

    /**
     * A plain int; nothing checks it against zero or negative counts.
     */
    private int numberOfKids;

    /**
     * The three permission flags are plain booleans supplied by the caller; this class never
     * computes them.
     */
    private boolean allowResponse;

    private boolean allowEdit;

    private boolean allowDelete;

    public SitterEvent(String eventId, UserInfo user, String title, String parentNotes, UserAddress address, String postedDate, String updatedDate, String starting, String ending, String duration, String actualStarting, String actualEnding, String actualDuration, UserInfo sitter, List<Invite> invites, int sitterStatusId, String currency, Double hourlyRate, Double additionalChildRate, int numberOfKids, boolean allowResponse, boolean allowEdit, boolean allowDelete) {
        this.eventId = eventId;
        this.user = user;
        this.title = title;
        this.parentNotes = parentNotes;
        this.address = address;
        this.postedDate = postedDate;
        this.updatedDate = updatedDate;
        this.starting = starting;
        this.ending = ending;
        this.duration = duration;
        this.actualStarting = actualStarting;
        this.actualEnding = actualEnding;
        this.actualDuration = actualDuration;
        this.sitter = sitter;
        this.invites = invites;
        this.sitterStatusId = sitterStatusId;
        this.currency = currency;
        this.hourlyRate = hourlyRate;
        this.additionalChildRate = additionalChildRate;
        this.numberOfKids = numberOfKids;
        this.allowResponse = allowResponse;
        this.allowEdit = allowEdit;
        this.allowDelete = allowDelete;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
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

    public UserAddress getAddress() {
        return address;
    }

    public void setAddress(UserAddress address) {
        this.address = address;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(String actualDuration) {
        this.actualDuration = actualDuration;
    }

    public UserInfo getSitter() {
        return sitter;
    }

    public void setSitter(UserInfo sitter) {
        this.sitter = sitter;
    }

    public List<Invite> getInvites() {
        return invites;
    }

    public void setInvites(List<Invite> invites) {
        this.invites = invites;
    }

    public int getSitterStatusId() {
        return sitterStatusId;
    }

    public void setSitterStatusId(int sitterStatusId) {
        this.sitterStatusId = sitterStatusId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(Double hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public Double getAdditionalChildRate() {
        return additionalChildRate;
    }

    public void setAdditionalChildRate(Double additionalChildRate) {
        this.additionalChildRate = additionalChildRate;
    }

    public int getNumberOfKids() {
        return numberOfKids;
    }

    public void setNumberOfKids(int numberOfKids) {
        this.numberOfKids = numberOfKids;
    }

    public boolean isAllowResponse() {
        return allowResponse;
    }

    public void setAllowResponse(boolean allowResponse) {
        this.allowResponse = allowResponse;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    /**
     * Returns an Android color resource id, not a packed ARGB value, so callers must resolve it
     * through resources before painting.
     */
    public int getSitterStatusColor() {

        // This default covers STATUS_PENDING and any code outside the three constants, for example
        // 0 or 4.
        int color = R.color.bright_yellow;

        switch (sitterStatusId) {
            // Worked cases: sitterStatusId 1 gives emerald, 3 gives pinkish_red, and 2 keeps
            // bright_yellow.
            case SitterEvent.STATUS_ACCEPTED:
                color = R.color.emerald;
                break;
            case SitterEvent.STATUS_DECLINED:
                color = R.color.pinkish_red;
                break;
            default:
                break;
        }

        return color;
    }
}
