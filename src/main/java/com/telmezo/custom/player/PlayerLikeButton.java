package com.telmezo.custom.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.telmezo.custom.prod.app_53403.R;

/**
 * The player's like button: a full heart when the episode is liked, an outlined one otherwise.
 */
public class PlayerLikeButton extends ImageButton {
    private boolean _heartFull;

    /**
     * Starts outlined, so a new button shows not-liked until told otherwise.
     */
    public PlayerLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeartFull(false);
    }

    /**
     * The flag and the icon are set together, so isHeartFull always matches what is drawn.
     */
    public void setHeartFull(boolean heartFull) {
        _heartFull = heartFull;
        setImageResource(heartFull ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
    }

    public boolean isHeartFull() {
        return _heartFull;
    }
}
