/*
 * Binds one tag row held by a TagItemViewHolder. The constructor prepares a one-pixel stroke in
 * the black_opa10 color for the round profile image and a Glide request manager on the application
 * context. onBindAt loads the tag and profile images and fills in the title, musicns icon, track
 * count, nickname and elapsed time. It also sets click handlers and accessibility text. Clicks go
 * to the TagPageListener passed at bind time, and the profile tap chooses a callback by tag kind.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.GlideRequests;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagUtils;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ElapsedTimeUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

class TagItemViewBinder extends AbstractItemListener<TagPageListener, Tag> {

    /**
     * Holder whose views this binder writes; fixed for the binder's lifetime.
     */
    private final TagItemViewHolder holder;
    private DividerDecoration divider;
    private GlideRequests imageLoader;

    public TagItemViewBinder(TagItemViewHolder holder) {
        this.holder = holder;
        Resources resources = this.holder.getView().getResources();
        int borderWidth = resources.getDimensionPixelSize(R.dimen._1px);
        int color = resources.getColor(R.color.black_opa10);
        divider = new DividerDecoration(borderWidth, color);
        // Images load through the application context from ResourceUtils rather than through the
        // row view's context.
        imageLoader = MusicGlide.with(ResourceUtils.getAppContext());
    }

    /**
     * onStart and onStop do nothing for this row.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBindAt(TagPageListener listener, Tag item, int position) {
        Context context = holder.getView().getContext();
        String title = item.getTaggingMarkerTitle();
        // getRegistrant() is dereferenced directly, so every bound Tag needs a registrant.
        String nick = item.getRegistrant().getNickname();

        imageLoader.loadString(item.getImageUrl())
                .placeholder(R.drawable.transparent)
                .into(holder.tagImage);

        // The profile picture is decoded as a StrokedBitmap and drawn rounded with the divider
        // stroke; tt_ic_tagend_profile_none shows until it loads.
        imageLoader.createBuilder(StrokedBitmap.class)
                .roundedOptions(divider)
                .load(item.getRegistrant().getProfileImageUrl())
                .placeholder(R.drawable.tt_ic_tagend_profile_none)
                .into(new StrokedBitmapTarget(holder.profileImage));

        holder.tagName.setText(title);
        if(item.isMusicnsTag()){
            holder.tagName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.jamm_icon_musicns, 0);
        }else{
            // Row views are reused, so the icon must be cleared here or a previous musicns tag's
            // icon would stay on this row.
            holder.tagName.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
        }
        holder.trackCountView.setText(CountFormatter.formatCount(item.getTagContentCount()));
        holder.nicknameView.setText(nick);

        String elapsedTime = ElapsedTimeUtils.getElapsedTimeText(context, item.getRegistDate());
        holder.elapsedTimeView.setText(elapsedTime);
        // The elapsed-time view is hidden whenever the formatter returns null or an empty string.
        holder.elapsedTimeView.setVisibility(TextUtils.isEmpty(elapsedTime) ? View.GONE : View.VISIBLE);

        // Listeners are replaced on every bind, so a recycled row always acts on the tag it
        // currently shows.
        holder.userContainer.setOnClickListener(view -> onProfileClicked(item, listener, view));
        holder.getView().setOnClickListener(view -> onTagClicked(listener, item, view));
        // The row is described by the title with markers stripped plus the nickname; the user area
        // gets the nickname alone.
        AccessibilityDescriptions.setItemDescription(holder.getView(), AccessibilityDescriptions.stripMarkers(title),
                nick);
        holder.userContainer.setContentDescription(nick);
    }

    private static void onProfileClicked(Tag item, TagPageListener listener, View view) {
        // For the musicns kind of tag, a profile tap goes to onPositionChanged with an artist id;
        // for other tags it passes the registrant.
        if (item.isMusicnsTag()) {
            listener.onPositionChanged(TagUtils.getArtistId(item));
        } else {
            listener.onUserClick(item.getRegistrant());
        }
    }

    private static void onTagClicked(TagPageListener listener, Tag item, View view) {
        listener.onTagClick(item);
    }
}
