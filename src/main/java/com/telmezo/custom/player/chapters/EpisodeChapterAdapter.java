/*
 * Shows an episode's chapters as rows with a start time, an optional thumbnail, a title and an
 * optional link button. The presenter pushes the chapter now playing through setPlayingChapter,
 * and only the rows of the old and new playing chapter are refreshed. The playing row shows its
 * title in bold and hides its start time. Tapping a row seeks playback to that chapter's start,
 * plays and finishes. Tapping the link goes through ChapterLinkOnClickListener. The injected
 * fields stay null until onCreate runs.
 */
package com.telmezo.custom.player.chapters;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.adapter.ItemAdapter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

public class EpisodeChapterAdapter extends ItemAdapter<EpisodeChapter, ChapterViewHolder> {
    /**
     * The chapter marked as playing, compared with equals while binding; null means no row is
     * marked.
     */
    private EpisodeChapter _playingChapter;

    @Inject
    ImageLoader _imageLoader;

    @Inject
    PlaybackManager _playbackManager;

    @Inject
    EpisodeChaptersManager _chaptersManager;

    @Inject
    DataManager _dataManager;

    public void setPlayingChapter(EpisodeChapter chapter) {
        // Do nothing if the chapter is the same (and we've been already notified)
        if (chapter != null && _playingChapter != null && chapter.equals(_playingChapter)) {
            return;
        }

        // The old value is saved before overwriting so its row is rebound as not playing; e.g.
        // going from A to null refreshes only A's row.
        EpisodeChapter previousChapter = _playingChapter;
        _playingChapter = chapter;

        if (previousChapter != null) {
            // Unset the previous chapter
            update(previousChapter);
        }

        if (chapter != null) {
            update(chapter);
        }
    }

    @Override
    public void onCreate(BaseActivity activity) {
        super.onCreate(activity);
        // Fills the @Inject fields; binding uses _dataManager and _imageLoader, so rows must not
        // be bound before this call.
        Application.injector().inject(this);
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_list_item, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, final int position) {
        final EpisodeChapter chapter = get(position);
        final UserApplication app = _dataManager.getApplication();
        // equals with a null _playingChapter is false, so no row is marked when nothing plays.
        final boolean isPlaying = chapter.equals(_playingChapter);

        // Apply theme color
        ViewUtil.applyColor(getActivity(), app, holder.image);

        // Rows without an image drop the thumbnail entirely, so the title takes its space.
        if (chapter.getImageOriginalUrl() != null) {
            _imageLoader.loadThumbnail(getActivity(), chapter.getImageOriginalUrl(), holder.image);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        holder.title.setText(_getFormattedTitle(chapter.getTitle(), isPlaying));
        holder.time.setText(FormatUtil.formatMinutesMillis(chapter.getStartsAt()));
        holder.time.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        holder.link.setVisibility(chapter.getExternalUrl() == null ? View.GONE : View.VISIBLE);

        // Add click listener
        holder.itemView.setOnClickListener(new ChapterClickListener(chapter));
        holder.link.setOnClickListener(new ChapterLinkOnClickListener(getActivity(), _dataManager, chapter));
    }

    //
    // PRIVATES
    //

    @SuppressWarnings("deprecation")
    private Spanned _getFormattedTitle(String title, boolean isPlaying) {
        // For the title Intro this gives <b>Intro</b> when playing and Intro otherwise; the title
        // is inserted as is, so markup already in it is rendered too.
        String escaped = String.format(isPlaying ? "<b>%s</b>" : "%s", title);

        return Html.fromHtml(escaped);
    }

    private class ChapterClickListener implements View.OnClickListener {
        private final EpisodeChapter _chapter;

        public ChapterClickListener(EpisodeChapter chapter) {
            _chapter = chapter;
        }

        @Override
        public void onClick(View v) {
            // Seeking before play makes playback resume from the chapter's start time, not from
            // the old position.
            _playbackManager.seek(_chapter.getStartsAt());
            _playbackManager.play();

            finish();
        }
    }
}
