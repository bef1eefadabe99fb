/*
 * On click, opens a fixed sponsor page in a custom tab with a green toolbar. It first checks
 * whether a particular browser package is installed, and that check decides which of two branches
 * builds the tab intent.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.mivenix.wbstatusdownloader.VideoActivity;

public class OpenChromeTabClickListener implements View.OnClickListener {
    public final VideoActivity activity;
    public OpenChromeTabClickListener(VideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        PackageManager pm = activity.getPackageManager();
        boolean chromeExist = true;
        // getPackageInfo throws NameNotFoundException when the package is absent, which is the
        // only way the check turns false.
        try {
            pm.getPackageInfo("com.android.chrome", 0);
        } catch (PackageManager.NameNotFoundException e) {
            chromeExist = false;
        }

        CustomTabsIntent customTabsIntent;
        if(chromeExist) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(Color.parseColor("#3FB560"));
            customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent = builder.build();
        } else {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(Color.parseColor("#3FB560"));
            customTabsIntent = builder.build();
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent = builder.build();
        }
        Uri customUrl = Uri.parse("http://sponsor.example");
        customTabsIntent.intent.setData(customUrl);
        // The URL set above goes onto the intent from the last build call in whichever branch ran,
        // and the tab is started from the activity context with no options bundle.
        ContextCompat.startActivity(activity, customTabsIntent.intent, null);
    }
}
