/*
 * Shows one user's profile (photo, name, type, contact details and rate information) and lets the
 * viewer remove the connection when that is permitted. onCreate reads the intent extras. If
 * neither a UserInfo nor a connection carrying its connected user was passed, getUserData fetches
 * the profile and populateView runs from the network callback. Otherwise populateView runs at
 * once. The userTypeId and userConnection fields set in onCreate decide which rate views
 * populateView hides and whether the remove button is wired; a successful delete closes the
 * activity.
 */
package com.lanromex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Models.UserConnection;
import com.lanromex.android.Models.UserInfo;
import com.lanromex.android.Utils.Strings;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class ViewProfileActivity extends MimiActivity {
	/**
	 * Read from the intent in onCreate and used by getUserData as the profile to request.
	 */
	private String userId;
	private UserInfo userInfo;
	/**
	 * Also read inside populateView and the remove button's click handler, so it must be set
	 * before populateView runs.
	 */
	private UserConnection userConnection;
	private int userTypeId;

	public static final String USER_CONNECTION_EXTRA = "user_connection_extra";
	public static final String USER_INFO_EXTRA = "user_info_extra";
	public static final String USER_TYPE_EXTRA = "user_type_extra";
	public static final String USER_ID_EXTRA = "user_id_extra";
	@InjectView(R.id.image) CircleImageView image;
	@InjectView(R.id.name) TextView name;
	@InjectView(R.id.user_type) TextView userType;
	@InjectView(R.id.email) TextView email;
	@InjectView(R.id.phone) TextView phone;
	@InjectView(R.id.address) TextView address;
	@InjectView(R.id.hourly_rate) TextView hourlyRate;
	@InjectView(R.id.rate_notes) TextView rateNotes;
	@InjectView(R.id.rate_label) TextView rateLabel;
	@InjectView(R.id.additional_rate_label) TextView additionalRateLabel;
	@InjectView(R.id.remove) Button remove;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_profile);

		Intent intent = getIntent();
		// When the extra is absent, -1 matches neither 0 nor 1, so the rate section stays visible
		// and the address text is left as the layout has it.
		userTypeId = intent.getIntExtra(USER_TYPE_EXTRA, -1);
		userId = intent.getStringExtra(USER_ID_EXTRA);
		userInfo = (UserInfo) intent.getSerializableExtra(USER_INFO_EXTRA);
		userConnection = (UserConnection) intent.getSerializableExtra(USER_CONNECTION_EXTRA);

		// The title is set only when a connection with its user was passed; otherwise the
		// activity's default title stays.
		if (userConnection != null && userConnection.getConnectedUser() != null) {
				setTitle(Strings.toString(userConnection.getConnectedUser().getFullName()));
		}

		// Fetching is needed only when no user data arrived by either extra; in that case the view
		// is filled asynchronously, or not at all if the request fails.
		if (userInfo == null && (userConnection == null || userConnection.getConnectedUser() == null)) {
			getUserData();
		}
		else {
			// Reaching the else branch with userInfo null means the connection and its connected
			// user are both non-null, so the connected user stands in as the profile.
			if (userInfo == null && userConnection.getConnectedUser() != null) {
				userInfo = userConnection.getConnectedUser();
			}
			populateView(userInfo);
		}
	}

	private void populateView(UserInfo userInfo) {
		Glide.with(this).load(userInfo.getPhotoUrl())
				.into(image);

		// User type 0 shows no rate section at all: the value, notes and both labels are hidden.
		if (userTypeId == 0) {
			hourlyRate.setVisibility(View.GONE);
			rateNotes.setVisibility(View.GONE);
			rateLabel.setVisibility(View.GONE);
			additionalRateLabel.setVisibility(View.GONE);
		}
		else {
			if (userInfo.getRate() != null) {
				// Formats in the device locale's currency, so a rate of 15.5 shows as "$15.50" on
				// a US-locale device. A null hourly rate leaves the layout's default text in
				// place.
				NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
				if (userInfo.getRate().getHourlyRate() != null) {
					hourlyRate.setText(currencyFormat.format(userInfo.getRate().getHourlyRate()));
				}
				if (userInfo.getRate().getAdditionChildRate() != null) {
					rateNotes.setText(currencyFormat.format(userInfo.getRate().getAdditionChildRate()));
				}
				else {
					rateNotes.setVisibility(View.GONE);
					additionalRateLabel.setVisibility(View.GONE);
				}
			}
			else {
				// With no rate object, the hourly field shows a placeholder string and the
				// additional-child rate row is hidden.
				hourlyRate.setText(getString(R.string.rate_not_set));
				rateNotes.setVisibility(View.GONE);
				additionalRateLabel.setVisibility(View.GONE);
			}
		}

		// Only type 1 gets address text, and it is always the fixed "no address" string; other
		// types keep the layout default.
		if (userTypeId == 1) {
			address.setText(getString(R.string.no_address_added));
		}

		name.setText(Strings.toString(userInfo.getFullName()));
		userType.setText(userInfo.getTypeDisplay());
		email.setText(Strings.toString(userInfo.getEmailAddress()));
		phone.setText(Strings.toString(userInfo.getCellNumberDisplay()));

		// The remove button gets a click handler only when a connection was passed and allows
		// deletion; otherwise it is hidden entirely.
		if (userConnection != null && userConnection.isAllowDelete()) {
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteConnection(userConnection);
				}
			});
		}
		else {
				remove.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the profile for userId with the session's bearer token. enqueue runs it off the
	 * main thread, and Retrofit on Android delivers the callbacks on the main thread, so
	 * populateView may touch views there.
	 */
	private void getUserData() {
		MimiApiEndpointInterface mimiService =
				MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

		Call<UserInfo> call =
				mimiService.getUserProfile("testing-api-client-key", getAccessTokenWithBearer(), userId);

		call.enqueue(new Callback<UserInfo>() {
			@Override
			public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
				int statusCode = response.code();
				// A non-2xx status is logged but not returned early; Retrofit gives a null body
				// for such responses, so the null check below keeps populateView from running.
				if (statusCode < 200 || statusCode > 299) {
					Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
				}
				UserInfo userInfoResponse = response.body();
				if (userInfoResponse != null) {
					populateView(response.body());
				}
			}

			@Override
			public void onFailure(Call<UserInfo> call, Throwable t) {
				// On a transport failure the error is only logged, and the profile views stay
				// unfilled.
				Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
				Crashlytics.logException(t);
			}
		});
	}
	/**
	 * Asks the server to delete the connection identified by the session user's id and the
	 * connection id; the activity stays open until the response arrives.
	 */
	private void deleteConnection(UserConnection userConnection) {
		MimiApiEndpointInterface mimiService =
				MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

		Call<UserConnection> call =
				mimiService.deleteConnection(
						"testing-api-client-key",
						getAccessTokenWithBearer(),
						getSessionUserId(),
						userConnection.getConnectionId());

		call.enqueue(new Callback<UserConnection>() {
			@Override
			public void onResponse(Call<UserConnection> call, Response<UserConnection> response) {
				int statusCode = response.code();
				if (statusCode < 200 || statusCode > 299) {
					Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
				}

				// Only a 2xx response closes the screen; any other status keeps the user on the
				// profile with the remove button still active.
				if (statusCode > 199 && statusCode < 300) {
					finish();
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
