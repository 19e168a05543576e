package com.lanromex.android.Models;

/**
 * Body of createEvent: the same fields as an update; the sitters listed are invited to the event.
 */
public class CreateSitterEventCriteria extends UpdateSitterEventCriteria {
}
