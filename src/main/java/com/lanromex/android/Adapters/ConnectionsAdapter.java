/*
 * Lists the user's connections with photo, name and a control that depends on the connection's
 * state, and sends the user's choices to the server. onBindViewHolder picks one of three layouts:
 * approved rows show a favorite checkbox, pending rows show a pending label, and rows open to
 * approval show the accept and decline buttons. Taps go through postApproveOrDecline and
 * changeConnectionFavoriteStatus. Each of these builds a Retrofit service and enqueues the call
 * with the activity's bearer token and session user id. An answered approval removes its
 * connection from the shared list the adapter displays.
 */
package com.lanromex.android.Adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.UserConnection;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectionsAdapter extends RecyclerView.Adapter<ConnectionsAdapter.ConnectionViewHolder> {
    private List<UserConnection> connectionList;

    /**
     * Supplies the context for Glide, plus the token and user id for each request.
     */
    private MimiActivity activity;

    public ConnectionsAdapter(MimiActivity activity, List<UserConnection> connectionList) {
        this.connectionList = connectionList;
        this.activity = activity;
    }

    @Override
    public ConnectionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.connection_recycler_item, parent, false);

        return new ConnectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ConnectionViewHolder holder, int position) {

        // Each bind installs fresh listeners that capture this connection, so a recycled holder
        // never acts on its earlier row.
        final UserConnection connection = connectionList.get(position);
        holder.contactName.setText(connection.getConnectedUser().getFullName());

        // Glide.with(activity) ties the image load to the activity's lifecycle.
        Glide.with(activity).load(connection.getConnectedUser().getPhotoUrl()).into(holder.image);

        // A recycled holder still carries the previous item's listener
        holder.favorite.setOnCheckedChangeListener(null);

        // The checks run in this order, so approved wins over pending, and pending wins over
        // approval-allowed.
        if (connection.isApproved()) {
            holder.buttonContainer.setVisibility(View.GONE);
            holder.pending.setVisibility(View.GONE);
            holder.favorite.setVisibility(View.VISIBLE);
            // Set while the listener is cleared, so restoring the saved state sends no favorite
            // request.
            holder.favorite.setChecked(connection.isFavorite());
        } else if (connection.isPending()) {
            holder.buttonContainer.setVisibility(View.GONE);
            holder.pending.setVisibility(View.VISIBLE);
            holder.favorite.setVisibility(View.GONE);
        } else if (connection.isAllowApproval()) {
            holder.buttonContainer.setVisibility(View.VISIBLE);
            holder.pending.setVisibility(View.GONE);
            holder.favorite.setVisibility(View.GONE);
        }

        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept and decline share one request; the boolean picks the answer.
                postApproveOrDecline(connection.getConnectionId(), true, holder.buttonContainer, holder.favorite);
            }
        });
        holder.decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postApproveOrDecline(connection.getConnectionId(), false, holder.buttonContainer, holder.favorite);
            }
        });
        holder.favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                changeConnectionFavoriteStatus(connection.getConnectionId(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return connectionList.size();
    }

    public class ConnectionViewHolder extends RecyclerView.ViewHolder {

        public TextView contactName, pending;

        public Button accept, decline;

        public CircleImageView image;

        public CheckBox favorite;

        public View buttonContainer;

        public ConnectionViewHolder(View view) {
            super(view);
            contactName = (TextView) view.findViewById(R.id.name);
            accept = (Button) view.findViewById(R.id.accept);
            decline = (Button) view.findViewById(R.id.decline);
            pending = (TextView) view.findViewById(R.id.pending);
            favorite = (CheckBox) view.findViewById(R.id.favorite);
            image = (CircleImageView) view.findViewById(R.id.image);
            buttonContainer = view.findViewById(R.id.button_container);
        }
    }

    /**
     * Sends the approve or decline answer for one connection; the view arguments are the tapped
     * row's own button container and checkbox.
     */
    private void postApproveOrDecline(final String connectionId, final boolean accept, final View buttonContainer, final CheckBox favorite) {

        // A new service instance is created from the shared Retrofit object on every call.
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        Call<UserConnection> call = mimiService.approveConnection("testing-api-client-key", activity.getAccessTokenWithBearer(), activity.getSessionUserId(), connectionId, accept);

        call.enqueue(new Callback<UserConnection>() {
            @Override
            public void onResponse(Call<UserConnection> call, Response<UserConnection> response) {

                int statusCode = response.code();

                // Any status outside 200 to 299 is logged; Retrofit gives a null body for such
                // responses, so the list below stays unchanged.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }

                if (response.body() != null) {
                    // On acceptance the row switches to the checkbox before it is dropped from the
                    // list.
                    if (accept) {
                        buttonContainer.setVisibility(View.GONE);
                        favorite.setVisibility(View.VISIBLE);
                    }
                    // The matching connection is removed whether it was accepted or declined; the
                    // break right after remove keeps the for-each from stepping through the
                    // changed list again.
                    for (UserConnection connection : connectionList) {
                        if (Strings.equals(connection.getConnectionId(), connectionId)) {
                            connectionList.remove(connection);
                            // notifyDataSetChanged rebinds every row, since the removed position
                            // is not kept.
                            notifyDataSetChanged();
                            break;
                        }
                    }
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
     * Sends the checkbox state for one connection. Only the outcome is logged; the checkbox
     * already shows the new state and nothing here changes it.
     */
    private void changeConnectionFavoriteStatus(final String connectionId, final boolean favorite) {
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        Call<Void> call = mimiService.changeFavoriteStatus("testing-api-client-key", activity.getAccessTokenWithBearer(), activity.getSessionUserId(), connectionId, favorite);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                int statusCode = response.code();

                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }
}
