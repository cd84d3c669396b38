/*
 * Answers a download request from Html31304's WebView with a short toast, using the activity as
 * the toast's context.
 */
package com.dalvelia.class9science.notes;

import android.webkit.DownloadListener;
import android.widget.Toast;

/** Shows Html31304's notice when a download is requested. */
public class DownloadListenerHtml31304 implements DownloadListener {
  private final Html31304 activity;

  public DownloadListenerHtml31304(Html31304 activity) {
    this.activity = activity;
  }

  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
      long contentLength) {
    // The URL, type and length are never read; the request only produces this notice.
    Toast.makeText(activity, R.string.Html31304_downloadstart_content, Toast.LENGTH_SHORT).show();
  }
}
