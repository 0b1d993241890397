/*
 * A vertical bar view for an article detail screen that lets the user bookmark the article, open
 * its comment list, and write a comment by typing or by voice dictation. Typed or dictated text
 * goes into commentBox, is mirrored into the collapsed inputPreview, and the send icon posts it
 * through CommentUtils, first routing through a login popup when no user is logged in. Voice input
 * starts from the speech icon or the mic panel's icon, and runs a SpeechRecognizer whose
 * VoiceListener appends results and recreates the recognizer until a stop phrase, two silent
 * rounds or a reset ends the session. The host must supply an article (bindArticle or setArticle)
 * before save or send do anything, and must feed keyboard heights through setKeyboardHeight so the
 * bar can rise above the keyboard. The hosting context is cast to ExActivity in several paths.
 */
package net.dratelin.detail.view;

import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.article.console.DetailCallback;

import java.util.ArrayList;
import java.util.HashMap;

import widget.VoiceButtonView;

import net.dratelin.core.DrateLin;
import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.eclick.EClick;
import net.dratelin.core.model.Article;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.pms.PmsListener;
import net.dratelin.core.pms.PmsManager;
import net.dratelin.core.pms.Target;
import net.dratelin.core.task.Callback;
import net.dratelin.core.track.TypeLogin;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CommentUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.detail.page.ActivityCommentDetail;
import net.dratelin.extra.activity.ActivitySetting;

/**
 * Only the XML-inflation constructor exists, so the view is meant to be declared in a layout; it
 * holds the inflated toolbar plus a code-built mic panel below it.
 */
public class CommentToolbar extends LinearLayout {

    private TextView commentCount;
    private TextView hintText;
    EditText commentBox;
    ImageView speechIcon;
    VoiceButtonView micButton;
    private ImageView sendIcon;
    private ImageView saveIcon;
    private TextView inputPreview;
    /**
     * Despite its name this is the hint container: showHint makes it visible and most collapse or
     * typing paths hide it again.
     */
    View loadingView;
    /**
     * The expanded input row; in normal mode its visibility is what isPanelShown reports and what
     * disableInput hides.
     */
    View inputContainer;
    View commentButton;
    /**
     * Read once at construction; it picks the night layout and the night variants of the
     * empty-send and saved-bookmark icons, and is not re-read if the theme changes later.
     */
    private boolean nightMode;
    /**
     * Set by setOnlyComment; in this mode the speech icon and the toolbar_actions row swap places
     * when the input opens or closes, and isPanelShown uses the translation instead of the
     * container.
     */
    private boolean onlyComment;
    /**
     * Cached by setCommentNumber; CommentButtonListener treats exactly 0 as "no comments" and
     * opens the input instead of the list.
     */
    int commentNumber;
    /**
     * Optional overlay from setCoverView; it is shown whenever the mic panel opens, and every use
     * checks for null.
     */
    View coverView;

    /**
     * Receives every back key event before the input method sees it; see dispatchKeyEventPreIme.
     */
    private BackKeyListener backKeyListener;

    /**
     * Told onLoadingChanged(true) when the input opens and false when it collapses, onRetry when
     * dictation starts, and onArticleLoaded when the article action is tapped; every call site
     * checks for null.
     */
    DetailCallback toolbarListener;

    /**
     * Sent with each posted comment; a non-null parentId also makes the tracking event label the
     * post as a reply.
     */
    private String parentId;
    private String replyTo;

    public interface BackKeyListener {
        void onBackPressed();
    }

    /**
     * The listener set here only drives dispatchKeyEventPreIme; it is not tied to keyboard
     * visibility anywhere in this class.
     */
    public void setOnSoftKeyboardVisibilityChangeListener(BackKeyListener listener) {
        backKeyListener = listener;
    }

