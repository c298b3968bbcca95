/*
 * A track list whose header buttons play every item or toggle select-all. Each action is logged
 * with a click code chosen by the type of fragment shown in the top MainHolderActivity.
 * setCommonSelectionView creates a top and a center header button sharing selectionCallback. That
 * callback does the list work first and then notifies the optional HeaderButtonListener. Touch
 * interception can be forced on, which keeps touches away from child views.
 */
package com.nhn.android.music.view.component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.chart.AgeTopChartHolderFragment;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;

import java.util.ArrayList;

public class TrackListView extends HeaderTrackListView {

  protected SelectionHeaderView topSelectButton;

  protected SelectionHeaderView centerSelectButton;

  HeaderButtonListener headerButtonListener;
  private boolean interceptTouchEventDisabled;

  public TrackListView(Context context) {
    this(context, null);
  }

  public TrackListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnHeaderBtnListener(HeaderButtonListener l) {
    headerButtonListener = l;
  }

  /**
   * Both buttons share selectionCallback, so a click on either runs the same action.
   */
  public void setCommonSelectionView() {
    topSelectButton = new SelectionHeaderView(getContext());
    centerSelectButton = new SelectionHeaderView(getContext());

    topSelectButton.setCallback(selectionCallback);
    centerSelectButton.setCallback(selectionCallback);

    setSelectionView(topSelectButton, centerSelectButton);
  }

  public void setInterceptTouchEventDisabled(boolean disabled) {
    interceptTouchEventDisabled = disabled;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning true claims every gesture for this view, so rows and header buttons stop receiving
    // touch events.
    if (interceptTouchEventDisabled) return true;

    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Resource ids other than the three handled here are ignored.
   */
  public final ItemClickListener selectionCallback = new ItemClickListener() {
    @Override
    public void onItemClicked(View parent, int clickedResId) {
      if (clickedResId == R.id.listen_text) {
        // Logging runs before playback, even when no track ends up being played.
        logPlayAll();
        listenAll();
        if (headerButtonListener != null) {
          headerButtonListener.onListenClicked();
        }
      } else if (clickedResId == R.id.select_text) {
        toggleSelectAll();
        if (headerButtonListener != null) {
          headerButtonListener.onSelectClicked();
        }
      } else if (clickedResId == R.id.header_select_btn) {
        if (headerButtonListener != null) {
          headerButtonListener.onHeaderSelectClicked();
        }
      }
    }

    private void toggleSelectAll() {
      // Does nothing without a list, an adapter or any items.
      if (listView == null || listView.getAdapter() == null || getCount() <= 0) return;

      int checkedItemCount = getCheckedItemCount();
      // Selectable rows exclude getSubtractItemCount items: 12 rows with 2 subtracted gives 10,
      // and only when all 10 are checked does a click clear the selection.
      int itemCount = getCount() - getSubtractItemCount();
      if (checkedItemCount == itemCount) {
        clearCheckedItems();
        logDeselectAll();
      } else {
        // With some or no rows checked, the click checks all of them, so 7 of 10 checked becomes
        // 10 of 10.
        setLastCheckedItemPos(itemCount);
        setCheckAllItems();
        logSelectAll();
      }
    }

    private void listenAll() {
      if (getCount() == 0) return;

      ArrayList<Track> tracks = new ArrayList<Track>();

      Track track;

      // Walks every position, including any subtracted rows, and skips null results.
      for (int position = 0; position < getCount(); position++) {
        // Without a transformer, each item has to already be a Track or the cast throws.
        if (trackTransformer != null) {
          track = trackTransformer.transform(getItemAt(position));
        } else {
          track = ((Track) getItemAt(position));
        }

        if (track != null) {
          tracks.add(track);
        }
      }

      if (tracks.size() <= 0) return;

      // Playback starts only from a MainHolderActivity context, but the selection below is cleared
      // either way.
      if (getContext() instanceof MainHolderActivity) {
        PlayListManager.listenPlayList(getSourceGroup(), tracks, 0, null, null);
      }

      clearCheckedItems();
    }
  };

  /**
   * All three log methods follow one pattern: pick a click code by fragment type, and send nothing
   * when there is no fragment or an unlisted type leaves the code empty.
   */
  final void logDeselectAll() {
    String clickCode = "";
    Fragment currentFragment = getCurrentFragment();
    if (currentFragment == null) {
      return;
    }

    if (currentFragment instanceof MusicSearchHolderFragment) {
      clickCode = "sea.adeselct";

    } else if (currentFragment instanceof MusicianHomeHolderFragment) {
      clickCode = "art.adeselct";

    } else if (currentFragment instanceof AlbumEndFragment) {
      clickCode = "alb.adeselct";

    } else if (currentFragment instanceof AgeTopChartHolderFragment) {
      clickCode = "age.adeselct";

    }

    if (!TextUtils.isEmpty(clickCode)) {
      NClickSender.getInstance().requestClick(clickCode);
    }
  }

  /**
   * Same fragment-to-code lookup as logDeselectAll, with select-all codes.
   */
  final void logSelectAll() {
    String clickCode = "";
    Fragment currentFragment = getCurrentFragment();
    if (currentFragment == null) {
      return;
    }

    if (currentFragment instanceof MusicSearchHolderFragment) {
      clickCode = "sea.aselect";

    } else if (currentFragment instanceof MusicianHomeHolderFragment) {
      clickCode = "art.aselect";

    } else if (currentFragment instanceof AlbumEndFragment) {
      clickCode = "alb.aselect";

    } else if (currentFragment instanceof AgeTopChartHolderFragment) {
      clickCode = "age.aselect";

    }

    if (!TextUtils.isEmpty(clickCode)) {
      NClickSender.getInstance().requestClick(clickCode);
    }
  }

  /**
   * Same lookup again, with play-all codes.
   */
  final void logPlayAll() {
    String clickCode = "";
    Fragment currentFragment = getCurrentFragment();
    if (currentFragment == null) {
      return;
    }

    if (currentFragment instanceof MusicSearchHolderFragment) {
      clickCode = "sea.aplay";

    } else if (currentFragment instanceof MusicianHomeHolderFragment) {
      clickCode = "art.aplay";

    } else if (currentFragment instanceof AlbumEndFragment) {
      clickCode = "alb.aplay";

    } else if (currentFragment instanceof AgeTopChartHolderFragment) {
      clickCode = "age.aplay";

    }

    if (!TextUtils.isEmpty(clickCode)) {
      NClickSender.getInstance().requestClick(clickCode);
    }
  }

  /**
   * Yields null unless the top activity is a MainHolderActivity, so logging quietly does nothing
   * elsewhere.
   */
  private Fragment getCurrentFragment() {
    Activity activity = ActivityTrackerFacade.getTopActivity();
    if (activity != null) {
      if (activity instanceof MainHolderActivity) {
        return ((MainHolderActivity) activity).getCurrentFragment();
      }
    }
    return null;
  }

}
