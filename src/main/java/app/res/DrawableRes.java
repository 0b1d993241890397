/*
 * Copies the drawable ids of the playback controls from net.dratelin.core's R, one constant per
 * R.drawable value.
 */
package app.res;

import net.dratelin.core.R;

/**
 * Drawable ids (R.drawable).
 */
public final class DrawableRes {

    public static final int bg_now_playing = R.drawable.bg_now_playing;
    public static final int ic_expand = R.drawable.ic_expand;
    public static final int ic_playlist = R.drawable.ic_playlist;
    public static final int ic_repeat = R.drawable.ic_repeat;
    public static final int ic_shuffle = R.drawable.ic_shuffle;
}
