/*
 * Keeps Html31302's progressShown flag and progress display in step with its WebView's loads: both
 * are set when a page starts and cleared when it finishes.
 */
package com.dalvelia.class9science.notes;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Loads all hyperlinks in Html31302's WebView and shows its progress while a page loads. */
public class ViewClientHtml31302 extends WebViewClient {
  private final Html31302 activity;

  public ViewClientHtml31302(Html31302 activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // A followed link only sets the flag; showProgress waits for onPageStarted.
    activity.progressShown = true;
    // False lets the WebView load the link itself.
    return false;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    activity.progressShown = true;
    activity.showProgress();
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    activity.progressShown = false;
    activity.hideProgress();
  }
}
