/*
 * Answers a download request from Html31303's WebView with a short toast, using the activity as
 * the toast's context.
 */
package com.dalvelia.class9science.notes;

import android.webkit.DownloadListener;
import android.widget.Toast;

/** Shows Html31303's notice when a download is requested. */
public class DownloadListenerHtml31303 implements DownloadListener {
  private final Html31303 activity;

  public DownloadListenerHtml31303(Html31303 activity) {
    this.activity = activity;
  }

  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
      long contentLength) {
    // The URL, type and length are never read; the request only produces this notice.
    Toast.makeText(activity, R.string.Html31303_downloadstart_content, Toast.LENGTH_SHORT).show();
  }
}
