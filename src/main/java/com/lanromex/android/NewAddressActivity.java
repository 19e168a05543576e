/*
 * Collects the six address fields, checks them when the done action is chosen, and posts them as a
 * CreateAddressCriteria. A successful answer closes the screen, and AddressesActivity then fetches
 * its list again in onResume so the new address appears. A failed request keeps the form open with
 * the typed values and only logs the failure.
 */
package com.lanromex.android;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Models.CreateAddressCriteria;
import com.lanromex.android.Models.UserAddress;
import com.lanromex.android.Utils.Strings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form for a new address, saved from the done action. Every field but the second line is
 * required.
 */
public class NewAddressActivity extends MimiActivity {

    private TextInputEditText addressName;
    private TextInputEditText addressLine1;
    private TextInputEditText addressLine2;
    private TextInputEditText city;
    private TextInputEditText region;
    private TextInputEditText postalCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_address);
        setTitle(getString(R.string.add_new_address));

        addressName = (TextInputEditText) findViewById(R.id.address_name);
        addressLine1 = (TextInputEditText) findViewById(R.id.address_line1);
        addressLine2 = (TextInputEditText) findViewById(R.id.address_line2);
        city = (TextInputEditText) findViewById(R.id.city);
        region = (TextInputEditText) findViewById(R.id.region);
        postalCode = (TextInputEditText) findViewById(R.id.postal_code);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_address_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Any required field left empty shows a single message for the whole form, without
            // saying which field is missing.
            if (Strings.isEmpty(addressName.getText()) || Strings.isEmpty(addressLine1.getText()) || Strings.isEmpty(city.getText())
                    || Strings.isEmpty(region.getText()) || Strings.isEmpty(postalCode.getText())) {
                ToastNotify(getString(R.string.enter_complete_address));
            } else {
                postNewAddress();
            }
            // Consumes the done action whether or not the request was started.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void postNewAddress() {
        // The id and the default flag are not set here and keep their Java defaults.
        CreateAddressCriteria criteria = new CreateAddressCriteria();
        criteria.setAddressName(Strings.toString(addressName.getText()));
        criteria.setAddressLine1(Strings.toString(addressLine1.getText()));
        criteria.setAddressLine2(Strings.toString(addressLine2.getText()));
        criteria.setCity(Strings.toString(city.getText()));
        criteria.setRegion(Strings.toString(region.getText()));
        criteria.setPostalCode(Strings.toString(postalCode.getText()));

        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        // Each tap on done that passes the checks sends its own request. The screen closes only
        // when a request is answered with a body.
        mimiService.postNewAddress("testing-api-client-key", getAccessTokenWithBearer(), getSessionUserId(), criteria)
                .enqueue(new Callback<UserAddress>() {
                    @Override
                    public void onResponse(Call<UserAddress> call, Response<UserAddress> response) {
                        // Only a non-null body counts as success. The returned address itself is
                        // not used, since the list screen reloads on its own.
                        if (response.body() != null) {
                            finish();
                        } else {
                            Crashlytics.log("Request Failure " + Strings.toString(response.code()) + ": " + Strings.toString(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserAddress> call, Throwable t) {
                        // Network errors and answers that cannot be converted end up here. They
                        // are logged and reported, and the user sees no message.
                        Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                        Crashlytics.logException(t);
                    }
                });
    }
}
