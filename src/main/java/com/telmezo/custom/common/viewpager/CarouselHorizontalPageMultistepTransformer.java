package com.telmezo.custom.common.viewpager;

import android.view.View;

import androidx.viewpager.widget.EnhancedViewPager;

/**
 * Custom horizontal PageTransformer for {@link EnhancedViewPager} produces card carousel-like horizontal scrolling.
 * This page transformer supports fast horizontal scrolling.
 */
public class CarouselHorizontalPageMultistepTransformer implements EnhancedViewPager.PageTransformer {
  
  // Initial opacity and scale of side views
  private static final float MIN_ALPHA = 0.5f;
  private static final float MIN_SCALE = 0.75f;
  
  @Override
  public void transformPage(View view, float position) {
    
    if (position < -1.5f) {
      // Offscreen left
      view.setScaleX(MIN_SCALE);
      // Below -1.5, the scale stays at its smallest value and the alpha at its minimum.
      view.setScaleY(MIN_SCALE);
      view.setAlpha(MIN_ALPHA);
    } else if (position < -1f) {
      
      // Off to the left, fast scrolling, scaling from MIN_SCALE to 0.85
      float scaleFactor = _scale(position, -1.5f, -1f, MIN_SCALE, 0.85f);
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);
      view.setAlpha(MIN_ALPHA);
      
    } else if (position <= 1f) {
      
      float scaleFactor;
      
      // Offscreen left to fully on screen
      if (position <= 0f) {
        // This maps -1 to 0 onto 0.85 to 1. For example, -0.5 gives 0.925.
        scaleFactor = _scale(position, -1f, 0f, 0.85f, 1f);
      } else {
        scaleFactor = _scale(position, 0f, 1f, 1f, 0.85f);
      }
      
      // Scale between 0.85 and 1
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);
      
      // Scale opacity from 1 to MIN_ALPHA
      float alpha = _scale(scaleFactor, 0.85f, 1f, MIN_ALPHA, 1f);
      view.setAlpha(alpha);
    } else if (position <= 1.5f) {
      
      // Off to the right, fast scrolling, scaling from 0.85 to MIN_SCALE
      float scaleFactor = _scale(position, 1f, 1.5f, 0.85f, MIN_SCALE);
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);
      view.setAlpha(MIN_ALPHA);
    } else {
      
      // Offscreen on the right
      view.setScaleX(MIN_SCALE);
      view.setScaleY(MIN_SCALE);
      view.setAlpha(MIN_ALPHA);
      
    }
  }
  
  private float _scale(float x, float a, float b, float c, float d) {
    
    float x1 = x - a;
    // This is linear interpolation: the value at a is c, and the value at b is d. The absolute
    // value assumes a is less than b.
    float y1 = x1 * (d - c) / Math.abs(b - a);
    float y2 = y1 + c;
    
    return y2;
  }
}
