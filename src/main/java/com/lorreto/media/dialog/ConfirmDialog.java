package com.lorreto.media.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.media.ad.VideoView;

/**
 * Asks whether to leave the ad: a title, a message, a cancel and a confirm button (with the
 * framework's alert ids). The video pauses while it asks and plays on when it is cancelled.
 */
public class ConfirmDialog extends Dialog {
    private final AdDialogConfig config;
    private VideoView surfaceView;
    private DialogInterface.OnClickListener listener;
    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;

    ConfirmDialog(Context context, AdDialogConfig config) {
        super(context);
        this.config = config;
    }

    public void setSurfaceView(VideoView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    /** Its own title replaces the window's. */
    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        titleView = new TextView(getContext());
        titleView.setId(android.R.id.title);
        titleView.setTextSize(18);
        messageView = new TextView(getContext());
        messageView.setId(android.R.id.message);
        LinearLayout buttons = new LinearLayout(getContext());
        cancelButton = button(android.R.id.button2, DialogInterface.BUTTON_NEGATIVE);
        confirmButton = button(android.R.id.button1, DialogInterface.BUTTON_POSITIVE);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    public void updateViews() {
        titleView.setText(config.title);
        messageView.setText(config.message);
        cancelButton.setText(config.cancelText);
        confirmButton.setText(config.confirmText);
    }

    /** Cancel goes back to the video; confirm closes the dialog. Both are told to the listener. */
    private Button button(int id, final int which) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    cancel();
                } else {
                    dismiss();
                }
                listener.onClick(ConfirmDialog.this, which);
            }
        });
        return button;
    }

    @Override
    public void show() {
        surfaceView.pause();
        super.show();
    }

    /** The cancel button and the back key both play the video on. */
    @Override
    public void cancel() {
        super.cancel();
        surfaceView.start();
    }
}
