/*
 * Shows a confirmation dialog built from the privacy-policy layout, with an optional title, an
 * optional message and an agree callback. Builder collects the context, texts and listener, and
 * build copies them into a PermissionDialog. show then inflates the view, wires the buttons and
 * opens the dialog. Only the agree button reaches the listener; disagree just closes the dialog.
 * show creates and displays an AlertDialog, so it must run on the main thread.
 */
package com.tr.prisato.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tr.prisato.R;

public class PermissionDialog {
    private Context context;
    private String title;
    private String message;
    private OnClickBackListener onClickBackListener;

    private PermissionDialog(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.onClickBackListener = builder.onClickBackListener;
    }

    public void show() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);
        TextView tvPolicyContent = dialogView.findViewById(R.id.tvPolicyContent);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView btnAgree = dialogView.findViewById(R.id.btnAgree);
        TextView btnDisagree = dialogView.findViewById(R.id.btnDisagree);
        // TextUtils.isEmpty treats null and "" the same, so either one leaves the layout's own
        // title text in place.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)){
            tvPolicyContent.setText(message);
            // LinkMovementMethod lets taps reach clickable spans in the message; without it, links
            // are drawn but do not respond.
            tvPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // The dialog is created before the listeners so that the lambdas can capture it and
        // dismiss it.
        AlertDialog dialog = builder.create();

        btnAgree.setOnClickListener(v -> {
            if (onClickBackListener != null) {
                onClickBackListener.onClickAgreenBack();
            }
            dialog.dismiss();
        });
        btnDisagree.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // On a screen 1080 pixels wide, the width is 1080 * 0.8 = 864 pixels; the int cast
            // drops any fraction.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度设置为屏幕宽度的80%
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为自适应内容
            window.setAttributes(params);
        }
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private OnClickBackListener onClickBackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOnClickBackListener(OnClickBackListener listener) {
            this.onClickBackListener = listener;
            return this;
        }

        public PermissionDialog build() {
            return new PermissionDialog(this);
        }
    }

    /**
     * Fired only when the user taps agree, before the dialog is dismissed.
     */
    public interface OnClickBackListener {

        void onClickAgreenBack();
    }
}
