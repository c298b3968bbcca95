/*
 * Holds lyric lines for a list view, shown either as timed lines with one highlighted row or as a
 * single block of plain text. setResult turns a loaded result into setLyrics, which marks the
 * lyrics synced, or setPlainLyric, which marks them unsynced. updateHighlight maps a playback time
 * to a row through findPosition, and getView with bindView renders each row from the synced flag,
 * highlightIndex and the current text size. Text size is an index into textSizes, restored from
 * and saved to PreferenceHelper. The lyrics, highlight and text-size setters call
 * notifyDataSetChanged so the list redraws.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.ContentResult;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LyricsAdapter extends BaseAdapter {

    /**
     * Owned list: setLyrics and setPlainLyric copy into it instead of keeping the caller's list,
     * while getLyrics hands out this same instance.
     */
    private final ArrayList<LyricLine> lyrics = new ArrayList<LyricLine>();
    /**
     * Starts false; true after setLyrics and false after setPlainLyric. It picks which text view
     * bindView shows and whether updateHighlight does anything.
     */
    private boolean synced = false;
    /**
     * Row drawn selected in synced mode; a -1 from updateHighlight matches no row.
     */
    private int highlightIndex = 0;
    protected final Context context;
    /**
     * Index into textSizes; loadTextSizeIndex keeps it within 0 to textSizes.length - 1.
     */
    private int textSizeIndex = 0;
    /**
     * Pixel size resolved from textSizes[textSizeIndex], refreshed whenever the index changes.
     */
    private float textSize;
    private ColorStateList textColor;
    private int notSyncColor;
    /**
     * Parent list height, read on getView while still 0 (a parent reporting 0 is read again next
     * time); it becomes the minimum height of a lone unsynced line so that line fills the list.
     */
    private int itemHeight;

    private final int defaultIndex = 0;

    /**
     * Four size steps, smallest first; textSizeIndex picks one.
     */
    protected final int[] textSizes = { R.dimen._23pt, R.dimen._25pt, R.dimen._28pt, R.dimen._32pt };

    public LyricsAdapter(Context context) {
        this.notSyncColor = 0xffc2c6cc;
        this.itemHeight = 0;
        this.context = context;
        this.textColor = context.getResources().getColorStateList(R.color.lyrics_item_normal_textcolor);

        // Runs after context is set because it resolves the dimension through it.
        loadTextSizeIndex();
    }

    @Override
    public int getCount() {
        return lyrics.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null, but a position past the end of a non-empty list still throws.
        if (lyrics.size() <= 0) {
            return null;
        } else {
            return lyrics.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public boolean isSynced() {
        return synced;
    }

    public int getTextSizeIndex() {
        return textSizeIndex;
    }

    public int getTextSizeCount() {
        return textSizes.length;
    }

    /**
     * Steps the index down; on reaching or passing 0 it pins the index at 0, shows the
     * minimum-size toast and returns false, so the step from 1 to 0 already returns false. In both
     * cases the size is re-read, saved and the list redrawn.
     */
    public boolean decreaseTextSize() {
        boolean result = true;
        --textSizeIndex;

        if (textSizeIndex <= 0) {
            textSizeIndex = 0;
            Logger2.error("test", "lyricsTest decreaseTextSize textSizeIndex : " + textSizeIndex);
            ToastUtils.showToast(context.getString(R.string.text_size_is_min));
            result = false;
        }

        textSize = context.getResources().getDimension(textSizes[textSizeIndex]);

        saveTextSizeIndex(textSizeIndex);
        notifyDataSetChanged();

        return result;
    }

    public boolean increaseTextSize() {
        boolean result = true;
        ++textSizeIndex;
        // Mirrors decreaseTextSize at the top end: with four sizes, the step from 2 to 3 already
        // hits length - 1 and returns false, as does any further call.
        if (textSizeIndex >= textSizes.length - 1) {
            Logger2.error("test", "lyricsTest increaseTextSize textSizeIndex : " + textSizeIndex);
            textSizeIndex = textSizes.length - 1;
            ToastUtils.showToast(context.getString(R.string.text_size_is_max));
            result = false;
        }

        textSize = context.getResources().getDimension(textSizes[textSizeIndex]);

        saveTextSizeIndex(textSizeIndex);
        notifyDataSetChanged();

        return result;
    }

    private void saveTextSizeIndex(int index) {

        PreferenceHelper.getInstance().setLyricsTextSizeIndex(index);
    }

    private void loadTextSizeIndex() {
        textSizeIndex = PreferenceHelper.getInstance().getLyricsTextSizeIndex();

        // A stored index outside the array, such as 5 with four sizes, falls back to 0 and is
        // written back so the bad value is not read again.
        if (textSizeIndex < 0 || textSizeIndex >= textSizes.length) {
            textSizeIndex = defaultIndex;
            saveTextSizeIndex(textSizeIndex);
        }

        textSize = context.getResources().getDimension(textSizes[textSizeIndex]);

        Logger2.debug("test", "loadTextSizeIndex textSizeIndex : " + textSizeIndex);
    }

    public ArrayList<LyricLine> getLyrics() {
        return this.lyrics;
    }

    public void setCurrentHiLightRowIndex(int index) {
        this.highlightIndex = index;
        notifyDataSetChanged();
    }

    public int getHighlightIndex() {
        return this.highlightIndex;
    }

    /**
     * A null or empty list leaves no rows but still marks the lyrics synced.
     */
    public void setLyrics(List<LyricLine> lyrics) {
        this.lyrics.clear();
        if (lyrics != null && lyrics.size() > 0) {
            this.lyrics.addAll(lyrics);
        }
        synced = true;
        notifyDataSetChanged();
    }

    /**
     * Wraps the whole text in one line at time 0 and marks it unsynced, so updateHighlight returns
     * -1 and bindView shows the plain text view.
     */
    public void setPlainLyric(String plainLyric) {
        LyricLine line = new LyricLine();
        line.time = 0;
        line.text = plainLyric;
        line.index = 0;
        this.lyrics.clear();
        this.lyrics.add(line);
        synced = false;
        notifyDataSetChanged();
    }

    public void clearLyrics() {
        this.lyrics.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(getItemLayoutResId(), parent, false);
            initViewHolder(view);
        }

        if (itemHeight == 0) {
            itemHeight = parent.getHeight();
        }

        bindView(position, view);

        return view;
    }

    protected int getItemLayoutResId() {
        return R.layout.lyrics_item;
    }

    protected void initViewHolder(View view) {
        LyricsViewHolder holder = new LyricsViewHolder();
        holder.syncLayout = (LinearLayout)view.findViewById(R.id.layout_sync_textitem);
        holder.syncView = (TextView)view.findViewById(R.id.textview_sync_lyric);

        holder.notSyncView = (TextView)view.findViewById(R.id.textview_not_sync_lyric);
        view.setTag(holder);
    }

    protected void bindView(int position, View convertView) {
        LyricsViewHolder holder = (LyricsViewHolder)convertView.getTag();
        String text;

        int lyricsSize = lyrics.size();
        // Guards against a position left over from a longer list after the lyrics shrank.
        if (position >= lyricsSize || lyricsSize <= 0) {
            return;
        }

        LyricLine lyricLine = lyrics.get(position);
        if (lyricLine == null) {
            return;
        }

        text = lyricLine.text;

        TextView textView;

        if (synced) {
            holder.syncLayout.setVisibility(View.VISIBLE);
            holder.notSyncView.setVisibility(View.GONE);
            textView = holder.syncView;

            if (position == highlightIndex) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }

        } else {
            holder.syncLayout.setVisibility(View.GONE);
            holder.notSyncView.setVisibility(View.VISIBLE);
            textView = holder.notSyncView;
            textView.setTextColor(notSyncColor);
            textView.setSelected(false);
        }

        textView.setTextColor(textColor);

        // supportsSync is a hook that returns true here, so the size is applied unless a subclass
        // returns false and keeps the layout's own size.
        if (supportsSync()) {
            holder.applyTextSize(textView, textSize);
        }

        holder.applyText(textView, text);

        // Only a single unsynced row, such as a no-lyrics message, gets the full list height;
        // every other row resets the minimum because row views are reused.
        if (synced || getCount() != 1) {
            holder.notSyncView.setMinimumHeight(0);
        } else {
            holder.notSyncView.setMinimumHeight(itemHeight);
        }

    }

    public void setLyricsTextColorStateList(int colorResourceId) {
        this.textColor = context.getResources().getColorStateList(colorResourceId);
    }

    /**
     * Returns the last line whose time is at or before the elapsed time; before the first line it
     * gives 0, and past the last line it gives the last index. For times 0, 5000 and 9000: 6000
     * gives 1, 9500 gives 2.
     */
    private int findPosition(ArrayList<LyricLine> lyrics, int currentElapsedMilliSecond) {
        int pos = -1;

        if (lyrics != null && lyrics.size() > 0) {
            pos = lyrics.size() - 1;
            for (int i = 0, length = lyrics.size(); i < length; i++) {
                int time = lyrics.get(i).time;
                if (currentElapsedMilliSecond == time) {
                    pos = i;
                    break;
                } else if (currentElapsedMilliSecond >= time) {
                    continue;
                } else {
                    pos = i - 1;
                    if (pos < 0) {
                        pos = 0;
                    }
                    break;
                }
            }

        }
        return pos;
    }

    public void setResult(ContentResult result) {
        if (result == null) {
            return;
        }

        // Chooses one display: a result type of 3 shows the server-failure message; no content, an
        // empty track list or a blank title shows the no-lyrics message; a non-empty track list
        // becomes synced lines; otherwise the title is shown as plain text.
        if (result.getType() == 3) {
            this.setPlainLyric(context.getString(R.string.no_list_internal_server_failed));
        } else if (!result.hasContent()) {
            this.setPlainLyric(context.getString(R.string.no_lyrics));
        } else {
            if (result.getTracks() != null) {
                List<LyricLine> lyrics = result.getTracks();
                if (lyrics == null || lyrics.size() == 0) {
                    this.setPlainLyric(context.getString(R.string.no_lyrics));
                } else {
                    this.setLyrics(lyrics);
                }
            } else {
                String title = result.getTitle();
                if (TextUtils.isEmpty(title)) {
                    this.setPlainLyric(context.getString(R.string.no_lyrics));
                } else {
                    this.setPlainLyric(title);
                }
            }
        }
    }

    /**
     * Returns -1 for unsynced lyrics; with one line or fewer the highlight is cleared to -1.
     */
    public int updateHighlight(int dur) {
        if (!isSynced()) {
            return -1;
        }

        int highlighIndex = -1;

        if (getCount() > 1) {

            // findPosition returns -1 only for an empty list, which getCount() > 1 already rules
            // out, so pos is a valid row here.
            int pos = findPosition(getLyrics(), dur);
            if (pos != -1) {
                highlighIndex = pos;
            }
        }

        // Always stores the result, so a -1 clears any earlier highlight and the list redraws.
        setCurrentHiLightRowIndex(highlighIndex);

        return highlighIndex;

    }

    public boolean supportsSync() {
        return true;
    }
}
