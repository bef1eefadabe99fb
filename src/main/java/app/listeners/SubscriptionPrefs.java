/*
 * Stores the subscription flag as a boolean under "subscribe" in the app's private "MyPref"
 * preferences. Reads default to false. With a null context, the read reports false and the write
 * is skipped.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

public class SubscriptionPrefs {
    public Context context;
    public SubscriptionPrefs(Context context) {
        this.context = context;
    }

    public boolean isSubscribed() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("MyPref", 0);
            return preferences.getBoolean("subscribe", false);
        } else {
            return false;
        }
    }

    public void setSubscribed(boolean value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("MyPref", 0);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("subscribe", value);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            edit.apply();
        }
    }
}
