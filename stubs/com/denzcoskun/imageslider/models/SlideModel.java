// Stand-in for the denzcoskun ImageSlider library (not served here): one slide's image and title.
// The slider applies the scale type given to setImageList, so a slide's own is not kept.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final String imageUrl;
    private final String title;

    public SlideModel(String imageUrl, String title, int scaleType) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
