/*
 * Wraps a single boolean, inviteNonResponders, in a mutable object; the constructor sets it, and
 * the getter and setter read and replace it.
 */
package com.lanromex.android.Models;

public class InviteNonResponderCriteria {

    private boolean inviteNonResponders;

    public InviteNonResponderCriteria(boolean inviteNonResponders) {
        this.inviteNonResponders = inviteNonResponders;
    }

    public boolean isInviteNonResponders() {
        return inviteNonResponders;
    }

    public void setInviteNonResponders(boolean inviteNonResponders) {
        this.inviteNonResponders = inviteNonResponders;
    }
}
