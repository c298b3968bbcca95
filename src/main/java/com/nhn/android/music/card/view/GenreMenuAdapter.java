/*
 * Shows genre tiles in a card. Each tile binds the genre name and a rounded, bordered thumbnail.
 * Clicking a tile prepends its genre id to the comma-separated id string kept in GenreMenuStore,
 * sets the genre end tab to New, and opens GenreEndListHolderFragment through MainHolderActivity.
 * The click is then logged by id and the card is notified through onCardVisibilityChanged(true). A
 * single border drawable, built in the constructor, is shared by every thumbnail load.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.genre.GenreInfo;
import com.nhn.android.music.card.data.GenreMenuStore;
import com.nhn.android.music.genre.GenreBundles;
import com.nhn.android.music.genre.GenreEndListHolderFragment;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.tabinfo.MusicTabConstants;
import com.nhn.android.music.tabinfo.TabInfoManager;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public class GenreMenuAdapter extends HeaderFooterAdapter<GenreViewHolder, GenreInfo> {

    /**
     * Built once from a 1 px dimension and a translucent black colour, then reused for every
     * thumbnail border.
     */
    private DividerDecoration itemBorder;

    GenreMenuCard card;

    /**
     * Shared by all rows; reloaded from the store on every bind and rewritten by every click.
     */
    String selectedGenreIds;

    public GenreMenuAdapter(Context context, GenreMenuCard card) {
        super(context);
        this.card = card;
        Resources resources = context.getResources();
        int borderWidth = resources.getDimensionPixelSize(R.dimen._1px);
        int borderColor = resources.getColor(R.color.black_opa07);
        itemBorder = new DividerDecoration(borderWidth, borderColor);
    }

    @Override
    public GenreViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new GenreViewHolder(getHeaderView());
    }

    @Override
    public GenreViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return new GenreViewHolder(getFooterView());
    }

    @Override
    public GenreViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_menu_pager_layout, parent, false);
        return new GenreViewHolder(view);
    }

    @Override
    public void bindItem(GenreViewHolder viewHolder, int position) {
        GenreInfo genre = getItem(position);

        // TextUtils.isEmpty also covers null, so a missing name shows an empty title.
        if (TextUtils.isEmpty(genre.getGenreName())) {
            viewHolder.title.setText("");
        } else {
            viewHolder.title.setText(genre.getGenreName());
        }

        // Decodes into a StrokedBitmap with rounded options that use the shared border, and draws
        // it through a StrokedBitmapTarget wrapping the thumbnail.
        MusicGlide.with(ResourceUtils.getAppContext()).as(StrokedBitmap.class)
                .load(genre.getImageUrl())
                .roundedOptions(itemBorder)
                .placeholder(R.drawable.empty_genre)
                .into(new StrokedBitmapTarget(viewHolder.thumbnail));

        // Because this field is shared, a click prepends to whatever the most recent bind or click
        // left in it.
        selectedGenreIds = GenreMenuStore.getGenreIds();

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepend the clicked genre to the stored genre ids.
                if (TextUtils.equals(selectedGenreIds, "")) {
                    selectedGenreIds = genre.getGenreId();
                } else {
                    // For example, stored "K01" and a click on "P02" saves "P02, K01"; ids are not
                    // de-duplicated, so clicking "K01" again gives "K01, P02, K01".
                    selectedGenreIds = genre.getGenreId() + ", " + selectedGenreIds;
                }
                GenreMenuStore.saveGenreIds(selectedGenreIds);

                // The tab is set to New before the fragment is opened.
                TabInfoManager.getInstance().setTabInfo("TAG_GENRE_END", MusicTabConstants.GenreEnd.New.toString());
                Bundle args = GenreBundles.createArgs(genre.getGenreId(), genre.getGenreName());
                // The adapter's context must be a MainHolderActivity; the cast throws
                // ClassCastException otherwise.
                MainHolderActivity activity = (MainHolderActivity) getContext();
                activity.showFragmentWithArgs(GenreEndListHolderFragment.class, args);
                logGenreClick(genre.getGenreId());
                card.onCardVisibilityChanged(true);

            }
        });
        // Reads the text just set, so an empty genre name gives an empty description.
        AccessibilityDescriptions.setButtonDescription(viewHolder.itemView, viewHolder.title.getText().toString());
    }

    /**
     * Each known genre id sends its own click code; any id not listed here sends nothing.
     */
    private void logGenreClick(String id) {
        if (TextUtils.equals(id, "K01")) {
            NClickSender.getInstance().requestClick("hgr.lbal");
        } else if (TextUtils.equals(id, "K02")) {
            NClickSender.getInstance().requestClick("hgr.ldan");
        } else if (TextUtils.equals(id, "K03")) {
            NClickSender.getInstance().requestClick("hgr.lhip");
        } else if (TextUtils.equals(id, "K04")) {
            NClickSender.getInstance().requestClick("hgr.lrock");
        } else if (TextUtils.equals(id, "K05")) {
            NClickSender.getInstance().requestClick("hgr.ltrot");
        } else if (TextUtils.equals(id, "P01")) {
            NClickSender.getInstance().requestClick("hgr.apop");
        } else if (TextUtils.equals(id, "P02")) {
            NClickSender.getInstance().requestClick("hgr.arock");
        } else if (TextUtils.equals(id, "P03")) {
            NClickSender.getInstance().requestClick("hgr.ahip");
        } else if (TextUtils.equals(id, "P04")) {
            NClickSender.getInstance().requestClick("hgr.arnb");
        } else if (TextUtils.equals(id, "P05")) {
            NClickSender.getInstance().requestClick("hgr.aelec");
        } else if (TextUtils.equals(id, "P06")) {
            NClickSender.getInstance().requestClick("hgr.ajpop");
        } else if (TextUtils.equals(id, "P07")) {
            NClickSender.getInstance().requestClick("hgr.awor");
        } else if (TextUtils.equals(id, "E01")) {
            NClickSender.getInstance().requestClick("hgr.ejazz");
        } else if (TextUtils.equals(id, "E02")) {
            NClickSender.getInstance().requestClick("hgr.eclas");
        } else if (TextUtils.equals(id, "E03")) {
            NClickSender.getInstance().requestClick("hgr.eost");
        } else if (TextUtils.equals(id, "E04")) {
            NClickSender.getInstance().requestClick("hgr.eccm");
        }
    }

    // All items share a single view type.
    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    // No holder is provided for this view type.
    @Override
    public GenreViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
