/*
 * Shows one episode as a list row: a title that turns bold while the episode is the one playing or
 * loading, a details line with date, length and like and message counts, a live badge, and a play,
 * pause or loading icon. The row draws nothing until it is attached to a window and has an
 * episode, and either of these can come first. Attaching binds the child views and refreshes the
 * row. Detaching unbinds them. Each refresh reads the playback manager's current episode and state
 * at that moment. Taps and long presses are passed to an optional ActionListener with the episode
 * shown at the time of the click.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telmezo.custom.Application;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

public class EpisodeItemView extends FrameLayout {

    /**
     * Callbacks for the row's two gestures: a tap reports play and a long press reports info.
     */
    public interface ActionListener {
        void onEpisodeActionPlay(Episode episode);
        void onEpisodeActionInfo(Episode episode);
    }

    @Inject PlaybackManager         _playbackManager;
    @Inject ImageLoader             _imageLoader;
    @Inject DataManager             _dataManager;

    @BindView(R.id.episode_item_title) public TextView         _title;
    @BindView(R.id.episode_item_details) public TextView         _details;
    @BindView(R.id.episode_item_live_badge) public View             _liveBadge;

    @BindView(R.id.episode_item_play_action_play) public ImageView        _playIcon;
    @BindView(R.id.episode_item_play_action_pause) public ImageView        _pauseIcon;
    @BindView(R.id.episode_item_play_action_loading) public ProgressBar      _loadingIcon;

    private ActionListener  _actionListener;
    private Episode         _episode;

    /**
     * True only between attach and detach, so _updateView never touches view fields that unbinding
     * has set to null.
     */
    private boolean _attached;
    private Unbinder _unbinder;

    /**
     * Prepared once in _init and reused by every ImageSpan in the details text.
     */
    private Drawable    _likesIcon;
    private Drawable _messagesIcon;


    public EpisodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init();
    }


    public void setActionListener(ActionListener listener) {
        _actionListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Views are bound again on every attach because detaching nulls them.
        _unbinder = ButterKnife.bind(this);
        _attached = true;

        // Injected fields are null in the layout editor, since _init skips injection there, so the
        // refresh is skipped.
        if (isInEditMode()) return;

        _updateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before unbinding so any later refresh returns early instead of using the nulled
        // views.
        _attached = false;

        if (_unbinder != null) {
            _unbinder.unbind();
            // Nulled so that unbind is called only once, because a second unbind throws.
            _unbinder = null;
        }

        super.onDetachedFromWindow();
    }

    public void setEpisode(Episode episode) {
        _episode = episode;
        // If the view is not yet attached this returns early, and the episode is drawn later when
        // onAttachedToWindow refreshes.
        _updateView();
    }

    /**
     * The argument is ignored.
     */
    public void setCurrentHashtag(String hashtag) {
        // do nothing
    }

    private void _init() {
        _attached = false;
        _episode = null;

        _likesIcon = ResourcesCompat.getDrawable(getResources(),R.drawable.badge_likes,null);
        // ImageSpan draws a drawable within its bounds, so the bounds are set to the intrinsic
        // size or the icon would have no area.
        _likesIcon.setBounds(0, 0, _likesIcon.getIntrinsicWidth(), _likesIcon.getIntrinsicHeight());
        // MULTIPLY darkens the icon with the disabled-text color so it matches the grey details
        // text.
        _likesIcon.setColorFilter(ContextCompat.getColor(getContext(),R.color.text_disabled_on_light), PorterDuff.Mode.MULTIPLY);

        _messagesIcon = ResourcesCompat.getDrawable(getResources(),R.drawable.badge_comments,null);
        _messagesIcon.setBounds(0, 0, _messagesIcon.getIntrinsicWidth(), _messagesIcon.getIntrinsicHeight());
        _messagesIcon.setColorFilter(ContextCompat.getColor(getContext(),R.color.text_disabled_on_light), PorterDuff.Mode.MULTIPLY);

        // Stops before the injector lookup so the view can still be built in the layout editor.
        if (isInEditMode()) return;

        Application.injector().inject(this);
    }

    private void _updateView() {
        if ( ! _attached || _episode == null) return;

        // isCurrent and the state checks are read fresh from the playback manager on each refresh,
        // so the row is only up to date when the owner calls setEpisode again after playback
        // changes.
        boolean isCurrent = ObjectUtil.safeEquals(_episode, _playbackManager.getCurrentEpisode());
        boolean isPlaying = _playbackManager.getState() == PlaybackManager.State.PLAYING;
        // BUFFERING is treated the same as LOADING, so both show the spinner.
        boolean isLoading = _playbackManager.getState() == PlaybackManager.State.LOADING || _playbackManager.getState() == PlaybackManager.State.BUFFERING;

        // Title
        _title.setText( _buildTitleText( isCurrent && (isPlaying || isLoading) ) );
        _details.setText( _buildDetailsText() );
        _liveBadge.setVisibility( _episode.isLive() ? View.VISIBLE : View.GONE );

        // Actions
        setOnClickListener(new ItemClickListener());
        // The listeners read _episode when they fire, so replacing them on each refresh keeps them
        // in line with the latest episode.
        setOnLongClickListener(new ItemLongClickListener());
        setContentDescription(_episode.getTitle());


        ViewUtil.applyColor(getContext(), _dataManager.getApplication(), _playIcon);
        ViewUtil.applyColor(getContext(), _dataManager.getApplication(), _pauseIcon);
        ViewUtil.applyColor(getContext(), _dataManager.getApplication(), _loadingIcon);

        // Play/pause icon
        if (isCurrent && isLoading) {
            _playIcon.setVisibility(View.GONE);
            _pauseIcon.setVisibility(View.GONE);
            _loadingIcon.setVisibility(View.VISIBLE);

        } else if (isCurrent && isPlaying) {
            _playIcon.setVisibility(View.GONE);
            _pauseIcon.setVisibility(View.VISIBLE);
            _loadingIcon.setVisibility(View.GONE);

        } else {
            _playIcon.setVisibility(View.VISIBLE);
            _pauseIcon.setVisibility(View.GONE);
            _loadingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The flag passed in is already combined with the playing or loading state, so the title is
     * bold only while this episode is current and active.
     */
    private CharSequence _buildTitleText(boolean isCurrent) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString titleSpan = new SpannableString(_episode.getTitle());

        if (isCurrent) {
            titleSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        builder.append(titleSpan);

        return builder;
    }

    /**
     * Builds text such as "date - length    ♥  12    ✉  3", where the markers are image spans.
     * Live episodes skip the date and length. A count of zero or less is left out, so a non-live
     * episode with no likes or messages shows only "date - length" with trailing spaces.
     */
    private CharSequence _buildDetailsText() {
        SpannableStringBuilder text = new SpannableStringBuilder();

        if (! _episode.isLive()) {
            text.append(FormatUtil.formatHumanLongDate(getContext(), _episode.getPublishedAtDate()));
            text.append(" - ");
            text.append(FormatUtil.formatRoundedHumanLength(getContext(), _episode.getDuration()));
            text.append("    ");
        }

        if (_episode.getLikesCount() > 0) {
            // Only the "X" at index 0 is covered by the span and drawn as the icon. The two spaces
            // separate the icon from the count.
            SpannableString acIcon = new SpannableString("X  ");
            acIcon.setSpan(new ImageSpan(_likesIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.append(acIcon);
            text.append("" + _episode.getLikesCount());
            text.append("    ");
        }

        if (_episode.getMessagesCount() > 0) {
            SpannableString downIcon = new SpannableString("X  ");
            downIcon.setSpan(new ImageSpan(_messagesIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.append(downIcon);
            text.append("" + _episode.getMessagesCount());
        }

        return text;
    }

    private class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (_actionListener != null) {
                _actionListener.onEpisodeActionPlay(_episode);
            }
        }
    }

    private class ItemLongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (_actionListener != null) {
                _actionListener.onEpisodeActionInfo(_episode);
                // Returns true only when a listener handled the press. With no listener it returns
                // false, so the press is not consumed.
                return true;
            }

            return false;
        }
    }

}
