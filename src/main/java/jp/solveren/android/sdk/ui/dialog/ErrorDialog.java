/*
 * Builds the dialog but does not show it; the caller must call show. The OK button's null listener
 * still dismisses the dialog, as AlertDialog buttons do.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import jp.solveren.android.sdk.SdkEnvironment;

/**
 * エラーメッセージとOKボタンのダイアログ.
 */
public final class ErrorDialog {
    private ErrorDialog() {
    }

    public static AlertDialog create(Context context, SdkEnvironment environment, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
