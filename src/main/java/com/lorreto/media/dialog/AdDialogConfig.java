/*
 * Holds the exit dialog's four texts; create hands this object itself to the dialog, which reads
 * the fields in updateViews, so texts changed after create show on the next update.
 */
package com.lorreto.media.dialog;

import android.content.Context;

/**
 * The texts of the ad's exit dialog; creates the dialog that shows them.
 */
public class AdDialogConfig {
    String title;
    String message;
    String confirmText;
    String cancelText;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public ConfirmDialog create(Context context) {
        return new ConfirmDialog(context, this);
    }
}
