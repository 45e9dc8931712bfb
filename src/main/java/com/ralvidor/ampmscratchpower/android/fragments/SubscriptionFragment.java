/*
 * Shows the subscription store page in a WebView, wiping cached data, history and cookies each
 * time the view is created, and reloading the page on every resume. SubscriptionWebViewClient
 * reports page start and finish through ProgressWebCallback, which shows and hides the progress
 * bar. close goes back through the host HomeActivity.
 */
package com.ralvidor.ampmscratchpower.android.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.activities.CipWebLoginActivity;
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity;
import com.ralvidor.ampmscratchpower.android.adapters.ProgressWebCallback;
import com.ralvidor.ampmscratchpower.android.adapters.SubscriptionWebViewClient;

public class SubscriptionFragment extends Fragment implements ProgressWebCallback {

  private WebView webView;
  private View progressBar;
  /**
   * The only page this fragment loads; openUrl skips the load when it is empty.
   */
  private String url = "https://subscriptions.loyalty.example/store/";

  @Deprecated
  public static SubscriptionFragment newInstance() {
    return new SubscriptionFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_subscription,
        container, false);
    webView = (WebView) view.findViewById(R.id.web_view);
    progressBar = (View) view.findViewById(R.id.progress_bar);
    prepareWebView();
    return view;
  }

  private void prepareWebView() {
    // Cache, form data, history and cookies are cleared before the page is configured, so each new
    // view starts without the previous session.
    webView.clearCache(true);
    webView.clearFormData();
    webView.clearHistory();
    CipWebLoginActivity.clearCookies(getActivity());
    WebSettings settings = webView.getSettings();
    // Settings are applied only when the WebView returns a settings object.
    if (settings != null) {
      settings.setJavaScriptEnabled(true);
      settings.setDomStorageEnabled(true);
      settings.setAllowFileAccess(false);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
    // The client holds this fragment as its ProgressWebCallback, which drives onPageStarted and
    // onPageLoaded.
    webView.setWebViewClient(new SubscriptionWebViewClient(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Loading on every resume means that coming back to this screen restarts at the store page.
    openUrl();
  }

  private void openUrl() {
    // webView is null until onCreateView has run.
    if (webView != null && !TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    }
  }

  public void close() {
    // Assumes the host is HomeActivity, since any other host makes this cast throw; when detached,
    // getActivity is null and nothing happens.
    HomeActivity activity = (HomeActivity) getActivity();
    if (activity != null) {
      activity.goBack();
    }
  }

  @Override
  public void onPageStarted() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageLoaded() {
    progressBar.setVisibility(View.GONE);
  }
}
