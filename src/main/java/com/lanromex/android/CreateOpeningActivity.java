/*
 * Lets a sitter create a new opening, or edit one passed in through OPENING_EXTRA, by choosing a
 * date, start and end times and notes. onCreate fills the fields from an existing opening and then
 * wires each field to a picker dialog. Each picker writes both the displayed text and one of the
 * Calendars selectedDate, startDate or endDate. When the done menu item is pressed, validateFields
 * checks that every field has text. The Calendars are then combined into full start and end
 * moments, formatted with CreateEventActivity.MIMI_DATE_FORMAT and sent with Retrofit as either a
 * create or an update. The activity closes only after a successful reply.
 */
package com.lanromex.android;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Models.CreateSitterEventCriteria;
import com.lanromex.android.Models.CreateSitterOpeningCriteria;
import com.lanromex.android.Models.SitterOpening;
import com.lanromex.android.Models.UpdateSitterOpeningCriteria;
import com.lanromex.android.Utils.DateTimeUtils;
import com.lanromex.android.Utils.Strings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOpeningActivity extends MimiActivity {

    /**
     * Intent extra key holding a serialized SitterOpening; when it is present the screen edits
     * that opening instead of creating a new one.
     */
    public static final String OPENING_EXTRA = "opening_extra";

    @InjectView(R.id.starting)
    TextInputEditText starting;

    @InjectView(R.id.ending)
    TextInputEditText ending;

    @InjectView(R.id.notes)
    TextInputEditText notes;

    @InjectView(R.id.date)
    TextInputEditText date;


    private CreateSitterEventCriteria  createSitterEventCriteria;
    private SitterOpening editingOpening;

    /**
     * Only its hour and minute are read when saving. The start picker sets it to now with the
     * chosen time, and populateOpeningData sets it to the opening's start.
     */
    private Calendar startDate; //hour and minute
    private Calendar endDate; //hour and minute

    private Calendar setCalendarDate = Calendar.getInstance(); //Date for the opening
    private Calendar selectedDate; //Date for the opening updated on date changed

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_an_opening);
        // getSerializableExtra returns null when the extra is absent, which selects create mode
        // here and again in onOptionsItemSelected.
        editingOpening = (SitterOpening)getIntent().getSerializableExtra(OPENING_EXTRA);
        if(editingOpening!=null)
        {
           populateOpeningData();
        }

        createSitterEventCriteria = new CreateSitterEventCriteria();
        starting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                // The dialog always opens at 12:00 in 12-hour mode, whatever time the field
                // currently shows.
                mTimePicker = new TimePickerDialog(CreateOpeningActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // 12-hour display: 13:05 shows as "1:05 PM", 12:00 as "12:00 PM" and 0:30 as
                        // "12:30 AM".
                        starting.setText(String.format("%1$d:%2$s %3$s",
                                (selectedHour % 12 == 0 ? 12 : selectedHour % 12), String.format("%02d", selectedMinute), (selectedHour >= 12 ? "PM" : "AM")));

                        // A fresh Calendar is made on each pick, so a selectedDate that shared the
                        // previous startDate object keeps its own date.
                        startDate = Calendar.getInstance();
                        startDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                        startDate.set(Calendar.MINUTE, selectedMinute);

                        Log.d("MIMI", "Starting date set");
                    }
                }, 12, 0, false);
                mTimePicker.show();
            }
        });

        ending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(CreateOpeningActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        ending.setText(String.format("%1$d:%2$s %3$s",
                                (selectedHour%12==0?12:selectedHour%12),String.format("%02d",selectedMinute), (selectedHour>=12?"PM":"AM")));

                        endDate = Calendar.getInstance();
                        endDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                        endDate.set(Calendar.MINUTE, selectedMinute);
                    }
                }, 12, 0, false);
                mTimePicker.show();

            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker opens on today's date every time, not on the date already in the
                // field.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(CreateOpeningActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                        // DatePicker months start at 0, so month 2, day 5 shows as 3/5 followed by
                        // the year.
                        date.setText(String.format("%1$d/%2$d/%3$d",(month +1),day,year));
                        setCalendarDate.set(year, month, day);
                        // A new Calendar is made on each pick; its time of day stays at the moment
                        // of picking until saving replaces the hour and minute.
                        selectedDate = Calendar.getInstance();
                        selectedDate.set(year, month, day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
            }
        });
    }

    private boolean validateFields()
    {
        // A single empty field is enough to fail, which shows the toast and blocks saving.
        boolean valid = !(Strings.isEmpty(notes.getText()) || Strings.isEmpty(starting.getText()) ||
                Strings.isEmpty(ending.getText()) || Strings.isEmpty(date.getText()) );
        if(!valid)
        {
            ToastNotify(getString(R.string.enter_complete_opening));
        }
        return valid;
    }

    private void populateOpeningData() {
        notes.setText(Strings.toString(editingOpening.getSitterNotes()));
        // Both strings are parsed with DateTimeUtils, and the date field then shows the calendar
        // date of the start.
        startDate = DateTimeUtils.getCalendarFromMimiString(editingOpening.getStarting());
        endDate = DateTimeUtils.getCalendarFromMimiString(editingOpening.getEnding());
        date.setText(String.format("%1$d/%2$d/%3$d",startDate.get(Calendar.MONTH) + 1,startDate.get(Calendar.DAY_OF_MONTH)
                ,startDate.get(Calendar.YEAR)));
        // selectedDate and startDate refer to the same Calendar until the start picker assigns a
        // new one. Saving reads only the date part of selectedDate and only the hour and minute of
        // startDate.
        selectedDate = startDate;

        // Uses the same 12-hour text as the pickers, so HOUR_OF_DAY 0 with minute 7 shows as 12:07
        // AM.
        starting.setText(String.format("%1$d:%2$s %3$s",
                (startDate.get(Calendar.HOUR_OF_DAY)%12==0?12:startDate.get(Calendar.HOUR_OF_DAY)%12),
                String.format("%02d",startDate.get(Calendar.MINUTE)), (startDate.get(Calendar.HOUR_OF_DAY)>=12?"PM":"AM")));
        ending.setText(String.format("%1$d:%2$s %3$s",
                (endDate.get(Calendar.HOUR_OF_DAY)%12==0?12:endDate.get(Calendar.HOUR_OF_DAY)%12),
                String.format("%02d",endDate.get(Calendar.MINUTE)), (endDate.get(Calendar.HOUR_OF_DAY)>=12?"PM":"AM")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses new_address_menu; only its action_done item is handled below.
        getMenuInflater().inflate(R.menu.new_address_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true even when validation fails, so the press is consumed and the screen stays
        // open with the toast.
        if (id == R.id.action_done) {
            if(validateFields())
            {
                if(editingOpening  != null)
                {
                    updateOpening();
                }
                else
                {
                    postNewOpening();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads selectedDate, startDate and endDate, which the pickers or populateOpeningData set.
     * validateFields checks only the field text.
     */
    private void postNewOpening()
    {
        // Takes the year, month and day from selectedDate and the hour and minute from startDate.
        // Seconds and milliseconds keep the current clock values from getInstance, and end is
        // built the same way from endDate.
        Calendar start = Calendar.getInstance();
        start.set(selectedDate.get(Calendar.YEAR),selectedDate.get(Calendar.MONTH),selectedDate.get(Calendar.DAY_OF_MONTH));
        start.set(Calendar.HOUR_OF_DAY,startDate.get(Calendar.HOUR_OF_DAY));
        start.set(Calendar.MINUTE,startDate.get(Calendar.MINUTE));
        Calendar end = Calendar.getInstance();
        end.set(selectedDate.get(Calendar.YEAR),selectedDate.get(Calendar.MONTH),selectedDate.get(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY,endDate.get(Calendar.HOUR_OF_DAY));
        end.set(Calendar.MINUTE,endDate.get(Calendar.MINUTE));
        CreateSitterOpeningCriteria openingCriteria = new CreateSitterOpeningCriteria();

        SimpleDateFormat originalFormat = new SimpleDateFormat(CreateEventActivity.MIMI_DATE_FORMAT);
        openingCriteria.setStarting(originalFormat.format(start.getTime()));
        // An end hour before the start hour means the opening runs into the next day
        if(start.get(Calendar.HOUR_OF_DAY) > end.get(Calendar.HOUR_OF_DAY))
        {
            // Example: 22:00 to 02:00 gives an end on the day after the picked day. Only hours are
            // compared, so 10:30 to 10:15 keeps both times on the same day.
            end.add(Calendar.DATE,1);
        }
        openingCriteria.setEnding(originalFormat.format(end.getTime()));
        openingCriteria.setSitterNotes(Strings.toString(notes.getText()));

        MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        // Sends the client key, the bearer token and the session user id along with the criteria.
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can touch the UI.
        Call<SitterOpening> call = mimiService.createSitterOpening("testing-api-client-key", getAccessTokenWithBearer(),getSessionUserId(),openingCriteria);
        call.enqueue(new Callback<SitterOpening>() {
            @Override
            public void onResponse(final Call<SitterOpening> call, final Response<SitterOpening> response) {
                final int statusCode = response.code();

                // handle response: a refused request is reported and the screen stays open
                if (statusCode < 200 || statusCode > 299) {
                    //create crashlytics error
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                    ToastNotify(getString(R.string.create_opening_fail));
                    return;
                }



                // A 2xx reply closes the screen without calling setResult, unlike updateOpening.
                Toast.makeText(CreateOpeningActivity.this, getString(R.string.opening_created_successfully), Toast.LENGTH_LONG).show();
                CreateOpeningActivity.this.finish();
            }

            @Override
            public void onFailure(Call<SitterOpening> call, Throwable e) {
                // Reached when no HTTP reply arrives or the body cannot be converted. The screen
                // stays open, so Done can be pressed again.
                Log.e("MIMI", Strings.toString(e.getLocalizedMessage()));
                ToastNotify(getString(R.string.create_opening_fail));
                Crashlytics.logException(e);
            }
        });
    }
    private void updateOpening()
    {
        // Combines the date and times exactly as postNewOpening does, but writes the results into
        // editingOpening itself. The passed-in object therefore changes even if the request later
        // fails.
        Calendar start = Calendar.getInstance();
        start.set(selectedDate.get(Calendar.YEAR),selectedDate.get(Calendar.MONTH),selectedDate.get(Calendar.DAY_OF_MONTH));
        start.set(Calendar.HOUR_OF_DAY,startDate.get(Calendar.HOUR_OF_DAY));
        start.set(Calendar.MINUTE,startDate.get(Calendar.MINUTE));
        Calendar end = Calendar.getInstance();
        end.set(selectedDate.get(Calendar.YEAR),selectedDate.get(Calendar.MONTH),selectedDate.get(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY,endDate.get(Calendar.HOUR_OF_DAY));
        end.set(Calendar.MINUTE,endDate.get(Calendar.MINUTE));

        SimpleDateFormat originalFormat = new SimpleDateFormat(CreateEventActivity.MIMI_DATE_FORMAT);
        editingOpening.setStarting(originalFormat.format(start.getTime()));
        // An end hour before the start hour means the opening runs into the next day
        if(start.get(Calendar.HOUR_OF_DAY) > end.get(Calendar.HOUR_OF_DAY))
        {
            end.add(Calendar.DATE,1);
        }
        editingOpening.setEnding(originalFormat.format(end.getTime()));
        editingOpening.setSitterNotes(Strings.toString(notes.getText()));

        // Built from the values just written into editingOpening, so the request carries the new
        // times and notes together with the opening id.
        UpdateSitterOpeningCriteria updateSitterOpeningCriteria = new UpdateSitterOpeningCriteria(editingOpening.getOpeningId(),
                    editingOpening.getSitterNotes(),editingOpening.getStarting(),editingOpening.getEnding());

        MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        // The opening id is sent both as its own call argument and inside the criteria body.
        Call<SitterOpening> call = mimiService.updateSitterOpening("testing-api-client-key", getAccessTokenWithBearer(), getSessionUserId(),
                editingOpening.getOpeningId(), updateSitterOpeningCriteria);
        call.enqueue(new Callback<SitterOpening>() {
            @Override
            public void onResponse(final Call<SitterOpening> call, final Response<SitterOpening> response) {
                final int statusCode = response.code();

                // handle response
                if (statusCode < 200 || statusCode > 299) {
                    //create crashlytics error
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }


                // Retrofit leaves the body null for non-2xx replies, so those are only logged and
                // the screen stays open with no message. Only a reply that has a body reports
                // RESULT_OK, shows the toast and closes the screen.
                if(response.body() != null)
                {
                    CreateOpeningActivity.this.setResult(RESULT_OK);
                    ToastNotify(getString(R.string.opening_updated_success));
                    CreateOpeningActivity.this.finish();
                }

            }

            @Override
            public void onFailure(Call<SitterOpening> call, Throwable e) {
                Log.e("MIMI", Strings.toString(e.getLocalizedMessage()));
                // Unlike a non-2xx reply, a transport or conversion failure tells the user through
                // the update-failed toast.
                ToastNotify(getString(R.string.opening_updated_fail));
                Crashlytics.logException(e);
            }
        });
    }
}
