/*
 * Base fragment that injects views once the activity exists and swaps fragments into a container
 * with slide animations and back-stack entries. It also keeps the signed-in user's name, id, type,
 * access token, image URL and connection count in the private "com.mimiapp" shared preferences
 * file. Each getter and saver opens that file through getActivity(), so they work only while the
 * fragment is attached. Savers use commit(), which writes synchronously, so the next getter can
 * read a saved value at once.
 */
package com.lanromex.android.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.Models.UserInfo;
import com.lanromex.android.Utils.Strings;

public class MimiFragment extends Fragment{

    private static final String USER_ID = "user_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String FULL_NAME = "full_name";
    private static final String USER_TYPE = "user_type";
    private static final String IMAGE_URL = "image_url";
    private static final String CONNECTIONS_COUNT = "connections_count";
    /**
     * Null until a subclass restores it from its arguments in onActivityCreated.
     */
    protected FragmentNavigationListener fragmentNavigationListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the layout.
        // Subclasses must call super before using their injected fields.
        ButterKnife.inject(this, getView());
    }

    protected void navigateToFragment(int containerId, Fragment fragment) {
        // The class name serves as both the back-stack name and the fragment tag, so two instances
        // of the same class share a tag.
        String tag = fragment.getClass().getName();

        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(containerId, fragment, tag)
                .commit();
    }

    public String getUserName(){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        // Returns null when no name has been saved, and an empty string after
        // clearUserSessionData.
        String name = sharedPref.getString(FULL_NAME, null);

        return name;
    }

    public void saveUserName(String name){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(FULL_NAME, name);
        // commit() blocks until the write is done, unlike apply().
        editor.commit();
    }

    public String getUserId(){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        String userId = sharedPref.getString(USER_ID, null);

        return userId;
    }

    public void saveUserId(String userId){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public int getUserType(){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        // -1 means no type is stored or the session was cleared.
        int userType = sharedPref.getInt(USER_TYPE, -1);

        return userType;
    }

    public void saveUserType(UserInfo user){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // isBoth is checked before isParent, so a user for whom both are true gets 2. A
        // parent-only user gets 0, any other user gets 1, and a null user keeps -1.
        int userType = -1;
        if(user != null){
            if(user.isBoth()){
                userType = 2;
            }
            else if(user.isParent()){
                userType = 0;
            }
            else{
                userType = 1;
            }
        }

        editor.putInt(USER_TYPE, userType);
        editor.commit();
    }

    public String getAccessToken(){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        String token = sharedPref.getString(ACCESS_TOKEN, null);

        return token;
    }

    /**
     * Adds the scheme prefix the connections request sends, so a stored token abc becomes "Bearer
     * abc". When Strings.notEmpty rejects the token, it returns null instead of a bare prefix.
     */
    public String getAccessTokenWithBearer(){
        String token = getAccessToken();
        if(Strings.notEmpty(token)){
            return "Bearer " + token;
        }
        else{
            return null;
        }
    }

    public void saveAccessToken(String token){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(ACCESS_TOKEN, token);
        editor.commit();
    }

    public String getImageUrl(){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        String imageUrl = sharedPref.getString(IMAGE_URL, null);

        return imageUrl;
    }

    public void saveImageUrl(String imageUrl){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(IMAGE_URL, imageUrl);
        editor.commit();
    }

    public int getConnectionsCount(){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        // Defaults to 0 when no count has been stored.
        int connections = sharedPref.getInt(CONNECTIONS_COUNT, 0);

        return connections;
    }

    public void saveConnectionsCount(int count){
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(CONNECTIONS_COUNT, count);
        editor.commit();
    }

    /**
     * Overwrites the values with empty strings and type -1 instead of removing the keys. The image
     * URL and connection count are left as they were.
     */
    public void clearUserSessionData(){
        saveUserName("");
        saveUserType(null);
        saveUserId("");
        saveAccessToken("");
    }

    public void setTitle(String title){
        getActivity().setTitle(title);
    }

    /**
     * runOnUiThread lets network callbacks call this; on the UI thread it runs the toast at once.
     */
    public void ToastNotify(final String notificationMessage){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), notificationMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
