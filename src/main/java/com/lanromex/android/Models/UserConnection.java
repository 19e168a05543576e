/*
 * Serializable record of a link between two users. It holds the connection id, who requested it,
 * and the UserInfo on each side. Status flags cover approval, pending and favorite, and permission
 * flags cover approving, favoriting and deleting, alongside created and updated date strings. All
 * twelve values come in through one constructor and stay independently settable, so nothing ties
 * the flags to one another.
 */
package com.lanromex.android.Models;

import java.io.Serializable;

public class UserConnection implements Serializable{

    private String connectionId;

    /**
     * This is a plain string, not a UserInfo, so comparing it with either side is left to the
     * caller.
     */
    private String requestedBy;

    private UserInfo user;

    private UserInfo connectedUser;

    /**
     * The allow flags state what may be done and the is flags state the current status; they are
     * set separately and may disagree.
     */
    private boolean allowApproval;

    /**
     * isApproved and isPending are independent booleans, so both true or both false can occur;
     * nothing here keeps them exclusive.
     */
    private boolean isApproved;

    private boolean isPending;

    private boolean allowFavorite;

    private boolean isFavorite;

    private boolean allowDelete;

    /**
     * Dates are raw strings with no parsing.
     */
    private String createdDate;

    private String updatedDate;

    public UserConnection(String connectionId, String requestedBy, UserInfo user, UserInfo connectedUser, boolean allowApproval, boolean isApproved, boolean isPending, boolean allowFavorite, boolean isFavorite, boolean allowDelete, String createdDate, String updatedDate) {
        this.connectionId = connectionId;
        this.requestedBy = requestedBy;
        this.user = user;
        this.connectedUser = connectedUser;
        this.allowApproval = allowApproval;
        this.isApproved = isApproved;
        this.isPending = isPending;
        this.allowFavorite = allowFavorite;
        this.isFavorite = isFavorite;
        this.allowDelete = allowDelete;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserInfo getConnectedUser() {
        return connectedUser;
    }

    public void setConnectedUser(UserInfo connectedUser) {
        this.connectedUser = connectedUser;
    }

    public boolean isAllowApproval() {
        return allowApproval;
    }

    public void setAllowApproval(boolean allowApproval) {
        this.allowApproval = allowApproval;
    }

    public boolean isApproved() {
        return isApproved;
    }

    /**
     * The boolean fields carry an is prefix, so setApproved, setPending and setFavorite drop it
     * when writing isApproved, isPending and isFavorite.
     */
    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }

    public boolean isAllowFavorite() {
        return allowFavorite;
    }

    public void setAllowFavorite(boolean allowFavorite) {
        this.allowFavorite = allowFavorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
