/*
 * Lists contacts as UserInfo entries and lets the user reach each one. Members with a user id get
 * a connection request; other contacts get an SMS or email invite. onBindViewHolder sets the
 * button label and reads requestedUserIds to choose between the button and the label. Its click
 * listener routes to requestConnection, launchSMS or launchEmail. requestConnection fills
 * requestedUserIds from its Retrofit callback, which is why later binds of the same member keep
 * the requested label.
 */
package com.lanromex.android.Adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.UserConnection;
import com.lanromex.android.Models.UserInfo;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
    private List<UserInfo> userList;

    /**
     * Source of strings, dialogs and started activities, and of the token, user id and user name
     * used in requests and invites.
     */
    private MimiActivity activity;

    /**
     * Members whose connection request went through. Rows are recycled, so each bind sets the
     * button and the "requested" label from this set.
     */
    private Set<String> requestedUserIds = new HashSet<>();

    public ContactsAdapter(MimiActivity activity, List<UserInfo> userList) {
        this.userList = userList;
        this.activity = activity;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_recycler_item, parent, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        final UserInfo userInfo = userList.get(position);
        holder.contactName.setText(userInfo.getFullName());
        // A null user id marks a contact who is not a member yet, so the button reads as an invite
        // instead of a connect.
        holder.connect.setText(activity.getString(userInfo.getUserId() == null ? R.string.invite : R.string.connect));
        // Null-id contacts never reach requestConnection, so they are never in the set and always
        // show the button.
        boolean requested = requestedUserIds.contains(userInfo.getUserId());
        holder.connect.setVisibility(requested ? View.GONE : View.VISIBLE);
        holder.requested.setVisibility(requested ? View.VISIBLE : View.GONE);
        holder.connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Members get a connection request straight away; the holder's own views are
                // passed so the reply can update this row.
                if (userInfo.getUserId() != null) {
                    requestConnection(userInfo, holder.connect, holder.requested);
                } else {
                    // With both an email address and a cell number, a dialog asks for the channel;
                    // with only one, that one is used directly; with neither, the tap does
                    // nothing.
                    if (userInfo.getEmailAddress() != null && userInfo.getCellNumber() != null) {

                        final CharSequence[] items = {activity.getString(R.string.invite_sms), activity.getString(R.string.invite_email)};
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.invite_new_user));
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // The picked item is matched by its text, so any item other than
                                // the SMS label opens email.
                                if (items[item].equals(activity.getString(R.string.invite_sms))) {
                                    launchSMS(userInfo.getCellNumber());
                                } else {
                                    launchEmail(userInfo.getEmailAddress());
                                }
                            }
                        });
                        builder.show();
                    } else if (userInfo.getEmailAddress() != null) {
                        launchEmail(userInfo.getEmailAddress());
                    } else if (userInfo.getCellNumber() != null) {
                        launchSMS(userInfo.getCellNumber());
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return userList != null ? userList.size() : 0;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView contactName, requested;

        public Button connect;

        public ContactViewHolder(View view) {
            super(view);
            contactName = (TextView) view.findViewById(R.id.name);
            connect = (Button) view.findViewById(R.id.connect);
            requested = (TextView) view.findViewById(R.id.requested);
        }
    }

    /**
     * On a non-null body the member is marked requested, the connect button is hidden and the
     * "requested" label is shown. A non-2xx response or a failure leaves the row unchanged.
     */
    private void requestConnection(final UserInfo userInfo, final Button button, final TextView requested) {

        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        // Requests a connection between the session user and this member's id.
        Call<UserConnection> call = mimiService.createUserConnection("testing-api-client-key", activity.getAccessTokenWithBearer(), activity.getSessionUserId(), userInfo.getUserId());

        call.enqueue(new Callback<UserConnection>() {
            @Override
            public void onResponse(Call<UserConnection> call, Response<UserConnection> response) {

                int statusCode = response.code();

                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }

                if (response.body() != null) {
                    requestedUserIds.add(userInfo.getUserId());
                    button.setVisibility(View.GONE);
                    requested.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<UserConnection> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Opens a messaging app through an smsto URI, with the invite text in the sms_body extra,
     * formatted with the user's name.
     */
    private void launchSMS(String phoneNumber) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", String.format(activity.getString(R.string.invitedToMimi), activity.getUserName()));
        activity.startActivity(it);
    }

    /**
     * Builds a mailto URI with a percent-encoded address, subject and body, and lets the user pick
     * a mail app through a chooser. The subject reuses the SMS invite text; the body comes from
     * its own string resource, and both are formatted with the user's name.
     */
    private void launchEmail(String emailAddress) {
        Intent send = new Intent(Intent.ACTION_SENDTO);
        // Each part goes through Uri.encode, so spaces, ? or & in the address or text cannot split
        // the query.
        String uriText =

                "mailto:" + Uri.encode(emailAddress) +
                        "?subject=" + Uri.encode(String.format(activity.getString(R.string.invitedToMimi), activity.getUserName())) +
                        "&body=" + Uri.encode(String.format(activity.getString(R.string.invite_email_body), activity.getUserName()));

        Uri uri = Uri.parse(uriText);

        send.setData(uri);
        activity.startActivity(Intent.createChooser(send, "Send mail..."));
    }
}
