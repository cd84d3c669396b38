package com.dalvelia.class9science.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Builds the About dialog, dialog 0 of every screen.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** Builds the About dialog: the app's name and an OK button; prepareDialog adds the version. */
    public static Dialog createDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Shows the version name from the package in the About dialog before each showing. */
    public static void prepareDialog(Dialog dialog) {
        Context context = dialog.getContext();
        String version;
        try {
            version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((AlertDialog) dialog).setMessage(context.getString(R.string.about_version, version));
    }
}
