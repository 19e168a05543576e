/*
 * A header row of type TYPE_HEADER, holding a name.
 */
package com.lanromex.android.Adapters;

public class HeaderItem extends ListItem {
    private String name;

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
