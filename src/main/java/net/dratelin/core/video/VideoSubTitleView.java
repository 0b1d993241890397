/*
 * Shows timed subtitle cues over a video player by setting HTML text on this view and moving it
 * through the padding of its FrameLayout parent. applySub indexes the cues by a string key built
 * from TimeValidator.round(startTime, 50). checkSub, called repeatedly with the playback position,
 * hides the current cue once the position leaves its range and plays any cue whose key matches.
 * playSub then hands the cue to checkPosition, which reads the player's width, height and
 * mainControl view, so setVideoPlayer must be called before the first cue plays; failures there
 * are caught and printed.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

import net.dratelin.core.R;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.TextUtils;
import net.dratelin.core.video.model.TimeValidator;
import net.dratelin.core.video.sub.SubText;

public class VideoSubTitleView extends AppCompatTextView {

    private VideoPlayer videoPlayer;
    /**
     * Keys are the decimal string of TimeValidator.round(startTime, 50); two cues that share a key
     * overwrite each other, so the one later in the array wins.
     */
    private HashMap<String, SubText> subStarts;
    /**
     * Set to the first cue of the array by applySub if nothing is current yet, then to each cue
     * that checkSub plays; checkPosition() re-places this cue.
     */
    private SubText currentSubText;

    public VideoSubTitleView(Context context) {
        super(context);
        initialize(context);
    }

    public VideoSubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoSubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Re-runs placement for the current cue and does nothing if no cue has been set.
     */
    public void checkPosition() {
        checkPosition(currentSubText);
    }

    private void checkPosition(final SubText sub) {
        if (sub == null) return;
        try {
            // A parent that is not a FrameLayout, or a missing videoPlayer, throws here or below
            // and is caught, leaving the view as it was before the call.
            final FrameLayout parent = (FrameLayout) getParent();
            setBackgroundColor(0);

            // The view stays INVISIBLE while its gravity, size and padding change; the posted
            // runnable makes it VISIBLE again only if it was VISIBLE when this method started.
            final boolean isVisible = getVisibility() == VISIBLE;
            if (isVisible) setVisibility(INVISIBLE);

            int gravity = sub.getGravity();
            setGravity(gravity | Gravity.CENTER_VERTICAL);

            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            final int lineHeight = sub.getLineHeight();
            setMinHeight(lineHeight);


            int parentHeight = videoPlayer.getHeight() - AppUtils.dp2px(16.0);
            // pt ends up as the parent's bottom padding, so a larger value lifts the cue higher
            // above the player's bottom edge.
            int pt = sub.getTranslateY(parentHeight, lineHeight);
            View mainControl = videoPlayer.findViewById(R.id.mainControl);
            // When mainControl is visible and pt is at most twice AppUtils.dp2px(32.0), the cue is
            // lifted by one more AppUtils.dp2px(32.0).
            if (mainControl.getVisibility() == VISIBLE && pt <= AppUtils.dp2px(32.0) * 2) {
                pt += AppUtils.dp2px(32.0);
            }
            // Sets a lower limit on pt: with parentHeight 1000 and lineHeight 40, any pt below
            // -960 becomes -960.
            if (pt < lineHeight - parentHeight) {
                pt = lineHeight - parentHeight;
            }
            // If pt comes within AppUtils.dp2px(16.0) of parentHeight, it is reset to 0. Both
            // vertical paddings in the switch then become 0.
            boolean overTranslateY = pt >= parentHeight - AppUtils.dp2px(16.0);
            if (overTranslateY) {
                pt = 0;
            }
            int parentWidth = videoPlayer.getWidth() - AppUtils.dp2px(16.0);
            int maxWidth = sub.getSize(parentWidth);
            setMaxWidth(maxWidth);
            int size = sub.getPosition(parentWidth);

            // size goes into the left padding for LEFT and into the right padding for RIGHT; any
            // other gravity is handled as centered.
            switch (gravity) {
                case Gravity.LEFT:
                    parent.setPadding(size, overTranslateY ? pt : 0, 0, overTranslateY ? 0 : pt);
                    break;
                case Gravity.RIGHT:
                    parent.setPadding(0, overTranslateY ? pt : 0, size, overTranslateY ? 0 : pt);
                    break;
                case Gravity.CENTER_HORIZONTAL:
                default:
                    // Vị trí theo tỷ lệ
                    if (size < maxWidth) {
                        parent.setPadding(size - maxWidth / 2, overTranslateY ? pt : 0, 0, overTranslateY ? 0 : pt);
                    } else {
                        parent.setPadding(0, overTranslateY ? pt : 0, size - maxWidth / 2, overTranslateY ? 0 : pt);
                    }
                    break;
            }

            // Runs after the new text is laid out; if the lines need more room than the view got,
            // the bottom padding shrinks by the shortfall, for example 3 lines of 40 px need 120
            // px, so a view 100 px high loses 20 px of padding.
            post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = getLayout();
                    if (layout != null) {
                        int line = layout.getLineCount();
                        if (line > 1) {
                            int height = line * lineHeight;
                            if (getHeight() < height) {
                                parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), parent.getPaddingBottom() - (height - getHeight()));
                            }
                        }
                    }
                    if (isVisible) setVisibility(VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void endSub() {
        // GONE rather than INVISIBLE, so the hidden cue takes up no space in the parent.
        setVisibility(GONE);
        setText("");
    }

    private void initialize(Context context) {
        setTextColor(Color.WHITE);
        setTypeface(FontUtils.getFontRegular());
        setGravity(Gravity.CENTER);
        setAlpha(0.8f);
        TextUtils.setLineSpacing(this, 2f);
        TextUtils.setTextSize(this, context.getResources().getDimension(R.dimen.text_size_sub_1));
        endSub();
    }

    private void playSub(SubText sub) {
        if (sub != null) {
            try {
                // Null, empty or whitespace-only content is skipped, and the view keeps its
                // previous state.
                if (sub.content != null && sub.content.trim().length() > 0) {
                    String content = sub.getValue();
                    LogUtils.error("LOG_SUB_TEXT", content);
                    setText(Html.fromHtml(content));
                    setVisibility(VISIBLE);
                    checkPosition(sub);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any error while showing a cue hides the view instead of leaving half-applied
                // text.
                endSub();
            }
        }
    }

    public void applySub(SubText[] subTexts) {
        // Each call replaces the whole index; currentSubText is not reset here, so a cue already
        // set from an earlier list stays current.
        subStarts = new HashMap<>();
        if (subTexts != null)
            for (SubText sub : subTexts) {
                if (currentSubText == null) currentSubText = sub;
                String key = "" + TimeValidator.round(sub.getStartTime(), 50);
                subStarts.put(key, sub);
            }
        else {
            // A null array leaves an empty index and hides the view.
            endSub();
        }
    }

    public void checkSub(int currentPosition) {
        try {
            if (subStarts == null) return;
            int index = TimeValidator.round(currentPosition, 50);
            // The cue is hidden when index reaches its end time or is at or before its start time;
            // at its exact start key it is hidden and then played again by the lookup below.
            if (currentSubText != null)
                if (currentSubText.getEndTime() <= index || currentSubText.getStartTime() >= index)
                    endSub();
            // Only an exact key match starts a cue, so a cue is played only when a call's rounded
            // position equals its rounded start.
            if (subStarts.containsKey("" + index)) {
                currentSubText = subStarts.get("" + index);
                playSub(currentSubText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

}
