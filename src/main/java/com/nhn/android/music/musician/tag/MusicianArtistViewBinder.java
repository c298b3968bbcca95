/*
 * Binds one TagUser to an artist list row. createViewHolder inflates the row, and the holder's
 * createBinder gives that holder its own MusicianArtistViewBinder. onBindAt writes the nickname,
 * loads the profile image, switches the "new" badge and routes taps to the
 * MusicianArtistClickListener. ViewHolder_ViewBinding fills the holder's two view fields by id and
 * clears them again on unbind.
 */
package com.nhn.android.music.musician.tag;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MusicianArtistViewBinder extends AbstractItemListener<MusicianArtistClickListener, TagUser> {
    /**
     * The one holder whose views this binder writes; it is fixed at construction.
     */
    private final ViewHolder viewHolder;

    public MusicianArtistViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public static ViewHolder createViewHolder(ViewGroup group) {
        // The parent is passed for layout parameters, with attachToRoot false so the list attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.listitem_artist, group, false));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBindAt(final MusicianArtistClickListener clickListener,
            final TagUser tagUser, int position) {

        viewHolder.artistName.setText(tagUser.getNickname());

        // Loads with the application context instead of the row's context; the placeholder shows
        // while the image loads.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(tagUser.getProfileImageUrl())
                .fitCenter()
                .placeholder(R.drawable.hometag_hotdj_profile_l_none)
                .into(viewHolder.artistPhoto);

        // Both branches set the compound drawables because rows are reused; without the else
        // branch a reused row would keep the badge from an earlier user.
        if (tagUser.hasNewTag()) {
            viewHolder.artistName.setCompoundDrawablePadding(
                    ResourceUtils.getResources().getDimensionPixelSize(R.dimen._6px)
            );
            viewHolder.artistName.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(ResourceUtils.getAppContext(), R.drawable.ic_new_list),
                    null,
                    null,
                    null
            );
        } else {
            viewHolder.artistName.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
        }

        // The listener is replaced on every bind so that a tap reports the TagUser bound now, not
        // one from an earlier bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onArtistClick(tagUser);
            }
        });

    }

    /**
     * ButterKnife.bind in the constructor fills artistPhoto and artistName from the inflated root.
     */
    public static class ViewHolder extends BaseComponentViewHolder<MusicianArtistClickListener, TagUser> {

        @BindView(R.id.artist_profile_image)
        ImageView artistPhoto;

        @BindView(R.id.artist_name)
        TextView artistName;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        @Override
        public ItemListener createListener(ItemListener listener) {
            return createBinder(listener);
        }

        /**
         * The itemListener argument is not used; each call returns a new binder tied to this
         * holder.
         */
        public AbstractItemListener<MusicianArtistClickListener, TagUser> createBinder(ItemListener itemListener) {
            return new MusicianArtistViewBinder(this);
        }
    }

    /**
     * Fills the holder's fields by id. findRequiredViewAsType throws if a view is missing or has
     * the wrong type. unbind nulls the fields.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
    	private MusicianArtistViewBinder.ViewHolder target;

    	@UiThread
    	public ViewHolder_ViewBinding(MusicianArtistViewBinder.ViewHolder target,
    			View source) {
    		this.target = target;

    		target.artistPhoto = Utils.findRequiredViewAsType(source, R.id.artist_profile_image, "field 'artistPhoto'", ImageView.class);
    		target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
    	}

    	@Override
    	@CallSuper
    	public void unbind() {
    		MusicianArtistViewBinder.ViewHolder target = this.target;
    		// A second unbind throws, because the first call has already cleared target.
    		if (target == null) throw new IllegalStateException("Bindings already cleared.");
    		this.target = null;

    		target.artistPhoto = null;
    		target.artistName = null;
    	}
    }
}
