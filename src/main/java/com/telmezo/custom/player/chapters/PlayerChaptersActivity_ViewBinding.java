/*
 * Looks up the activity's toolbar by id when constructed and clears it on unbind, throwing if
 * unbind is called twice.
 */
package com.telmezo.custom.player.chapters;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class PlayerChaptersActivity_ViewBinding implements Unbinder {
    private PlayerChaptersActivity target;

    public PlayerChaptersActivity_ViewBinding(PlayerChaptersActivity target, View source) {
        this.target = target;

        // The toolbar is required, so a layout without chapters_toolbar stops binding with a
        // message naming the field.
        target._toolbar = Utils.findRequiredViewAsType(source, R.id.chapters_toolbar, "field '_toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        PlayerChaptersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._toolbar = null;
    }
}
