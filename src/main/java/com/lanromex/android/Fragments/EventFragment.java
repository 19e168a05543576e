/*
 * Shows one tab of the events screen, either upcoming or past events, chosen by the tab id stored
 * in its arguments. Each time the fragment resumes, it fetches the user's events asynchronously,
 * splits them into upcoming and past lists by end time, and fills the recycler with the list that
 * matches its tab. The two lists are shared state: pullEventList replaces them, while the
 * long-press handler and deleteEvent read and change the list for the current tab. Long-pressing
 * an event that allows deletion asks for confirmation, then deletes it on the server and removes
 * it from the list.
 */
package com.lanromex.android.Fragments;

import android.content.DialogInterface;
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
import com.lanromex.android.Adapters.EventsAdapter;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Listeners.ClickListener;
import com.lanromex.android.Listeners.RecyclerTouchListener;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.SitterEvent;
import com.lanromex.android.R;
import com.lanromex.android.Utils.DateTimeUtils;
import com.lanromex.android.Utils.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventFragment extends MimiFragment {
    /**
     * Argument key for the tab id. The tab values match the events pager positions, where position
     * 0 is upcoming and position 1 is past.
     */
    public final static String TAB_ID_EXTRA = "tab_id_extra";
    public final static int UPCOMING_TAB = 0;
    public final static int PAST_TAB = 1;

    @InjectView(R.id.header_image)
    ImageView headerImage;
    @InjectView(R.id.empty_title)
    TextView emptyTitle;
    @InjectView(R.id.parent_empty)
    TextView parentEmpty;
    @InjectView(R.id.event_recycler)
    RecyclerView eventRecycler;

    /**
     * Both lists stay null until the first reply with at least one event, and each such reply
     * replaces them with new lists.
     */
    ArrayList<SitterEvent> upcomingEvents;
    ArrayList<SitterEvent> pastEvents;

    private int tabId;
    private int userType;

    /**
     * Build the fragment through this factory rather than the empty constructor, because
     * onActivityCreated reads the tab id from the arguments set here.
     */
    public static EventFragment newInstance(int tabId) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_ID_EXTRA, tabId);

        EventFragment eventFragment = new EventFragment();
        eventFragment.setArguments(bundle);

        return eventFragment;
    }

    public EventFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tabId = getArguments().getInt(TAB_ID_EXTRA);
        // The user type is read once here, and setupTabForEmpty depends on it, so it must be set
        // before that call.
        userType = getUserType();

        setupTabForEmpty();

        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the list whenever the user comes back to this tab, not
        // only on first display.
        pullEventList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.events, container, false);
    }

    private void setupTabForEmpty() {
        // Only user type 1 (sitter) gets the sitter empty state; other types keep the layout's
        // parent one.
        if (userType == 1) {
            headerImage.setImageDrawable(getResources().getDrawable(R.drawable.money_bag));
            emptyTitle.setText(getString(R.string.spending_cash));

            parentEmpty.setVisibility(View.VISIBLE);
            parentEmpty.setText(String.format(getString(R.string.to_let_your_families_know), "[img src=airplane_nav_icon_gray/]"));
        }
    }

    private void setClickListeners() {
        // Taps are ignored; only long presses act.
        eventRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), eventRecycler, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
                SitterEvent event;
                // The position is looked up in the list for this tab, which is the list
                // pullEventList passed to the adapter.
                if (tabId == UPCOMING_TAB) {
                    event = upcomingEvents.get(position);
                } else {
                    event = pastEvents.get(position);
                }

                // Events that do not allow deletion ignore the long press, and no dialog appears.
                if (event.isAllowDelete()) {
                    // The dialog's button listener captures this final copy of the event.
                    final SitterEvent sitterEvent = event;

                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.delete_event))
                            .setMessage(getString(R.string.are_you_sure_delete_event))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The event is removed locally only after the server confirms
                                    // the delete.
                                    deleteEvent(sitterEvent);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                // Cancelling just closes the dialog, since AlertDialog buttons
                                // dismiss it by default; nothing is sent.
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }));
    }

    private void pullEventList() {
        final MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        Call<List<SitterEvent>> call = mimiService.getSitterEvents(
                "testing-api-client-key",
                getAccessTokenWithBearer(),
                getUserId()
        );

        // enqueue runs the request off the main thread and delivers both callbacks on the main
        // thread, so the code below can touch the views directly.
        call.enqueue(new Callback<List<SitterEvent>>() {
            @Override
            public void onResponse(Call<List<SitterEvent>> call, Response<List<SitterEvent>> response) {
                int statusCode = response.code();
                // An error status is only logged here. Retrofit gives a null body for such
                // replies, so the check below leaves the screen unchanged.
                if (statusCode < 200 || statusCode > 299)
                {
                    Crashlytics.log(
                            "Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message())
                    );
                }

                List<SitterEvent> sitterEvents = response.body();
                // A null or empty list leaves the recycler and the empty-state views exactly as
                // they were, and so does a reply that comes after the fragment left its activity.
                if (getActivity() != null && sitterEvents != null && sitterEvents.size() > 0) {
                    upcomingEvents = new ArrayList<>();
                    pastEvents = new ArrayList<>();

                    // Each event lands in exactly one list. Both lists are built even though this
                    // tab shows only one of them.
                    for (SitterEvent sitterEvent : response.body()) {
                        Date eventEndDate = DateTimeUtils.parseDb(sitterEvent.getEnding());
                        // An event counts as past only when its end is strictly before now. One
                        // that ended an hour ago goes to past; one ending in five minutes, or
                        // exactly now, stays upcoming.
                        if (eventEndDate.before(new Date())) {
                            pastEvents.add(sitterEvent);
                        } else {
                            upcomingEvents.add(sitterEvent);
                        }
                    }

                    // A new layout manager and adapter are set on every successful fetch,
                    // replacing the previous ones.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                    EventsAdapter adapter =
                            new EventsAdapter((MimiActivity)getActivity(), tabId == UPCOMING_TAB ? upcomingEvents : pastEvents);

                    eventRecycler.setLayoutManager(mLayoutManager);
                    eventRecycler.setItemAnimator(new DefaultItemAnimator());
                    eventRecycler.setAdapter(adapter);
                    eventRecycler.setVisibility(View.VISIBLE);
                    // Without this check, every resume would add another divider decoration on top
                    // of the earlier ones; after three resumes there would be three.
                    if (eventRecycler.getItemDecorationCount() == 0) {
                        eventRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SitterEvent>> call, Throwable t) {
                // Network or conversion failures are logged and reported only; the list on screen
                // stays as it was.
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Deletes the given event on the server. On a 2xx reply it removes the event from this tab's
     * list and tells the adapter to redraw.
     */
    private void deleteEvent(final SitterEvent event) {
        final MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        Call<SitterEvent> call = mimiService.deleteEvent(
                "testing-api-client-key",
                getAccessTokenWithBearer(),
                getUserId(),
                event.getEventId()
        );

        call.enqueue(new Callback<SitterEvent>() {
            @Override
            public void onResponse(Call<SitterEvent> call, Response<SitterEvent> response) {
                int statusCode = response.code();
                // Statuses 200 to 299 count as success. Any other code leaves the event in the
                // list and is only logged.
                if (statusCode > 199 && statusCode < 300) {
                    if (tabId == UPCOMING_TAB) {
                        // remove(Object) drops the first element equal to the event. The event
                        // came from this list, so it matches itself and the list shrinks by one.
                        upcomingEvents.remove(event);
                    } else {
                        pastEvents.remove(event);
                    }

                    // notifyDataSetChanged makes the recycler rebind all rows from the adapter's
                    // data.
                    eventRecycler.getAdapter().notifyDataSetChanged();
                } else {
                    Crashlytics.log(
                            "Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message())
                    );
                }
            }

            @Override
            public void onFailure(Call<SitterEvent> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }
}
