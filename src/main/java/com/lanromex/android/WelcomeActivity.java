/*
 * Runs the entry flow for login and sign-up. onCreate starts crash reporting and publishes this
 * instance and a fresh NewUserCriteria through static fields. If an access token is already
 * stored, it registers for push notifications, tags crash reports with the user and jumps to
 * HomeActivity; otherwise it shows the welcome controls. Fragments report each next step through
 * onNextFragment, which records currentScreen and swaps the fragment in controls_container, some
 * steps also fading the header to a new image and subtitle. onBackPressed walks the steps
 * backward, and the flow ends in PhotoAcceptActivity or, after an image upload, HomeActivity.
 */
package com.lanromex.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.lanromex.android.Fragments.GetConnectedFragment;
import com.lanromex.android.Fragments.LogInControlsFragment;
import com.lanromex.android.Fragments.LookYourBestFragment;
import com.lanromex.android.Fragments.NotificationsFragment;
import com.lanromex.android.Fragments.SignUpEmailPasswordFragment;
import com.lanromex.android.Fragments.SignUpNameTypeFragment;
import com.lanromex.android.Fragments.WelcomeControlsFragment;
import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.Listeners.ImagePickedListener;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.NewUserCriteria;
import com.lanromex.android.PushNotifications.MimiPushHandler;
import com.lanromex.android.PushNotifications.NotificationSettings;
import com.lanromex.android.PushNotifications.RegistrationIntentService;
import com.lanromex.android.Utils.Strings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.fabric.sdk.android.Fabric;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public class WelcomeActivity extends MimiActivity
implements  FragmentNavigationListener,
			ImagePickedListener {

	/**
	 * Static so the sign-up fragments can fill one shared object; onCreate replaces it, which
	 * discards any earlier input.
	 */
	public static NewUserCriteria newUserCriteria;
	public static WelcomeActivity welcomeActivity;
	public static AuthenticationResponse authenticationResponse;
	public static final String FRAGMENT_LISTENER_EXTRA = "fragmentListenerExtra";
	/**
	 * True from onStart or onResume until onPause or onStop, so it reflects whether this screen is
	 * in the foreground.
	 */
	public static Boolean isVisible = false;
	private File imageJpeg;

	/**
	 * Stays null until the first onNextFragment call, because the initial welcome controls are
	 * loaded without setting it; onBackPressed treats null as the first screen.
	 */
	private Screen currentScreen;
	@InjectView(R.id.subtitle) TextView subtitle;
	@InjectView(R.id.tagline) TextView tagline;
	@InjectView(R.id.image) ImageView image;
	@InjectView(R.id.round_image) CircleImageView roundImage;
	@InjectView(R.id.header_container) RelativeLayout headerContainer;

	/**
	 * Request code passed to the Play Services error dialog for its result.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final String TAG = "WelcomeActivity";

	public enum Screen {
		WELCOME_CONTROLS,
		LOGIN,
		SIGNUP_EMAIL_PASSWORD,
		SIGNUP_NAME_TYPE,
		MOBILE_NUMBER,
		NOTIFICATIONS,
		CAMERA,
		PROFILE_PIC,
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// disabled(false) keeps crash reporting on; Fabric must be initialised before any
		// Crashlytics call such as logUser.
		Crashlytics crashlyticsKit =
				new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build();
		Fabric.with(this, crashlyticsKit);

		setContentView(R.layout.welcome);

		welcomeActivity = this;
		newUserCriteria = new NewUserCriteria();

		// A stored token skips the whole flow; finish removes this screen so Back from
		// HomeActivity does not return here.
		if (Strings.notEmpty(getAccessToken())) {
			NotificationsManager.handleNotifications(this, NotificationSettings.SenderId, MimiPushHandler.class);
			registerWithNotificationHubs();

			logUser();

			Intent startIntent = new Intent(this, HomeActivity.class);
			startActivity(startIntent);
			finish();
		}
		else {
			loadWelcomeControls();
		}
	}

	/**
	 * Unlike navigateToFragment, this replacement is not added to the back stack.
	 */
	private void loadControlsFragment() {
		Fragment fragment = new WelcomeControlsFragment();
		String tag = WelcomeControlsFragment.class.getName();

		FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		transaction.replace(R.id.controls_container, fragment, tag).commit();
	}

	@Override
	public void onNextFragment(Screen nextScreen) {
		// Recorded before loading so that onBackPressed knows which step is showing.
		currentScreen = nextScreen;
		switch(nextScreen) {
			case WELCOME_CONTROLS:
				loadWelcomeControls();
				break;
			case LOGIN:
				loadLoginFragment();
				break;
			case SIGNUP_EMAIL_PASSWORD:
				loadSignUpEmailPasswordFragment();
				break;
			case SIGNUP_NAME_TYPE:
				loadSignUpNameTypeFragment();
				break;
			case MOBILE_NUMBER:
				loadMobileNumberFragment();
				break;
			case NOTIFICATIONS:
				loadNotificationsFragment();
				break;
			case CAMERA:
				loadCameraFragment();
				break;
			// This step leaves the activity, so currentScreen is not used again.
			case PROFILE_PIC:
				loadProfilePicFragment();
				break;
		}
	}

	@Override
	public void onImageSelected(File imageFile) {
		// The picked file is decoded straight from its path and faded into the round header image.
		Drawable drawable = Drawable.createFromPath(imageFile.getPath());
		changeHeaderImage(drawable);
	}
	@Override
	public void onImageUploaded() {
		Intent startIntent = new Intent(this, HomeActivity.class);
		startActivity(startIntent);

		finish();
	}

	/**
	 * Back is handled by hand rather than by popping the fragment back stack. Each step maps to a
	 * fixed predecessor: both NOTIFICATIONS and CAMERA return to MOBILE_NUMBER, and
	 * SIGNUP_EMAIL_PASSWORD returns to LOGIN. With no step yet, or on WELCOME_CONTROLS, Back
	 * closes the activity; the default would only pop the steps' back-stack entries.
	 */
	@Override
	public void onBackPressed() {
		// Each case loads the predecessor's fragment and also sets currentScreen, so repeated Back
		// presses step back one screen at a time.
		if (currentScreen == null) {
			finish();
		} else {
			switch (currentScreen) {
				case WELCOME_CONTROLS:
					finish();
					break;
				case LOGIN:
					currentScreen = Screen.WELCOME_CONTROLS;
					loadWelcomeControls();
					break;
				case SIGNUP_EMAIL_PASSWORD:
					currentScreen = Screen.LOGIN;
					loadLoginFragment();
					break;
				case SIGNUP_NAME_TYPE:
					currentScreen = Screen.SIGNUP_EMAIL_PASSWORD;
					loadSignUpEmailPasswordFragment();
					break;
				case MOBILE_NUMBER:
					currentScreen = Screen.SIGNUP_NAME_TYPE;
					loadSignUpNameTypeFragment();
					break;
				case NOTIFICATIONS:
					currentScreen = Screen.MOBILE_NUMBER;
					loadMobileNumberFragment();
					break;
				case CAMERA:
					currentScreen = Screen.MOBILE_NUMBER;
					loadMobileNumberFragment();
					break;
				case PROFILE_PIC:
					currentScreen = Screen.CAMERA;
					loadCameraFragment();
					break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isVisible = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		isVisible = false;
	}

	private void loadWelcomeControls() {
		navigateToFragment(WelcomeControlsFragment.newInstance(this));
	}
	private void loadLoginFragment() {
		navigateToFragment(LogInControlsFragment.newInstance(this));
	}
	private void loadSignUpEmailPasswordFragment() {
		navigateToFragment(SignUpEmailPasswordFragment.newInstance(this));
	}
	private void loadSignUpNameTypeFragment() {
		// A GONE tagline means a subtitle header from a later step is showing, for example when
		// coming back from MOBILE_NUMBER, so the logo and tagline are restored.
		if (tagline.getVisibility() == View.GONE) {
			changeHeader(null, R.drawable.mimi_logo);
		}
		navigateToFragment(SignUpNameTypeFragment.newInstance(this));
	}
	private void loadMobileNumberFragment() {
		changeHeader(getString(R.string.get_connected), R.drawable.invite_white);
		navigateToFragment(GetConnectedFragment.newInstance(this));
	}
	private void loadNotificationsFragment() {
		changeHeader(getString(R.string.stay_up_to_date), R.drawable.notifications);
		navigateToFragment(NotificationsFragment.newInstance(this));
	}
	private void loadCameraFragment() {
		changeHeader(getString(R.string.look_your_best), R.drawable.profile_white);
		navigateToFragment(LookYourBestFragment.newInstance(this));
	}
	private void loadProfilePicFragment() {
		Intent intent = new Intent(WelcomeActivity.this, PhotoAcceptActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The fragment's class name is used as both the back-stack name and the fragment tag, and the
	 * same slide animations apply for entering and for popping.
	 */
	protected void navigateToFragment(Fragment toFragment) {
		String tag = toFragment.getClass().getName();
		FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
		transaction.addToBackStack(tag);
		transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		transaction.replace(R.id.controls_container, toFragment, tag).commit();
	}

	/**
	 * Fades the header out, swaps its content when the fade ends, then fades it back in. A null or
	 * empty subtext shows the tagline in place of the subtitle.
	 */
	private void changeHeader(final String subtext, final int imageId) {
		Animation outAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		final Animation inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The container is hidden while its children change, so the swap does not show
				// between the two fades.
				headerContainer.setVisibility(View.INVISIBLE);
				// Always switches back to the square image and hides the round one, which undoes
				// any picture set by changeHeaderImage.
				image.setImageDrawable(getResources().getDrawable(imageId));
				roundImage.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				if (Strings.notEmpty(subtext)) {
					tagline.setVisibility(View.GONE);
					subtitle.setText(subtext);
					subtitle.setVisibility(View.VISIBLE);
				} else {
					tagline.setVisibility(View.VISIBLE);
					subtitle.setVisibility(View.GONE);
				}
				headerContainer.setVisibility(View.VISIBLE);
				headerContainer.startAnimation(inAnimation);
			}
		});

		headerContainer.startAnimation(outAnimation);
	}
	/**
	 * Same fade sequence as changeHeader, but it shows the given drawable in the round image and
	 * hides the square one.
	 */
	private void changeHeaderImage(final Drawable image) {
		Animation outAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		final Animation inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				headerContainer.setVisibility(View.INVISIBLE);
				roundImage.setImageDrawable(image);
				roundImage.setVisibility(View.VISIBLE);
				WelcomeActivity.this.image.setVisibility(View.INVISIBLE);
				headerContainer.setVisibility(View.VISIBLE);
				headerContainer.startAnimation(inAnimation);
			}
		});

		headerContainer.startAnimation(outAnimation);
	}



	public void logUser() {
		// Tags later crash reports with the session user's id and name.
		Crashlytics.setUserIdentifier(getSessionUserId());
		Crashlytics.setUserName(getUserName());


	}

	/**
	 * Any result other than SUCCESS returns false. A resolvable error shows the system dialog;
	 * otherwise the user is told and the activity finishes.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		boolean playServicesAvailable = true;

		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported by Google Play Services.");
				ToastNotify("This device is not supported by Google Play Services.");
				finish();
			}
			playServicesAvailable = false;
		}
		return playServicesAvailable;
	}

	public void registerWithNotificationHubs() {
		// Registration is skipped when Play Services is unavailable, so the device gets no push
		// registration in that case.
		if (checkPlayServices()) {
			// Registration runs in a background service
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
	}
}
