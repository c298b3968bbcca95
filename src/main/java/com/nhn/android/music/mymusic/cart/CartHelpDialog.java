/*
 * Shows a help dialog for one cart tab. The constructor inflates a layout, fills its three text
 * views with string resources chosen by the tab key, and then shows a dialog with a single
 * approval button. bindTexts must run after the views are found and before the dialog is built,
 * because its return value becomes the dialog title. Building an instance is enough to display the
 * dialog.
 */
package com.nhn.android.music.mymusic.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.DialogFactory;

public class CartHelpDialog {

    /**
     * Tab key set at construction; it selects which set of help strings bindTexts applies.
     */
    private final String type;

    private TextView headerTitle;

    private TextView bodyTextTop;

    private TextView bodyTextBottom;

    public CartHelpDialog(Context context, @CartKey String type) {
        this.type = type;

        // The layout is inflated with the application context and no parent; the context argument
        // is used only to build the dialog.
        View layout = ((LayoutInflater) MusicApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cart_help_dialog, null);
        headerTitle = (TextView) layout.findViewById(R.id.header_title);
        bodyTextTop = (TextView) layout.findViewById(R.id.body_text_top);
        bodyTextBottom = (TextView) layout.findViewById(R.id.body_text_bottom);

        String title = bindTexts();
        DialogFactory.createDialog(context)
                .title(title)
                .customView(layout, false)
                .positiveText(R.string.popup_approval)
                .show();
    }

    private String bindTexts() {
        // A null key throws NullPointerException from the string switch. A key other than the
        // three listed sets no text, so the header keeps the layout's own text.
        switch (type) {
            case "MR":
                headerTitle.setText(R.string.cart_help_popup_rent_header_title);
                bodyTextTop.setText(R.string.cart_help_popup_rent_body_text_top);
                bodyTextBottom.setText(R.string.cart_help_popup_rent_body_text_bottom);
                break;
            case "MP3_TICKET":
                headerTitle.setText(R.string.cart_help_popup_mp3_ticket_header_title);
                bodyTextTop.setText(R.string.cart_help_popup_mp3_ticket_body_text_top);
                bodyTextBottom.setText(R.string.cart_help_popup_mp3_ticket_body_text_bottom);
                break;
            case "MP3_EACH":
                headerTitle.setText(R.string.cart_help_popup_mp3_single_header_title);
                bodyTextTop.setText(R.string.cart_help_popup_mp3_single_body_text_top);
                bodyTextBottom.setText(R.string.cart_help_popup_mp3_single_body_text_bottom);
                break;
        }
        // The header text is read back from the view, so the dialog title always matches the
        // header shown inside the layout.
        return headerTitle.getText().toString();
    }
}
