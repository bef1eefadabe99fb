// Stand-in for the denzcoskun ImageSlider library (not served here): a horizontal row of slides,
// no paging or auto-scroll. The i-th slide is getChildAt(i) of the slider itself: a vertical
// LinearLayout holding an ImageView (getChildAt(0), loaded with Glide) and a TextView with the
// title (getChildAt(1)). Tapping a slide tells the current ItemClickListener its position.
// Scale type 1 is centre-crop, anything else fit-centre.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

public class ImageSlider extends LinearLayout {
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setImageList(List<SlideModel> list, int scaleType) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            SlideModel model = list.get(i);
            LinearLayout slide = new LinearLayout(getContext());
            slide.setOrientation(VERTICAL);

            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            image.setBackgroundColor(0xFFCFE8D5); // shows the slide until its image arrives
            slide.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            Glide.with(getContext()).load(model.getImageUrl()).into(image);

            TextView title = new TextView(getContext());
            title.setText(model.getTitle());
            slide.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            int position = i;
            slide.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position);
                }
            });
            addView(slide, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
