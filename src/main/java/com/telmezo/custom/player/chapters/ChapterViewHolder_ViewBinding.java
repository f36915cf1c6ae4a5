/*
 * Does the view lookups for ChapterViewHolder. The constructor finds each row view by id and
 * stores it in the holder's field. unbind clears those fields and drops the holder so the views
 * are no longer referenced from here.
 */
package com.telmezo.custom.player.chapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class ChapterViewHolder_ViewBinding implements Unbinder {
    private ChapterViewHolder target;

    public ChapterViewHolder_ViewBinding(ChapterViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type stops binding with a
        // message naming the field.
        target.time = Utils.findRequiredViewAsType(source, R.id.chapter_item_time, "field 'time'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.chapter_item_image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.chapter_item_title, "field 'title'", TextView.class);
        target.link = Utils.findRequiredViewAsType(source, R.id.chapter_item_link, "field 'link'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ChapterViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.image = null;
        target.title = null;
        target.link = null;
    }
}
