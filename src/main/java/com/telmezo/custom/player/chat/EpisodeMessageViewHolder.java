/*
 * Holds the views of one chat message row, which ButterKnife assigns from the inflated row in the
 * constructor. The row has a left and a right user area, each with an image and a host label, plus
 * sender, timestamp, text, a menu button, a pending spinner, a retry icon and a new-message
 * marker.
 */
package com.telmezo.custom.player.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.CircularSpinner;
import com.telmezo.custom.view.RoundedImageView;

class EpisodeMessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * The whole row view, kept alongside the bound children so the row itself can be reached.
     */
    public final View container;

    @BindView(R.id.chat_messages_item_left_user) public View                   leftUser;
    @BindView(R.id.chat_messages_item_left_user_image) public RoundedImageView       leftImage;
    @BindView(R.id.chat_messages_item_left_user_host) public TextView               leftHost;
    @BindView(R.id.chat_messages_item_right_user) public View                   rightUser;
    @BindView(R.id.chat_messages_item_right_user_image) public RoundedImageView       rightImage;
    @BindView(R.id.chat_messages_item_right_user_host) public TextView               rightHost;
    @BindView(R.id.chat_messages_item_sender) public TextView               sender;
    @BindView(R.id.chat_messages_item_timestamp) public TextView               timestamp;
    @BindView(R.id.chat_messages_item_text) public TextView               text;
    @BindView(R.id.chat_messages_item_menu_container) public View                   menuContainer;
    @BindView(R.id.chat_messages_item_menu) public ImageButton            menu;
    /**
     * Named status but bound to the pending spinner id.
     */
    @BindView(R.id.chat_messages_item_pending) public CircularSpinner        status;
    @BindView(R.id.chat_messages_item_retry) public ImageView              retry;
    @BindView(R.id.chat_messages_item_new_message) public View                   new_message;

    /**
     * ButterKnife.bind looks up each of the fourteen ids under itemView, so the row layout must
     * contain all of them.
     */
    public EpisodeMessageViewHolder(View itemView) {
        super(itemView);

        // Set the container
        this.container = itemView;

        // Bind UI
        ButterKnife.bind(this, itemView);
    }
}
