/*
 * Header for a selectable list. It can optionally prepend a spacer strip, then inflates either a
 * layout named by a styled attribute or a default layout. The video-play, track-listen and select
 * buttons each report clicks to the inherited callback, passing the clicked view and its id. Any
 * button missing from the inflated layout stays null and is not wired. setHeaderSelectButton
 * reveals the select button with a label, and selecting all is ignored.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;

public class MusicianLeagueSelectionHeaderView extends AbsSelectionHeaderView {

    TextView videoPlayText; // 비디오 플레이 버튼

    TextView trackListenText;   // 트랙 듣기 버튼

    LinearLayout selectButtonLayout;

    TextView selectButtonText;

    RelativeLayout headerLayout;

    Resources resources;

    public MusicianLeagueSelectionHeaderView(Context context) {
        this(context, null, false);
    }

    public MusicianLeagueSelectionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * With needTopPadding true, the strip is added before the inflated content, so it sits above
     * the header. The one- and two-argument constructors pass false.
     */
    public MusicianLeagueSelectionHeaderView(Context context, AttributeSet attrs, boolean needTopPadding) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        resources = context.getResources();
        View transparentView = new View(context);
        transparentView.setBackgroundResource(R.color.C_247_247_247);
        LinearLayout.LayoutParams dropShadowParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) resources.getDimension(R.dimen._11px));
        transparentView.setLayoutParams(dropShadowParam);
        if (needTopPadding) {
            addView(transparentView);
        }

        TypedArray t = context.obtainStyledAttributes(attrs, ResourceIds.SelectionHeaderView);
        // Index 0 gives the custom layout id. It is 0 when the attribute is absent, and
        // getLayoutId, which subclasses can override, is then used instead.
        int headerLayoutId = t.getResourceId(0, 0);
        t.recycle();

        LayoutInflater.from(context).inflate(headerLayoutId > 0 ? headerLayoutId : getLayoutId(), this, true);

        // Each lookup returns null when the inflated layout lacks that id, which is why every
        // button is null-checked before use.
        videoPlayText = (TextView) findViewById(R.id.video_play_text);
        trackListenText = (TextView) findViewById(R.id.track_listen_text);
        selectButtonLayout = (LinearLayout) findViewById(R.id.header_select_btn);
        selectButtonText = (TextView) findViewById(R.id.header_select_btn_text);
        headerLayout = (RelativeLayout) findViewById(R.id.layout_header_view);


        if (videoPlayText != null) {
            videoPlayText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so a callback assigned after
                    // construction is still used.
                    if (callback != null) {
                        callback.onItemClicked(v, v.getId());
                    }
                }
            });
        }

        if (trackListenText != null) {
            trackListenText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClicked(v, v.getId());
                    }
                }
            });
        }

        if (selectButtonLayout != null) {
            selectButtonLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClicked(v, v.getId());
                    }
                }
            });
        }
    }

    public void setHeaderSelectButton(String text) {
        // Nothing happens if the layout has no select button. Otherwise the button is made visible
        // on every call, together with the new label.
        if (selectButtonLayout == null || selectButtonText == null) {
            return;
        }

        selectButtonLayout.setVisibility(VISIBLE);
        selectButtonText.setText(text);
    }

    public void setHeaderSelectButton(@StringRes int resId) {
        // Same as the String overload, but the label comes from a string resource.
        if (selectButtonLayout == null || selectButtonText == null) {
            return;
        }

        selectButtonLayout.setVisibility(VISIBLE);
        selectButtonText.setText(resId);
    }

    @Override
    public void setSelectAllButtonSelected(boolean value) {
        // do nothing
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.view_musician_league_list_selection_header;
    }
}
