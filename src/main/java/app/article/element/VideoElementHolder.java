/*
 * Binds one article-body row of a RecyclerView by the concrete type of its item view, and also
 * serves as the autoplay player for any video player found inside that row. bind() fills the row,
 * then finds the player by ViewIds.PLAYER and attaches a state callback that drives the progress
 * spinner, the thumbnail and the exit from fullscreen. The pendingAutoPlay flag is shared across
 * methods: prepare() sets it, and the callback, resume() and shouldHandleError() clear it or set
 * it again. setArticle2() should be called before bind(), and setFragment() before start() or
 * error recovery, because those paths read the stored article and fragment.
 */
package app.article.element;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.Player;

import ad.ViewIds;

import app.article.console.ViewSpanLayoutParams;
import app.article.detail.ArticleDetailFragment;
import app.article.refresh.AdBannerLayout;
import app.article.refresh.CommentWebView;
import app.article.refresh.Refreshable;
import app.article.refresh.RelatedArticlesView;
import app.article.refresh.SameCategoryView;
import app.article.view.ArticleWebView;
import app.article.view.ErrorImageView;
import app.article.view.LoadingFrameView;

import autoplay.VideoAdapter;
import autoplay.VideoPlayer2;
import autoplay.VisibilityUtils;

import im.ene.toro.exoplayer2.ExoPlayerViewHelper;

import net.dratelin.core.base.ExActivity;
import net.dratelin.core.eclick.MastheadAdBox;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Video;
import net.dratelin.core.model.ui.AutoPlayChecker;
import net.dratelin.core.receiver.BatteryReceiver;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.TrackUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoSettings;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;

public class VideoElementHolder extends VideoAdapter.VideoViewHolder implements VideoPlayer2 {
  /**
   * Block last passed to bind(); the renderer helpers read it when filling the row.
   */
  private HtmlBlock element;
  private ArticleDetailFragment fragment;
  /**
   * Helper created on every bind() that has a player, replacing the one from the previous bind.
   */
  private ExoPlayerViewHelper playerCallback;
  private Article article;
  /**
   * True from prepare() until the first buffering state after a handled play-button press, or
   * until resume() or an error clears it; a 404-style error sets it back to true before retrying.
   */
  private boolean pendingAutoPlay;

  public VideoElementHolder(View itemView) {
    super(itemView);
    FontUtils.validateFonts(itemView);
  }