    public CommentToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Builds the whole view tree and wires every listener; it runs once from the constructor, so
     * all the views below are non-null afterwards.
     */
    private void initView(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        nightMode = ConfigUtils.isNightMode(context);
        // Inflating with a null parent drops the root's XML layout params, which is why addView
        // supplies MATCH_PARENT params explicitly.
        View rootView = LayoutInflater.from(context).inflate(nightMode ? LayoutIds.comment_toolbar_night : LayoutIds.comment_toolbar, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // findViewById searches this LinearLayout's own children, which now include the inflated
        // root, so the ids resolve inside it.
        commentCount = findViewById(ViewIds.comment_count);
        commentBox = findViewById(ViewIds.comment_box);
        sendIcon = findViewById(ViewIds.send_icon);
        speechIcon = findViewById(ViewIds.speech_icon);
        saveIcon = findViewById(ViewIds.save_icon);
        inputContainer = findViewById(ViewIds.input_container);
        inputPreview = findViewById(ViewIds.input_preview);
        commentButton = findViewById(ViewIds.comment_button);
        loadingView = findViewById(ViewIds.hint_container);
        hintText = findViewById(ViewIds.hint_text);


        // The mic panel is built in code and added after the inflated root, so in the vertical
        // layout it sits below the toolbar; it starts GONE and setKeyboardOffset later sizes it to
        // the keyboard height.
        micButton = new VoiceButtonView(context);
        micButton.setVisibility(GONE);
        addView(micButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The panel's icon toggles dictation: an idle button starts a new session, otherwise the
        // session is stopped and the recognizer destroyed while the panel itself stays open.
        micButton.getIconView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationManager.startBounceAnimation(v);
                try {
                    if (micButton.isIdle()) {
                        startSpeech(context);
                    } else {
                        loadingView.setVisibility(GONE);
                        micButton.stop();
                        if (speechRecognizer != null) {
                            speechRecognizer.stopListening();
                            speechRecognizer.cancel();
                            speechRecognizer.destroy();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        inputPreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindArticle makes the preview INVISIBLE when the article does not allow
                // comments, so taps on it are ignored then.
                if (inputPreview.getVisibility() == View.INVISIBLE) {
                    return;
                }
                // In comment-only mode the speech icon takes the place of the action row while the
                // input is open; disableInput swaps them back.
                if (onlyComment) {
                    speechIcon.setVisibility(VISIBLE);
                    if (findViewById(ViewIds.toolbar_actions) != null) {
                        findViewById(ViewIds.toolbar_actions).setVisibility(GONE);
                    }
                }
                inputContainer.setVisibility(VISIBLE);

                // The box is re-enabled and made focusable here because disableInput and
                // hideKeyboard turn both off when the input collapses.
                commentBox.setEnabled(true);
                commentBox.setFocusableInTouchMode(true);
                if (toolbarListener != null) {
                    toolbarListener.onLoadingChanged(true);
                }

                // The dictation hint shows 500 ms after the tap, once the input has opened;
                // showHint skips it entirely when offline.
                speechIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHint("Nhấn để bình luận bằng giọng nói.");
                    }
                }, 500);

                // Focus is requested before showSoftInput because the input method only attaches
                // to a focused view; the focus listener below also asks for the keyboard.
                commentBox.requestFocus();
                InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null)
                    mInputMethodManager.showSoftInput(commentBox, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Each edit swaps the send icon between its empty and active images and copies the text
        // into the collapsed preview, so the preview always shows the current draft.
        commentBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentBox.getText().toString().length() == 0) {
                    sendIcon.setImageResource(nightMode ? DrawableRes.ic_send_empty_night : DrawableRes.ic_send_empty);
                } else {
                    sendIcon.setImageResource(DrawableRes.ic_send_active);
                    // Any non-empty text hides the dictation hint, since the user has started
                    // typing or dictating.
                    loadingView.setVisibility(GONE);
                }
                inputPreview.setText(commentBox.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Acts only on ACTION_UP and always returns false, so the EditText still gets the touch
        // for cursor placement and focus.
        commentBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // touchEnabled is a shared 1000 ms debounce also used by the speech button and
                // resetVoiceInput, so a tap within a second of either one is ignored here.
                if (!touchEnabled) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchEnabled = false;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            touchEnabled = true;
                        }
                    }, 1000);
                    // In comment-only mode the tap opens the input; it notifies the hosting
                    // context when that context is a DetailCallback, not toolbarListener.
                    if (onlyComment) {
                        if (getContext() instanceof DetailCallback) {
                            ((DetailCallback) getContext()).onLoadingChanged(true);
                        }
                        speechIcon.setVisibility(VISIBLE);
                        if (findViewById(ViewIds.toolbar_actions) != null) {
                            findViewById(ViewIds.toolbar_actions).setVisibility(GONE);
                        }
                        speechIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showHint("Nhấn để bình luận bằng giọng nói.");
                            }
                        }, 200);
                        commentBox.setFocusableInTouchMode(true);
                        commentBox.requestFocus();
                    } else {
                        loadingView.setVisibility(GONE);
                    }
                    // Tapping the box always ends dictation: the recognizer is stopped, the mic
                    // panel hidden and the mic icon restored.
                    stopSpeech();
                    setKeepScreenOn(false);

                    speechIcon.setImageResource(DrawableRes.ic_mic);
                    micButton.setVisibility(GONE);
                    // Non-forced, so it only moves the bar back down when the last offset was not
                    // 0, and it neither notifies the listener nor collapses the input.
                    setKeyboardOffset(0, false);
                }
                return false;
            }
        });
        commentBox.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DeviceUtils.showSoftKeyboard(getContext(), commentBox);
                }
            }
        });

        speechIcon.setOnClickListener(new SpeechButtonListener(context));
        // Returns early with no article yet or while a tag is set on the icon; otherwise it
        // toggles the saved state, and tracking events fire only on a save, not on a delete.
        saveIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article == null) return;

                if (saveIcon.getTag() != null) return;
                boolean isSaved = SavedUtils.isArticleExisted(context, article.articleId);
                AnimationManager.startBounceAnimation(v);
                if (isSaved) {
                    SavedUtils.deleteArticle(context, article.articleId);
                    AppUtils.showToast(context, "Xóa tin đã lưu thành công");
                } else {
                    SavedUtils.saveArticle(context, article);
                    AppUtils.showToast(context, "Lưu tin thành công");
                    EClick.trackingLA3Save(getContext(), article);
                    DrateLin.trackingBookmarkGTM(getContext(), article, null);
                }
                updateSaveIcon();
            }
        });
        // Passes the bound article, which may still be null, to the listener.
        findViewById(ViewIds.article_action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationManager.startBounceAnimation(v);
                if (toolbarListener != null) {
                    toolbarListener.onArticleLoaded(article);
                }
            }
        });
        commentButton.setOnClickListener(new CommentButtonListener(context));
        // Send flow: empty or whitespace-only text is rejected with a toast; otherwise the text is
        // captured, dictation is ended and the input collapsed before the post starts.
        sendIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article == null) return;
                final String text = commentBox.getText().toString();
                if (text.trim().length() == 0) {
                    Toast toast = Toast.makeText(getContext(), "Bạn phải nhập nội dung để bình luận!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 40);
                    toast.show();
                    return;
                }
                // resetInput also posts a forced zero keyboard offset, so the listener hears
                // onLoadingChanged(false) once that posted step runs.
                resetInput();
                // resetInput has just hidden the mic panel, so unless the mic button still carries
                // a tag, disableInput is not blocked and collapses the input at once.
                disableInput();
                silenceCount = 0;

                AnimationManager.startBounceAnimation(v);
                // The post is wrapped in a runnable so it can either run now or run later after a
                // login; the text captured above is posted either way, even though the box may
                // change meanwhile.
                final Runnable submitRunnable = new Runnable() {
                    @Override
                    public void run() {
                        CommentUtils.postCommentAsync(getContext(), article, text, parentId, replyTo, new Callback<Boolean>() {
                            @Override
                            public void onResponse(Boolean result, String message) {
                                try {
                                    // A null result counts as failure; on success the box is
                                    // cleared and collapsed but left enabled so the user can write
                                    // again.
                                    if (result != null && result) {
                                        commentBox.setText("");
                                        disableInput();
                                        commentBox.setEnabled(true);
                                        EClick.trackingLA3Comment(getContext(), article);
                                        DrateLin.trackingCommentEventGTM(getContext(), article,
                                                TypeLogin.getTypeLogin(context),
                                                parentId != null ? "reply comment" : "Submit comment",
                                                null);

                                    }

                                    if (message != null) {
                                        // The "Try slowly" message returns without a toast; any
                                        // other server message is shown.
                                        if (message.equals("Try slowly")) return;
                                        AppUtils.showToast(getContext(), message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                };

                // A logged-in user posts at once; otherwise a login popup is shown, and the
                // pending comment is posted only when the activity reports request code 234 with
                // RESULT_OK.
                if (MyVnExpress.isLoggedIn(getContext())) {
                    submitRunnable.run();
                } else {
                    if (AppUtils.isNetworkAvailable(context)) {
                        final ExActivity activity = (ExActivity) getContext();
                        activity.setCallback(new ExActivity.ActivityCallback() {
                            @Override
                            public void onCallback(int requestCode, int resultCode) {
                                if (requestCode == 234) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        submitRunnable.run();
                                    }
                                }
                            }
                        });

                        Toast toast = Toast.makeText(getContext(), "Bạn cần đăng nhập để bình luận!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // The styled toast is shown only when it has a view to style; its message
                        // view is cast to TextView without a check.
                        View toastView = toast.getView();
                        if (toastView != null) {
                            TextView view = (TextView) toastView.findViewById(android.R.id.message);
                            view.setTextColor(Color.WHITE);
                            view.setCompoundDrawablePadding(16);
                            view.setPadding(16, 4, 16, 4);
                            toastView.setBackgroundResource(DrawableRes.bg_toast);
                            toast.show();
                        }

                        try {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            // The close_after_login flag is passed to the settings popup so the
                            // pending submit can run when it returns.
                            hashMap.put("close_after_login", true);
                            ExActivity.showAsPopUp(activity, ActivitySetting.class, hashMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Offline guests get a toast and nothing is queued, so the comment is not
                        // retried later.
                        AppUtils.showToast(context, "Bạn cần kết nối mạng để đăng nhập trước khi gửi bình luận");
                    }
                }
            }
        });

        // Caps the box's height at dp2px(160.0), so longer text scrolls.
        commentBox.setMaxHeight(AppUtils.dp2px(160.0));
    }

    /**
     * Handles the comment-count button; the list opens only when the count is non-zero, and the
     * box is disabled just for the duration of the start call.
     */
    class CommentButtonListener implements OnClickListener {
        private Context context;

        CommentButtonListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // bindArticle hides this button with INVISIBLE when comments are off, so clicks are
            // ignored then.
            if (commentButton.getVisibility() == INVISIBLE) return;
            AnimationManager.startBounceAnimation(v);
            if (commentNumber == 0) {
                // No comments yet: open the input instead of the comment list
                if (findViewById(ViewIds.input_preview) != null) {
                    findViewById(ViewIds.input_preview).performClick();
                }
                return;
            }
            Runnable clickListener = new Runnable() {
                @Override
                public void run() {
                    commentBox.setEnabled(false);
                    // Needs a bound article and an Activity context; the runnable is run
                    // synchronously right below.
                    ActivityCommentDetail.start((Activity) context, article, article.getCommentUrl(context));
                    commentBox.setEnabled(true);
                }
            };

            clickListener.run();
        }
    }


    /**
     * Handles the speech icon: it asks for the microphone permission first, and if the request is
     * cancelled it opens the app's system settings page.
     */
    class SpeechButtonListener implements OnClickListener {
        private Context context;

        SpeechButtonListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(final View view) {
            PmsManager.request((Activity) context, new PmsListener(Target.MICRO) {

                @Override
                public void onAccepted() {
                    try {
                        // Dictation needs the network; offline taps only show a toast.
                        if (AppUtils.isNetworkAvailable(getContext())) {
                            if (!touchEnabled) {
                                return;
                            }
                            touchEnabled = false;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    touchEnabled = true;
                                }
                            }, 1000);
                            // While a session is active this tap acts as a stop button: it hides
                            // the hint and resets the input.
                            if (isInputBusy()) {
                                loadingView.setVisibility(GONE);
                                resetInput();
                                return;
                            }
                            silenceCount = 0;
                            AnimationManager.startBounceAnimation(view);
                            // An empty-string tag marks the input busy (see isInputBusy) during
                            // the 300 ms before the panel becomes visible, so a second tap in that
                            // gap stops the session instead of starting another.
                            micButton.setTag("");
                            ((ExActivity) getContext()).unFocus(commentBox);

                            // Drops the bar back to the bottom, since the mic panel below it takes
                            // the keyboard's place.
                            setKeyboardOffset(0, false);
                            if (toolbarListener != null) {
                                toolbarListener.onRetry();
                                toolbarListener.onLoadingChanged(true);
                            }
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // startSpeech below runs at once, so an onError code 9
                                        // within these 300 ms sets speechUnavailable and keeps the
                                        // panel from appearing.
                                        if (speechUnavailable) {
                                            return;
                                        }
                                        speechIcon.setImageResource(DrawableRes.ic_mic_active);
                                        inputContainer.setVisibility(VISIBLE);
                                        micButton.setVisibility(VISIBLE);
                                        if (coverView != null) {
                                            coverView.setVisibility(VISIBLE);
                                        }
                                        // Clearing the tag hands the busy state over to the
                                        // panel's visibility.
                                        micButton.setTag(null);
                                        // The same views are made visible again 300 ms later.
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    inputContainer.setVisibility(VISIBLE);
                                                    micButton.setVisibility(VISIBLE);
                                                    if (coverView != null) {
                                                        coverView.setVisibility(VISIBLE);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 300);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 300);

                            // Any earlier recognizer is torn down before a new one is created, so
                            // two are never listening at once.
                            if (speechRecognizer != null) {
                                speechRecognizer.stopListening();
                                speechRecognizer.cancel();
                                speechRecognizer.destroy();
                            }
                            startSpeech(context);
                        } else {
                            AppUtils.showToast(getContext(), "Tính năng không hỗ trợ khi không có kết nối mạng!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled() {
                    PmsManager.openAppDetailSettings(context);
                }
            });


        }
    }

    /**
     * True for 300 ms after onError code 9, which matches the delay in SpeechButtonListener, so
     * the panel stays hidden when recognition has just failed.
     */
    boolean speechUnavailable = false;

    /**
     * Replaced on every start and restart; each replacement follows stop, cancel and destroy on
     * the previous instance.
     */
    SpeechRecognizer speechRecognizer;
    /**
     * Kept so that restarts in VoiceListener attach the same listener to the new recognizer.
     */
    RecognitionListener recognitionListener;
    Intent recognizerIntent;

    /**
     * Starts one dictation round: it restarts the mic animation, hides the hint, and listens in
     * Vietnamese with the web-search model, at most 2 results and a 3000 ms possibly-complete
     * silence. A non-ExActivity context fails the cast, which is caught and only logged.
     */
    final void startSpeech(final Context context) {
        try {
            final ExActivity activity = (ExActivity) context;
            micButton.reset();
            micButton.start();
            loadingView.setVisibility(GONE);
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            speechRecognizer.setRecognitionListener(recognitionListener = new VoiceListener(activity, context));
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "vi");
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");

            recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 3000L);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2);
            speechRecognizer.startListening(recognizerIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives recognizer callbacks; on results or recoverable errors it recreates the recognizer
     * so dictation continues until a reset ends the session.
     */
    class VoiceListener implements RecognitionListener {
        private Context context;
        private ExActivity activity;

        VoiceListener(ExActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        /**
         * Pauses the activity's video player when one is playing, then shows the listening hint
         * and opens the input row.
         */
        @Override
        public void onReadyForSpeech(Bundle params) {
            micButton.animateListening();
            if (activity.getVideoPlayer() != null && activity.getVideoPlayer().isPlaying()) {
                activity.getVideoPlayer().pause();
            }
            showHint("Đang lắng nghe.....");
            inputContainer.setVisibility(VISIBLE);
        }

        @Override
        public void onBeginningOfSpeech() {
            micButton.animateListening();
            showHint("Đang lắng nghe........");
            // Keeps the screen on while speech is arriving; resetInput, the box tap path and the
            // code 9 branch clear it.
            setKeepScreenOn(true);
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        /**
         * Client, no-match and busy errors are retried; code 9 shows a toast and falls back to the
         * keyboard; any other error, or an exception in either branch, ends the session through
         * resetInput.
         */
        @Override
        public void onError(int error) {
            if (error == SpeechRecognizer.ERROR_CLIENT || error == SpeechRecognizer.ERROR_NO_MATCH
                    || error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {

                try {
                    loadingView.setVisibility(GONE);
                    if (error == SpeechRecognizer.ERROR_NO_MATCH) {
                        // Counts toward the silence limit: for example, a first no-match takes
                        // silenceCount from 0 to 1 and retries, and a second takes it to 2 and
                        // ends the session.
                        silenceCount++;
                        if (silenceCount >= 2) {
                            resetInput();
                            return;
                        }
                    }
                    showHint("Đang lắng nghe...");
                    speechRecognizer.stopListening();
                    speechRecognizer.cancel();
                    speechRecognizer.destroy();
                    inputContainer.setVisibility(VISIBLE);
                    // Recreate the recognizer and keep listening
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Skips the restart when the session was ended during the 100 ms
                                // delay, either because the panel was hidden or the mic button
                                // returned to idle.
                                if (!isInputBusy() || micButton.isIdle()) {
                                    return;
                                }
                                recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "vi");
                                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
                                // Restarts wait for 5000 ms of possibly-complete silence, compared
                                // with 3000 ms in startSpeech.
                                recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 5000L);
                                recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
                                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                                recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2);
                                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(VoiceListener.this.context);
                                speechRecognizer.setRecognitionListener(recognitionListener);
                                speechRecognizer.startListening(recognizerIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (error == 9) {
                try {
                    AppUtils.showToast(getContext(), "Thiết bị không hỗ trợ!");

                    // Cleared 300 ms later so the next tap of the speech button can open the panel
                    // again.
                    speechUnavailable = true;

                    micButton.setTag(null);
                    setKeepScreenOn(false);
                    // Unlike the other paths, this one leaves the hint container visible while the
                    // focus moves back to the box and the keyboard is requested.
                    loadingView.setVisibility(VISIBLE);
                    speechIcon.setImageResource(DrawableRes.ic_mic);
                    micButton.setVisibility(GONE);

                    commentBox.requestFocus(View.FOCUS_BACKWARD);
                    InputMethodManager mInputMethodManager = (InputMethodManager) getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mInputMethodManager != null)
                        mInputMethodManager.showSoftInput(commentBox, InputMethodManager.SHOW_IMPLICIT);

                    requestLayout();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            speechUnavailable = false;
                        }
                    }, 300);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            resetInput();

        }

        /**
         * Uses only the first match: a stop phrase ends the session; otherwise the text is merged
         * into the box, the silence count cleared and the recognizer recreated after 200 ms.
         */
        @Override
        public void onResults(Bundle results) {
            try {
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                if (matches != null && matches.size() > 0) {
                    String result = matches.get(0);
                    // The trimmed, lower-cased first match is compared with two fixed phrases; a
                    // match ends dictation without inserting anything.
                    if (result.trim().toLowerCase().equals("dừng lại") || result.trim().toLowerCase().equals("kết thúc")) {
                        resetInput();
                        return;
                    } else {
                        silenceCount = 0;
                        String tempQuestion = commentBox.getText().toString();
                        int currentCursor = commentBox.getSelectionStart();
                        // With the cursor at the end, the result is appended with sentence-style
                        // capitalisation, e.g. "Hello." plus "world" gives "Hello. World", "Hello.
                        // " plus "world" gives "Hello. World", and "Hi" plus "there" gives "Hi
                        // there".
                        if (currentCursor == tempQuestion.length()) {
                            if (tempQuestion.length() != 0) {
                                // A one-character result after "." skips the capitalisation and
                                // falls through to the plain space-joined branch.
                                if (tempQuestion.endsWith(".") && result.length() > 1) {
                                    commentBox.setText(tempQuestion + " " + (result.charAt(0) + "").toUpperCase() + result.substring(1));
                                } else if (tempQuestion.endsWith(". ") && result.length() > 1) {
                                    commentBox.setText(tempQuestion + (result.charAt(0) + "").toUpperCase() + result.substring(1));
                                } else {
                                    commentBox.setText(tempQuestion + " " + result);
                                }
                            } else {
                                // Into an empty box only the first letter is capitalised; a
                                // single-character result is upper-cased whole.
                                if (result.length() > 1) {
                                    commentBox.setText((result.charAt(0) + "").toUpperCase() + result.substring(1));
                                } else {
                                    commentBox.setText(result.toUpperCase());
                                }
                            }
                        } else {
                            // Insert the recognized text at the cursor
                            String currentString = tempQuestion.substring(0, currentCursor);
                            currentString += result;
                            currentString += tempQuestion.substring(currentCursor);
                            commentBox.setText(currentString);
                        }

                        // Posted so the selection is set after setText has replaced the content;
                        // it moves the cursor to the end, not after the inserted text.
                        commentBox.post(new Runnable() {
                            @Override
                            public void run() {
                                if (commentBox != null) {
                                    commentBox.setSelection(commentBox.getText().length());
                                }
                            }
                        });
                    }
                } else {
                    // An empty result list counts as silence; at exactly 2 the count is cleared
                    // and the session ends.
                    silenceCount++;
                    if (silenceCount == 2) {
                        silenceCount = 0;
                        resetInput();
                        return;
                    }
                }
                // The finished recognizer is destroyed and a new one started after 200 ms, unless
                // the session ended during that delay.
                speechRecognizer.stopListening();
                speechRecognizer.cancel();
                speechRecognizer.destroy();
                // Recreate the recognizer and keep listening
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isInputBusy() || micButton.isIdle()) {
                                return;
                            }
                            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "vi");
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 5000L);
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2);
                            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(VoiceListener.this.context);
                            speechRecognizer.setRecognitionListener(recognitionListener);
                            speechRecognizer.startListening(recognizerIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    }

    /**
     * Consecutive empty rounds, shared by onError and onResults; it is cleared on send, on a new
     * start from the speech icon and on any non-empty result. onError ends at 2 or more without
     * clearing it, while onResults ends at exactly 2 and clears it.
     */
    int silenceCount = 0;
    // Debounce flag for taps on the comment box and the speech button
    boolean touchEnabled = true;

    /**
     * Needs a non-null article; the saved state is read from SavedUtils, not cached.
     */
    private void updateSaveIcon() {
        if (SavedUtils.isArticleExisted(getContext(), article.articleId)) {
            saveIcon.setImageResource(nightMode ? DrawableRes.ic_bookmark_saved_night : DrawableRes.ic_bookmark_saved);
        } else {
            saveIcon.setImageResource(DrawableRes.ic_bookmark);
        }
    }

    /**
     * Binds the article and refreshes the bookmark icon; comments are enabled only when isComment
     * equals 1. INVISIBLE rather than GONE keeps the hidden views' space, and the avatar is shown
     * only for a logged-in user.
     */
    public void bindArticle(Article article) {
        this.setArticle(article);
        this.updateSaveIcon();
        ImageView authorImg1 = findViewById(ViewIds.author_avatar);
        if (article.isComment == 1) {
            commentButton.setVisibility(VISIBLE);
            inputPreview.setEnabled(true);
            inputPreview.setVisibility(VISIBLE);
            if (MyVnExpress.isLoggedIn(getContext()))
                authorImg1.setVisibility(VISIBLE);
        } else {
            commentButton.setVisibility(INVISIBLE);
            inputPreview.setEnabled(false);
            inputPreview.setVisibility(INVISIBLE);
            authorImg1.setVisibility(INVISIBLE);
        }
    }

    public void clearCommentBox() {
        commentBox.setText("");
    }

    /**
     * Collapses the input unless dictation is busy, so a zero keyboard offset during voice input
     * does not close the mic panel. Normal mode hides the input row; comment-only mode hides the
     * speech icon and restores the action row.
     */
    public void disableInput() {
        if (isInputBusy()) {
            return;
        }
        loadingView.setVisibility(GONE);
        commentBox.setFocusableInTouchMode(false);
        commentBox.setEnabled(false);
        if (!onlyComment) {
            inputContainer.setVisibility(GONE);
        } else {
            speechIcon.setVisibility(GONE);
            if (findViewById(ViewIds.toolbar_actions) != null) {
                findViewById(ViewIds.toolbar_actions).setVisibility(VISIBLE);
            }
        }
        if (toolbarListener != null) {
            toolbarListener.onLoadingChanged(false);
        }
    }

    /**
     * Offline, the call does nothing. Otherwise it sets the hint text, makes the hint container
     * and its parent transparent (colour 0), and shows the container.
     */
    final void showHint(String text) {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }

        hintText.setText(text);
        if (((View) this.loadingView.getParent()) != null) {
            ((View) this.loadingView.getParent()).setBackgroundColor(0);
        }
        if (this.loadingView != null) {
            this.loadingView.setBackgroundColor(0);
        }
        this.loadingView.setVisibility(VISIBLE);
    }

    public void enableInput() {
        commentBox.setEnabled(true);
    }

    /**
     * False for 1000 ms after each effective setKeyboardOffset change, then true again.
     */
    public boolean isTransitionDone() {
        return transitionDone;
    }

    /**
     * Comment-only mode keeps the input row visible, so there a non-zero translation (the bar
     * raised above the keyboard) is what counts as shown.
     */
    public boolean isPanelShown() {
        if (onlyComment) {
            return getTranslationY() != 0;
        } else {
            return inputContainer.getVisibility() == VISIBLE;
        }
    }

    /**
     * Busy means the mic panel is visible or a tag is set on the mic button; the speech button
     * sets an empty-string tag before the panel appears.
     */
    public boolean isInputBusy() {
        return micButton.getVisibility() == VISIBLE || micButton.getTag() != null;
    }

    /**
     * Ends a dictation session and returns to typing. setKeyboardHeight(0) posts a forced zero
     * offset, so after this method returns the listener gets onLoadingChanged(false) and, in
     * normal mode, disableInput runs; the panel is already hidden by then, so unless a tag is
     * still set it collapses the input.
     */
    public void resetInput() {
        stopSpeech();
        setKeepScreenOn(false);
        loadingView.setVisibility(GONE);
        speechIcon.setImageResource(DrawableRes.ic_mic);
        micButton.setVisibility(GONE);

        setKeyboardHeight(0);
        // The keyboard is requested only while the box is enabled, i.e. not after disableInput.
        if (commentBox.isEnabled()) {
            commentBox.requestFocus();
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.showSoftInput(commentBox, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        requestLayout();
        if (getContext() instanceof ExActivity) {
            // The activity's content view is relaid out as well as this bar.
            if (((ExActivity) getContext()).findViewById(android.R.id.content) != null) {
                ((ExActivity) getContext()).findViewById(android.R.id.content).requestLayout();
            }
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * With a user and hasAuthorAvatar, loads the avatar and widens the preview's left padding to
     * dp2px(42.0) so the text clears it. Otherwise the padding is dp2px(12.0) on both sides.
     */
    public void updateAvatar(boolean hasAuthorAvatar) {
        try {
            ImageView authorImg1 = findViewById(ViewIds.author_avatar);
            if (authorImg1 != null) {
                // The avatar needs both a logged-in user and the caller's flag; Glide uses the
                // default avatar as both the placeholder and the error image.
                User user = MyVnExpress.getUser(getContext());
                if (user != null && hasAuthorAvatar) {
                    authorImg1.setVisibility(VISIBLE);
                    inputPreview.setPadding(AppUtils.dp2px(42.0), 0, AppUtils.dp2px(12.0), 0);
                    Glide.with(getContext())
                            .load(AppUtils.getUrl(user.avatarOriginal))
                            .apply(new RequestOptions().error(DrawableRes.ic_avatar_default).placeholder(DrawableRes.ic_avatar_default))
                            .into(authorImg1);
                } else {
                    authorImg1.setVisibility(GONE);
                    inputPreview.setPadding(AppUtils.dp2px(12.0), 0, AppUtils.dp2px(12.0), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifts the bar above the keyboard by setting translationY to -offset, run through the UI
     * queue. A positive offset also sizes the hidden mic panel to that height, so it can take the
     * keyboard's place. A repeated offset without force changes nothing else. After a change, transitionDone
     * stays false for 1000 ms. With force, the listener is told whether the bar is raised, and in
     * normal mode an offset of 0 or less collapses the input.
     */
    public void setKeyboardOffset(final int offset, final boolean force) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs before the repeat check, so every positive height resizes the mic
                    // panel and hides it, even when the offset has not changed; e.g. an 800 px
                    // keyboard makes the panel 800 px tall.
                    if (offset > 0) {
                        micButton.getLayoutParams().height = offset;
                        micButton.setVisibility(GONE);
                    }
                    // lastOffset starts at 0, so a first non-forced call with 0 does nothing
                    // beyond the panel step.
                    if (offset == lastOffset && !force) {
                        return;
                    }
                    transitionDone = false;
                    CommentToolbar.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            transitionDone = true;
                        }
                    }, 1000);
                    lastOffset = offset;
                    setTranslationY(-offset);
                    CommentToolbar.this.requestLayout();
                    if (force) {
                        if (toolbarListener != null) {
                            // The listener hears true for any positive offset and false for 0 or
                            // less.
                            toolbarListener.onLoadingChanged(offset > 0);
                        }
                        if (offset <= 0 && !onlyComment) {
                            disableInput();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Read through isTransitionDone; setKeyboardOffset clears it and sets it again 1000 ms later.
     */
    private boolean transitionDone = true;

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    /**
     * The last offset applied, used to skip repeated non-forced calls.
     */
    private int lastOffset = 0;

    /**
     * Public form of the box-tap path: it ends dictation and, in comment-only mode, reopens the
     * typing input with the hint. Unlike that path it does not clear keep-screen-on, and it arms
     * the same 1000 ms tap debounce.
     */
    public void resetVoiceInput() {
        touchEnabled = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                touchEnabled = true;
            }
        }, 1000);
        if (onlyComment) {
            if (getContext() instanceof DetailCallback) {
                ((DetailCallback) getContext()).onLoadingChanged(true);
            }
            speechIcon.setVisibility(VISIBLE);
            if (findViewById(ViewIds.toolbar_actions) != null) {
                findViewById(ViewIds.toolbar_actions).setVisibility(GONE);
            }
            speechIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHint("Nhấn để bình luận bằng giọng nói.");
                }
            }, 200);
            commentBox.setFocusableInTouchMode(true);
            commentBox.requestFocus();
        } else {
            loadingView.setVisibility(GONE);
        }
        stopSpeech();

        speechIcon.setImageResource(DrawableRes.ic_mic);
        micButton.setVisibility(GONE);
        setKeyboardOffset(0, false);
    }

    /**
     * Leaves the field pointing at the destroyed recognizer; any exception from the teardown is
     * caught and logged.
     */
    public void stopSpeech() {
        try {
            if (speechRecognizer != null) {
                speechRecognizer.stopListening();
                speechRecognizer.cancel();
                speechRecognizer.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides hiding the keyboard it makes the box unfocusable; the preview tap and the
     * comment-only touch path restore focusability through setFocusableInTouchMode(true).
     */
    public void hideKeyboard(Context context) {
        if (commentBox == null) return;
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(commentBox.getWindowToken(), 0);
        }
        commentBox.setFocusableInTouchMode(false);
        commentBox.setFocusable(false);

    }


    /**
     * With a listener set, it is called for every back key event regardless of action, so usually
     * for both the press and the release, and normal dispatch follows. Without a listener it
     * returns false and skips the default pre-IME dispatch.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (backKeyListener != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                backKeyListener.onBackPressed();
            }
            return super.dispatchKeyEventPreIme(event);
        }
        return false;
    }

    /**
     * Null until setArticle or bindArticle; the save and send handlers return early while it is
     * null.
     */
    Article article;

    public EditText getCommentBox() {
        return commentBox;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setClickBoxListener(Runnable clickBoxListener) {
        this.clickBoxListener = clickBoxListener;
    }

    private Runnable clickBoxListener;

    /**
     * Shows nothing for 0 or less, the number up to 999 and "1K+" above, and sizes the badge by
     * character count: 7 gives 16 dp, 42 gives 22 dp, and 999 or "1K+" gives 28 dp. The raw number
     * is kept even when negative.
     */
    public void setCommentNumber(int number) {
        commentCount.setVisibility(number <= 0 ? GONE : VISIBLE);
        commentNumber = number;
        commentCount.setText(number == 0 ? "" : (number > 999 ? "1K+" : ("" + number)));
        int textLength = commentCount.getText().toString().trim().length();
        switch (textLength) {
            case 1:
                commentCount.getLayoutParams().width = AppUtils.dp2px(16.0);
                break;
            case 2:
                commentCount.getLayoutParams().width = AppUtils.dp2px(22.0);
                break;
            case 3:
                commentCount.getLayoutParams().width = AppUtils.dp2px(28.0);
                break;
            default:
                commentCount.getLayoutParams().width = AppUtils.dp2px(16.0);
                break;
        }
    }

    /**
     * Entry point for the host's keyboard measurements; it is always forced, so the listener is
     * told and a zero height collapses the input in normal mode.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        LogUtils.error("KEYBOARD_HEIGHT_CHANGED", keyboardHeight + "");
        setKeyboardOffset(keyboardHeight, true);
    }

    /**
     * Switches to comment-only mode and puts the collapsed state in place: action row shown,
     * speech icon hidden, input row visible, and focus taken off the box through the ExActivity
     * cast.
     */
    public void setOnlyComment(boolean onlyComment) {
        this.onlyComment = onlyComment;
        if (findViewById(ViewIds.toolbar_actions) != null) {
            findViewById(ViewIds.toolbar_actions).setVisibility(VISIBLE);
        }
        speechIcon.setVisibility(GONE);
        inputContainer.setVisibility(VISIBLE);
        ((ExActivity) getContext()).unFocus(commentBox);
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setToolbarListener(DetailCallback toolbarListener) {
        this.toolbarListener = toolbarListener;
    }


}
