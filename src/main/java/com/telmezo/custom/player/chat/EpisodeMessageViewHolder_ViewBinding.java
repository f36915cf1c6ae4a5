/*
 * Performs the lookups behind EpisodeMessageViewHolder's @BindView fields: the constructor assigns
 * each of the fourteen fields from the source view, and unbind sets all of them back to null.
 * Every lookup is a required one that carries a field description for its error message, and the
 * typed variant also checks the view's class.
 */
package com.telmezo.custom.player.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.CircularSpinner;
import com.telmezo.custom.view.RoundedImageView;

public class EpisodeMessageViewHolder_ViewBinding implements Unbinder {
    private EpisodeMessageViewHolder target;

    @UiThread
    public EpisodeMessageViewHolder_ViewBinding(EpisodeMessageViewHolder target, View source) {
        this.target = target;

        target.leftUser = Utils.findRequiredView(source, R.id.chat_messages_item_left_user, "field 'leftUser'");
        target.leftImage = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_left_user_image, "field 'leftImage'", RoundedImageView.class);
        target.leftHost = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_left_user_host, "field 'leftHost'", TextView.class);
        target.rightUser = Utils.findRequiredView(source, R.id.chat_messages_item_right_user, "field 'rightUser'");
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_right_user_image, "field 'rightImage'", RoundedImageView.class);
        target.rightHost = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_right_user_host, "field 'rightHost'", TextView.class);
        target.sender = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_sender, "field 'sender'", TextView.class);
        target.timestamp = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_timestamp, "field 'timestamp'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_text, "field 'text'", TextView.class);
        target.menuContainer = Utils.findRequiredView(source, R.id.chat_messages_item_menu_container, "field 'menuContainer'");
        target.menu = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_menu, "field 'menu'", ImageButton.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_pending, "field 'status'", CircularSpinner.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.chat_messages_item_retry, "field 'retry'", ImageView.class);
        target.new_message = Utils.findRequiredView(source, R.id.chat_messages_item_new_message, "field 'new_message'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EpisodeMessageViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind throw IllegalStateException
        // instead of touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftUser = null;
        target.leftImage = null;
        target.leftHost = null;
        target.rightUser = null;
        target.rightImage = null;
        target.rightHost = null;
        target.sender = null;
        target.timestamp = null;
        target.text = null;
        target.menuContainer = null;
        target.menu = null;
        target.status = null;
        target.retry = null;
        target.new_message = null;
    }
}
