/*
 * Handles a tap on the ad image in the dialog from ImageAdapter.showAdDialog by opening a fixed
 * web address in a Custom Tab with a colored toolbar and then dismissing the dialog. When one
 * particular browser package is installed, the tab is pinned to that package. Otherwise no package
 * is set and Android resolves the view intent to whatever handler is available.
 */
package app.status.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

public class ImageChromeListener implements View.OnClickListener
{
    public final ImageAdapter adapter;
    public final Dialog dialog;


    public ImageChromeListener(ImageAdapter adapter, Dialog dialog)
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v)
    {
        boolean chromeInstalled = false;
        CustomTabsIntent customTabsIntent;

        // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
        // chromeInstalled false and selects the unpinned branch.
        PackageManager pm = adapter.context.getPackageManager();
        try
        {
            pm.getPackageInfo("com.android.chrome", 0);
            chromeInstalled = true;
        } catch (PackageManager.NameNotFoundException e)
        {
            // Chrome browser presumably not installed so allow user to choose instead
        }

        if (chromeInstalled)
        {
            //Chrome browser is present
            CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
            customTabsIntentBuilder.setToolbarColor(Color.parseColor("#3FB560"));
            customTabsIntent = customTabsIntentBuilder.build();
            // Setting the package restricts the intent to that browser only, so no chooser is
            // offered.
            customTabsIntent.intent.setPackage("com.android.chrome");
            // NEW_TASK lets launchUrl start the activity from the adapter's context, which this
            // class does not require to be an Activity.
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent = customTabsIntentBuilder.build();
        } else
        {
            CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
            customTabsIntentBuilder.setToolbarColor(Color.parseColor("#3FB560"));
            customTabsIntent = customTabsIntentBuilder.build();
            // This branch differs from the one above only in leaving the package unset.
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent = customTabsIntentBuilder.build();
        }

        customTabsIntent.launchUrl(adapter.context, Uri.parse("http://ads.partner.example"));
        // The dialog is dismissed after the launch call, so it closes whether or not the tab
        // opened in front of it.
        dialog.dismiss();
    }
}
