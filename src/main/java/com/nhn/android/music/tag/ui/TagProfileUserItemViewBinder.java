/*
 * Fills one user row with a round, stroked profile image, the nickname and a badge icon chosen
 * from the user's badge type or grade. The constructor reads the stroke width and colour from
 * resources into a DividerDecoration that each image load uses as its rounded options, and builds
 * one click/touch listener. ViewHolder inflates the row and binds three views with ButterKnife,
 * createListener returns a binder for that holder, and onBindAt fills the row per TagUser.
 * ViewHolder_ViewBinding looks up the same views by id and clears them on unbind.
 */
package com.nhn.android.music.tag.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.TagUserBadgeType;
import com.nhn.android.music.tag.TagUserGradeType;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagProfileUserItemViewBinder extends AbstractItemListener<ItemListener, TagUser> {
    private final ViewHolder holder;
    private ClickTouchListener clickListener;
    /**
     * Built once per binder from the stroke-width dimension and stroke colour, and reused for
     * every bound user.
     */
    private DividerDecoration borderTransform;

    public TagProfileUserItemViewBinder(ViewHolder holder) {
        this.holder = holder;
        Resources resources = this.holder.getResources();
        int size = resources.getDimensionPixelSize(R.dimen.tag_profile_circle_stroke_width);
        int color = ContextCompat.getColor(this.holder.getContext(), R.color.tag_profile_circle_stroke_color);

        borderTransform = new DividerDecoration(size, color);

        // Clicks report onItemUpdated with the bound position and user; touches return
        // onItemTouched's result.
        this.clickListener = new ClickTouchListener<ItemListener<TagUser>, TagUser>() {
            @Override
            protected void onItemClick(View view, int position, ItemListener<TagUser> itemListener, TagUser data, int id) {
                itemListener.onItemUpdated(position, data);
            }

            @Override
            protected boolean onItemTouch(View view, MotionEvent event, ItemListener<TagUser> itemListener, TagUser data, int id) {
                return itemListener.onItemTouched(view, event, data);
            }
        };
    }

    @Override
    public void onBindAt(ItemListener listener, TagUser target, int position) {
        ClickTouchListener<ItemListener, TagUser> touchListener = clickListener.bind(listener, target, position);

        // Only the profile image is made clickable, not the whole row, and no touch listener is
        // set.
        ViewUtils.setOnClickListeners(touchListener, holder.profileImage);

        // Loads as a StrokedBitmap with the border options, shows my_noprofile until it arrives,
        // and draws through a StrokedBitmapTarget wrapping the image view.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .roundedOptions(borderTransform)
                .load(target.getProfileImageUrl())
                .placeholder(R.drawable.my_noprofile)
                .into(new StrokedBitmapTarget(holder.profileImage));

        holder.userNickname.setText(target.getNickname());
        applyBadge(holder.badgeImage, target);
    }

    /**
     * Badge type wins over grade: OFFICIAL and MUSICNS share the formal icon and TAGDJ gets the
     * musicking icon; only other badge types fall through to the grade, so a TAGDJ user with
     * SUPERSTAR grade still shows the musicking icon.
     */
    private void applyBadge(ImageView imageView, TagUser tagUser) {
        TagUserBadgeType badgeType = TagUserBadgeType.resolveType(tagUser.getBadgeType());
        if (badgeType == TagUserBadgeType.OFFICIAL || badgeType == TagUserBadgeType.MUSICNS) {
            imageView.setBackgroundResource(R.drawable.tt_profile_ic_formal);
            return;
        }
        if (badgeType == TagUserBadgeType.TAGDJ) {
            // tagger grade badge type is musicking.
            imageView.setBackgroundResource(R.drawable.tt_profile_ic_musicking);
            return;
        }
        // remaining badge types: icon by user grade
        TagUserGradeType gradeType = TagUserGradeType.resolveType(tagUser.getGrade());
        // BASIC maps to the dj icon and MASTER to the pro icon; any other grade sets resource 0,
        // which removes the background, so no icon from an earlier binding stays on the view.
        switch (gradeType) {
            case SUPERSTAR:
                imageView.setBackgroundResource(R.drawable.tt_profile_ic_superstar);
                break;
            case STAR:
                imageView.setBackgroundResource(R.drawable.tt_profile_ic_star);
                break;
            case BASIC:
                imageView.setBackgroundResource(R.drawable.tt_profile_ic_dj);
                break;
            case MASTER:
                imageView.setBackgroundResource(R.drawable.tt_profile_ic_pro);
                break;
            default:
                imageView.setBackgroundResource(0);
        }
    }

    /**
     * Inflates with attachToRoot false, so the list adds the row itself.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.tag_profile_listitem_user_item, parent, false);

        return new ViewHolder(view);
    }


    /**
     * The package-private view fields are filled by ButterKnife in the constructor; createListener
     * ignores its argument and returns a new binder for this holder.
     */
    public static class ViewHolder extends BaseComponentViewHolder<ItemListener, TagUser> {
        @BindView(R.id.profile_img) ImageView profileImage;
        @BindView(R.id.user_nickname) TextView userNickname;
        @BindView(R.id.badge_img) ImageView badgeImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public AbstractItemListener<ItemListener, TagUser> createListener(com.nhn.android.music.view.component.binder.ItemListener binder) {
            return new TagProfileUserItemViewBinder(this);
        }

    }

    /**
     * findRequiredViewAsType throws when a view id is missing or has another type, so the layout
     * must contain all three views.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target,
          View source) {
        this.target = target;

        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImage'", ImageView.class);
        target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
        target.badgeImage = Utils.findRequiredViewAsType(source, R.id.badge_img, "field 'badgeImage'", ImageView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImage = null;
        target.userNickname = null;
        target.badgeImage = null;
      }
    }
}
