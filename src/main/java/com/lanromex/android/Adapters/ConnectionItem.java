/*
 * A list row of type TYPE_CONNECTION that holds one UserConnection.
 */
package com.lanromex.android.Adapters;

import com.lanromex.android.Models.UserConnection;

public class ConnectionItem extends ListItem {
    private UserConnection connection;

    @Override
    public int getType() {
        return TYPE_CONNECTION;
    }
}
