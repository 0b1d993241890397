/*
 * Declares the typed binding for the web-view activity layout: twelve final view references taken
 * from the inflated hierarchy, plus static factories that either inflate the layout or attach to
 * an existing view. Every factory ends in ViewDataBinding's internal inflate or bind with the same
 * layout resource. The overloads without a component argument pass DataBindingUtil's default
 * component. The concrete subclass does the actual view lookup and fills these fields through the
 * protected constructor.
 */
package net.dratelin.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.dratelin.core.R;

public abstract class ActivityWebViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout activityWebView;

  @NonNull
  public final ImageView browser;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwipeRefreshLayout refreshView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout viewContent;

  @NonNull
  public final WebView webView;

  /**
   * Receives each view already resolved by the subclass, and each final field is assigned once
   * here. The local field count goes to ViewDataBinding, which uses it to size its observable
   * tracking.
   */
  protected ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activityWebView, ImageView browser, ImageView close, View line, ImageView more,
      ProgressBar progress, SwipeRefreshLayout refreshView, ImageView share, TextView title,
      Toolbar toolbar, RelativeLayout viewContent, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityWebView = activityWebView;
    this.browser = browser;
    this.close = close;
    this.line = line;
    this.more = more;
    this.progress = progress;
    this.refreshView = refreshView;
    this.share = share;
    this.title = title;
    this.toolbar = toolbar;
    this.viewContent = viewContent;
    this.webView = webView;
  }

  /**
   * Inflates with a null parent and no attachment, so layout params that depend on a parent are
   * not applied to the root view.
   */
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the root view is added to root during inflation; pass false when
   * the caller adds it later itself.
   */
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_web_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_web_view, null, false, component);
  }

  /**
   * Expects a view that was inflated from activity_web_view, since the lookup is keyed on that
   * layout resource.
   */
  public static ActivityWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebViewBinding)bind(component, view, R.layout.activity_web_view);
  }
}
