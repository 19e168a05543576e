/*
 * Shows one screen both for creating a sitter event and for viewing, editing or answering an
 * existing one; which mode depends on whether the launching intent carries a SitterEvent under
 * IS_EDIT_EXTRA. onCreate fills and locks the fields for an existing event and wires pickers and
 * dialogs that write shared state (selectedDate, startDate, endDate, selectedAddress,
 * selectedSitterIds). It also starts loading connections, and onResume reloads addresses. The done
 * menu action runs validateFields and then postNewEvent or updateEvent, which merge the picked day
 * with the picked times into formatted strings and send them through Retrofit. Each request
 * callback logs failures and closes the screen only on a 2xx reply.
 */
package com.lanromex.android;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Models.BroadcastResponseCriteria;
import com.lanromex.android.Models.CreateSitterEventCriteria;
import com.lanromex.android.Models.Invite;
import com.lanromex.android.Models.InviteNonResponderCriteria;
import com.lanromex.android.Models.SitterEvent;
import com.lanromex.android.Models.UpdateSitterEventCriteria;
import com.lanromex.android.Models.UserAddress;
import com.lanromex.android.Models.UserConnection;
import com.lanromex.android.Models.UserInfo;
import com.lanromex.android.Utils.DateTimeUtils;
import com.lanromex.android.Utils.Strings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateEventActivity extends MimiActivity {

    @InjectView(R.id.name)
    TextInputEditText name;

    @InjectView(R.id.starting)
    TextInputEditText starting;

    @InjectView(R.id.ending)
    TextInputEditText ending;

    @InjectView(R.id.num_kids)
    TextInputEditText numberKids;

    @InjectView(R.id.notes)
    TextInputEditText notes;

    @InjectView(R.id.date)
    TextInputEditText date;

    @InjectView(R.id.add_sitter)
    Button addSitter;

    @InjectView(R.id.sitter_list)
    LinearLayout sitterListLayout;

    @InjectView(R.id.address)
    TextInputEditText address;

    @InjectView(R.id.all_declined)
    TextView allDeclined;

    @InjectView(R.id.accept_decline_container)
    LinearLayout acceptDeclineContainer;

    @InjectView(R.id.accept)
    Button accept;

    @InjectView(R.id.decline)
    Button decline;

    @InjectView(R.id.cancel)
    Button cancel;

    @InjectView(R.id.no_sitters)
    TextView noSitters;

    private CreateSitterEventCriteria createSitterEventCriteria;

    /**
     * Holds the day picked in the date dialog, or the event's start for an existing event. Only
     * its year, month and day are read when a request is built.
     */
    private Calendar selectedDate;
    /**
     * Only the hour and minute of startDate and endDate are used in requests; their day comes from
     * selectedDate.
     */
    private Calendar startDate;
    private Calendar endDate;
    private List<UserConnection> sitterConnectionsForDialog;
    private Calendar setCalendarDate = Calendar.getInstance();
    /**
     * Stays null until getAddresses receives a body. The address dialog lists these in this order,
     * so a dialog index maps straight back to an element.
     */
    private List<UserAddress> userAddresses;
    private UserAddress selectedAddress;
    /**
     * Holds the user ids of invited sitters, sent as the event's sitters. validateFields refuses
     * an empty list. The list is replaced as a whole when an existing event is loaded.
     */
    private ArrayList<String> selectedSitterIds = new ArrayList<>();
    private SitterEvent editingEvent;
    /**
     * Set when the edit menu action is chosen; onCreateOptionsMenu reads it so the edit action is
     * not offered again.
     */
    private boolean isInEditMode = false;

    /**
     * SimpleDateFormat pattern for the start and end sent to the server: a day, a space, a 24-hour
     * time such as 14:30, then the zone offset. Because there is no seconds field, seconds are
     * dropped.
     */
    public static final String MIMI_DATE_FORMAT = "yyyy-MM-dd' 'HH:mmZZZZZ";
    /**
     * Intent extra key for a serializable SitterEvent; its presence switches the screen from
     * creating to viewing or editing.
     */
    public static final String IS_EDIT_EXTRA = "is_edit_extra";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_an_event);

        // Null when the screen was launched without the extra, which means a new event is being
        // created.
        editingEvent = (SitterEvent) getIntent().getSerializableExtra(IS_EDIT_EXTRA);

        if(editingEvent != null){

            setTitle(getString(R.string.event));

            // This disables the text inputs, so their pickers and dialogs don't open until the
            // edit action enables them again.
            populateFieldsWithEventData();
            addSitter.setVisibility(View.GONE);

            // The accept and decline buttons appear only for user types 1 and 2, and only when the
            // event allows a response; the sitter list is then hidden.
            if((getUserType() == 1 || getUserType() == 2) && editingEvent.isAllowResponse()){
                acceptDeclineContainer.setVisibility(View.VISIBLE);

                accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No notes are passed here, so acceptEvent sends an empty string.
                        acceptEvent(editingEvent, true, null);
                    }
                });

                decline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        acceptEvent(editingEvent, false, null);
                    }
                });

                sitterListLayout.setVisibility(View.GONE);

            }

        }

        // Runs in both modes. For an existing event addSitter stays hidden until the edit action
        // shows it, but the loaded list is still stored for that moment.
        getConnections();

        createSitterEventCriteria = new CreateSitterEventCriteria();

        starting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at 12:00 in 12-hour mode every time, not at the time picked
                // before.
                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateEventActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                        // Converts to a 12-hour label. Hour 15, minute 5 gives "3:05 PM"; hour 12
                        // gives "12:00 PM" and hour 0 "12:00 AM".
                        starting.setText(String.format("%1$d:%2$s %3$s",
                                hour % 12 == 0 ? 12 : hour % 12,
                                String.format("%02d",  minute),
                                hour >= 12 ? "PM" : "AM"
                        ));

                        // The day part of this calendar is today's; it is replaced by
                        // selectedDate's day when the request is built.
                        startDate = Calendar.getInstance();
                        startDate.set(Calendar.HOUR_OF_DAY, hour);
                        startDate.set(Calendar.MINUTE, minute);

                    }
                },12,0,false);
                timePickerDialog.show();
            }
        });

        ending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateEventActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Uses the same 12-hour label as the start time: hour 0, minute 30 gives
                        // "12:30 AM".
                        ending.setText(String.format("%1$d:%2$s %3$s",
                                hour % 12 == 0 ? 12 : hour % 12,
                                String.format("%02d",  minute),
                                hour >= 12 ? "PM" : "AM"
                        ));

                        // When the request is built, the end gets the same day as the start; only
                        // this hour and minute are kept.
                        endDate = Calendar.getInstance();
                        endDate.set(Calendar.HOUR_OF_DAY, hour);
                        endDate.set(Calendar.MINUTE, minute);

                    }
                },12,0,false);
                timePickerDialog.show();
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateEventActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // Calendar months are zero-based, hence month + 1: month 0, day 9 shows as
                        // "1/9/" followed by the year.
                        date.setText(String.format("%1$d/%2$d/%3$d",
                                month + 1,
                                day,
                                year
                        ));

                        setCalendarDate.set(year, month, day);

                        // Only the year, month and day of this calendar are read later; its time
                        // of day is ignored.
                        selectedDate = Calendar.getInstance();
                        selectedDate.set(year, month, day);

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();



            }
        });

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(CreateEventActivity.this);
                builderSingle.setTitle(getString(R.string.select_an_address));
                // Entries are address names in userAddresses order, plus one last entry for adding
                // an address. With 3 addresses, indices 0 to 2 are addresses and index 3 is the
                // new-address entry.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(CreateEventActivity.this, android.R.layout.select_dialog_singlechoice);

                if(userAddresses != null && userAddresses.size() > 0){
                    for(UserAddress userAddress : userAddresses){
                        arrayAdapter.add(userAddress.getAddressName());
                        // Just opening the dialog selects the default address and shows it, even
                        // if the dialog is then cancelled.
                        if(userAddress.isDefault()){
                            selectedAddress = userAddress;
                            address.setText(userAddress.getAddressName());
                        }
                    }
                }

                arrayAdapter.add(getString(R.string.add_new_address));

                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // An index equal to the list size is the appended new-address entry. When
                        // userAddresses is still null, that entry is the only one, at index 0, and
                        // it also goes to the else branch.
                        if(userAddresses != null && which != userAddresses.size()){
                            UserAddress userAddress = userAddresses.get(which);
                            selectedAddress = userAddress;
                            address.setText(userAddress.getAddressName());
                        }
                        else{
                            // The new address is not returned to this screen; onResume reloads the
                            // list through getAddresses when the screen comes back.
                            startActivity(new Intent(CreateEventActivity.this, NewAddressActivity.class));
                        }

                    }
                });
                builderSingle.show();
            }
        });

        addSitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no connections are loaded, or none qualify, a tap does nothing.
                if(sitterConnectionsForDialog != null && sitterConnectionsForDialog.size() > 0){

                    final AlertDialog.Builder builderSingle = new AlertDialog.Builder(CreateEventActivity.this);
                    builderSingle.setTitle(getString(R.string.select_a_sitter));
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(CreateEventActivity.this, android.R.layout.select_dialog_singlechoice);

                    for(UserConnection sitterConnection : sitterConnectionsForDialog){
                        // Entries follow sitterConnectionsForDialog order, so the dialog's index
                        // maps directly to a connection.
                        arrayAdapter.add(sitterConnection.getConnectedUser().getFullName());
                    }

                    builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserConnection userConnection = sitterConnectionsForDialog.get(which);


                                View sitterView = getLayoutInflater().inflate(R.layout.add_sitter_item, null);
                                CircleImageView image = (CircleImageView) sitterView.findViewById(R.id.image);
                                TextView name = (TextView) sitterView.findViewById(R.id.name);
                                name.setText(userConnection.getConnectedUser().getFullName());
                                Glide.with(CreateEventActivity.this)
                                        .load(userConnection.getConnectedUser().getPhotoUrl())
                                        .into(image);

                                // Nothing checks for repeats: picking the same sitter twice adds
                                // its id and its row twice.
                                selectedSitterIds.add(userConnection.getConnectedUser().getUserId());

                                sitterListLayout.addView(sitterView);

                        }
                    });
                    builderSingle.show();

                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, such as after adding an address in
        // NewAddressActivity, so the address dialog shows the latest list.
        getAddresses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Stays as now for a new event; the event checks below already fail in that case.
        Date endingTime = new Date();
        if(editingEvent != null){
            endingTime = DateTimeUtils.parseMimiFormat(editingEvent.getEnding());
        }

        MenuInflater inflater = getMenuInflater();
        // The edit menu is shown only for an existing, editable event whose ending is still in the
        // future and that hasn't been switched to editing yet. Otherwise the other menu is
        // inflated.
        inflater.inflate((!isInEditMode && editingEvent != null && editingEvent.isAllowEdit() &&
                endingTime.after(new Date())) ? R.menu.edit_menu : R.menu.new_address_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean success = true;
        int id = item.getItemId();

        // For an existing event that can't be edited, done just closes the screen. An editable
        // event is validated and then updated; a new event is validated and then created. Invalid
        // input leaves the screen open after validateFields shows its message.
        if (id == R.id.action_done) {
            if(editingEvent != null){
                if(editingEvent.isAllowEdit()){
                    if(validateFields()){
                        updateEvent();
                    }
                }
                else{
                    finish();
                }
            }
            else if (validateFields()) {
                postNewEvent();
            }
        }
        else if (id == R.id.action_edit) {
            // Unlocks the inputs and rebuilds the menu. Because isInEditMode is now true,
            // onCreateOptionsMenu builds it without the edit action.
            enableFields(true);
            addSitter.setVisibility(View.VISIBLE);
            isInEditMode = true;
            this.invalidateOptionsMenu();
        }
        else{
            // Any other item is left to the base class, and its result is returned.
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    /**
     * Copies the event into the inputs and the sitter list, locks the inputs, and sets
     * selectedDate, startDate, endDate and selectedAddress so a later update can rebuild the
     * request from them.
     */
    private void populateFieldsWithEventData(){
        selectedSitterIds = new ArrayList<>();
        enableFields(false);

            if(editingEvent.getInvites() != null && editingEvent.getInvites().size() > 0){
                for(Invite invite : editingEvent.getInvites()){
                    selectedSitterIds.add(invite.getSitter().getUserId());
                }
            }

            name.setText(Strings.toString(editingEvent.getTitle()));
            numberKids.setText(Strings.toString(editingEvent.getNumberOfKids()));
            notes.setText(Strings.toString(editingEvent.getParentNotes()));
            selectedAddress = editingEvent.getAddress();
            if(selectedAddress != null){
                address.setText(Strings.toString(selectedAddress.getAddressName()));
            }

            // Both calendars carry their own day, but an update uses only selectedDate's day,
            // which is set to startDate below.
            startDate = DateTimeUtils.getCalendarFromMimiString(editingEvent.getStarting());
            endDate = DateTimeUtils.getCalendarFromMimiString(editingEvent.getEnding());

            date.setText(String.format("%1$d/%2$d/%3$d",
                    startDate.get(Calendar.MONTH) + 1,
                    startDate.get(Calendar.DAY_OF_MONTH),
                    startDate.get(Calendar.YEAR))
            );

            // This is the same Calendar object as startDate, not a copy.
            selectedDate = startDate;

            // Uses the same 12-hour label as the time pickers: hour 0 shows as 12 AM and hour 13
            // as 1 PM.
            starting.setText(String.format("%1$d:%2$s %3$s",
                            startDate.get(Calendar.HOUR_OF_DAY) % 12 == 0 ? 12 : startDate.get(Calendar.HOUR_OF_DAY) % 12,
                            String.format("%02d",  startDate.get(Calendar.MINUTE)),
                            startDate.get(Calendar.HOUR_OF_DAY) >= 12 ? "PM" : "AM"
                    )
            );

            ending.setText(String.format("%1$d:%2$s %3$s",
                    endDate.get(Calendar.HOUR_OF_DAY) % 12 == 0 ? 12 : endDate.get(Calendar.HOUR_OF_DAY) % 12,
                    String.format("%02d",  endDate.get(Calendar.MINUTE)),
                    endDate.get(Calendar.HOUR_OF_DAY) >= 12 ? "PM" : "AM"
            ));

            // Starts the list over. Only the partially filled branch refills it, so for other
            // statuses an update passes validateFields only after sitters are added through the
            // dialog.
            selectedSitterIds = new ArrayList<>();
            // Each invited sitter is shown with a yellow border of width 4, and its id goes into
            // the list sent on update.
            if(editingEvent.getSitterStatusId() == 2) { //partially filled.
                for(Invite invite : editingEvent.getInvites()) {
                    UserInfo user = invite.getSitter();

                    View userInfoItem = getLayoutInflater().inflate(R.layout.add_sitter_item, null);
                    CircleImageView image = (CircleImageView) userInfoItem.findViewById(R.id.image);
                    TextView name = (TextView) userInfoItem.findViewById(R.id.name);
                    name.setText(user.getFullName());
                    Glide.with(this)
                            .load(user.getPhotoUrl())
                            .into(image);
                    image.setBorderWidth(4);
                    image.setBorderColor(getResources().getColor(R.color.bright_yellow));
                    selectedSitterIds.add(user.getUserId());
                    sitterListLayout.addView(userInfoItem);
                }
            }
            else if(editingEvent.getSitterStatusId() == 1) { //accepted
                // Only the assigned sitter is shown, with an emerald border of width 2; its id is
                // not added to selectedSitterIds.
                UserInfo sitter = editingEvent.getSitter();
                View userInfoItem = getLayoutInflater().inflate(R.layout.add_sitter_item, null);
                CircleImageView image = (CircleImageView) userInfoItem.findViewById(R.id.image);
                TextView name = (TextView) userInfoItem.findViewById(R.id.name);
                name.setText(sitter.getFullName());
                Glide.with(this)
                        .load(sitter.getPhotoUrl())
                        .into(image);
                image.setBorderWidth(2);
                image.setBorderColor(getResources().getColor(R.color.emerald));
                sitterListLayout.addView(userInfoItem);

                addSitter.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);

                // The label changes only when the viewer is not the assigned sitter. The click
                // handler below sends InviteNonResponderCriteria(false) for the sitter and
                // InviteNonResponderCriteria(true) for anyone else.
                if(!Strings.equals(editingEvent.getSitter().getUserId(), getSessionUserId())){
                    cancel.setText(getString(R.string.remove_sitter));
                }

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeSitterFromEvent(new InviteNonResponderCriteria(!Strings.equals(editingEvent.getSitter().getUserId(), getSessionUserId())));
                    }
                });

            }
            else if(editingEvent.getSitterStatusId() == 3 && Strings.equals(editingEvent.getUser().getUserId(), getSessionUserId())){ //all declined

                // Only the event's owner sees the all-declined notice.
                allDeclined.setVisibility(View.VISIBLE);

            }

    }

    /**
     * Covers the text inputs only; the buttons and the sitter list keep their state.
     */
    private void enableFields(boolean enabled){
        name.setEnabled(enabled);
        starting.setEnabled(enabled);
        ending.setEnabled(enabled);
        numberKids.setEnabled(enabled);
        notes.setEnabled(enabled);
        date.setEnabled(enabled);
        address.setEnabled(enabled);
    }

    /**
     * Loads the session user's connections and keeps those that are approved sitters, for the
     * add-sitter dialog.
     */
    private void getConnections(){
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        Call<List<UserConnection>> call = mimiService.getConnections(
                MimiApiEndpointInterface.M_KEY,
                getAccessTokenWithBearer(),
                getSessionUserId()
        );

        call.enqueue(new Callback<List<UserConnection>>() {
            @Override
            public void onResponse(Call<List<UserConnection>> call, Response<List<UserConnection>> response) {
                int statusCode = response.code();

                // A non-2xx reply is logged but its body is still read. Without a body nothing
                // below runs, and the dialog list stays unset.
                if (statusCode < 200 || statusCode > 299)
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));

                List<UserConnection> sitterConnections = new ArrayList<>();

                if (response.body() != null) {
                    for (UserConnection userConnection : response.body()) {

                        UserInfo userInfo = userConnection.getConnectedUser();

                        if(userInfo.isSitter() && userConnection.isApproved()){
                            sitterConnections.add(userConnection);
                        }

                    }
                    // The no-sitters notice is shown only when three things hold: nothing
                    // qualifies, the user type is not 1, and the screen is for a new event or for
                    // one the session user owns. In that case the sitter list is also hidden.
                    if(sitterConnections.size() == 0 && getUserType() != 1 && (editingEvent == null || Strings.equals(editingEvent.getUser().getUserId(), getSessionUserId()))){
                        noSitters.setVisibility(View.VISIBLE);
                        sitterListLayout.setVisibility(View.GONE);
                    }
                    else{
                        noSitters.setVisibility(View.GONE);
                    }

                    sitterConnectionsForDialog = sitterConnections;
                    // The button is enabled only after a body arrives.
                    addSitter.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<List<UserConnection>> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Reloads the session user's addresses. With exactly one address, that address is selected and
     * shown; otherwise selection is left to the address dialog.
     */
    private void getAddresses(){
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        Call<List<UserAddress>> call = mimiService.getUserAddresses(
                MimiApiEndpointInterface.M_KEY,
                getAccessTokenWithBearer(),
                getSessionUserId()
        );

        call.enqueue(new Callback<List<UserAddress>>() {
            @Override
            public void onResponse(Call<List<UserAddress>> call, Response<List<UserAddress>> response) {
                int statusCode = response.code();

                if (statusCode < 200 || statusCode > 299)
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));

                List<UserAddress> userAddresses = new ArrayList<>();

                if (response.body() != null) {

                    userAddresses = response.body();

                    // Stores the list in the field that the address dialog reads; the local
                    // variable of the same name shadows that field.
                    CreateEventActivity.this.userAddresses = userAddresses;

                    if(userAddresses.size() == 1){
                        selectedAddress = userAddresses.get(0);
                        address.setText(selectedAddress.getAddressName());
                    }

                }
            }

            @Override
            public void onFailure(Call<List<UserAddress>> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Requires title, start, end, date and number of kids to be non-empty, and at least one sitter
     * id; address and notes are optional. On failure it shows one toast and returns false.
     */
    private boolean validateFields(){

        boolean failed = false;
        boolean valid = false;

        if(Strings.isEmpty(name.getText()) || Strings.isEmpty(starting.getText()) || Strings.isEmpty(ending.getText()) || Strings.isEmpty(date.getText()) || Strings.isEmpty(numberKids.getText()) || selectedSitterIds.isEmpty()){
            failed = true;
        }

        if(failed){
            ToastNotify(getString(R.string.enter_complete_event));
        }
        else{
            valid = true;
        }

        return valid;

    }

    /**
     * Builds each timestamp from selectedDate's day and the hour and minute of startDate or
     * endDate, in the device time zone. All three calendars must be set; they are set by the same
     * pickers that fill the date and time fields validateFields checks.
     */
    private void postNewEvent(){

        Calendar startDateForCriteria = Calendar.getInstance();

        // For example, the picked day with a start picked as 3:05 PM becomes that day at 15:05.
        // Seconds come from the current moment but the format drops them.
        startDateForCriteria.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        startDateForCriteria.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        startDateForCriteria.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));

        startDateForCriteria.set(Calendar.HOUR_OF_DAY, startDate.get(Calendar.HOUR_OF_DAY));
        startDateForCriteria.set(Calendar.MINUTE, startDate.get(Calendar.MINUTE));

        Calendar endDateForCriteria = Calendar.getInstance();

        endDateForCriteria.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        endDateForCriteria.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        endDateForCriteria.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));

        endDateForCriteria.set(Calendar.HOUR_OF_DAY, endDate.get(Calendar.HOUR_OF_DAY));
        endDateForCriteria.set(Calendar.MINUTE, endDate.get(Calendar.MINUTE));

        CreateSitterEventCriteria eventCriteria = new CreateSitterEventCriteria();
        eventCriteria.setTitle(Strings.toString(name.getText()));
        // Without a selected address, no address id is set on the criteria.
        if(selectedAddress != null){
            eventCriteria.setAddressId(selectedAddress.getAddressId());
        }
        eventCriteria.setSitters(selectedSitterIds);
        // validateFields checks only that this text is non-empty, so it must parse as an int here
        // or parseInt throws.
        eventCriteria.setNumberOfKids(Integer.parseInt(Strings.toString(numberKids.getText())));
        // A new formatter is made on each call, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(MIMI_DATE_FORMAT);
        eventCriteria.setStarting(sdf.format(startDateForCriteria.getTime()));
        eventCriteria.setEnding(sdf.format(endDateForCriteria.getTime()));
        eventCriteria.setParentNotes(Strings.toString(notes.getText()));

        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        Call<SitterEvent> call = mimiService.createEvent(
                MimiApiEndpointInterface.M_KEY,
                getAccessTokenWithBearer(),
                getSessionUserId(),
                eventCriteria
        );

        call.enqueue(new Callback<SitterEvent>() {
            @Override
            public void onResponse(Call<SitterEvent> call, Response<SitterEvent> response) {
                int statusCode = response.code();

                // A refused request, like a network failure, keeps the screen open with its
                // input; the error is only logged.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                    return;
                }

                // Only a 2xx reply shows the success toast and closes the screen.
                Toast.makeText(CreateEventActivity.this, getString(R.string.event_created_successfully), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(Call<SitterEvent> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });

    }

    /**
     * Assembles the timestamps the same way as postNewEvent, but sends them as an update for
     * editingEvent's id. editingEvent is always set when the done action reaches this method.
     */
    private void updateEvent(){

        Calendar startDateForCriteria = Calendar.getInstance();

        startDateForCriteria.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        startDateForCriteria.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        startDateForCriteria.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));

        startDateForCriteria.set(Calendar.HOUR_OF_DAY, startDate.get(Calendar.HOUR_OF_DAY));
        startDateForCriteria.set(Calendar.MINUTE, startDate.get(Calendar.MINUTE));

        Calendar endDateForCriteria = Calendar.getInstance();

        endDateForCriteria.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        endDateForCriteria.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        endDateForCriteria.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));

        endDateForCriteria.set(Calendar.HOUR_OF_DAY, endDate.get(Calendar.HOUR_OF_DAY));
        endDateForCriteria.set(Calendar.MINUTE, endDate.get(Calendar.MINUTE));

        UpdateSitterEventCriteria updateSitterEventCriteria = new UpdateSitterEventCriteria();
        updateSitterEventCriteria.setTitle(Strings.toString(name.getText()));
        if(selectedAddress != null){
            updateSitterEventCriteria.setAddressId(selectedAddress.getAddressId());
        }
        updateSitterEventCriteria.setSitters(selectedSitterIds);
        updateSitterEventCriteria.setNumberOfKids(Integer.parseInt(Strings.toString(numberKids.getText())));
        SimpleDateFormat sdf = new SimpleDateFormat(MIMI_DATE_FORMAT);
        updateSitterEventCriteria.setStarting(sdf.format(startDateForCriteria.getTime()));
        updateSitterEventCriteria.setEnding(sdf.format(endDateForCriteria.getTime()));
        updateSitterEventCriteria.setParentNotes(Strings.toString(notes.getText()));

        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        Call<SitterEvent> call = mimiService.updateEvent(
                MimiApiEndpointInterface.M_KEY,
                getAccessTokenWithBearer(),
                getSessionUserId(),
                editingEvent.getEventId(),
                updateSitterEventCriteria
        );

        call.enqueue(new Callback<SitterEvent>() {
            @Override
            public void onResponse(Call<SitterEvent> call, Response<SitterEvent> response) {
                int statusCode = response.code();

                // A refused update keeps the screen open with its input; the error is only logged.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                    return;
                }

                Toast.makeText(CreateEventActivity.this, getString(R.string.event_updated_successfully), Toast.LENGTH_LONG).show();
                finish();

            }

            @Override
            public void onFailure(Call<SitterEvent> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });

    }

    /**
     * Sends 2 for accept and 1 for decline. Notes that are null or empty are sent as an empty
     * string.
     */
    private void acceptEvent(SitterEvent event, boolean accept, String notes){
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        Call<SitterEvent> call = mimiService.respondToEvent(
                MimiApiEndpointInterface.M_KEY,
                getAccessTokenWithBearer(),
                getSessionUserId(),
                event.getEventId(),
                new BroadcastResponseCriteria(
                        accept ? 2 : 1,
                        Strings.isEmpty(notes) ? "" : notes
                )
        );

        call.enqueue(new Callback<SitterEvent>() {
            @Override
            public void onResponse(Call<SitterEvent> call, Response<SitterEvent> response) {
                int statusCode = response.code();

                // A refused response keeps the screen and its buttons; the error is only logged.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                    return;
                }

                // Hides the buttons before closing the screen.
                acceptDeclineContainer.setVisibility(View.GONE);

                finish();
            }

            @Override
            public void onFailure(Call<SitterEvent> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * The criteria ask not to re-invite when the current user is the assigned sitter; see the cancel
     * button handler.
     */
    private void removeSitterFromEvent(InviteNonResponderCriteria inviteNonResponderCriteria){
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        // Acts on editingEvent's id. The only caller in this class is the cancel handler, which is
        // set only for an event with an accepted sitter.
        Call<SitterEvent> call = mimiService.removeSitterForEvent(
                MimiApiEndpointInterface.M_KEY,
                getAccessTokenWithBearer(),
                getSessionUserId(),
                editingEvent.getEventId(),
                inviteNonResponderCriteria
        );

        call.enqueue(new Callback<SitterEvent>() {
            @Override
            public void onResponse(Call<SitterEvent> call, Response<SitterEvent> response) {
                int statusCode = response.code();

                // A refused removal keeps the screen open; the error is only logged.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                    return;
                }

                // Closes the screen on success without a toast, unlike create and update.
                finish();
            }

            @Override
            public void onFailure(Call<SitterEvent> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });

    }

}
