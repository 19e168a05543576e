/*
 * Shows events as cards with date, title, time range, place and a colored status bar, and lets the
 * user answer an event or open it for editing. onBindViewHolder parses the start and end strings
 * into Dates and fills the row. EventsViewHolder registers itself as the click listener for the
 * row and both buttons, and sorts taps by view id. Accept and decline go through acceptEvent,
 * which posts the answer with Retrofit and hides the row's buttons once the call ends.
 */
package com.lanromex.android.Adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.CreateEventActivity;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.BroadcastResponseCriteria;
import com.lanromex.android.Models.SitterEvent;
import com.lanromex.android.R;
import com.lanromex.android.Utils.DateTimeUtils;
import com.lanromex.android.Utils.Strings;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventsViewHolder> {
    private List<SitterEvent> eventsList;

    /**
     * Gives resources, the user type, the session id and the token for requests.
     */
    private MimiActivity activity;

    public EventsAdapter(MimiActivity activity, List<SitterEvent> eventsList) {
        this.eventsList = eventsList;
        this.activity = activity;
    }

    @Override
    public EventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_recycler_item, parent, false);

        return new EventsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EventsViewHolder holder, int position) {

        SitterEvent event = eventsList.get(position);
        holder.eventName.setText(event.getTitle());
        // getSitterStatusColor yields a color resource id, which is turned into a color value
        // here.
        holder.statusBar.setBackgroundColor(activity.getResources().getColor(event.getSitterStatusColor()));

        // Both strings are parsed by DateTimeUtils.parseMimiFormat; the resulting Dates feed the
        // day, month and time fields below.
        Date startDate = DateTimeUtils.parseMimiFormat(event.getStarting());
        Date endDate = DateTimeUtils.parseMimiFormat(event.getEnding());

        // getDate is the day of the month, 1 to 31, and getMonth is a zero-based month index, 0
        // for January, handed to getAbbrMonthString.
        holder.dateNumber.setText(Strings.toString(startDate.getDate()));
        holder.dateMonth.setText(DateTimeUtils.getAbbrMonthString(startDate.getMonth()));

        if (event.getAddress() != null) {
            holder.eventAddressName.setText(event.getAddress().getAddressName());
        } else {
            holder.eventAddressName.setText("");
        }

        // 12-hour clock: midnight and noon show as 12
        String timeString = String.format("%1$d:%2$s %3$s - %4$d:%5$s %6$s",
                startDate.getHours() % 12 == 0 ? 12 : startDate.getHours() % 12,
                String.format("%02d", startDate.getMinutes()),
                startDate.getHours() >= 12 ? "PM" : "AM",
                endDate.getHours() % 12 == 0 ? 12 : endDate.getHours() % 12,
                String.format("%02d", endDate.getMinutes()),
                endDate.getHours() >= 12 ? "PM" : "AM");

        // For example, a start at 13:05 and an end at 00:30 give "1:05 PM - 12:30 AM".
        holder.eventTime.setText(timeString);

        // The buttons are shown only for a nonzero user type viewing another user's event that
        // starts after now, and only when the sitter status id is not 1. Holders are recycled, so
        // every other row hides them.
        holder.acceptDeclineContainer.setVisibility(View.GONE);
        if (activity.getUserType() != 0 && !Strings.equals(event.getUser().getUserId(), activity.getSessionUserId())) {
            if (startDate.after(new Date())) {
                holder.acceptDeclineContainer.setVisibility(event.getSitterStatusId() == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return eventsList.size();
    }

    /**
     * The holder is also the click listener, so one onClick serves the row, accept and decline.
     */
    public class EventsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView dateNumber, dateMonth, eventName, eventTime, eventAddressName;

        public Button accept, decline;

        public View statusBar;

        public LinearLayout acceptDeclineContainer;

        public EventsViewHolder(View view) {
            super(view);
            dateNumber = (TextView) view.findViewById(R.id.date_number);
            dateMonth = (TextView) view.findViewById(R.id.date_month);
            statusBar = view.findViewById(R.id.status_bar);
            eventName = (TextView) view.findViewById(R.id.event_name);
            eventAddressName = (TextView) view.findViewById(R.id.event_address_name);
            eventTime = (TextView) view.findViewById(R.id.event_time);
            acceptDeclineContainer = (LinearLayout) view.findViewById(R.id.accept_decline_container);
            accept = (Button) view.findViewById(R.id.accept);
            decline = (Button) view.findViewById(R.id.decline);

            view.setOnClickListener(this);
            accept.setOnClickListener(this);
            decline.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition is -1 (NO_POSITION) while a layout is pending; such a tap is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read at tap time rather than captured at bind time, so it follows
            // inserts and removals.
            SitterEvent event = eventsList.get(getAdapterPosition());

            if (view.getId() == accept.getId()) {
                // Accept and decline send no notes; the container passed is this holder's own.
                acceptEvent(event, true, null, acceptDeclineContainer, getAdapterPosition());
            } else if (view.getId() == decline.getId()) {
                acceptEvent(event, false, null, acceptDeclineContainer, getAdapterPosition());
            } else {
                // Any tap outside the two buttons opens CreateEventActivity with the event under
                // IS_EDIT_EXTRA. putExtra only accepts the event if SitterEvent is Serializable or
                // Parcelable.
                Intent i = new Intent(activity, CreateEventActivity.class);
                i.putExtra(CreateEventActivity.IS_EDIT_EXTRA, event);
                activity.startActivity(i);
            }
        }

    }

    /**
     * Posts this user's answer for one event. Accepting sends 2 and declining sends 1 as the first
     * BroadcastResponseCriteria value, along with the notes, or an empty string when they fail
     * Strings.notEmpty.
     */
    private void acceptEvent(SitterEvent event, boolean accepted, String sitterNotes, final View acceptDeclineContainer, final int position) {
        // A new service is created from the shared Retrofit object for each answer.
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        Call<SitterEvent> call = mimiService.respondToEvent("testing-api-client-key", activity.getAccessTokenWithBearer(), activity.getSessionUserId(),
                event.getEventId(), new BroadcastResponseCriteria(accepted ? 2 : 1, Strings.notEmpty(sitterNotes) ? sitterNotes : ""));

        call.enqueue(new Callback<SitterEvent>() {
            @Override
            public void onResponse(Call<SitterEvent> call, Response<SitterEvent> response) {

                int statusCode = response.code();

                // Statuses outside 200 to 299 are logged, but they still hide the buttons below.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }
                acceptDeclineContainer.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<SitterEvent> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                // A failed call hides the buttons too, so the row cannot be answered again from
                // this view until it is rebound.
                acceptDeclineContainer.setVisibility(View.GONE);
                Crashlytics.logException(t);
            }
        });
    }
}
