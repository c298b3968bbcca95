/*
 * Full-screen-style dialog that shows one banner image with a close button and a "do not show"
 * checkbox. Both clicks report to the BannerListener given at construction and then dismiss the
 * dialog. A tap on the image passes the banner's link URL. A tap on close passes the checkbox
 * state and the banner sequence. The checkbox icon is built in code: its checked layer is filled
 * with the banner's background color, or transparent when that color cannot be parsed.
 */
package com.nhn.android.music.notification.banner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.utils.ResourceUtils;

class BannerDialog extends Dialog {
    /**
     * Banner being shown; onCreate reads its image URL, link URL, sequence and background color.
     */
    Banner banner;

    /**
     * Receiver of the two user actions; each click checks it for null, so a null listener only
     * dismisses the dialog.
     */
    BannerListener listener;

    BannerDialog(Context context, Banner banner, BannerListener listener) {
        super(context, R.style.Theme_AppCompat_Dialog);
        this.banner = banner;
        this.listener = listener;
        // The context is cast to Activity, so passing any other kind of context throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_banner);

        ImageView ivContent = (ImageView) findViewById(R.id.iv_content);
        View ivClose = findViewById(R.id.btn_close);
        final CheckBox chkDoNotShow = (CheckBox) findViewById(R.id.chk_do_not_show);

        // The image loads through the application context rather than the dialog's own context.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(banner.getImageUrl())
                .into(ivContent);

        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.openLink(banner.getLinkUrl());
                }
                // The dialog dismisses after the link callback, whether or not a listener was set.
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The checkbox state is read only at the moment close is tapped, so toggling
                    // it alone stores nothing. Dismissing through back or an outside touch,
                    // allowed by setCancelable(true), skips this callback entirely.
                    listener.dismissWithOption(chkDoNotShow.isChecked(), banner.getBannerSeq());
                }
                dismiss();

            }
        });
        // Color.parseColor throws on a null, empty or malformed color string, so such a value
        // falls back to a transparent background.
        int bgColor = Color.TRANSPARENT;
        String bgColorString = banner.getBgColor();
        if (bgColorString != null) {
            try {
                bgColor = Color.parseColor(bgColorString);
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                bgColor = Color.TRANSPARENT;
            }
        }
        // The checked state gets the colored layer with the check icon on top, and the unchecked
        // state gets the plain uncheck icon.
        Drawable checkUncheckedDrawable = createCheckDrawable(
                createColorLayer(getContext(), bgColor),
                getDrawableCompat(getContext(), R.drawable.ic_banner_dialog_uncheck));

        // Placing the state list as the left compound drawable lets it switch with the checkbox's
        // checked state.
        chkDoNotShow.setCompoundDrawablesWithIntrinsicBounds(checkUncheckedDrawable, null, null, null);
    }

    /**
     * Builds a two-state drawable. Order matters because StateListDrawable picks the first
     * matching entry, so the checked entry must come before the fallback entry.
     */
    private static StateListDrawable createCheckDrawable(Drawable checked, Drawable unChecked) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{0}, unChecked);
        return drawable;
    }

    /**
     * Stacks a solid color under the check icon, with the first array element drawn at the bottom.
     */
    private static Drawable createColorLayer(Context context, int color) {
        return new LayerDrawable(
                new Drawable[]{
                        new ColorDrawable(color),
                        getDrawableCompat(context, R.drawable.ic_banner_dialog_check)
                }
        );
    }

    /**
     * From Lollipop on, the drawable is resolved against the context's theme. Older versions use
     * the theme-less overload.
     */
    private static Drawable getDrawableCompat(Context context, int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(res, context.getTheme());
        } else {
            return context.getResources().getDrawable(res);
        }
    }
}
