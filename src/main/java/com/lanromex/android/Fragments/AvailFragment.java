/*
 * Lists the user's sitter openings for one tab, where the tab id in the fragment arguments selects
 * upcoming or past. When the activity is created, it reads the tab and the user type, fills in the
 * empty-state texts and registers touch handling. Every resume fetches the openings again, splits
 * them by end time against the current time, and binds this tab's list to the recycler. A tap
 * opens the editor for the user's own openings, and a long press offers deletion, which removes
 * the opening from the local list once the server confirms. The touch handlers and the delete
 * callback index into the same two lists that each fetch replaces.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Adapters.OpeningsAdapter;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.CreateOpeningActivity;
import com.lanromex.android.Listeners.ClickListener;
import com.lanromex.android.Listeners.RecyclerTouchListener;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.SitterOpening;
import com.lanromex.android.R;
import com.lanromex.android.Utils.DateTimeUtils;
import com.lanromex.android.Utils.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's sitter openings, split into an upcoming tab and a past tab.
 */
public class AvailFragment extends MimiFragment {

    /**
     * Argument key under which newInstance stores the tab id and onActivityCreated reads it back.
     */
    public static final String TAB_ID_EXTRA = "tab_id_extra";

    /**
     * Tab ids, equal to the pager positions that AvailsFragment passes in. Any value other than
     * UPCOMING_TAB is treated as the past tab.
     */
    public static final int UPCOMING_TAB = 0;
    public static final int PAST_TAB = 1;

    @InjectView(R.id.header_image)
    ImageView headerImage;
    @InjectView(R.id.empty_title)
    TextView emptyTitle;
    @InjectView(R.id.parent_empty)
    TextView parentEmpty;

    @InjectView(R.id.event_recycler)
    RecyclerView openingRecycler;

    private int tabId;
    /**
     * A value of 0 selects the parent empty-state texts in setupTabForEmpty; any other value
     * selects the sitter texts and header image.
     */
    private int userType;

    /**
     * Each successful fetch replaces both lists with new ones. The adapter is built on the list
     * for this tab, and the click, long-click and delete code all index into that same list by
     * position.
     */
    private ArrayList<SitterOpening> upcomingOpenings = new ArrayList<>();
    private ArrayList<SitterOpening> pastOpenings = new ArrayList<>();

