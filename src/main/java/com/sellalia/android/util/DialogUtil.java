/*
 * Builds two-button dialogs from one layout: makeDialog prepares the window, title and message,
 * then the public methods set up the buttons, cancelability and click handling and report the
 * choice to a DialogClickListener along with the caller's tag. The left button reports a negative
 * choice and is hidden when its label is empty, while the right button reports a positive choice
 * and is always shown. The shorter showDialog overloads and the simple-message helpers all end in
 * the nine-argument showDialog with cancelable true and a normal-coloured right button.
 */
package com.sellalia.android.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sellalia.android.R;

public class DialogUtil {
    public static final String TAG = "Dialog";

    /**
     * The tag lets one listener tell apart several dialogs it opened.
     */
    public interface DialogClickListener {
        void onPositiveClicked(String tag);

        void onNegativeClicked(String tag);
    }

    public static void showDialogNotCancelable(final DialogClickListener listener, Context context, String title,
                                               String message, String leftButton, String rightButton, final String tag) {
        final Dialog dialog = makeDialog(R.layout.dialog_two_buttons_horizontal, context, title, message);
        // Back press and outside touches can't close this dialog, so one of the two buttons is the
        // only way out.
        dialog.setCancelable(false);

        final TextView btLeft = dialog.findViewById(R.id.btLeft);
        btLeft.setText(leftButton);
        // A null or empty label hides the left button, leaving only the right one.
        if (TextUtils.isEmpty(leftButton)) {
            btLeft.setVisibility(View.GONE);
        }
        final TextView btRight = dialog.findViewById(R.id.btRight);
        btRight.setText(rightButton);

        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are matched by view id; with a null listener, a tap only closes the
                // dialog.
                if (btLeft.getId() == v.getId()) {
                    if (listener != null)
                        listener.onNegativeClicked(tag);
                } else if (btRight.getId() == v.getId()) {
                    if (listener != null)
                        listener.onPositiveClicked(tag);
                }
                // Here dismissal comes after the callback, so the dialog is still on screen while
                // the listener runs, unlike in showDialog.
                dialog.dismiss();
            }
        };
        btLeft.setOnClickListener(buttonListener);
        btRight.setOnClickListener(buttonListener);
        dialog.show();
    }

    public static void showDialog(final DialogClickListener listener, Context context, String title, String message,
                                  String leftButton, String rightButton, final String tag) {
        showDialog(listener, context, title, message, leftButton, rightButton, tag, true);
    }

    public static void showDialog(final DialogClickListener listener, Context context, String title, String message,
                                  String leftButton, String rightButton, final String tag, boolean isCancelable) {
        showDialog(listener, context, title, message, leftButton, rightButton, tag, isCancelable, false);
    }

    public static void showDialog(final DialogClickListener listener, Context context, String title, String message,
                                  String leftButton, String rightButton, final String tag, boolean isCancelable, boolean isRed) {
        final Dialog dialog = makeDialog(R.layout.dialog_two_buttons_horizontal, context, title, message);
        // When cancelable, Back closes the dialog without calling either listener method, since no
        // cancel listener is set.
        dialog.setCancelable(isCancelable);

        final TextView btLeft = dialog.findViewById(R.id.btLeft);
        btLeft.setText(leftButton);
        if (TextUtils.isEmpty(leftButton)) {
            btLeft.setVisibility(View.GONE);
        }
        final TextView btRight = dialog.findViewById(R.id.btRight);
        btRight.setText(rightButton);
        if (isRed) {
            btRight.setTextColor(ContextCompat.getColor(context, R.color.text_red));
        }

        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs after this dialog has already been
                // asked to close.
                dialog.dismiss();
                if (btLeft.getId() == v.getId()) {
                    if (listener != null)
                        listener.onNegativeClicked(tag);
                } else if (btRight.getId() == v.getId()) {
                    if (listener != null)
                        listener.onPositiveClicked(tag);
                }
            }
        };
        btLeft.setOnClickListener(buttonListener);
        btRight.setOnClickListener(buttonListener);
        dialog.show();
    }

    private static Dialog makeDialog(int layout, Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // These are defaults whose cancelability each public method then overrides; touches
        // outside never close the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // An empty or null title hides the title view, but the message view stays even when empty.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        return dialog;
    }

    public static void showSimpleErrorMessage(Context context, String message) {
        // A null left label and a null listener give a single OK button that only closes the
        // dialog; the tag is null.
        DialogUtil.showDialog(null, context, context.getString(R.string.dialog_title_error), message,
                null, context.getString(R.string.dialog_button_ok), null);
    }

    public static void showSimpleMessage(DialogClickListener listener, Context context, String message) {
        showDialog(listener, context, context.getString(R.string.dialog_title), message,
                null, context.getString(R.string.dialog_button_ok), null);
    }

    /**
     * Same as above but with no listener, so OK only closes the dialog.
     */
    public static void showSimpleMessage(Context context, String message) {
        showSimpleMessage(null, context, message);
    }
}
