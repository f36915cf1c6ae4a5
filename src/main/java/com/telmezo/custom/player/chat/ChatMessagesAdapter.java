/*
 * Binds one episode's chat messages into list rows and runs a popup menu on each row for blocking,
 * deleting, resending and reporting. Rows are mirrored to the right when the logged-in user wrote
 * the message. The same permission checks (_canBan, _canDelete, _canResend, _canReport) decide
 * whether the menu button shows at bind time and which popup items show on click. Row state comes
 * from each message's "status" and "new" metadata, and pending rows are dimmed with their menu
 * button hidden. The injected collaborators are assigned in the constructor, before any row is
 * bound.
 */
package com.telmezo.custom.player.chat;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.emojione.Emojione;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.common.adapter.ItemAdapter;
import com.telmezo.custom.common.dialog.DialogBuilder;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.imageloader.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class ChatMessagesAdapter extends ItemAdapter<EpisodeMessage, EpisodeMessageViewHolder> {
    /**
     * Package-private so the generated members injector in this package can assign them directly.
     */
    ImageLoader _imageLoader;
    UserManager _userManager;
    EpisodeMessagesManager _messagesManager;
    DataManager _dataManager;

    /**
     * Its author is treated as the host and as the only user allowed to moderate others' messages.
     */
    private final Episode _episode;

    protected ChatMessagesAdapter(Episode episode) {
        // Runs before anything else so the four service fields are set by the time rows are bound.
        Application.injector().inject(this);

        _episode = episode;
    }

    @Override
    public EpisodeMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.chat_messages_item, parent, false);

        return new EpisodeMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EpisodeMessageViewHolder holder, int position) {
        // Reapplied on every bind, since a reused holder can be rebound to any row.
        _applyTheme(holder);

        EpisodeMessage message = get(position);
        EpisodeMessage.Status status = message.getMetadata("status", EpisodeMessage.Status.class);

        boolean isHost = _isHost(message);
        boolean isYou = _isYou(message);

        // Own messages use the right-hand user block and all others the left-hand one, so only one
        // side is ever visible.
        holder.leftUser.setVisibility(isYou ? View.GONE : View.VISIBLE);
        holder.rightUser.setVisibility(isYou ? View.VISIBLE : View.GONE);

        // Avatar image
        {
            ImageView imageView = isYou ?
                    holder.rightImage : holder.leftImage;

            // Reset to the placeholder first so a reused view does not keep the previous row's
            // avatar while the thumbnail loads.
            imageView.setImageResource(R.drawable.ic_user_placeholder);

            _imageLoader.loadThumbnail(
                getActivity(),
                message.getAuthorImageOriginalUrl(),
                imageView
            );
        }

        // Is Host
        {
            // The host badge only shows on the side in use, and only when the author is the
            // episode author.
            holder.leftHost.setVisibility((!isYou && isHost) ? View.VISIBLE : View.GONE);
            holder.rightHost.setVisibility((isYou && isHost) ? View.VISIBLE : View.GONE);
        }

        holder.sender.setText(message.getAuthorFullname());

        // The creation time is parsed as an ISO UTC string and shown relative to now.
        holder.timestamp.setText(
            FormatUtil.formatTimeAgo(
                getActivity(),
                FormatUtil.parseISODateTimeUTC(message.getCreatedAt()).getTime()
            )
        );

        // Emoji shortnames in the text are converted to Unicode characters.
        holder.text.setText(
            Emojione.shortnameToUnicode(message.getText(), true)
        );

        {
            // Mirrors the six popup items exactly, so the button shows only when at least one item
            // would be visible. For example, the host viewing another user's message with
            // BAN_FAILURE status gets false from the plain ban check but true from the retry ban
            // check.
            boolean showMenu = _canBan(message, false)
                || _canDelete(message, false)
                || _canResend(message)
                || _canBan(message, true)
                || _canDelete(message, true)
                || _canReport(message);

            holder.menuContainer.setVisibility(showMenu ? View.VISIBLE : View.GONE);
            // While pending the button is INVISIBLE rather than GONE, so it keeps its space even
            // though its container may still be shown.
            holder.menu.setVisibility(status.isPending() ? View.INVISIBLE :
                (showMenu ? View.VISIBLE : View.INVISIBLE));
            // A new listener per bind captures the message now in this row, so a reused holder
            // never acts on an old message.
            holder.menu.setOnClickListener(new MenuClickListener(message, _dataManager));
        }

        // Status
        {
            // INVISIBLE keeps the status indicator's space when not pending, so the row does not
            // shift once the message settles.
            holder.status.setVisibility(status.isPending() ?
                View.VISIBLE : View.INVISIBLE);
            holder.retry.setVisibility(status.isFailure() ?
                View.VISIBLE : View.GONE);
        }

        // Pending rows are drawn at 25% opacity.
        holder.container.setAlpha(status.isPending() ? 0.25f : 1f);

        // New
        {
            // Messages without a "new" entry count as not new.
            boolean isNew = message.getMetadata(
                "new", boolean.class, false);

            holder.new_message.setVisibility(isNew ? View.VISIBLE : View.GONE);
        }
    }

    private class MenuClickListener implements View.OnClickListener {
        private final EpisodeMessage _message;
        private final DataManager _manager;

        public MenuClickListener(EpisodeMessage message, DataManager manager) {
            _message = message;
            _manager = manager;
        }

        @Override
        public void onClick(View view) {
            // Read at click time and passed to every confirmation dialog.
            final UserApplication application = _manager.getApplication();
            PopupMenu popupMenu = new PopupMenu(getActivity(), view);

            // Item visibility is recomputed at click time, so it follows the message's current
            // status even if that changed after binding.
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_chat, popupMenu.getMenu());
            popupMenu.getMenu().findItem(R.id.action_block).setVisible(_canBan(_message, false));
            popupMenu.getMenu().findItem(R.id.action_delete).setVisible(_canDelete(_message, false));
            popupMenu.getMenu().findItem(R.id.action_retry_send).setVisible(_canResend(_message));
            popupMenu.getMenu().findItem(R.id.action_retry_block).setVisible(_canBan(_message, true));
            popupMenu.getMenu().findItem(R.id.action_retry_delete).setVisible(_canDelete(_message, true));
            popupMenu.getMenu().findItem(R.id.action_report).setVisible(_canReport(_message));

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Captured when the item is picked; the delete confirmation uses this value,
                    // not the status at the moment of confirming.
                    final EpisodeMessage.Status status = _message.getMetadata(
                        "status",
                        EpisodeMessage.Status.class
                    );

                    switch(item.getItemId()){
                        // Block and retry-block share one path: after confirmation the author is
                        // blocked using a User built from the message's author id, name and image.
                        case R.id.action_block:
                        case R.id.action_retry_block: {
                            DialogBuilder.confirmation(
                                getActivity(),
                                application,
                                getResources().getString(R.string.chat_block_user_confirm_title),
                                getResources().getString(R.string.chat_block_user_confirm_yes),
                                new DialogBuilder.ConfirmationDialogListener() {
                                    @Override
                                    public void onYes() {
                                        _userManager.blockUser(
                                            new User(_message.getAuthorId())
                                                .setFullname(_message.getAuthorFullname())
                                                .setImageOriginalUrl(_message.getAuthorImageOriginalUrl())
                                        );
                                    }
                                }
                            );

                            return true;
                        }

                        case R.id.action_delete:
                        case R.id.action_retry_delete: {
                            DialogBuilder.confirmation(
                                getActivity(),
                                application,
                                getResources().getString(R.string.chat_delete_message_confirm_title),
                                getResources().getString(R.string.chat_delete_message_confirm_yes),
                                new DialogBuilder.ConfirmationDialogListener() {
                                    @Override
                                    public void onYes() {
                                        // A message whose send failed is only removed from this
                                        // adapter; any other status goes through the messages
                                        // manager's delete.
                                        if (status == EpisodeMessage.Status.SEND_FAILURE) {
                                            remove(_message);
                                        } else {
                                            _messagesManager.deleteMessage(_message);
                                        }
                                    }
                                }
                            );

                            return true;
                        }

                        case R.id.action_retry_send:
                            // Resending goes straight to the manager with no confirmation.
                            _messagesManager.postMessage(_message);
                            return true;

                        case R.id.action_report:
                            DialogBuilder.confirmation(
                                getActivity(),
                                application,
                                getResources().getString(R.string.chat_report_abuse_confirm_title),
                                getResources().getString(R.string.action_report),
                                new DialogBuilder.ConfirmationDialogListener() {
                                @Override
                                public void onYes() {
                                    _messagesManager.reportMessage(_message);
                                }
                            });

                            return true;
                    }

                    // Unmatched item ids are also reported as handled.
                    return true;
                }
            });

            popupMenu.show();
        }

    }

    /**
     * False when nobody is logged in; otherwise compares the message author's id to the logged
     * user's id.
     */
    protected boolean _isYou(EpisodeMessage message) {
        User loggedUser = _userManager.getLoggedUser();

        return loggedUser != null && message.getAuthorId() == loggedUser.getUserId();
    }

    /**
     * True when the message author is the episode author, whoever is logged in.
     */
    protected boolean _isHost(EpisodeMessage message) {
        return _episode.getAuthorId() == message.getAuthorId();
    }

    /**
     * Moderation rights belong only to the logged-in episode author.
     */
    protected boolean _canModify(){
        User loggedUser = _userManager.getLoggedUser();

        return loggedUser != null && _episode.getAuthorId() == loggedUser.getUserId();
    }

    /**
     * Reporting needs a logged-in user who is neither the episode author nor the message author,
     * and is withheld while the message is pending; a null status is allowed.
     */
    protected boolean _canReport(EpisodeMessage message) {
        EpisodeMessage.Status status = message.getMetadata(
            "status",
            EpisodeMessage.Status.class
        );

        if (status != null && status.isPending()) {
            return false;
        }

        return _userManager.isUserLogged() && !_canModify() && !_isYou(message);
    }

    /**
     * The episode author may ban anyone but themselves. The retry flag must match whether the
     * status is BAN_FAILURE: with a null status only the plain item qualifies, and with
     * BAN_FAILURE only the retry item does, so the two never show together.
     */
    protected boolean _canBan(EpisodeMessage message, boolean retry) {
        EpisodeMessage.Status status = message.getMetadata(
            "status",
            EpisodeMessage.Status.class
        );

        if (status != null && status.isPending()) {
            return false;
        }

        User loggedUser = _userManager.getLoggedUser();

        return _canModify()
            && loggedUser != null
            && loggedUser.getUserId() != message.getAuthorId()
            && retry == (status == EpisodeMessage.Status.BAN_FAILURE);
    }

    /**
     * The episode author may delete any message and other users only their own. The retry flag is
     * matched against DELETE_FAILURE, so for an own message with status SEND_FAILURE the plain
     * check is true and the retry check is false.
     */
    protected boolean _canDelete(EpisodeMessage message, boolean retry) {
        EpisodeMessage.Status status = message.getMetadata(
            "status",
            EpisodeMessage.Status.class
        );

        if (status != null && status.isPending()) {
            return false;
        }

        User loggedUser = _userManager.getLoggedUser();

        return (_canModify()
            || (loggedUser != null && loggedUser.getUserId() == message.getAuthorId()))
            && retry == (status == EpisodeMessage.Status.DELETE_FAILURE);
    }

    /**
     * Depends only on a SEND_FAILURE status, with no login or authorship check.
     */
    protected boolean _canResend(EpisodeMessage message) {
        EpisodeMessage.Status status = message.getMetadata(
            "status",
            EpisodeMessage.Status.class
        );

        return status == EpisodeMessage.Status.SEND_FAILURE;
    }

    /**
     * Linear scan over every item, returning matches in adapter order in a new list.
     */
    public List<EpisodeMessage> getItemsByAuthorId(int authorId) {
        List<EpisodeMessage> messages = new LinkedList<EpisodeMessage>();

        for (int i=0; i<getItemCount(); i++) {
            EpisodeMessage message = get(i);

            if (message.getAuthorId() == authorId) {
                messages.add(message);
            }
        }

        return messages;
    }

    public void removeByAuthorId(int authorId) {
        // Matches are gathered into a separate list before any removal, so the index-based scan
        // never runs while items are being removed.
        for (EpisodeMessage message : getItemsByAuthorId(authorId)) {
            remove(message);
        }
    }

    /**
     * Colors come from the current application's theme held by the data manager.
     */
    private void _applyTheme(EpisodeMessageViewHolder holder) {
        UserApplication app = _dataManager.getApplication();

        // Apply the user theme to avatars, host badges and status
        ViewUtil.applyColor(getActivity(), app, holder.leftImage);
        ViewUtil.applyColor(getActivity(), app, holder.leftHost);
        ViewUtil.applyColor(getActivity(), app, holder.rightImage);
        ViewUtil.applyColor(getActivity(), app, holder.rightHost);
        ViewUtil.applyColor(getActivity(), app, holder.status);

        // Apply the user theme on the links
        ViewUtil.applyLinksColor(getActivity(), app, holder.text);
    }
}
