package com.dalvelia.class9science.notes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Grants location and answers script dialogs for the screens' chrome clients that extend it. */
public class ScriptDialogChromeClient extends WebChromeClient {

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
