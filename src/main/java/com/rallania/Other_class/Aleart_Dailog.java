/*
 * Keeps one app-wide progress dialog in a static field. Showing a new one first dismisses any
 * earlier one, so at most one tracked dialog is up, and the user cannot cancel it. The message
 * alert is separate, is not tracked, and closes with its OK button.
 */
package com.rallania.Other_class;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The shared progress dialog that the requests show while they run, and the plain message alert.
 */
public class Aleart_Dailog {

    private static ProgressDialog progressDialog;

    public static void Progressbar_Show(Context context) {
        // Without this step, a second show would leave the earlier dialog on screen with no
        // reference left to dismiss it.
        Progressbar_Dismiss(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void Progressbar_Dismiss(Context context) {
        // Does nothing when no dialog was ever shown or it is already closed; the field keeps the
        // old dialog either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void AlertDialog_Message(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
