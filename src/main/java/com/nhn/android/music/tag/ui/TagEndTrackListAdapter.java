/*
 * Adapts a tag's track list to a RecyclerView that has a header and a footer. Each of the base
 * adapter's four view-holder hooks goes to its own public create method. Track rows come from the
 * AsyncViewPool built in createItemBinder, which wraps the track list item layout in an
 * unmodifiable track view holder. Binding runs each row's item listener against the shared
 * TagListView. getMaxCount reports the pager's count minus the tracks counted through
 * incrementConsumed, and clearItems resets that counter so it stays in step with the emptied list.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.playlist.PlayListSourceProvider;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.TagIdPager;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.NoOpListener;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public class TagEndTrackListAdapter extends HeaderFooterAdapter implements PlayListSourceProvider {
    /**
     * TagListView passed to every row listener as it binds; initFooterView is the only place that
     * checks it for null.
     */
    protected final TagListView viewBinder;

    private PlayListSource playListSource;
    private TagIdPager tagListSource;
    private AsyncViewPool itemBinder;

    /**
     * Number of tracks taken out of the pager's total; raised only by incrementConsumed and put
     * back to zero only by clearItems.
     */
    private int consumedCount;

    /**
     * Each hook forwards to the matching public create method below, so overriding that method
     * changes what the hook returns.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return createPrimaryViewHolder(parent, headerViewType);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int footerViewType) {
        return createSecondaryViewHolder(parent, footerViewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int dataViewType) {
        return createDefaultViewHolder(parent, dataViewType);
    }

    @Override
    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int loadMoreViewType) {
        // The load-more slot gets a plain empty View wrapped by createEmptyViewHolder, so nothing
        // visible is shown there.
        return createEmptyViewHolder(parent, loadMoreViewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int dataPosition) {
        bindItemView((BaseComponentViewHolder) holder, dataPosition);
    }

    public TagEndTrackListAdapter(Context context, TagListView viewBinder, PlayListSource playListSource,
                                  TagIdPager tagListSource) {
        super(context);
        this.viewBinder = viewBinder;
        this.tagListSource = tagListSource;
        this.playListSource = playListSource;
        // createItemBinder is called from the constructor, so an override runs before any subclass
        // field initializers have run.
        this.itemBinder = createItemBinder(context);
        // Header and footer slots are both switched on at construction, which makes the header and
        // footer hooks reachable.
        setHasHeader(true);
        setHasFooter(true);
    }

    protected AsyncViewPool createItemBinder(Context context) {
        return new AsyncViewPool(context) {

            @Override
            public int getLayoutResId() {
                return R.layout.tag_end_track_listitem;
            }

            @Override
            public BaseComponentViewHolder createItem(View layout) {
                return createUnmodifiableViewHolder(layout);
            }

            public TagEndUnmodifiableTrackViewBinder.ViewHolder createUnmodifiableViewHolder(
                    View layout) {
                return new TagEndUnmodifiableTrackViewBinder.ViewHolder(layout);
            }
        };
    }

    protected void insertPlaceholders(int placeholderCount) {
        for (int i = 0; i < placeholderCount; i++) {
            itemBinder.preloadView(placeholderCount);
        }
    }

    protected void initHeaderView() {
        itemBinder.reset();
    }

    protected BaseComponentViewHolder createItemViewHolder(ViewGroup parent) {
        // Rows are taken from the item pool rather than inflated here; the pool supplies the
        // layout and holder type.
        return itemBinder.obtainView(parent);
    }

    protected boolean initFooterView() {
        // A footer is wanted only when a TagListView exists and its choice mode is anything other
        // than NONE.
        return viewBinder != null && viewBinder.getChoiceMode() != ItemChoiceHelper.ChoiceMode.NONE;
    }

    public BaseComponentViewHolder createPrimaryViewHolder(ViewGroup parent, int viewType) {
        // The header view is wrapped with NoOpListener, so binding passes over it without an item
        // listener doing work.
        return NoOpListener.create(getHeaderView());
    }

    public BaseComponentViewHolder createSecondaryViewHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getFooterView());
    }

    public BaseComponentViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(new View(parent.getContext()));
    }

    public BaseComponentViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    public void bindItemView(BaseComponentViewHolder holder, int dataPosition) {
        // The converted position is used both to fetch the item and as the position given to the
        // listener; items at these positions must be TagContent, or the cast fails.
        int modelPosition = toAdapterPosition(dataPosition);
        ItemListener binder = holder.initListener();
        TagContent item = (TagContent) getItem(modelPosition);
        // The three listener calls run in this fixed order against the same view binder, item and
        // position.
        binder.onUnbind(viewBinder, item, modelPosition);
        binder.onBindAt(viewBinder, item, modelPosition);
        binder.onRecycle(viewBinder, item, modelPosition);
    }

    @Override
    public int getDataItemViewType(int dataPosition) {
        // Every data row reports the one TAG_CONTENT_ITEM_VIEW type from
        // TagEndModifiableTrackListAdapter, so all rows go through createItemViewHolder.
        return TagEndModifiableTrackListAdapter.ViewType.TAG_CONTENT_ITEM_VIEW.viewType;
    }

    @Override
    public PlayListSource getPlayListSource() {
        return playListSource;
    }

    public void incrementConsumed() {
        consumedCount++;
    }

    @Override
    public int getMaxCount() {
        // Example: the pager reports 50 and incrementConsumed ran 3 times, so 47 is returned.
        return tagListSource.getCount() - consumedCount;
    }

    @Override
    public void clearItems() {
        super.clearItems();
        // The base list is cleared first, then the counter is reset, so getMaxCount goes back to
        // the pager's full count.
        consumedCount = 0;
    }
}
