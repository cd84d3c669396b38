/*
 * Answers a download request from Html31305's WebView with a short toast, using the activity as
 * the toast's context.
 */
package com.dalvelia.class9science.notes;

import android.webkit.DownloadListener;
import android.widget.Toast;

/** Shows Html31305's notice when a download is requested. */
public class DownloadListenerHtml31305 implements DownloadListener {
  private final Html31305 activity;

  public DownloadListenerHtml31305(Html31305 activity) {
    this.activity = activity;
  }

  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
      long contentLength) {
    // The URL, type and length are never read; the request only produces this notice.
    Toast.makeText(activity, R.string.Html31305_downloadstart_content, Toast.LENGTH_SHORT).show();
  }
}
