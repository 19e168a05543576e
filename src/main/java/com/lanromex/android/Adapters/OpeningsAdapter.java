/*
 * Shows a list of sitter openings in a RecyclerView and lets the session user claim ones that are
 * still open. onBindViewHolder takes a SitterOpening from the list the adapter was given and fills
 * in the date, time and notes. It hides the claim controls on every bind before deciding whether
 * to show them, because recycled rows keep the previous row's view state. A row whose sitter is
 * someone else gets a colored status bar and, if no user holds it yet, a Claim button that calls
 * claimOpening. claimOpening posts the claim through MimiApiEndpointInterface and, on success,
 * opens CreateEventActivity from the host MimiActivity.
 */
package com.lanromex.android.Adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.CreateEventActivity;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.SitterEvent;
import com.lanromex.android.Models.SitterOpening;
import com.lanromex.android.R;
import com.lanromex.android.Utils.DateTimeUtils;
import com.lanromex.android.Utils.Strings;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpeningsAdapter extends RecyclerView.Adapter<OpeningsAdapter.OpeningsViewHolder> {


    /**
     * Kept by reference, not copied, so changes to the caller's list only show after the adapter
     * is notified of them.
     */
    private List<SitterOpening> openingsList;
    /**
     * Host screen that supplies the session user id, access token, resources and toasts, and that
     * starts CreateEventActivity after a claim.
     */
    private MimiActivity activity;

    public OpeningsAdapter(MimiActivity activity, List<SitterOpening> openingsList) {
        this.openingsList = openingsList;
        this.activity = activity;
    }


    /**
     * Looks up the row's views once per inflated layout so that binding a recycled row does no
     * findViewById calls.
     */
    public class OpeningsViewHolder extends RecyclerView.ViewHolder {

        public TextView dateNumber, dateMonth, eventName, eventAddressName, eventTime;
        public Button decline, claim;
        public View acceptDelineContainer, statusBar;

        public OpeningsViewHolder(View view) {
            super(view);

            dateNumber = (TextView) view.findViewById(R.id.date_number);
            dateMonth = (TextView) view.findViewById(R.id.date_month);
            statusBar = view.findViewById(R.id.status_bar);

            eventName = (TextView) view.findViewById(R.id.event_name);
            eventAddressName = (TextView) view.findViewById(R.id.event_address_name);
            eventTime = (TextView) view.findViewById(R.id.event_time);

            acceptDelineContainer = view.findViewById(R.id.accept_decline_container);
            claim = (Button) view.findViewById(R.id.accept);
            decline = (Button) view.findViewById(R.id.decline);
        }
    }

    @Override
    public OpeningsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_recycler_item, parent, false);

        return new OpeningsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OpeningsViewHolder holder, int position) {
        // RecyclerView only asks for positions from 0 to getItemCount() - 1.
        final SitterOpening opening = openingsList.get(position);
        holder.eventName.setText(opening.getSitterNotes());


        // The deprecated Date getters used below read these values in the device's time zone.
        Date startDate = DateTimeUtils.parseMimiFormat(opening.getStarting());
        Date endDate = DateTimeUtils.parseMimiFormat(opening.getEnding());

        holder.dateNumber.setText(Strings.toString(startDate.getDate()));
        // getMonth is zero-based, so January arrives as 0.
        holder.dateMonth.setText(DateTimeUtils.getAbbrMonthString(startDate.getMonth()));

        // Hidden on every bind, since nothing in this adapter fills it.
        holder.eventAddressName.setVisibility(View.GONE);

        // 12-hour clock: hour 0 and 12 are shown as 12
        String timeString = String.format("%1$d:%2$s %3$s - %4$d:%5$s %6$s",
                startDate.getHours() % 12 == 0 ? 12 : startDate.getHours() % 12,
                String.format("%02d", startDate.getMinutes()),
                startDate.getHours() >= 12 ? "PM" : "AM",
                endDate.getHours() % 12 == 0 ? 12 : endDate.getHours() % 12,
                String.format("%02d", endDate.getMinutes()),
                endDate.getHours() >= 12 ? "PM" : "AM"
        );

        // For example, a start of 00:07 and an end of 13:30 read as 12:07 AM - 1:30 PM.
        holder.eventTime.setText(timeString);

        // Reset on every bind, because a recycled row that last showed a Claim button would
        // otherwise keep it for an opening that can't be claimed.
        holder.acceptDelineContainer.setVisibility(View.GONE);

        // Ids are compared through Strings.equals, and when the opening's sitter is the session
        // user the bar is hidden and no claim is offered.
        if (!Strings.equals(opening.getSitter().getUserId(), activity.getSessionUserId())) {
            holder.statusBar.setVisibility(View.VISIBLE);
            // Emerald when the opening has a non-empty event id, bright yellow otherwise.
            holder.statusBar.setBackgroundColor(activity.getResources()
                    .getColor(Strings.notEmpty(opening.getEventId()) ? R.color.emerald : R.color.bright_yellow));

            if (opening.getUser() == null) {
                // its open for claiming (buttons only)

                setupClaimButton(holder, opening);
            }
        } else {
            holder.statusBar.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return openingsList.size();
    }


    /**
     * Shows only the claim half of the accept/decline pair, relabels it Claim, and binds this
     * row's opening to the click. The listener is replaced whenever this runs, so a reused button
     * acts on the current opening.
     */
    private void setupClaimButton(OpeningsViewHolder holder, final SitterOpening opening) {
        holder.acceptDelineContainer.setVisibility(View.VISIBLE);
        holder.decline.setVisibility(View.GONE);
        holder.claim.setText(activity.getResources().getString(R.string.claim));
        holder.claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claimOpening(opening);
            }
        });

    }

    /**
     * Sends the claim for the current user and, once a 2xx response arrives, opens
     * CreateEventActivity with the returned event. A refused or failed claim is reported.
     */
    private void claimOpening(SitterOpening opening) {
        // Builds a new service proxy for each claim from the shared Retrofit instance.
        MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        // Arguments follow the interface's order: client key, token, the session user's id, then
        // the opening id.
        Call<SitterEvent> call = mimiService.claimOpening(MimiApiEndpointInterface.M_KEY, activity.getAccessTokenWithBearer(), activity.getSessionUserId(), opening.getOpeningId());


        // Response
        call.enqueue(new Callback<SitterEvent>() {
            @Override
            public void onResponse(Call<SitterEvent> call, Response<SitterEvent> response) {

                int statusCode = response.code();
                // Any status outside 200..299, such as 409, logs the code and message and shows a
                // failure toast without opening anything.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                    activity.ToastNotify(activity.getString(R.string.claim_opening_fail));
                    return;
                }

                // now open event detail for them to edit
                Intent i = new Intent(activity, CreateEventActivity.class);
                // The returned SitterEvent travels as an extra under IS_EDIT_EXTRA, so the model
                // has to be Serializable or Parcelable for putExtra to accept it.
                i.putExtra(CreateEventActivity.IS_EDIT_EXTRA, response.body());
                activity.startActivity(i);
            }

            @Override
            public void onFailure(Call<SitterEvent> call, Throwable t) {
                // Reached on network errors, timeouts or a body Gson can't convert, and it logs,
                // toasts and reports the throwable.
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                activity.ToastNotify(activity.getString(R.string.claim_opening_fail));
                Crashlytics.logException(t);
            }
        });
    }
}
