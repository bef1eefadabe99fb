/*
 * Shows one status image passed in by intent extras and lets the user open it in another app,
 * share it, repost it to a single target package, or copy it into the save folder. onCreate must
 * run first: it reads the PATH extra and builds contentUri through the app's FileProvider, and the
 * share and repost handlers send that URI. The picture on screen comes from the URI extra, while
 * the external viewer and the copy work on the PATH file. A banner is added only for users without
 * a subscription, and onDestroy releases it.
 */
package com.mivenix.wbstatusdownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.listeners.SubscriptionPrefs;
import app.listeners.util.StoragePaths;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ViewImage extends AppCompatActivity
{

	public String uriString;
	public String saveDir;
	/**
	 * savedPath is the file system path from the PATH extra, and fileName is the name shown in the
	 * save messages and appended to the scanned path.
	 */
	public String savedPath, fileName;
	public Uri contentUri;
	public ImageView imageView;
	public AdView adView;
	public LinearLayout bannerContainer;
	public SubscriptionPrefs adManager;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
		getWindow().setStatusBarColor(Color.parseColor("#333333"));

        imageView = findViewById(R.id.image_view);

        Intent intent = getIntent();
        uriString = intent.getStringExtra("URI");
		savedPath = intent.getStringExtra("PATH");
		fileName = intent.getStringExtra("NAME");
		intent.getStringExtra("SIZE");
		intent.getStringExtra("MODIFIED_DATE");
		
		File file = new File(savedPath);
		// The authority is the package name plus .provider, so it must match the provider the app
		// declares. getUriForFile throws if the file lies outside that provider's configured
		// paths, and new File throws if PATH is missing.
		contentUri = FileProvider.getUriForFile(ViewImage.this, ViewImage.this.getApplicationContext().getPackageName() + ".provider", file);
		
		// Without a URI extra the image view stays empty, but the buttons still act on the PATH
		// file.
		if (uriString != null)
		{
			Glide.with(this).load(Uri.parse(uriString)).into(imageView);
		}
		
		imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View p1) {
					// From API 24 on, a file URI handed to another app is refused, so a content
					// URI with a read grant is sent instead. Older versions pass the plain file
					// URI through a chooser.
					if (Build.VERSION.SDK_INT >= 24) {
						File file = new File(savedPath);
						Uri uri = FileProvider.getUriForFile(ViewImage.this, ViewImage.this.getApplicationContext().getPackageName() + ".provider", file);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(uri);
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(ViewImage.this, "No Application Found.", Toast.LENGTH_LONG).show();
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
							Toast.makeText(ViewImage.this, "No Application Found.", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			
			
		//Banner Ad
		adManager = new SubscriptionPrefs(this);
        bannerContainer = findViewById(R.id.banner_container);
        // adView stays null for subscribers, and onDestroy relies on that to skip the release.
        if (! adManager.isSubscribed())
        {
            adView = new AdView(this, getResources().getString(R.string.banner1_id), AdSize.BANNER_HEIGHT_50);
            bannerContainer = findViewById(R.id.banner_container);
            bannerContainer.addView(adView);
            adView.loadAd();
        }

    }
	
	/**
	 * Sends the same content URI as share_image, but setPackage limits the target to a single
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
	 * Sends the content URI built in onCreate, and the read grant lets the receiving app open the
	 * file without storage permission.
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
	 * Copies the viewed file into StoragePaths.SAVE_DIR under its own name, creating the folder
	 * first if it is absent. It then asks the media scanner to index the copy so that galleries
	 * list it.
	 */
	public void save_image(View view)
	{
		saveDir = StoragePaths.SAVE_DIR;
		File dir = new File(saveDir);
		boolean isPresent = true;
		if (! dir.exists())
		{
			isPresent = dir.mkdir();
		}
		if (isPresent)
		{
			Log.d("Folder", "Already Created");
		}

		File source = new File(savedPath);

		try
		{
			// copyFileToDirectory keeps the source name, which is why the scanned and reported
			// path is saveDir plus fileName. On an IOException the method returns before scanning.
			FileUtils.copyFileToDirectory(source, dir);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Could not save " + fileName, Toast.LENGTH_LONG).show();
			return;
		}

		// The path is joined with no separator, so SAVE_DIR must end with one for the scan to
		// point inside the save folder.
		MediaScannerConnection.scanFile(this, new String[]{saveDir + fileName}, new String[]{"*/*"}, new MediaScannerConnection.MediaScannerConnectionClient()
			{
				@Override
				public void onMediaScannerConnected()
				{

				}

				@Override
				public void onScanCompleted(String p1, Uri p2)
				{
					// Only logs the scanned path. scanFile is asynchronous, so the success toast
					// below usually appears before this runs.
					Log.d("path: ", p1);
				}
			});

		Toast.makeText(this, "Saved to: " + saveDir + fileName, Toast.LENGTH_LONG).show();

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
