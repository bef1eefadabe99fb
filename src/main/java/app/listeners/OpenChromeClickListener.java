package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import b.d.a.d_2;

import c.a.b.a.a_2;

import com.mivenix.wbstatusdownloader.ImageActivity;

/**
 * Opens a fixed web page in a custom tab with a green toolbar color.
 */
public class OpenChromeClickListener implements View.OnClickListener {
    public final ImageActivity activity;

    public OpenChromeClickListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        d_2 build;
        PackageManager packageManager = this.activity.getPackageManager();
        // Pins the custom tab to Chrome when it is installed
        try {
            // Throws NameNotFoundException when Chrome is absent, which sends control to the catch
            // branch.
            packageManager.getPackageInfo("com.android.chrome", 0);
            d_2.a_2 builder = new d_2.a_2();
            a_2.E("#3FB560", builder).a.setPackage("com.android.chrome").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            build = builder.a();
        } catch (PackageManager.NameNotFoundException e) {
            // Without Chrome the tab is not tied to a package, so the system picks the browser.
            d_2.a_2 builder = new d_2.a_2();
            a_2.E("#3FB560", builder).a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            build = builder.a();
        }
        build.a.setData(Uri.parse("http://834.win.qureka.com"));

        this.activity.startActivity(build.a, null);
    }
}
