/*
 * Shows the signed-in user's addresses in a divided vertical list, and the add button opens the
 * new-address form. The list is fetched in onResume rather than onCreate. That way it loads on
 * first show and again each time the user comes back, for example after NewAddressActivity saves
 * and finishes. Each successful answer replaces the adapter with a fresh one over the returned
 * list.
 */
package com.lanromex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Adapters.AddressesAdapter;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Models.UserAddress;
import com.lanromex.android.Utils.Strings;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's addresses and opens NewAddressActivity to add one; the list reloads on return.
 */
public class AddressesActivity extends MimiActivity {

    /**
     * Set once in onCreate. onResume relies on it, which holds because onCreate always runs before
     * the first onResume.
     */
    private RecyclerView addressesRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addresses);
        setTitle(getString(R.string.addresses));

        addressesRecycler = (RecyclerView) findViewById(R.id.addresses_recycler);
        addressesRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressesRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddressesActivity.this, NewAddressActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, and the session's bearer token and user id are read again from
        // preferences each time.
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        mimiService.getUserAddresses("testing-api-client-key", getAccessTokenWithBearer(), getSessionUserId())
                .enqueue(new Callback<List<UserAddress>>() {
                    @Override
                    public void onResponse(Call<List<UserAddress>> call, Response<List<UserAddress>> response) {
                        // A null body, as on an error status, leaves the list that was shown
                        // before and is only logged.
                        if (response.body() != null) {
                            addressesRecycler.setAdapter(new AddressesAdapter(response.body()));
                        } else {
                            Crashlytics.log("Request Failure " + Strings.toString(response.code()) + ": " + Strings.toString(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserAddress>> call, Throwable t) {
                        Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                        Crashlytics.logException(t);
                    }
                });
    }
}
