/*
 * Builder gathers the context, URL, title and close listener through chained setters, and create
 * reads them once to build the dialog. create inflates message_layout, sets the title text and
 * starts the WebView load. It then hands the close view to PrivacyDialog.bind, so a click reports
 * BUTTON_NEUTRAL to the listener.
 */
package com.privozo.zombies;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows a page, such as the user agreement, in a WebView under a title, with a close button.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String url;
        private String title;
        private DialogInterface.OnClickListener closeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCloseButton(DialogInterface.OnClickListener listener) {
            this.closeButtonClickListener = listener;
            return this;
        }

        public MessageDialog create() {
            MessageDialog dialog = new MessageDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.message_layout, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((WebView) layout.findViewById(R.id.webView)).loadUrl(url);
            // bind captures the listener as it is now, so setCloseButton must come before create.
            // bind does not dismiss the dialog, so closing on a click is left to the listener.
            PrivacyDialog.bind(dialog, layout.findViewById(R.id.close), closeButtonClickListener, DialogInterface.BUTTON_NEUTRAL);
            return dialog;
        }
    }
}
