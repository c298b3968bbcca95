/*
 * Loads the full genre list in one request and opens the detail screen for the genre that is
 * picked. createRequests issues a single genreInfos call, and extractItems and getTotalCount read
 * the body of the GenreResponse. GenreListAdapter renders the rows with this fragment as their
 * ItemListener. The host context is held between onAttach and onDetach and shows
 * GenreEndListHolderFragment with the genre id and name. The pick is also logged by genre id, and
 * choice, selection, editing and touch handling are all off.
 */
package com.nhn.android.music.genre;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import retrofit2.Retrofit;
import java.util.List;

public class GenreListFragment extends DefaultListFragment<ListPagingParameter, GenreResponse, GenreInfo> implements ItemListener<GenreInfo> {

    /**
     * The attached context cast to ContentNavigator; it is null outside onAttach to onDetach, and
     * onItemUpdated checks for that before navigating.
     */
    private ContentNavigator host;

    @Override
    protected int getLayoutRes() {
        return R.layout.genre_list_fragment;
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createGenreAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host context does not implement ContentNavigator.
        host = (ContentNavigator) context;
    }

    @Override
    protected void setEmptyView() {
        EmptyViewBuilder builder = new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTextResId(R.string.empty_list_genres);
        showEmptyView(builder);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_new_genre_list_fragment);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutResId, @Nullable ViewGroup container, boolean attachToRoot) {
        // Inflates through the AdjustPaddingLayoutInflater wrapper, called with 0 as its padding
        // argument, instead of the plain inflater.
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 0).inflate(layoutResId, container, attachToRoot);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the reference stops later item callbacks from navigating through a detached
        // host.
        host = null;
    }


    @Override
    public List<GenreInfo> extractItems(GenreResponse response, RequestType requestType) {
        // Returns the list from the result body as is; when the genreInfos element is absent,
        // GenreResponse leaves it null.
        return response.getResultBody().getGenreInfos();
    }

    @Override
    public int getTotalCount(GenreResponse response) {
        // When the count element is absent, the int field keeps its default of 0.
        return response.getResultBody().getGenreInfoTotalCount();
    }

    protected GenreListAdapter createGenreAdapter() {
        // Passes this fragment as the adapter's listener, so every bound row receives it.
        return new GenreListAdapter(getContext(), this);
    }


    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, final ListPagingParameter requestParameter) {
        // requestParameter is unused because getGenreInfos takes no arguments, so every load
        // fetches the same whole list.
        return java.util.Collections.singletonList(new ServiceRequest<GenreResponse, GenreApi>(
                RestfulApiType.GENRE, GenreApi.class) {

            @Override
            protected void requestWith(GenreApi api, RequestResultHandler resultHandler) {
                api.getGenreInfos().enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType type) {
                return RestClientFactory.createRetrofit(type, ImageSizeHelper.create(type, getContext()));
            }
        });
    }


    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void onItemUpdated(int position, GenreInfo genre) {
        // If the fragment is detached or the item is null, nothing happens, and that includes no
        // logging.
        if (host != null && genre != null) {
            // Packs the genre id and name with GenreBundles as the arguments for the next screen.
            Bundle bundle = GenreBundles.createArgs(genre.getGenreId(), genre.getGenreName());
            host.showFragmentWithArgs(GenreEndListHolderFragment.class, bundle);

            // Logged only after the navigation call has been made.
            logGenreClick(genre.getGenreId());
        }
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    public SelectionMode getSelectionMode() {
        return SelectionMode.NONE;
    }

    @Override
    public boolean onItemTouched(View view, MotionEvent motionEvent, GenreInfo item) {
        // Returns false, so touches are never consumed here.
        return false;
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public boolean isSelectable(int position) {
        return false;
    }

    private void logGenreClick(String genreId) {
        // Maps each listed genre id to its own click code; E05, null and any unknown id all reach
        // the final else.
        if (TextUtils.equals(genreId, "K01")) {
            NClickSender.getInstance().requestClick("gnr.lbal");
        } else if (TextUtils.equals(genreId, "K02")) {
            NClickSender.getInstance().requestClick("gnr.ldan");
        } else if (TextUtils.equals(genreId, "K03")) {
            NClickSender.getInstance().requestClick("gnr.lhip");
        } else if (TextUtils.equals(genreId, "K04")) {
            NClickSender.getInstance().requestClick("gnr.lrock");
        } else if (TextUtils.equals(genreId, "K05")) {
            NClickSender.getInstance().requestClick("gnr.ltrot");
        } else if (TextUtils.equals(genreId, "P01")) {
            NClickSender.getInstance().requestClick("gnr.apop");
        } else if (TextUtils.equals(genreId, "P02")) {
            NClickSender.getInstance().requestClick("gnr.arock");
        } else if (TextUtils.equals(genreId, "P03")) {
            NClickSender.getInstance().requestClick("gnr.ahip");
        } else if (TextUtils.equals(genreId, "P04")) {
            NClickSender.getInstance().requestClick("gnr.arnb");
        } else if (TextUtils.equals(genreId, "P05")) {
            NClickSender.getInstance().requestClick("gnr.aelec");
        } else if (TextUtils.equals(genreId, "P06")) {
            NClickSender.getInstance().requestClick("gnr.ajpop");
        } else if (TextUtils.equals(genreId, "P07")) {
            NClickSender.getInstance().requestClick("gnr.awor");
        } else if (TextUtils.equals(genreId, "E01")) {
            NClickSender.getInstance().requestClick("gnr.ejazz");
        } else if (TextUtils.equals(genreId, "E02")) {
            NClickSender.getInstance().requestClick("gnr.eclas");
        } else if (TextUtils.equals(genreId, "E03")) {
            NClickSender.getInstance().requestClick("gnr.eost");
        } else if (TextUtils.equals(genreId, "E04")) {
            NClickSender.getInstance().requestClick("gnr.eccm");
        } else {
            NClickSender.getInstance().requestClick("gnr.etc");
        }
    }

}