  @Override
  public void bind(RecyclerView.Adapter adapter, Object object) {
    // The bound object must be an HtmlBlock or null, otherwise the cast throws.
    element = (HtmlBlock) object;

    if (itemView.getLayoutParams() instanceof ViewSpanLayoutParams) {
      StaggeredGridLayoutManager.LayoutParams layoutParams = (ViewSpanLayoutParams) itemView.getLayoutParams();
      // The row spans all columns when the article type is 4, when the row is not an image, or
      // when the article has at most one photo. For example, an ImageView in a type-1 article with
      // 3 photos gets isFull false and shares its row with another image. With no fragment or
      // article, only the "not an image" test counts, and null photos never forces full span.
      boolean isFull =
          (fragment != null && fragment.getArticle() != null && fragment.getArticle().articleType == 4) ||
              !(itemView instanceof ImageView) || (fragment != null && fragment.getArticle() != null
                  && fragment.getArticle().photos != null && fragment.getArticle().photos.length <= 1);
      layoutParams.setFullSpan(isFull);
    }

    // Loading placeholders get only the span setting: no pending action runs and no content is
    // bound.
    if (itemView instanceof LoadingFrameView) {
      return;
    }

    // The block's deferred action runs on every bind, before the row content is bound.
    if (element != null && element.pendingAction != null) {
      element.pendingAction.run();
    }

    View view = itemView;

    // The branches are tested in order and the first match wins, so a view that is several of
    // these types takes the earliest branch.
    if (view instanceof Refreshable) {
      if (view instanceof RelatedArticlesView) {
        // With no article, the related list keeps whatever it showed before.
        if (article != null)
          ((RelatedArticlesView) view).setArticles(article.recommendArticles);
      } else if (view instanceof CommentWebView) {
        ((CommentWebView) view).setArticle(article);
      } else if (view instanceof SameCategoryView) {
        if (article != null)
          ((SameCategoryView) view).setArticles(article.sameArticles);
      } else
        ((Refreshable) view).refresh();
    } else if (view instanceof TextView) {
      ArticleBodyRenderer.bindTextElement((TextView) view, element);
    } else if (view instanceof ImageView) {
      // Image rows are cast to ErrorImageView, so any image view bound here must be that type.
      ArticleBodyRenderer.postImageLoad((ErrorImageView) view, element);
    } else if (view instanceof WebView) {
      ArticleBodyRenderer.bindWebView((WebView) view, element);
    } else if (view instanceof ArticleWebView) {
      ((ArticleWebView) view).setElement(element);

      // The wrapper receives the block first, then its inner WebView is bound the same way as a
      // plain WebView.
      WebView webView = ((ArticleWebView) view).getWebView();
      ArticleBodyRenderer.bindWebView(webView, element);
    } else if (view instanceof LinearLayout) {
      ArticleBodyRenderer.refreshChildren((LinearLayout) view);
    } else if (view instanceof VideoPlayer) {
      ArticleBodyRenderer.bindVideo((VideoPlayer) view, element);
    } else if (view instanceof AdBannerLayout) {
      ((AdBannerLayout) view).loadDetailAd();
    } else if (view instanceof MastheadAdBox) {
      ((MastheadAdBox) view).loadAd();
    }

    // The player is looked up inside the row whatever branch ran above, so a player nested in a
    // layout still gets the callback.
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null) {
      videoPlayer.setPlayerCallback(playerCallback = new ExoPlayerViewHelper(this, itemView) {
        // Set to false for 500 ms after a StackOverflowError; while false the autoplay shortcut
        // below is skipped.
        boolean enabled = true;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
          try {
            // When autoplay is pending and the play button press has been handled, the first
            // buffering state only hides the spinner, clears the flag and returns without reaching
            // the base helper. The button's handled state is reset 1 s later.
            if (enabled && pendingAutoPlay && playbackState == Player.STATE_BUFFERING &&
                videoPlayer.getVideoController().isPlayButtonHandled()) {
              videoPlayer.progress(false);
              pendingAutoPlay = false;
              videoPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                  videoPlayer.getVideoController().resetPlayButtonHandled();
                }
              }, 1000);
              return;
            }

            // Every other state goes through the base helper first, then updates the spinner:
            // buffering shows it, ready and ended hide it.
            super.onPlayerStateChanged(playWhenReady, playbackState);

            switch (playbackState) {
              case Player.STATE_BUFFERING: {
                videoPlayer.progress(true);
                break;
              }
              case Player.STATE_ENDED: {
                videoPlayer.progress(false);
                // On end, the centred thumbnail is shown and fullscreen is closed now, and again
                // 100 ms later; exceptions from the delayed repeat are only logged.
                videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
                videoPlayer.getVideoController().offFullScreenComplete();
                videoPlayer.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);

                      videoPlayer.getVideoController().cancelFullScreen();
                    } catch (Exception x) {
                      x.printStackTrace();
                    }
                  }
                }, 100);
                break;
              }
              case Player.STATE_READY: {
                videoPlayer.progress(false);
                break;
              }
            }
          } catch (StackOverflowError error) {
            // Ignore state callbacks for a short while after a recursive overflow
            enabled = false;
            error.printStackTrace();
            // The callback re-enables itself through the row view's message queue.
            view.postDelayed(new Runnable() {
              @Override
              public void run() {
                enabled = true;
              }
            }, 500);
          }
        }
      });

      // Registers this holder as the autoplay player of the view, so the play, pause and prepare
      // calls below reach it.
      videoPlayer.setToroPlayer(this);
    }
  }

  @Override
  public void play() {
    // Only hides the spinner; playback itself starts in start().
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null)
      videoPlayer.hideProgress();
  }

  @Override
  public void pause() {
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null) {
      videoPlayer.pause();
      videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
    }
  }

  @Override
  public void release() {
  }

  @Override
  public void reset() {
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null)
      videoPlayer.releasePlayer();
  }

  @Override
  public void prepare() {
    // Marks the next handled play-button buffering state as part of autoplay (see the callback in
    // bind()).
    pendingAutoPlay = true;

    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null)
      videoPlayer.hideProgress();
  }

  @Override
  public void destroy() {
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null) {
      videoPlayer.hideProgress();
    }
  }

  @Override
  public void seekTo(long position) {
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null)
      videoPlayer.seekTo(position);
  }

  @Override
  public void onAttached() {

  }

  @Override
  public void onDetached() {

  }

  @Override
  public void resume() {
    // Clears pending autoplay and hides the spinner. For a working player with a video, it pauses,
    // saves position 0 for the video id, seeks to 0 and restores the thumbnail. It then leaves
    // fullscreen and reports "videoComplete".
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null) {
      pendingAutoPlay = false;
      videoPlayer.hideProgress();

      if (!videoPlayer.isError() && videoPlayer.getVideo() != null) {
        pause();
        VideoUtils.savePosition(itemView.getContext(), videoPlayer.getVideo().videoId, 0);
        videoPlayer.seekTo(0);
        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);

        // Keep pausing until playback has actually stopped
        videoPlayer.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (videoPlayer.isPlaying()) {
              videoPlayer.pause();
              videoPlayer.postDelayed(this, 100);
            }
          }
        }, 300);

        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
        videoPlayer.setKeepScreenOn(false);
      }

      videoPlayer.getVideoController().offFullScreenComplete();
    }

    // Tracking runs whenever a player exists, even when it is in error or has no video.
    if (videoPlayer != null) {
      videoPlayer.trackingPercenVideo("videoComplete");
    }
  }

  @Override
  public boolean shouldHandleError(Exception e) {
    try {
      e.printStackTrace();

      VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();

      if (e.getCause() != null && e.getCause().getMessage() != null &&
          e.getCause().getMessage().startsWith("AudioTrack init failed: 0")) {
        videoPlayer.replaceEngine((int) videoPlayer.getCurrentPosition());
        return true;
      }

      pendingAutoPlay = false;

      // When the thumbnail is showing, nothing more is done and the method returns true.
      if (videoPlayer != null && !videoPlayer.getVideoController().isThumbnailShow()) {
        Video video = videoPlayer.getVideo();
        if (video != null) {
          try {
            // Reports category 0 when no article is set; the saved position lets a later play
            // resume where the error happened.
            TrackUtils.trackVideoError(itemView.getContext(), article == null ?
                0 : article.originalCate, video.videoId, video.getCurrentQuality().toString(),
                e.getCause() != null ? e.getCause().getMessage() : e.getMessage());

            VideoUtils.savePosition(itemView.getContext(), video.videoId, getCurrentPosition());
          } catch (Exception x) {
            x.printStackTrace();
          }
        }

        videoPlayer.hideProgress();

        // Prefers the cause's message, the same text that was tracked above.
        String message = e.getCause() == null ? e.getMessage() : e.getCause().getMessage();
        // Messages with "404", "416" or the extractor text trigger check404. If it returns true,
        // quality settings are rebuilt, the autoplay URL is set when present, and playback
        // restarts unless the battery is low. If it returns false, the error view is shown.
        if (message != null && (message.contains("404") || message.contains("416") || message.contains("None of the available extractors"))
            && videoPlayer.getVideo() != null) {
          pendingAutoPlay = true;
          if (videoPlayer.getVideo().check404(itemView.getContext())) {
            videoPlayer.getVideoController().initQualitySettings();
            if (videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext()) != null)
              videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(itemView.getContext())));
            // Needs the fragment from setFragment() and an activity that is an ExActivity.
            if (!((ExActivity) fragment.getActivity()).isBatteryLow())
              videoPlayer.start();
            return false;
          }
        }

        videoPlayer.getVideoController().showError();
        videoPlayer.setKeepScreenOn(false);
      }
    } catch (Exception x) {
      x.printStackTrace();
    }
    return true;
  }

  @Override
  public float getVolume() {
    // Fraction of the row visible within its parent. isPlaying() treats 0.75 or more as visible
    // enough to play.
    return VisibilityUtils.getVisibleFraction(this, itemView.getParent());
  }

  @Override
  public void setMuted(boolean state) {

  }

  /**
   * Returns this so it can be chained after the constructor.
   */
  public VideoElementHolder setFragment(ArticleDetailFragment fragment) {
    this.fragment = fragment;
    return this;
  }

  @Override
  public View getPlayerView() {
    return itemView.findViewById(ViewIds.PLAYER);
  }

  @Override
  public boolean isPlaying() {
    try {
      if (itemView.getContext() == null) return false;

      VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
      if (videoPlayer != null) {
        boolean isVisible = getVolume() >= 0.75;

        if (canAutoPlay()) {
          if (itemView.getContext() instanceof AutoPlayChecker) {
            AutoPlayChecker checker = (AutoPlayChecker) itemView.getContext();
            // While the list is scrolling, autoplay-allowed rows report false whatever their
            // visibility.
            if (checker.isScrollingRecyclerView())
              return false;
          }

          // Prepare the player ahead of time while it is not yet visible enough to play
          if (!isVisible && videoPlayer.getMediaUrl() == null) {
            if (videoPlayer.getVideo() != null) {
              videoPlayer.preparePlayer(false);
              long position = VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId);
              seekTo((int) position);
            }
          }
        } else {
          // Without autoplay, early preparation happens only in an AutoPlayChecker context, and
          // scrolling is not checked.
          if (itemView.getContext() instanceof AutoPlayChecker) {
            if (!isVisible && videoPlayer.getMediaUrl() == null) {
              if (videoPlayer.getVideo() != null) {
                videoPlayer.preparePlayer(false);
                long position = VideoUtils.getPosition(itemView.getContext(), videoPlayer.getVideo().videoId);
                seekTo((int) position);
              }
            }
          }
        }

        return isVisible;
      }
    } catch (Exception x) {
      x.printStackTrace();
    }

    return false;
  }

  /**
   * Needs a good battery and autoplay not disabled. It then allows play on any connection if that
   * setting is on, otherwise only when the network type is not "mobile". For example, on "mobile"
   * with the all-connection setting off, it returns false. Exceptions also give false.
   */
  public boolean canAutoPlay() {
    try {
      if (BatteryReceiver.batteryIsOk() && !VideoSettings.isAutoPlayDisabled(itemView.getContext())) {
        if (VideoSettings.isAutoPlayEnabledAllConnection(itemView.getContext())) {
          return true;
        } else {
          String network = AppUtils.getNetworkType(itemView.getContext());
          if (!network.equals("mobile")) {
            return true;
          }
        }
      }
    } catch (Exception x) {
      x.printStackTrace();
    }

    return false;
  }

  /**
   * Article used by bind() for related, comment and same-category rows and by error tracking, so
   * it must be set before bind() for those to show data.
   */
  public void setArticle2(Article article) {
    this.article = article;
  }

  public boolean isVideoPlaying() {
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    return videoPlayer != null && videoPlayer.isPlaying();
  }

  @Override
  public void start() {
    // Needs setFragment() first. It does nothing when the battery is low, and sets the volume to 0
    // when muted or 1 otherwise.
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    ExActivity fragment = (ExActivity) this.fragment.getActivity();

    if (videoPlayer != null && !fragment.isBatteryLow()) {
      videoPlayer.start();
      videoPlayer.setVolume(VideoUtils.isMute() ? 0 : 1f);
    }
  }

  @Override
  public void stop() {
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null)
      videoPlayer.stop();
  }

  /**
   * Gives 0 when the row has no player.
   */
  public long getCurrentPosition() {
    VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
    if (videoPlayer != null) return videoPlayer.getCurrentPosition();
    return 0;
  }
}
