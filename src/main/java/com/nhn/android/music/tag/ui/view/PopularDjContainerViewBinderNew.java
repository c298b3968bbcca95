/*
 * Binds a tag-home row that shows a horizontal strip of popular DJs and sends a tap on the row to
 * the hot-DJ menu. The outer ViewHolder inflates the container layout, binds its RecyclerView and
 * creates a binder tied to itself. On its first onBindAt, the binder builds the layout manager,
 * item spacing and adapter. Every bind then sets the row's click listener and passes on to the
 * superclass. The nested holder and _ViewBinding classes fill view fields from the layout and null
 * them again on unbind.
 */
package com.nhn.android.music.tag.ui.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.ui.TagHomeMenuType;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PopularDjContainerViewBinderNew extends AreaViewBinder {

    /**
     * Inflates with attachToRoot false so the RecyclerView that owns parent can attach the row
     * itself; the ViewHolder constructor then binds recyclerView.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_home_rolling_hot_dj_container_new, parent, false));
    }

    /**
     * The holder this binder drives; each ViewHolder.createListener call creates a new binder
     * around its own holder.
     */
    private final ViewHolder viewHolder;

    PopularDjContainerViewBinderNew(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Stays null until the first onBindAt, and doubles as the flag that the horizontal list has
     * been configured; later binds skip the setup and keep this adapter.
     */
    private PopularDjAdapter adapter;

    @Override
    public void onBindAt(TagEventListener anyTarget, Area anyData, int position) {

        // The horizontal list is set up only once per binder
        if (adapter == null) {
            Context context = viewHolder.getView().getContext();
            RecyclerView recyclerView = viewHolder.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Spacing between DJ cells comes from the popular_dj_img_padding dimension, converted
            // to whole pixels.
            int itemOffset = context.getResources().getDimensionPixelSize(R.dimen.popular_dj_img_padding);
            // addItemDecoration appends another decoration on every call, so this must stay inside
            // the null check or repeated binds would stack the offsets.
            recyclerView.addItemDecoration(new ItemOffsetDecoration(this, itemOffset));
            // The adapter receives the listener and entries from this first bind.
            adapter = new PopularDjAdapter(this, context, anyTarget, anyData.getEntries());
            recyclerView.setAdapter(adapter);
        }

        // Set on every bind so the row tap always reports to the current listener.
        viewHolder.getView().setOnClickListener(v -> onHotDjClicked(anyTarget, v));

        // The superclass runs after the list setup, so the adapter and layout manager already
        // exist when it runs.
        super.onBindAt(anyTarget, anyData, position);
    }

    /**
     * Any tap on the container view is reported as a HOT_DJ menu selection.
     */
    private static void onHotDjClicked(TagEventListener anyTarget, View v) {
        anyTarget.onMenuClick(TagHomeMenuType.HOT_DJ);
    }


    /**
     * Holder for one DJ cell, with profile image, nickname and badge views bound from the cell
     * layout.
     */
    public static class SubPopularDjViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.popular_dj_image)
        ImageView profileImage;

        @BindView(R.id.popular_dj_nickname)
        TextView nickName;

        @BindView(R.id.badge_img)
        ImageView badgeImage;

        SubPopularDjViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class SubPopularDjViewHolder_ViewBinding implements Unbinder {
      private SubPopularDjViewHolder target;

      @UiThread
      public SubPopularDjViewHolder_ViewBinding(SubPopularDjViewHolder target,
          View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, so a layout without these views fails here rather than later.
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.popular_dj_image, "field 'profileImage'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.popular_dj_nickname, "field 'nickName'", TextView.class);
        target.badgeImage = Utils.findRequiredViewAsType(source, R.id.badge_img, "field 'badgeImage'", ImageView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        SubPopularDjViewHolder target = this.target;
        // unbind can succeed only once; target is cleared next, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImage = null;
        target.nickName = null;
        target.badgeImage = null;
      }
    }

    /**
     * Outer holder for the container row; createListener builds a new binder around this holder.
     */
    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public ItemListener<TagEventListener, Area> createListener(ItemListener binder) {
            return new PopularDjContainerViewBinderNew(this);
        }
    }

    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target, View source) {
        this.target = target;

        // A layout without R.id.recyclerView, or with a view of another class there, makes this
        // throw.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
      }
    }
}
