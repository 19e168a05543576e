/*
 * Base for list rows, which report their kind through getType as one of the TYPE constants 0 to 3.
 */
package com.lanromex.android.Adapters;

public abstract class ListItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONNECTION = 1;
    public static final int TYPE_EVENT = 2;
    public static final int TYPE_AVAILABILITY = 3;

    public abstract int getType();
}
