/*
 * Holds one episode row for a RecyclerView and keeps the row's EpisodeItemView in a field, so
 * binding code can reach it without a lookup.
 */
package com.telmezo.custom.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.view.EpisodeItemView;

// ----------------------------------------------------------------------------

class EpisodeViewHolder extends RecyclerView.ViewHolder {
    // ------------------------------------------------------------------------
    // Objects

    public final EpisodeItemView episodeView;

    // ------------------------------------------------------------------------
    // Constructors

    public EpisodeViewHolder(View itemView, EpisodeItemView episodeView) {
        super(itemView);

        // Both arguments can be the same object, as MainEpisodesAdapter passes the inflated root
        // as both.
        this.episodeView = episodeView;
    }
}
