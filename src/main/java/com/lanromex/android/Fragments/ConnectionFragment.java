/*
 * Lists the user's connections for one tab. The tab id in the arguments selects which layout to
 * inflate, and that layout holds either the parent or the sitter recycler. Once the activity
 * exists, it fetches the connections a single time, splits them by the connected user's type,
 * saves the count of approved ones, and binds whichever recycler is present. A tap opens the
 * profile of an approved connection, and a long press offers deletion where the connection allows
 * it. The handlers and the delete callback rely on the lists and on recyclerToPopulate, which are
 * set only by a fetch that returned a body.
 */
package com.lanromex.android.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Optional;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Adapters.ConnectionsAdapter;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Listeners.ClickListener;
import com.lanromex.android.Listeners.RecyclerTouchListener;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.UserConnection;
import com.lanromex.android.Models.UserInfo;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;
import com.lanromex.android.ViewProfileActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's connections, split into a sitter tab and a parent tab.
 */
public class ConnectionFragment extends MimiFragment {

    /**
     * Argument key under which newInstance stores the tab id and onCreateView reads it back.
     */
    public static final String TAB_ID_EXTRA = "tab_id_extra";

    /**
     * SITTER_TAB selects the invite_your_sitters layout and the sitter list. Any other value
     * selects invite_families and the parent list.
     */
    public static final int SITTER_TAB = 0;
    public static final int PARENT_TAB = 1;

    /**
     * Read in onCreateView, not onActivityCreated, because it chooses the layout to inflate.
     */
    private int tabId;

    /**
     * list of parent connections; only present in the layout that contains it
     */
    @Nullable
    @InjectView(R.id.parent_recycler)
    @Optional
    RecyclerView parentRecycler;

    /**
     * list of sitter connections; only present in the layout that contains it
     */
    @Nullable
    @InjectView(R.id.sitter_recycler)
    @Optional
    RecyclerView sitterRecycler;

    /**
     * Both lists are null until the first response arrives, and each response replaces them.
     */
    private ArrayList<UserConnection> sitterConnections;
    private ArrayList<UserConnection> parentConnections;

    /**
     * Whichever recycler the inflated layout contains. It is set only in getConnections, so touch
     * handling and deleteConnection exist only after a fetch that returned a body.
     */
    private RecyclerView recyclerToPopulate;

    /**
     * Arguments let the system recreate the fragment with the same tab.
     */
    public static ConnectionFragment newInstance(int tabId) {
        Bundle args = new Bundle();
        args.putInt(TAB_ID_EXTRA, tabId);
        ConnectionFragment f = new ConnectionFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Connections are fetched once per activity creation, not on resume, so changes made
        // elsewhere appear only when the fragment is created again.
        getConnections();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //get this tab ID for this page
        tabId = getArguments().getInt(TAB_ID_EXTRA);
        //pick the layout for this tab
        if(tabId == SITTER_TAB) {
            return inflater.inflate(R.layout.invite_your_sitters, container, false);
        } else {
            return inflater.inflate(R.layout.invite_families, container, false);
        }

    }

