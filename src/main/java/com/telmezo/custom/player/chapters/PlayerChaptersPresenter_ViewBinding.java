/*
 * Finds the presenter's toolbar and recycler list in the given root view when constructed. unbind
 * nulls both fields and forgets the presenter, throwing if it is called twice.
 */
package com.telmezo.custom.player.chapters;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class PlayerChaptersPresenter_ViewBinding implements Unbinder {
    private PlayerChaptersPresenter target;

    public PlayerChaptersPresenter_ViewBinding(PlayerChaptersPresenter target, View source) {
        this.target = target;

        // Both views are required, so a missing id or a view of another type stops binding with a
        // message naming the field.
        target._toolbar = Utils.findRequiredViewAsType(source, R.id.chapters_toolbar, "field '_toolbar'", Toolbar.class);
        target._list = Utils.findRequiredViewAsType(source, R.id.list, "field '_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlayerChaptersPresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail instead of silently repeating.
        this.target = null;

        target._toolbar = null;
        target._list = null;
    }
}
