/*
 * Shows an image from the save folder, passed in by intent extras, with the same open, share and
 * repost actions as ViewImage and, in place of saving, deletion. onCreate reads PATH into
 * savedPath and builds contentUri, which the share handlers send. delete_image passes savedPath
 * and the image view to the static confirmDelete, which asks before removing the file and closes
 * the screen on success. A banner ad is shown only to users without a subscription and is released
 * in onDestroy.
 */
package com.mivenix.wbstatusdownloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.listeners.SubscriptionPrefs;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class ViewSavedImage extends AppCompatActivity
{

	/**
	 * The PATH extra feeds the external viewer, the content URI and deletion. If it is missing,
	 * new File throws in onCreate.
	 */
	public String savedPath;
	public String uriString;
	public Uri contentUri;
	public ImageView imageView;
	public AdView adView;
	public LinearLayout bannerContainer;
	public SubscriptionPrefs adManager;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image);
		getWindow().setStatusBarColor(Color.parseColor("#333333"));

        imageView = findViewById(R.id.image_view);

        Intent intent = getIntent();
        uriString = intent.getStringExtra("URI");
		savedPath = intent.getStringExtra("PATH");
		intent.getStringExtra("NAME");
		intent.getStringExtra("SIZE");
		intent.getStringExtra("MODIFIED_DATE");
		
		File file = new File(savedPath);
		// The authority must match the provider the app declares, and getUriForFile throws for
		// files outside its configured paths. The URI is built once here and reused by both share
		// handlers.
		contentUri = FileProvider.getUriForFile(ViewSavedImage.this, ViewSavedImage.this.getApplicationContext().getPackageName() + ".provider", file);
		
		// The URI extra is optional; without it nothing is drawn, but every action still uses the
		// PATH file.
		if (uriString != null)
		{
			Glide.with(this).load(Uri.parse(uriString)).into(imageView);
		}
		
		imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View p1) {
					// From API 24 on, a file URI shared with another app is refused, so the
					// content URI with a read grant is used. Older versions send the plain file
					// URI through a chooser.
					if (Build.VERSION.SDK_INT >= 24) {
						File file = new File(savedPath);
						Uri uri = FileProvider.getUriForFile(ViewSavedImage.this, ViewSavedImage.this.getApplicationContext().getPackageName() + ".provider", file);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(uri);
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(ViewSavedImage.this, "No Application Found.", Toast.LENGTH_LONG).show();
						}
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(new File(savedPath));
						intent.setDataAndType(uri, "image/*");
						Intent chooser = Intent.createChooser(intent, "Open File Using...");
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(ViewSavedImage.this, "No Application Found.", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			
			
		//Banner Ad
		adManager = new SubscriptionPrefs(this);
        bannerContainer = findViewById(R.id.banner_container);
        // The banner is created only for users without a subscription, so adView is null otherwise
        // and onDestroy checks for that.
        if (! adManager.isSubscribed())
        {
            adView = new AdView(this, getResources().getString(R.string.banner1_id), AdSize.BANNER_HEIGHT_50);
            bannerContainer = findViewById(R.id.banner_container);
            bannerContainer.addView(adView);
            adView.loadAd();
        }

    }
	
	/**
	 * Sends the same content URI as share_image, but setPackage restricts the receiver to a single
	 * package.
	 */
	public void repost_image(View view)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.setPackage("com.whatsapp.w4b");
		try
		{
			startActivity(Intent.createChooser(shareIntent, "Share Image using"));
		}
		catch (android.content.ActivityNotFoundException ex)
		{
			Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Offers every app that accepts an image stream; the read grant lets the chosen app open the
	 * content URI.
	 */
	public void share_image(View view)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try
		{
			startActivity(Intent.createChooser(shareIntent, "Share Image using"));
		}
		catch (android.content.ActivityNotFoundException ex)
		{
			Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Nothing is deleted here. The dialog decides, and the image view serves as the anchor for its
	 * snackbars.
	 */
	public void delete_image(View view)
	{
		confirmDelete(this, savedPath, imageView);
	}

	/**
	 * Asks before deleting the file at filePath; on "Delete" the file goes and the screen closes.
	 * The saved video player deletes through this too.
	 */
	public static void confirmDelete(final Activity activity, String filePath, final View imageView)
	{
		// The File is created before the dialog opens and is captured by the listener, so the path
		// given at call time is the one deleted.
		final File file = new File(filePath);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Delete Status");
        dialog.setMessage("You are about to delete this status permanently.\nThis action cannot be undone");
        dialog.setPositiveButton("Delete", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface p1, int p2)
            {
                // Runs only after confirmation. It removes the file and then closes this screen,
                // so the removed image is not left on display; a file that stays keeps it open.
                if (!file.delete())
                {
                    Snackbar.make(imageView, "Status not deleted", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                Snackbar.make(imageView, "Status Deleted", Snackbar.LENGTH_SHORT).show();
                activity.finish();
            }
        });

        // Cancel does nothing further: the dialog dismisses itself, and the file and screen stay.
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface p1, int p2)
            {

            }
        });

        // show returns at once and deletion happens later in the listener, so confirmDelete
        // returns before the file is touched.
        dialog.show();
		
	}

	@Override
	public void onDestroy()
	{
		// Only a user without a subscription has a banner to release.
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
}
