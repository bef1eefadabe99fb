package app.listeners;

import android.content.Intent;
import android.net.Uri;

import c.c.a.f.a_2;
import c.e.e.o.b_2;
import c.e.e.o.c_2;
import c.e.e.o.d_2;
import c.e.e.o.m;

import com.mivenix.wbstatusdownloader.MainActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Turns a data snapshot into banner slides, keeping redirect URLs in step with slide positions.
 */
public class AdListLoader implements m {
    public final MainActivity activity;
    public final List adItems;
    public AdListLoader(MainActivity activity, List adItems) {
        this.activity = activity;
        this.adItems = adItems;
    }

    @Override
    public void b(c_2 snapshot) {
        Iterator<c.e.e.o.s.m> iterator = snapshot.a.iterator();
        b_2 adAdapterIterable = new b_2(snapshot, iterator);
        b_2.a adAdapterIterator = new b_2.a(adAdapterIterable);

        while(adAdapterIterator.hasNext())
        {
            c_2 ad = (c_2) adAdapterIterator.next();
            // An entry is kept only when image, title and redirect URL are all present, so
            // imageUrls and the slides stay index-aligned.
            if (ad.a("ad_img_url").b() != null && ad.a("ad_title").b() != null && ad.a("ad_redirect_url").b() != null) {
                adItems.add(new a_2(ad.a("ad_img_url").b().toString(), ad.a("ad_title").b().toString(), 1));
                // The slider is reset with the whole list on every added entry, not once after the
                // loop.
                activity.imageSlider.a(adItems,1);
                activity.imageUrls.add(ad.a("ad_redirect_url").b().toString());
            }
        }
        activity.imageSlider.setItemClickListener(new c.c.a.e.a_2() {
            @Override
            public void a(int position) {
                // A click position indexes imageUrls directly, which relies on the alignment kept
                // above.
                if(activity.imageUrls.get(position) != null){
                    String url = activity.imageUrls.get(position);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Load errors are ignored; the slider keeps whatever it already had.
     */
    @Override
    public void a(d_2 error) {
    }
}
