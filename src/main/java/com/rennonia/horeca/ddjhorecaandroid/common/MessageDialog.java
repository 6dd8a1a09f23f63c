/*
 * Builds and shows Android alert dialogs from static helpers. Each call creates a fresh
 * AlertDialog.Builder on the given Context, sets the message and title, attaches its buttons and
 * calls show. Nothing is kept between calls, so every call opens a new dialog hosted by the
 * Context passed in.
 */
package com.rennonia.horeca.ddjhorecaandroid.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {


    /**
     * Has a single Sluit button whose handler only dismisses the dialog, for messages that need no
     * follow-up.
     */
    public static void show(String title, String message, Context context)
    {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message)
                .setTitle(title)
                .setPositiveButton("Sluit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        dialog.dismiss();
                    }

                });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Uses the same layout as the plain version, but the caller's listener runs on Sluit, so the
     * caller can act when the message is closed.
     */
    public static void show(String title, String message, Context context, DialogInterface.OnClickListener clickListener)
    {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message)
                .setTitle(title)
                .setPositiveButton("Sluit", clickListener);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    public static void showRegisterAlert(String message, Context context, DialogInterface.OnClickListener registerClick)
    {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message)
                .setTitle("Foutmelding!")
                .setPositiveButton("Alternatief", registerClick);
        AlertDialog dialog = alertDialog.create();
        // The retry button is set on the built dialog rather than on the builder. It only
        // dismisses, leaving the alternative path to registerClick.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL,"Opnieuw proberen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
