package com.telmezo.custom.common.viewpager;

import android.view.View;

import androidx.viewpager.widget.EnhancedViewPager;

/**
 * Custom horizontal PageTransformer for {@link EnhancedViewPager} produces card carousel-like horizontal scrolling.
 */
public class CarouselHorizontalPageTransformer implements EnhancedViewPager.PageTransformer {
  
  // Initial opacity and scale of side views
  private static final float MIN_SCALE = 0.85f;
  private static final float MIN_ALPHA = 0.5f;
  
  public void transformPage(View view, float position) {
    
    if (position < -1) { // [-Infinity,-1)
      // This page is way off-screen to the left.
      view.setAlpha(MIN_ALPHA);
      view.setScaleX(MIN_SCALE);
      view.setScaleY(MIN_SCALE);
      
    } else if (position <= 1) { // [-1,1]
      // Modify the default slide transition to shrink the page as well
      final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
      
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);
      
      // Fade the page relative to its size.
      view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
      
    } else { // (1,+Infinity]
      // This page is way off-screen to the right.
      view.setAlpha(MIN_ALPHA);
      view.setScaleX(MIN_SCALE);
      view.setScaleY(MIN_SCALE);
    }
  }
}
