/*
 * Wraps the private SharedPreferences file "USER_DETAILS". Each getter returns the stored value or
 * a fixed default, and each setter writes through one shared Editor and commits at once. Each
 * UserPrefs instance opens the file on its own, so callers create one where they need it.
 */
package com.dalralio.fakevideocall;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Never changed in this class, so an unset banner counter reads as 0 + 1 = 1.
     */
    int counter = 0;

    public UserPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getBannerCounter() {
        return prefs.getInt("banner_counter", counter+1);
    }

    public void setBannerCounter(int bannerCounter) {
        editor.putInt("banner_counter", bannerCounter);
        // commit writes synchronously on the calling thread and returns once the value is stored.
        editor.commit();
    }

    public String getName() {
        return prefs.getString("Name", "Name");
    }

    public void setName(String Name) {
        editor.putString("Name", Name);

        editor.commit();
    }

    public String getNumber() {
        return prefs.getString("Number", "+74 6556593265");
    }

    public void setNumber(String Number) {
        editor.putString("Number", Number);
        editor.commit();
    }
    public String getImageName() {
        return prefs.getString("image_name", "");
    }

    public void setImageName(String image_name) {
        editor.putString("image_name", image_name);
        editor.commit();
    }
    public String getVideo() {
        return prefs.getString("Video", "vid4");
    }

    public void setVideo(String Video) {
        editor.putString("Video", Video);
        editor.commit();
    }

    public int getShowRateCount() {
        // SplashActivity adds one to this count on each pass that finds a network.
        return prefs.getInt("ShowRate_Count", 0);
    }

    public void setShowRateCount(int ShowRate_Count) {
        editor.putInt("ShowRate_Count", ShowRate_Count);
        editor.commit();
    }
}
