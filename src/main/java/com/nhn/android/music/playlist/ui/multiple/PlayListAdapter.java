/*
 * Feeds a RecyclerView with a channel's play list items plus, in normal UI mode, one trailing
 * source-link row. View type 1 marks an item row at positions 0 to size-1, and -1 marks the row at
 * position size. getItemCount adds that row only when the callback is absent or reports NORMAL
 * mode. setData must run before binding or moving, since those paths read playLists directly, and
 * the callback supplies the UI mode and receives the link click. Each drag step is swapped locally
 * and mirrored to PlayListManager, then the order is synced once when the drag ends.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListElement;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.ReorderableAdapter;

import java.util.Collections;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ReorderableAdapter {

    /**
     * Supplies the UI mode that decides whether the source-link row exists, and receives setTitle
     * when that row's button is tapped; may be null.
     */
    PlayListView<PlayListItemHolder> callback;

    String channelId;
    private String sourceLabel;
    private String groupId;

    /**
     * Held by reference, so moveItem reorders the very list passed to setData.
     */
    private List<PlayListItemHolder> playLists;

    /**
     * Set only while attached; while it is null, updateItemStatus and refreshItem do nothing.
     */
    private RecyclerView recyclerView;

    public PlayListAdapter() {
        // With stable ids, getItemId must return the same id for the same row across data changes.
        setHasStableIds(true);
    }

    public void setCallback(PlayListView<PlayListItemHolder> callback) {
        this.callback = callback;
    }

    public void setData(String channelId, String sourceLabel,String groupId, List<PlayListItemHolder> playLists) {
        this.channelId = channelId;
        this.sourceLabel = sourceLabel;
        this.groupId = groupId;
        this.playLists = playLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType; any other value throws.
        if (viewType == 1) {
            return new PlayListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.play_list_item, parent, false));
        } else if (viewType == -1) {
            return new SourceLinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.play_list_source_link, parent, false));
        } else {
            throw new RuntimeException("unknown type " + viewType);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item rows use the holder's own id, and the source-link row gets its view type as its id:
        // for a 3-item list, position 3 returns -1.
        PlayListItemHolder holder = getPlayList(position);
        if (holder != null) {
            return holder.getItemId();
        } else {
            return getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // initListener is called on every bind, and the binder then gets onUnbind, onBindAt and
        // onRecycle in that order for the same item and position.
        if (holder.getItemViewType() == 1) {
            ItemListener<PlayListView<PlayListItemHolder>, PlayListItemHolder> binder =
                    ((PlayListItemViewHolder) holder).initListener();

            PlayListItemHolder item;
            // A position outside the list leaves the row untouched, without calling the binder.
            if (position >= 0 && playLists.size() > position) {
                item = playLists.get(position);
            } else {
                item = null;
            }

            if (item == null) {
                return;
            }

            binder.onUnbind(callback, item, position);
            binder.onBindAt(callback, item, position);
            binder.onRecycle(callback, item, position);
        } else if (holder.getItemViewType() == -1) {
            SourceLinkViewHolder slHolder = (SourceLinkViewHolder) holder;

            // The link button and description show only when there is a label and
            // isSourceLinkVisible passes; the else branch hides both so a reused row does not keep
            // the earlier state.
            if(!TextUtils.isEmpty(sourceLabel) && isSourceLinkVisible(channelId, groupId)){
                slHolder.linkBtn.setVisibility(View.VISIBLE);
                slHolder.description.setVisibility(View.VISIBLE);
            }else{
                slHolder.linkBtn.setVisibility(View.GONE);
                slHolder.description.setVisibility(View.GONE);
            }

            // The search icon depends only on the parsed group type, not on the label.
            if(PlaylistSourceLauncher.parseType(groupId) == PlayListSource.Type.SEARCH){
                slHolder.searchIcon.setVisibility(View.VISIBLE);
            }else{
                slHolder.searchIcon.setVisibility(View.GONE);
            }

            slHolder.label.setText(sourceLabel);
            // A new listener is set on each bind; it reads channelId at click time, so it follows
            // any later setData.
            slHolder.linkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(callback != null){
                        callback.setTitle(channelId);
                    }
                }

            });
        } else {
            throw new RuntimeException("unknown type " + holder.getItemViewType());
        }
    }

    /**
     * Rejects placeholder ids, deletable channels and groups whose parsed type is UNSPECIFIED; a
     * channel that ChannelManager does not find does not by itself hide the link.
     */
    private boolean isSourceLinkVisible(String channelId, String groupId){
        if(TextUtils.equals(channelId, "CHANNEL_UNSPECIFIED")){
            return false;
        }

        if(TextUtils.equals(groupId, "GROUP_UNSPECIFIED")){
            return false;
        }

        PlayListElement element = ChannelManager.getChannel(channelId);
        if(element != null && element.isDeletable()){
            return false;
        }

        if(PlaylistSourceLauncher.parseType(groupId) == PlayListSource.Type.UNSPECIFIED){
            return false;
        }

        return true;
    }

    /**
     * Returns null when no list is set or the position is at or past its end, e.g. position ==
     * size, the source-link row.
     */
    public PlayListItemHolder getPlayList(int position) {
        if(playLists != null && playLists.size() > position){
            return playLists.get(position);
        }

        return null;
    }

    /**
     * Counts items only, unlike getItemCount, which may add the source-link row.
     */
    public int getPlayListCount() {
        return playLists != null ? playLists.size() : 0;
    }

    @Override
    public int getItemCount() {
        // With no callback the mode cannot be checked, so the link row is counted: 5 items in
        // NORMAL mode give 6, in any other mode 5, and with no list 0.
        int addedComponentCount = 0;

        // 일반 모드가 아니면 source 링크 숨김
        if (callback != null && callback.getUiMode() != PlayListUiMode.NORMAL) {
            addedComponentCount = 0;
        } else {
            addedComponentCount = 1;
        }
        return playLists != null ? playLists.size() + addedComponentCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the item count is the link row, so getItemCount must never
        // exceed size + 1.
        if (isSourceLinkPosition(position)) {
            return -1;
        }

        return 1;
    }

    private boolean isSourceLinkPosition(int position) {
        return playLists != null && position == playLists.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Updates a visible item row in place without rebinding; off-screen rows and the link row are
     * skipped. Progress over total becomes permille, and status goes through toPercent.
     */
    void updateItemStatus(int position, long progress, long total, int status) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null || holder.getItemViewType() != 1) {
            return;
        }
        PlayListItemViewHolder viewHolder = (PlayListItemViewHolder) holder;
        viewHolder.updateItem(ProgressCalculator.toPermille(progress, total), ProgressCalculator.toPercent(status));
    }

    /**
     * Rebinds a visible item row directly instead of notifying; rows that are not on screen get
     * bound when they next appear.
     */
    public void refreshItem(int position) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null || holder.getItemViewType() != 1) {
            return;
        }
        onBindViewHolder((PlayListItemViewHolder) holder, position);
    }

    @Override
    public int toDataPosition(int position) {
        return position;
    }

    @Override
    public void removeItem(int position) {
    }

    @Override
    public boolean isLongPressDraggable() {
        return false;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // The bounds use the item count, so the source-link row at position size can never take
        // part in a move.
        int count = playLists.size();

        if (fromPosition < 0 || fromPosition >= count || toPosition < 0 || toPosition >= count) {
            return false;
        }

        // Each drag step exchanges two entries: moving 2 to 3 swaps them, and the view and
        // PlayListManager are told about the same pair.
        Collections.swap(playLists, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);

        PlayListManager.movePlayListItem(channelId, fromPosition, toPosition, false);
        return true;
    }

    @Override
    public void onDragFinished() {
        // Called once when the drag ends, after all the per-step moves.
        PlayListManager.syncPlayListOrder(channelId);
    }

    /**
     * Holder for the trailing row; ButterKnife.bind fills its four fields from itemView.
     */
    public static class SourceLinkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.source_link_search_icon)
        View searchIcon;
        @BindView(R.id.source_link_btn)
        View linkBtn;
        @BindView(R.id.source_link_text)
        TextView label;
        @BindView(R.id.title_desc_channel_source_link)
        View description;

        SourceLinkViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Every id here is required, so the source-link layout must contain all four, or the
     * constructor throws.
     */
    public static class SourceLinkViewHolder_ViewBinding implements Unbinder {
      private PlayListAdapter.SourceLinkViewHolder target;

      @UiThread
      public SourceLinkViewHolder_ViewBinding(PlayListAdapter.SourceLinkViewHolder target,
          View source) {
        this.target = target;

        target.searchIcon = Utils.findRequiredView(source, R.id.source_link_search_icon, "field 'searchIcon'");
        target.linkBtn = Utils.findRequiredView(source, R.id.source_link_btn, "field 'linkBtn'");
        target.label = Utils.findRequiredViewAsType(source, R.id.source_link_text, "field 'label'", TextView.class);
        target.description = Utils.findRequiredView(source, R.id.title_desc_channel_source_link, "field 'description'");
      }

      @Override
      @CallSuper
      public void unbind() {
        // Clears target before the fields, so a second unbind throws.
        PlayListAdapter.SourceLinkViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchIcon = null;
        target.linkBtn = null;
        target.label = null;
        target.description = null;
      }
    }
}
