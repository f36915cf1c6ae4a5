package com.telmezo.custom.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * WrapperViewHolder is a view holder wrapping another view holder
 * and sharing its item view.
 */
class WrapperViewHolder extends BaseViewHolder {
  /**
   * The underlying holder instance wrapped by this holder.
   */
  public final RecyclerView.ViewHolder originalHolder;

  /**
   * Build a new instance.
   */
  public WrapperViewHolder (RecyclerView.ViewHolder holder) {
    // The wrapped holder's item view is reused as this holder's item view, so both refer to the
    // same view instance.
    super(holder.itemView, false);
    originalHolder = holder;
  }
}
