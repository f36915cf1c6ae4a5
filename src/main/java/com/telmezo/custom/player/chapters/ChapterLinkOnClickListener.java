/*
 * Handles a tap on a chapter's link button. It keeps the chapter's external URL from construction,
 * and on click shows a confirmation dialog themed with the current application. The URL is opened
 * only when the user picks the yes button. A null chapter, or a chapter without a URL, makes the
 * click do nothing.
 */
package com.telmezo.custom.player.chapters;

import android.content.Context;
import android.view.View;

import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.dialog.DialogBuilder;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.models.EpisodeChapter;

public class ChapterLinkOnClickListener implements View.OnClickListener {
    private final DataManager _manager;
    private final Context _context;
    private final String _url;

    public ChapterLinkOnClickListener(Context context, DataManager manager, EpisodeChapter chapter){
        _context = context;
        _manager = manager;
        // Only the URL is kept, so a null chapter is accepted and just leaves the listener inert.
        _url = chapter != null ? chapter.getExternalUrl() : null;
    }

    @Override
    public void onClick(View view) {
        // No dialog is shown for a row without a link, although the adapter already hides the
        // button in that case.
        if(_url  == null) {
            return;
        }

        // Show a confirmation dialog
        final String message = _context.getString(R.string.chapter_open_url_confirmation);
        final String yesLabel = _context.getString(R.string.chapter_open_url_yes);
        // The application is read at click time, not at construction, so the dialog follows the
        // current theme.
        final UserApplication app = _manager.getApplication();

        DialogBuilder.confirmation(_context, app, message, yesLabel, new DialogBuilder.ConfirmationDialogListener() {
            @Override
            public void onYes() {
                // Open the URL
                openLink();
            }
        });
    }

    void openLink() {
        NavigationHelper.openUrl(_context ,_url);
    }
}