    /**
     *     Clicking on items allow you to view their profile
     *    Long clicking on items will give you the ability to delete a connection
     */
    private void setClickListeners() {
        // Registered from getConnections, once recyclerToPopulate is known.
        recyclerToPopulate.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerToPopulate, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                //clicking on an approved connection will open up their profile page
                UserConnection userConnection;
                // The tab picks the list that the position indexes. It must be the same list the
                // adapter shows for the rows to line up, and the adapter's list is chosen by which
                // recycler exists.
                if(tabId == PARENT_TAB) {
                    userConnection = parentConnections.get(position);
                } else {
                    userConnection = sitterConnections.get(position);
                }
                // A tap on a connection that is not approved does nothing.
                if(userConnection.isApproved()) {
                    // Passes the connected user's type and id, plus the whole connection, to the
                    // profile screen.
                    Intent i = new Intent(getActivity(), ViewProfileActivity.class);
                    i.putExtra(ViewProfileActivity.USER_TYPE_EXTRA, userConnection.getConnectedUser().getTypeId());
                    i.putExtra(ViewProfileActivity.USER_ID_EXTRA, userConnection.getConnectedUser().getUserId());
                    i.putExtra(ViewProfileActivity.USER_CONNECTION_EXTRA, userConnection);
                    getActivity().startActivity(i);
                }
            }
            @Override
            public void onLongClick(View view, int position) {
                //long clicking on a connection will give you the option to remove it
                UserConnection userConnection;
                if(tabId == PARENT_TAB) {
                    userConnection = parentConnections.get(position);
                } else {
                    userConnection = sitterConnections.get(position);
                }
                // The long press shows the delete dialog only when the connection's allow-delete
                // flag is set.
                if(userConnection.isAllowDelete()) {
                    //only perform this action if deleting is allowed

                    final UserConnection c = userConnection;
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.delete_connection))
                            .setMessage(getString(R.string.are_you_sure_delete_connection))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //send delete request
                                    deleteConnection(c);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // cancel
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }));
    }

    /**
     * Grabs the connection list from the API
     */
    private void getConnections() {
        MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        // Sends the client key, the bearer-prefixed access token and the user id.
        Call<List<UserConnection>> call = mimiService.getConnections("testing-api-client-key", getAccessTokenWithBearer(), getUserId());
        call.enqueue(new Callback<List<UserConnection>>() {
            @Override
            public void onResponse(Call<List<UserConnection>> call, Response<List<UserConnection>> response) {
                int statusCode = response.code();
                // An error status is only logged. Retrofit gives a null body for such responses,
                // so the lists below end up empty and nothing is bound.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }

                // Both lists are replaced before the null check, so a response without a body
                // leaves them empty. A reply that comes after the fragment left its activity
                // changes nothing else.
                sitterConnections = new ArrayList<>();
                parentConnections = new ArrayList<>();
                if(response.body() != null && getActivity() != null) {
                    int connectionCount = 0;
                    for(UserConnection connection : response.body()) {
                        UserInfo connectedUser = connection.getConnectedUser();
                        // The two checks are independent: a user who is both parent and sitter
                        // lands in both lists, and one who is neither lands in none.
                        if(connectedUser.isParent()) {
                            parentConnections.add(connection);
                        }
                        if(connectedUser.isSitter()) {
                            sitterConnections.add(connection);
                        }
                        // Approved connections are counted across all connections, whatever the
                        // tab. For example, with three connections of which two are approved, 2 is
                        // saved even if this tab lists only one of them.
                        if(connection.isApproved()) {
                            connectionCount++;
                        }
                    }
                    saveConnectionsCount(connectionCount);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                    //to populate the correct list based on layout used
                    recyclerToPopulate = parentRecycler != null ? parentRecycler : sitterRecycler;

                    setClickListeners();

                    // The list is chosen by which recycler exists rather than by tabId, so the
                    // layout for each tab must contain the matching recycler.
                    ConnectionsAdapter adapter = new ConnectionsAdapter((MimiActivity) getActivity(),
                            parentRecycler != null ? parentConnections : sitterConnections);

                    recyclerToPopulate.setLayoutManager(mLayoutManager);
                    recyclerToPopulate.setItemAnimator(new DefaultItemAnimator());
                    recyclerToPopulate.setAdapter(adapter);
                    recyclerToPopulate.setVisibility(View.VISIBLE);

                    recyclerToPopulate.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                }
            }

            @Override
            public void onFailure(Call<List<UserConnection>> call, Throwable t) {
                // A network failure is only logged; the lists stay as they were and no recycler is
                // bound if none was before.
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Sends a delete request to the API and, on success, removes the connection from its list
     */
    private void deleteConnection(final UserConnection connection) {
        MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        // Identifies the connection to delete by its id, along with the same key, token and user
        // id as the fetch.
        Call<UserConnection> call = mimiService.deleteConnection("testing-api-client-key", getAccessTokenWithBearer(), getUserId(), connection.getConnectionId());
        call.enqueue(new Callback<UserConnection>() {
            @Override
            public void onResponse(Call<UserConnection> call, Response<UserConnection> response) {
                int statusCode = response.code();
                // Same 200 to 299 success range that getConnections uses.
                if (statusCode > 199 && statusCode < 300) {
                    // Removes the object taken from this tab's list at the long press.
                    if(tabId == PARENT_TAB) {
                        parentConnections.remove(connection);
                    } else {
                        sitterConnections.remove(connection);
                    }
                    // Redraws the rows from the updated list.
                    recyclerToPopulate.getAdapter().notifyDataSetChanged();
                } else {
                    // On an error status the connection stays in the list and on screen.
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }
            }

            @Override
            public void onFailure(Call<UserConnection> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }
}
