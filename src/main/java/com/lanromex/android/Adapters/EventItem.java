package com.lanromex.android.Adapters;

import com.lanromex.android.Models.SitterEvent;

/**
 * Row of type TYPE_EVENT (2) that wraps a SitterEvent.
 */
public class EventItem extends ListItem {
    private SitterEvent event;

    @Override
    public int getType() {
        return TYPE_EVENT;
    }
}
