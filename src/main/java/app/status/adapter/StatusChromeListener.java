/*
 * Handles a tap on the ad image in the dialog from StatusAdapter.showAdDialog by opening a fixed
 * web address in a Custom Tab with a colored toolbar and then closing the dialog. If one
 * particular browser package is installed, the intent is pinned to it. Otherwise no package is set
 * and Android picks a handler for the view intent.
 */
package app.status.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

public class StatusChromeListener implements View.OnClickListener
{
    public final StatusAdapter adapter;
    public final Dialog dialog;


    public StatusChromeListener(StatusAdapter adapter, Dialog dialog)
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v)
    {
        boolean chromeInstalled = false;
        CustomTabsIntent customTabsIntent;

        // getPackageInfo throws NameNotFoundException for a missing package, which leaves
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
            // Pinning the package stops Android from offering other browsers for this link.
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
            // This branch differs from the pinned one only in leaving the package unset.
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent = customTabsIntentBuilder.build();
        }

        customTabsIntent.launchUrl(adapter.context, Uri.parse("http://ads.partner.example"));
        // The dialog is dismissed after the launch call, so it closes even if the launch itself
        // did nothing visible.
        dialog.dismiss();
    }
}
