/*
 * Builds the consent dialog and supplies the bind helper that MessageDialog also uses. Builder
 * collects the texts and four listeners through chained setters. create inflates privacy_layout,
 * writes the title, message and both button labels, and then routes each clickable view to its
 * listener with a DialogInterface button code. Agree reports BUTTON_POSITIVE and refuse reports
 * BUTTON_NEGATIVE.
 */
package com.privozo.zombies;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * The privacy consent dialog: a title, a message, the user agreement and privacy policy links, and
 * agree and refuse buttons. Back and an outside touch do not dismiss it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener xieyiClickListener;
        private DialogInterface.OnClickListener yinsiClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        // xieyi: the user agreement link; yinsi: the privacy policy link
        public Builder setyinsixieyiButton(DialogInterface.OnClickListener xieyiListener, DialogInterface.OnClickListener yinsiListener) {
            this.xieyiClickListener = xieyiListener;
            this.yinsiClickListener = yinsiListener;
            return this;
        }

        public PrivacyDialog create() {
            final PrivacyDialog dialog = new PrivacyDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.privacy_layout, null);
            dialog.setContentView(layout);
            // With the dialog not cancelable, closing it depends on the button listeners, because
            // bind dismisses nothing itself.
            dialog.setCancelable(false);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
            ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
            // The label texts above go onto the same views that get these handlers, so
            // positiveButton and negativeButton must be TextViews in privacy_layout or the casts
            // fail.
            bind(dialog, layout.findViewById(R.id.positiveButton), positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, layout.findViewById(R.id.negativeButton), negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // Both links report BUTTON_NEUTRAL, so a single listener used for both could not tell
            // which one was clicked; they differ only by which listener each was given.
            bind(dialog, layout.findViewById(R.id.xieyi), xieyiClickListener, DialogInterface.BUTTON_NEUTRAL);
            bind(dialog, layout.findViewById(R.id.yinsi), yinsiClickListener, DialogInterface.BUTTON_NEUTRAL);
            return dialog;
        }
    }

    /**
     * Wraps listener in a View click handler that passes along this dialog and the fixed which
     * code. The listener is captured when bind runs, not looked up on each click. So a Builder
     * setter called after create has no effect on a dialog already built, and a listener left null
     * at create is what the click will call.
     */
    static void bind(final Dialog dialog, View view, final DialogInterface.OnClickListener listener, final int which) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(dialog, which);
            }
        });
    }
}
