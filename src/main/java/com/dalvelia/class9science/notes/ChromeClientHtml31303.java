package com.dalvelia.class9science.notes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows Html31303's progress and page title, grants location and answers script dialogs. */
public class ChromeClientHtml31303 extends WebChromeClient {
  private final Html31303 activity;

  public ChromeClientHtml31303(Html31303 activity) {
    this.activity = activity;
  }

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

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    // Grants any origin that asks, without a prompt; the final false means the grant is not
    // remembered.
    callback.invoke(origin, true, false);
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    // The page's script waits until result is confirmed; OK is the dialog's only exit.
    new AlertDialog.Builder(view.getContext())
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            result.confirm();
          }
        })
        .setCancelable(false)
        .create()
        .show();
    return true;
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    new AlertDialog.Builder(view.getContext())
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            result.confirm();
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            result.cancel();
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          public void onCancel(DialogInterface dialog) {
            result.cancel();
          }
        })
        .create()
        .show();
    return true;
  }
}
