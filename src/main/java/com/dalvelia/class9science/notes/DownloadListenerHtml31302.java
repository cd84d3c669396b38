/*
 * Answers a download request from Html31302's WebView with a short toast, using the activity as
 * the toast's context.
 */
package com.dalvelia.class9science.notes;

import android.webkit.DownloadListener;
import android.widget.Toast;

/** Shows Html31302's notice when a download is requested. */
public class DownloadListenerHtml31302 implements DownloadListener {
  private final Html31302 activity;

  public DownloadListenerHtml31302(Html31302 activity) {
    this.activity = activity;
  }

  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
      long contentLength) {
    // The URL, type and length are never read; the request only produces this notice.
    Toast.makeText(activity, R.string.Html31302_downloadstart_content, Toast.LENGTH_SHORT).show();
  }
}
