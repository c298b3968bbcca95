/*
 * Binds a MusicianHome to the scrollable header's view holder: Glide-loaded profile image, name,
 * capped genre list, league sticker visibility, intro click, accessibility text and like state.
 * startTimer and getPalette post only to the Handler that onStart creates, so they do nothing
 * before onStart, and onStop drops that Handler's pending messages. The bound flag turns true at
 * the end of onBind, and no code here resets it.
 */
package com.nhn.android.music.musician;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.TextMarqueeHandler;
import com.nhn.android.music.view.component.binder.HeaderImageTarget;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ScrollableHeaderComponent;

import java.util.ArrayList;
import java.util.List;

public class MusicianHomePresenter extends ScrollableHeaderComponent<MusicianHomeListener, MusicianHome> {

    protected final MusicianHomeViewHolder holder;
    private Handler handler;
    private boolean bound;

    MusicianHomePresenter(final MusicianHomeViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    protected LikeViewController createLikeManager() {
        // Returns LikeInfoBinder so that each like update also writes the formatted count into the
        // like view.
        return new LikeInfoBinder();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new handler is created on each start and tied to the name view; startTimer and
        // getPalette post to it.
        handler = new TextMarqueeHandler(holder.musicianName);
        holder.descriptionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            // Passing null removes every pending callback and message, including a delayed
            // startTimer message not yet delivered.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBind(MusicianHomeListener listener, final MusicianHome home) {
        loadProfileImage(home);

        holder.musicianName.setText(home.getName());
        final boolean hasGenre = !TextUtils.isEmpty(home.getGenre());
        // Any type other than ARTIST, ARTIST_MUSICIAN_LEAGUE_LINKED included, counts as league
        // here and caps the genre list at one entry.
        final boolean isMusicianLeague = home.getMusicianType() != MusicianType.ARTIST;
        String genre = "";

        if (hasGenre) {
            // Example: "Rock, Pop ,Jazz" splits and trims to Rock, Pop, Jazz; an artist then shows
            // "Rock, Pop" and a league musician shows "Rock".
            String[] genres = TextUtils.split(home.getGenre(), ",");
            List<String> genreList = new ArrayList<>();
            for (String str : genres) {
                genreList.add(str.trim());
            }

            if (genreList.size() > 0) {
                genre = TextUtils.join(", ", genreList.subList(0, Math.min(genreList.size(),
                        isMusicianLeague ? 1 : 2)));
                holder.musicianGenre.setText(genre);
            }
        }
        // The genre text and its divider share visibility, and a hidden genre view keeps whatever
        // text it had before.
        ViewUtils.setVisible(holder.musicianGenre, hasGenre);
        ViewUtils.setVisible(holder.divider, hasGenre);
        ViewUtils.setVisible(holder.musicianLeagueSticker, isMusicianLeague);

        holder.musicianIntroduce.setOnClickListener(v -> listener.onMusicianClick(home));

        // Without a genre, the template gets an empty string in place of the genre.
        AccessibilityDescriptions.setResourceContentDescription(holder.descriptionLayout, R.string.desc_tmpl_musician_home_genre, home.getName(), !hasGenre ? "" : genre);

        bindLike(home);

        bound = true;
    }

    public void bindLike(MusicianHome musician) {
        // MusicianLeaguePresenter overrides this to pick the like action type by musician type.
        updateLike(LikeKeys.makeKey(LikeActionType.Artist, musician.getId()));
    }

    @Override
    public void onBindAt(MusicianHomeListener listener, MusicianHome item, int position) {
        onBind(listener, item);
    }

    public void startTimer() {
        if (handler != null) {
            // Posts message what=1 after 2000 ms, and does nothing until onStart has created the
            // handler.
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    public void getPalette() {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    public boolean isBound() {
        return bound;
    }

    private void setDefaultProfileImage() {
        if (holder.musicianProfileImage != null) {
            holder.musicianProfileImage.setImageResource(R.drawable.tt_profile_none_93x93);
            holder.musicianProfileImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void resetHeader() {
        setDefaultProfileImage();
        clearBackground();
    }

    public void loadProfileImage(MusicianHome musician) {
        // TextUtils.isEmpty treats null as empty, so a missing URL skips Glide and falls back to
        // the default image and a cleared background.
        if (TextUtils.isEmpty(musician.getImageUrl())) {
            resetHeader();
            return;
        }

        int strokeWidth = ResourceUtils.getDimensionPixelSize(R.dimen.artist_profile_stroke_width);
        int color = ResourceUtils.getColor(R.color.white);

        // The target receives a white stroke artist_profile_stroke_width pixels wide along with
        // the image.
        DividerDecoration decoration = new DividerDecoration(strokeWidth, color);

        ImageKey imageKey = new StringImageKey(musician.getImageUrl());

        // The image is decoded as PaletteBitmap and cached on disk but not in memory; on failure
        // Glide shows the same default drawable that setDefaultProfileImage uses.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(PaletteBitmap.class)
                .load(imageKey.getKey())
                .albumOptions(imageKey)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .error(R.drawable.tt_profile_none_93x93)
                .into(new HeaderImageTarget(this, holder, holder.musicianProfileImage, imageKey, decoration));
    }

    public static MusicianHomeViewHolder createViewHolder(ScrollableHeaderView headerView) {
        // Anonymous holder whose createListener builds a new MusicianHomePresenter bound to that
        // same holder.
        return new MusicianHomeViewHolder(headerView) {
            @Override
            public ItemListener<MusicianHomeListener, MusicianHome> createListener(ItemListener itemListener) {
                return new MusicianHomePresenter(this);
            }
        };
    }

}
