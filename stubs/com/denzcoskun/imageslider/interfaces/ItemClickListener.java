// Stand-in for the denzcoskun ImageSlider library (not served here): told which slide was tapped.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);
}
