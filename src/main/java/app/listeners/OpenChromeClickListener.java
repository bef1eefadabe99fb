/*
 * Opens a fixed web page in a custom tab with a colored toolbar. The tab is pinned to the browser
 * package named in the code when that package is installed, and otherwise left to the system's
 * default handler.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mivenix.wbstatusdownloader.ImageActivity;

public class OpenChromeClickListener implements View.OnClickListener {
    public final ImageActivity activity;

    public OpenChromeClickListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomTabsIntent customTabsIntent;
        PackageManager packageManager = this.activity.getPackageManager();
        // Pins the custom tab to Chrome when it is installed
        try {
            // getPackageInfo throws NameNotFoundException when the package is missing, which moves
            // control to the catch branch; that branch builds the same tab without a fixed
            // package.
            packageManager.getPackageInfo("com.android.chrome", 0);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().setToolbarColor(Color.parseColor("#3FB560"));
            customTabsIntent = builder.build();
            // FLAG_ACTIVITY_NEW_TASK starts the tab as a task of its own; both branches set it.
            customTabsIntent.intent.setPackage("com.android.chrome").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (PackageManager.NameNotFoundException e) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().setToolbarColor(Color.parseColor("#3FB560"));
            customTabsIntent = builder.build();
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        customTabsIntent.intent.setData(Uri.parse("http://834.win.qureka.com"));

        this.activity.startActivity(customTabsIntent.intent, null);
    }
}