    /**
     * Storing the tab in the arguments bundle, rather than in a constructor, lets the system
     * recreate the fragment with the same tab.
     */
    public static AvailFragment newInstance(int tabId) {
        Bundle args = new Bundle();
        args.putInt(TAB_ID_EXTRA, tabId);
        AvailFragment f = new AvailFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //get this tab ID for this page

        tabId = getArguments().getInt(TAB_ID_EXTRA);
        userType = getUserType();
        //fill each tab with the empty-state text
        setupTabForEmpty();
        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after the user returns from the editor that
        // a tap opens.
        pullOpeningList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.events, container, false);
    }

    /**
     * Set the "no upcoming events" text
     */
    private void setupTabForEmpty() {
        //setup tab view for parent
        if(userType == 0) {
            // Parent branch: only the texts change, and the header image stays as the layout
            // defines it. The bracketed image tag is substituted into the format placeholder of
            // the to_create_an_event string.
            emptyTitle.setText(getString(R.string.night_on_the_town));
            //account for "create event"
            parentEmpty.setText(String.format(getString(R.string.to_create_an_event), "[img src=calendar_nav_icon_gray/]"));

        } else {  //sitter
            //setup tab view for sitter

            headerImage.setImageDrawable(getResources().getDrawable(R.drawable.money_bag));
            // Sitter branch: also swaps the header image for the money bag drawable.
            emptyTitle.setText(getString(R.string.spending_cash));
            parentEmpty.setText(getString(R.string.create_an_availability));
        }
    }

    private void setClickListeners() {
        // The listener reports the adapter position, which is valid only for the list of the
        // current tab.
        openingRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), openingRecycler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                //clicking on an item will take you to a page to edit this opening
                SitterOpening opening;
                // Picks the list by tab, matching the list the adapter was built on in
                // pullOpeningList.
                if(tabId == UPCOMING_TAB) {
                    opening = upcomingOpenings.get(position);
                } else {
                    opening = pastOpenings.get(position);
                }
                // Only openings whose sitter id equals the signed-in user's id open the editor; a
                // tap on any other opening does nothing.
                if(Strings.equals(opening.getSitter().getUserId(), getUserId())) {
                    //only perform this action if you are the user
                    Intent i = new Intent(getContext(), CreateOpeningActivity.class);
                    // The whole opening is passed as an extra, so the editor starts with its
                    // current values.
                    i.putExtra(CreateOpeningActivity.OPENING_EXTRA, opening);
                    startActivity(i);
                }
            }
            @Override
            public void onLongClick(View view, final int position) {
                //long clicking on an item will show up a dialog asking if you want to delete this opening
                SitterOpening opening;
                if(tabId == UPCOMING_TAB) {
                    opening = upcomingOpenings.get(position);
                } else {
                    opening = pastOpenings.get(position);
                }
                // Same ownership check as a tap: a long press on someone else's opening shows no
                // dialog.
                if(Strings.equals(opening.getSitter().getUserId(), getUserId())) {
                    //only perform this action if you created the opening
                    final SitterOpening sitterOpening = opening;

                    // Deletion only happens after the user confirms; the negative button just
                    // closes the dialog.
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.delete_opening))
                            .setMessage(getString(R.string.are_you_sure_delete_opening))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //send delete request
                                    deleteOpening(sitterOpening);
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
     * This fetches a list of a user's openings by passing in their userId and auth token
     */
    private void pullOpeningList() {
        MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        // Sends the client key, the bearer-prefixed access token and the user id.
        Call<List<SitterOpening>> call = mimiService.getSitterOpenings("testing-api-client-key", getAccessTokenWithBearer(), getUserId());
        // enqueue runs the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can touch views.
        call.enqueue(new Callback<List<SitterOpening>>() {
            @Override
            public void onResponse(Call<List<SitterOpening>> call, Response<List<SitterOpening>> response) {
                int statusCode = response.code();
                // A non-2xx status is only logged here. Retrofit returns a null body for such
                // responses, so the check below then leaves everything as it was.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }
                List<SitterOpening> sitterOpenings = response.body();
                // A null or empty list leaves the previous lists and recycler untouched, and so
                // does a reply that comes after the fragment left its activity.
                if(getActivity() != null && sitterOpenings != null && sitterOpenings.size() > 0) {
                    // New lists replace the old ones, so openings from an earlier fetch are not
                    // added twice.
                    upcomingOpenings = new ArrayList<>();
                    pastOpenings = new ArrayList<>();

                    for (SitterOpening sitterOpening : response.body()) {
                        // An opening counts as past once its end time is before now. For example,
                        // one that ended an hour ago goes to pastOpenings, while one ending in
                        // five minutes stays upcoming even if it has already started.
                        Date openingEndDate = DateTimeUtils.parseDb(sitterOpening.getEnding());

                        if (openingEndDate.before(new Date())) {
                            pastOpenings.add(sitterOpening);
                        } else {
                            upcomingOpenings.add(sitterOpening);
                        }
                    }

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

                    // The adapter receives only the list for this tab; the other list is filled
                    // but not shown by this fragment.
                    OpeningsAdapter adapter = new OpeningsAdapter((MimiActivity) getActivity(), tabId == UPCOMING_TAB ? upcomingOpenings : pastOpenings);

                    // The layout manager, animator and adapter are set again on every successful
                    // fetch, replacing the previous ones.
                    openingRecycler.setLayoutManager(mLayoutManager);
                    openingRecycler.setItemAnimator(new DefaultItemAnimator());
                    openingRecycler.setAdapter(adapter);
                    openingRecycler.setVisibility(View.VISIBLE);
                    // Because onResume fetches repeatedly, this check keeps a single divider
                    // instead of adding one per fetch.
                    if (openingRecycler.getItemDecorationCount() == 0) {
                        openingRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SitterOpening>> call, Throwable t) {
                // A network failure is only logged; the lists and the recycler keep what they
                // showed before.
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });


    }

    /**
     * When the user hits delete in the dialog we send a delete request to the API and remove it from the array
     */
    private void deleteOpening(final SitterOpening opening) {
        MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        // Identifies the opening to delete by its id, along with the same key, token and user id
        // as the fetch.
        Call<SitterOpening> call = mimiService.deleteSitterOpening("testing-api-client-key", getAccessTokenWithBearer(), getUserId(), opening.getOpeningId());
        call.enqueue(new Callback<SitterOpening>() {
            @Override
            public void onResponse(Call<SitterOpening> call, Response<SitterOpening> response) {
                int statusCode = response.code();
                // Same 200 to 299 success range that pullOpeningList uses.
                if (statusCode > 199 && statusCode < 300) {
                    // Removes the object taken from this tab's list at the long press, so the tab
                    // decides which list is searched.
                    if(tabId == UPCOMING_TAB) {
                        upcomingOpenings.remove(opening);
                    } else {
                        pastOpenings.remove(opening);
                    }
                    // Redraws the rows from the updated list. An adapter is present here, because
                    // a long press needs rows, and rows exist only after a fetch set the adapter.
                    openingRecycler.getAdapter().notifyDataSetChanged();
                } else {
                    // On an error status the opening stays in the list and on screen.
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }
            }

            @Override
            public void onFailure(Call<SitterOpening> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }
}
