/*
 * Builds the invite list from the phone's contacts once READ_CONTACTS is granted, either at start
 * or through the permission request. readContacts merges phone and e-mail rows into one entry per
 * contact. searchContacts sends every known number to the connection search. It lists the members
 * it returns first, then the contacts whose digits match no member. If the permission is denied,
 * nothing is loaded and the list stays empty.
 */
package com.lanromex.android.Fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Adapters.ContactsAdapter;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.UserInfo;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invite screen: the phone's contacts, matched through the connection search. Members found are
 * listed with their user ids, so ContactsAdapter offers Connect; every other contact is offered
 * an invitation.
 */
public class InviteFragment extends MimiFragment {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     * Any value works as long as both places use the same one.
     */
    private static final int READ_CONTACTS_REQUEST = 41;

    private RecyclerView contactsRecycler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invite, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.invite));

        contactsRecycler = (RecyclerView) getView().findViewById(R.id.contacts_recycler);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        contactsRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Runs in onActivityCreated because it needs the fragment's view and context, and both are
        // in place by then.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            searchContacts();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, as a single permission is requested. A denial, or the
        // empty result arrays of a cancelled request, leaves the list unloaded.
        if (requestCode == READ_CONTACTS_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            searchContacts();
        }
    }

    /**
     * Each contact with its name, first phone number and first e-mail address, by contact id.
     */
    private Map<String, UserInfo> readContacts() {
        // A LinkedHashMap keeps contacts in the order their first row was read, phones before
        // e-mails, so the list order follows the provider's row order.
        Map<String, UserInfo> contacts = new LinkedHashMap<>();
        Cursor phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (phones != null) {
            while (phones.moveToNext()) {
                // A contact with several numbers has one row per number. Only the first row read
                // is kept, so later numbers are dropped.
                if (!contacts.containsKey(phones.getString(0))) {
                    contacts.put(phones.getString(0), new UserInfo(null, phones.getString(2), phones.getString(1)));
                }
            }
            phones.close();
        }
        Cursor emails = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
        if (emails != null) {
            while (emails.moveToNext()) {
                UserInfo contact = contacts.get(emails.getString(0));
                // A contact with an e-mail but no number is added with a null number. A contact
                // already present gets only its first e-mail.
                if (contact == null) {
                    contacts.put(emails.getString(0), new UserInfo(emails.getString(2), null, emails.getString(1)));
                } else if (contact.getEmailAddress() == null) {
                    contact.setEmailAddress(emails.getString(2));
                }
            }
            emails.close();
        }
        return contacts;
    }

    private void searchContacts() {
        final List<UserInfo> contacts = new ArrayList<>(readContacts().values());
        List<String> phoneNumbers = new ArrayList<>();
        for (UserInfo contact : contacts) {
            // Numbers are sent as typed, formatting included. Contacts without a number are left
            // out of the search but are still listed.
            if (contact.getCellNumber() != null) {
                phoneNumbers.add(contact.getCellNumber());
            }
        }

        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        Call<List<UserInfo>> call = mimiService.searchConnections("testing-api-client-key", getAccessTokenWithBearer(), getUserId(), phoneNumbers);
        call.enqueue(new Callback<List<UserInfo>>() {
            @Override
            public void onResponse(Call<List<UserInfo>> call, Response<List<UserInfo>> response) {
                int statusCode = response.code();
                // A status outside 200 to 299 is logged, but the list is still built, from the
                // contacts alone when the body is null.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }
                List<UserInfo> users = new ArrayList<>();
                Set<String> memberNumbers = new HashSet<>();
                if (response.body() != null) {
                    users.addAll(response.body());
                    for (UserInfo member : response.body()) {
                        // Members are keyed by digits only. For example, "+1 (555) 123-4567" and
                        // "1-555-123-4567" both become "15551234567" and count as the same number.
                        memberNumbers.add(digits(member.getCellNumber()));
                    }
                }
                // Contacts that turned out to be members are listed once, as the member.
                for (UserInfo contact : contacts) {
                    if (!memberNumbers.contains(digits(contact.getCellNumber()))) {
                        users.add(contact);
                    }
                }
                // The answer can arrive after the fragment has left its activity, when
                // getActivity() returns null. In that case the list is not set.
                if (isAdded()) {
                    contactsRecycler.setAdapter(new ContactsAdapter((MimiActivity) getActivity(), users));
                }
            }

            @Override
            public void onFailure(Call<List<UserInfo>> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Strips everything but the digits 0 to 9. Here the result is only used to compare contact
     * numbers with member numbers.
     */
    private static String digits(String phoneNumber) {
        return Strings.toString(phoneNumber).replaceAll("[^0-9]", "");
    }
}
