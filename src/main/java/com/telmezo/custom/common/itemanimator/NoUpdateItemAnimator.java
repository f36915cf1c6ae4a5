package com.telmezo.custom.common.itemanimator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * NoUpdateItemAnimator is an item animator that disables change animations
 * for items which didn't move.
 */
public class NoUpdateItemAnimator extends DefaultItemAnimator {
  
  @Override
  public boolean animateChange (  RecyclerView.ViewHolder oldHolder,  RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
    // When the item didn't move, skip the change animation and finish it
    // immediately; otherwise keep the default behaviour.
    if (fromLeft == toLeft && fromTop == toTop) {
      if (oldHolder != null) {
        // The old holder is reported with true and the new holder with false, matching their roles
        // in the change.
        dispatchChangeFinished(oldHolder, true);
      }
      if (newHolder != null) {
        dispatchChangeFinished(newHolder, false);
      }
      return false;
    } else {
      return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }
  }
}
