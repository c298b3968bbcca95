package com.nhn.android.music.musician.tag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;

public class MusicianTagViewBinder$ViewHolder_ViewBinding implements Unbinder {
	private MusicianTagViewBinder.ViewHolder target;

	@UiThread
	public MusicianTagViewBinder$ViewHolder_ViewBinding(MusicianTagViewBinder.ViewHolder target, View source) {
		this.target = target;

		target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageButton.class);
		target.rankingTextView = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'rankingTextView'", TextView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
		target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
		target.playCountTextView = Utils.findRequiredViewAsType(source, R.id.play_count, "field 'playCountTextView'", TextView.class);
		target.trackCountTextView = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCountTextView'", TextView.class);
		target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
		// These three are optional because each exists in only one of the two layouts, so the
		// field is null in the other.
		target.registDateView = Utils.findOptionalViewAsType(source, R.id.regist_date, "field 'registDateView'", TextView.class);
		target.profileImageView = Utils.findOptionalViewAsType(source, R.id.profile_img, "field 'profileImageView'", ImageView.class);
		target.artistName = Utils.findOptionalViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
		// The list order follows the ids, track_image_1 to 3, which is the order the binder fills
		// them.
		target.imageList = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.track_image_1, "field 'imageList'", ImageView.class),
				Utils.findRequiredViewAsType(source, R.id.track_image_2, "field 'imageList'", ImageView.class),
				Utils.findRequiredViewAsType(source, R.id.track_image_3, "field 'imageList'", ImageView.class));
	}

	@Override
	@CallSuper
	public void unbind() {
		MusicianTagViewBinder.ViewHolder target = this.target;
		// Unbinding twice throws rather than being ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.playBtn = null;
		target.rankingTextView = null;
		target.titleView = null;
		target.likeView = null;
		target.playCountTextView = null;
		target.trackCountTextView = null;
		target.divider = null;
		target.registDateView = null;
		target.profileImageView = null;
		target.artistName = null;
		target.imageList = null;
	}
}
