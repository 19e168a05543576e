/*
 * A list row of type TYPE_AVAILABILITY that holds one SitterOpening.
 */
package com.lanromex.android.Adapters;

import com.lanromex.android.Models.SitterOpening;

public class AvailabilityItem extends ListItem {
    private SitterOpening availability;

    @Override
    public int getType() {
        return TYPE_AVAILABILITY;
    }
}
