/*
 * Forwards load progress and page titles from Html31302's WebView to that activity, on top of the
 * location grant and script dialogs it inherits from ScriptDialogChromeClient.
 */
package com.dalvelia.class9science.notes;

import android.webkit.WebView;

/** Shows Html31302's progress and page title. */
public class ChromeClientHtml31302 extends ScriptDialogChromeClient {
  private final Html31302 activity;

  public ChromeClientHtml31302(Html31302 activity) {
    this.activity = activity;
  }

  /**
   * Any value under 100 shows progress; for example 40 shows it and 100 hides it.
   */
  @Override
  public void onProgressChanged(WebView view, int progress) {
    // 100 means the load is complete.
    if (progress < 100) {
      activity.showProgress();
    } else {
      activity.hideProgress();
    }
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    activity.setTitle(title);
  }
}
