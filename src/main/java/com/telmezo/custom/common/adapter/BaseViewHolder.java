/*
 * Row holder base that, when asked, stretches its row across every column of a staggered grid;
 * under other layout managers the flag does nothing.
 */
package com.telmezo.custom.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView, boolean fullSpan) {
        super(itemView);
        if (fullSpan && itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }
}
