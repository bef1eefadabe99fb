/*
 * Turns a Firebase snapshot of ads into image slider slides. Each child with an image URL, a title
 * and a redirect URL becomes one slide plus one redirect entry on the activity, and tapping a
 * slide opens its redirect URL with a view intent. Items are appended and never replaced, so every
 * data change adds to both lists.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;

import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mivenix.wbstatusdownloader.MainActivity;

import java.util.Iterator;
import java.util.List;

public class AdListLoader implements ValueEventListener {
    public final MainActivity activity;
    public final List adItems;
    public AdListLoader(MainActivity activity, List adItems) {
        this.activity = activity;
        this.adItems = adItems;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Iterator<DataSnapshot> adIterator = snapshot.getChildren().iterator();

        while(adIterator.hasNext())
        {
            DataSnapshot ad = adIterator.next();
            // A child missing any of the three fields is skipped entirely, so a slide is never
            // added without a matching redirect URL.
            if (ad.child("ad_img_url").getValue() != null && ad.child("ad_title").getValue() != null && ad.child("ad_redirect_url").getValue() != null) {
                adItems.add(new SlideModel(ad.child("ad_img_url").getValue().toString(), ad.child("ad_title").getValue().toString(), 1));
                // The slider gets the full list again after every addition, so it shows all slides
                // collected so far.
                activity.imageSlider.setImageList(adItems,1);
                activity.imageUrls.add(ad.child("ad_redirect_url").getValue().toString());
            }
        }
        activity.imageSlider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // Slide position i maps to redirect URL i because both lists grow in the same
                // branch, as long as they start at the same length.
                if(activity.imageUrls.get(position) != null){
                    String url = activity.imageUrls.get(position);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
