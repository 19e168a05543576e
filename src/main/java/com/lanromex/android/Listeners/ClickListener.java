/*
 * Callback for a tap or long press on a list item at a given position.
 */
package com.lanromex.android.Listeners;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
