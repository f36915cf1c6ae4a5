/*
 * Holds the four views of one chapter row: time, thumbnail, title and link button. They are found
 * once when the row is created so the adapter can refill them on every bind.
 */
package com.telmezo.custom.player.chapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.prod.app_53403.R;

class ChapterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.chapter_item_time)
    TextView time;

    @BindView(R.id.chapter_item_image)
    ImageView image;

    @BindView(R.id.chapter_item_title)
    TextView title;

    @BindView(R.id.chapter_item_link)
    ImageButton link;

    ChapterViewHolder(View itemView) {
        super(itemView);
        // Fills the annotated fields from itemView through the matching _ViewBinding class; every
        // id must exist in the row layout.
        ButterKnife.bind(this, itemView);
    }
}
