/*
 * Shows a privacy-consent dialog that cannot be cancelled, with two clickable links in its body.
 * show stores the context in a static field and builds the dialog. It routes agree to
 * onClickFinish and disagree to onClickBack, sizes the window, and then calls
 * setupPrivacyPolicyText, which replaces the body with fixed text and spans. The spans read the
 * static context when tapped, so show must run before any link can open.
 */
package com.tr.prisato.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tr.prisato.R;

public class PrivacyPolicyDialog {
    /**
     * Shared by every call. It holds the context most recently passed to show, and the link spans
     * use it to start the viewing activity.
     */
    private static Context mContext;
    public static void show(Context context, OnClickBackListener listener) {
        mContext = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);
        TextView tvPolicyContent = dialogView.findViewById(R.id.tvPolicyContent);
        TextView btnAgree = dialogView.findViewById(R.id.btnAgree);
        TextView btnDisagree = dialogView.findViewById(R.id.btnDisagree);

        // 使用HTML格式显示内容
        tvPolicyContent.setText(Html.fromHtml(context.getString(R.string.privacy_policy_content)));
        tvPolicyContent.setMovementMethod(LinkMovementMethod.getInstance()); // 启用链接点击

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // Turning off cancel also blocks the back key, so the dialog can only be left through the
        // two buttons, and each of them notifies the listener.
        builder.setCancelable(false); // 防止用户点击外部关闭

        AlertDialog dialog = builder.create();

        btnAgree.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickFinish();
            }
            dialog.dismiss();
        });
        // Each button calls the listener first and then dismisses; with a null listener the dialog
        // simply closes.
        btnDisagree.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickBack();
            }
            dialog.dismiss();
        });

        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a screen 1440 pixels wide gives a window 1152 pixels wide.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度设置为屏幕宽度的80%
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为自适应内容
            window.setAttributes(params);
        }

        setupPrivacyPolicyText(tvPolicyContent);
    }

    /**
     * Builds a SpannableString from a fixed sentence and attaches two ClickableSpans at hard-coded
     * character ranges; each span opens a web page through ACTION_VIEW. The ranges are indexes
     * into this exact string, so any edit to the text must recompute them. An end beyond the
     * string length makes setSpan throw IndexOutOfBoundsException. The method is public and
     * static, so it can be called without show, but then mContext may still be null and a tap
     * would throw NullPointerException.
     */
    public static void setupPrivacyPolicyText(TextView tvPolicyContent) {
        String text = "  理糖宝医生端APP将为你提供官方正品、专属权益与售后服务，使用本应用需要读取相关数据，我们将严格保护你的个人信息和权益。点击“同意”，表示您已阅读并同意上述内容《隐私政策》和《用户协议》。";

        SpannableString spannable = new SpannableString(text);

        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开《隐私政策》
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://doctor.app.example/#/privacy"));
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link look with a fixed color and no underline; it runs
                // after super so that these settings win.
                ds.setColor(Color.parseColor("#3C76FC"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开《用户协议》
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://doctor.app.example/#/service"));
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3C76FC"));
                ds.setUnderlineText(false);
            }
        };

        // The start index is inclusive and the end is exclusive, so each span covers five
        // characters (82 to 86 and 89 to 93). SPAN_EXCLUSIVE_EXCLUSIVE stops a span from growing
        // when text is inserted at its edges.
        spannable.setSpan(privacyPolicy, 82, 87, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(userAgreement, 89, 94, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPolicyContent.setText(spannable);
        tvPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * onClickBack fires for disagree and onClickFinish for agree.
     */
    public interface OnClickBackListener {

        void onClickBack();

        void onClickFinish();
    }
}
