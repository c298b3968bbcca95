package com.nhn.android.music.musician.tag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class MusicianArtistViewBinder$ViewHolder_ViewBinding implements Unbinder {
	private MusicianArtistViewBinder.ViewHolder target;

	@UiThread
	public MusicianArtistViewBinder$ViewHolder_ViewBinding(MusicianArtistViewBinder.ViewHolder target,
			View source) {
		this.target = target;

		// Both views are required, so a layout without either id fails here at bind time.
		target.artistPhoto = Utils.findRequiredViewAsType(source, R.id.artist_profile_image, "field 'artistPhoto'", ImageView.class);
		target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MusicianArtistViewBinder.ViewHolder target = this.target;
		// A second unbind is an error rather than a no-op.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.artistPhoto = null;
		target.artistName = null;
	}
}
