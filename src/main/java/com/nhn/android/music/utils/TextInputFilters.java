/*
 * Builds InputFilter arrays for title, tag and nickname fields. Each array starts with a shared
 * filter that caps the field at 20 chars and shows a toast at the limit. A field-specific filter
 * then rejects leading spaces, and for nicknames leading underscores too. Tags and nicknames also
 * refuse repeated separators and text that fails an allowed-character pattern from resources.
 * Android runs the filters in array order, each on the previous one's output.
 */
package com.nhn.android.music.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.home.MusicianIdManager;

import java.util.regex.Pattern;

public class TextInputFilters {

    /**
     * Counts UTF-16 units and trims inserted text to the room left.
     */
    private static InputFilter createLengthFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int sourceStart,
                                       int sourceEnd,
                                       Spanned dest,
                                       int destStart,
                                       int destEnd) {

                // Room left once the replaced range is removed. Example: 18 chars in the field and
                // "abcde" pasted at the end gives keep = 20 - (18 - 0) = 2, so only "ab" goes in.
                int keep = 20 - (dest.length() - (destEnd - destStart));

                // Fires only when the field is exactly full, so each keystroke on a full field
                // shows it again; a negative keep rejects without a toast.
                if (keep == 0) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.alert_input_word_greater_than_20));
                }

                if (keep <= 0) {
                    return "";
                } else if (keep >= sourceEnd - sourceStart) {
                    // Null tells the framework to keep the source unchanged.
                    return null;
                } else {
                    int index = keep + sourceStart;

                    // Backs off one char so a surrogate pair is not split; if no room remains,
                    // nothing is inserted.
                    if (Character.isHighSurrogate(source.charAt(index - 1))) {
                        --index;

                        if (index == sourceStart) {
                            return "";
                        }
                    }

                    return source.subSequence(sourceStart, index);
                }
            }
        };
    }

    public static InputFilter[] createTitleFilters() {
        return new InputFilter[]{
                createLengthFilter(),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source,
                                               int start,
                                               int end,
                                               Spanned dest,
                                               int dstart,
                                               int dend) {
                        // Only on an empty field: input starting with a space is dropped whole,
                        // e.g. pasting " abc" inserts nothing, while "abc " is kept.
                        if (source.length() > 0
                                && dest.length() == 0
                                && source.charAt(0) == ' ') {
                            return "";
                        }

                        return null;
                    }
                }
        };
    }

    public static InputFilter[] createTagFilters() {
        return new InputFilter[]{
                createLengthFilter(),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, final int start, final int end, Spanned dest, final int dstart, final int dend) {

                        if (source.length() > 0
                                && dest.length() == 0
                                && source.charAt(0) == ' ') {
                            return "";
                        }

                        // Rejects a space typed right after an existing space, judged by the
                        // character before the insertion point.
                        if (source.length() > 0 && dest.length() > 0 && dstart > 0 && dest.charAt(dstart-1) == ' ' && source.charAt(0) == ' ') {
                            return "";
                        }

                        // Compiled on each call. The whole inserted text must match, so one
                        // disallowed char rejects the entire paste; an empty source such as a
                        // deletion passes.
                        Pattern pattern = Pattern.compile(ResourceUtils.getString(R.string.pattern_tag_name_allowed));
                        if (!TextUtils.isEmpty(source) && !pattern.matcher(source).matches()) {
                            return "";
                        }

                        return null;
                    }
                }
        };
    }

    public static InputFilter[] createNicknameFilters() {
        return new InputFilter[]{
                createLengthFilter(),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source,
                                               int start,
                                               int end,
                                               Spanned dest,
                                               int dstart,
                                               int dend) {

                        // An empty field cannot start with a space or an underscore.
                        if (source.length() > 0
                                && dest.length() == 0) {
                            if (source.charAt(0) == ' ') {
                                return "";
                            }

                            if (source.charAt(0) == '_') {
                                return "";
                            }

                        }

                        // 뮤지션이 아닌 경우 공백과 밑줄이 연속으로 입력되지 않도록
                        if (source.length() > 0 && dest.length() > 0 && dstart > 0
                                && !MusicianIdManager.getInstance().isCurrentMusician()) {

                            // Example: with "ab_" and the cursor at the end, typing " " or "_" is
                            // rejected. Only the char before the cursor and the first inserted
                            // char are compared.
                            if (dest.charAt(dstart-1) == ' ' && source.charAt(0) == ' ') {
                                return "";
                            }

                            if (dest.charAt(dstart-1) == '_' && source.charAt(0) == '_') {
                                return "";
                            }
                            if (dest.charAt(dstart-1) == '_' && source.charAt(0) == ' ') {
                                return "";
                            }
                            if (dest.charAt(dstart-1) == ' ' && source.charAt(0) == '_') {
                                return "";
                            }
                        }

                        // Uses the same pattern resource as the tag filter, with the same
                        // whole-input match.
                        Pattern pattern = Pattern.compile(ResourceUtils.getString(R.string.pattern_tag_name_allowed));
                        if (!TextUtils.isEmpty(source) && !pattern.matcher(source).matches()) {
                            return "";
                        }
                        return null;
                    }
                }
        };
    }

}
