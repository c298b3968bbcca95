/*
 * Builds the spoken content descriptions that accessibility services read for views, and wraps a
 * few accessibility flags. Most setters return early on a null view, fetch localized fragments
 * from the view's resources and combine them with joinWithCommas. That join appends a comma after
 * every non-null value, so results end with a trailing comma: ("a", "b") gives "a,b,". Many
 * setters then pass the result through setButtonDescription, which adds the localized button label
 * as the last element. Other helpers turn an "m:s" duration into words and read the touch
 * exploration state from AccessibilityManager.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.nhn.android.music.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * 접근성 기능에 필요한 콘텐츠 설명 생성 공통 클래스
 *
 *
 */
public class AccessibilityDescriptions {

    /**
     * 순위 컨텐츠 콘텐츠 설명
     */
    public static void setRankedContentDescription(View view,
                                                   int rank, int rankChanged, boolean isNew,
                                                   String title, String artist) {

        if (view == null) {
            return;
        }

        Context context = view.getContext();

        // A rankChanged of 0 leaves this empty, but the empty fragment still takes its own comma
        // slot in the joined text.
        String rankChangedText = "";
        if (rankChanged > 0) {
            rankChangedText = context.getString(R.string.desc_rank_up, rankChanged);
        } else if (rankChanged < 0) {
            // Math.abs passes the magnitude to the "down" template, so -2 is formatted as 2.
            rankChangedText = context.getString(R.string.desc_rank_down, Math.abs(rankChanged));
        }

        String newText = isNew ? context.getString(R.string.desc_new) : "";

        // Order is rank, change, new flag, title, artist. For rank 5, rankChanged 2 and not new,
        // this gives "5,<up 2>,,Title,Artist,". Parenthesized parts of the artist are removed
        // first.
        String description = joinWithCommas(String.valueOf(rank), rankChangedText, newText, title,
                stripParentheses(artist));

        // The button label is appended after the already comma-terminated text.
        setButtonDescription(view, description);
    }

    /**
     * @param view
     * @return 컨텐츠 설명 문자열을 반환한다.
     */
    public static String getContentDescriptionText(View view) {
        if (view == null) {
            return "";
        }

        // getContentDescription may return null, and that is mapped to "" so callers never receive
        // null.
        CharSequence contentText = view.getContentDescription();
        return contentText != null ? contentText.toString() : "";
    }

    /**
     * 쉼표 구분자로 문자열을 조합한 뒤 컨텐츠 설명을 지정한다.
     *
     * @param view
     * @param items
     */
    public static void setJoinedContentDescription(View view, Object... items) {
        if (view == null) {
            return;
        }

        // With no items, joinValues returns "" and the description is cleared.
        view.setContentDescription(joinWithCommas(items));
    }

    /**
     * 아이템 콘텐츠 설명
     *
     * @param view
     * @param title
     * @param artist
     */
    public static void setItemDescription(View view, String title, String artist) {
        if (view == null) {
            return;
        }

        // With isPrivate false, the private fragment is "", so the description starts with an
        // empty comma slot.
        setPrivateItemDescription(view, false, title, artist);
    }

    public static void setPrivateItemDescription(View view, boolean isPrivate, String title, String artist) {
        if (view == null) {
            return;
        }

        String privateTitle = isPrivate ? view.getContext().getString(R.string.desc_private) : "";
        // Unlike the ranked variant, the artist here only has '#' and '_' removed; parentheses are
        // kept.
        String description = joinWithCommas(privateTitle, title, stripMarkers(artist));

        setButtonDescription(view, description);
    }

    /**
     * 앨범명 + "앨범상세 보기"
     *
     * @param view
     * @param albumTitle
     */
    public static void setAlbumDescription(View view, String albumTitle) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        // This is set directly, so unlike most setters no button label is added.
        String description = joinWithCommas(albumTitle, context.getString(R.string.desc_view_album));

        view.setContentDescription(description);
    }

    /**
     * 값들 뒤에 "앨범상세 보기"를 붙여 쉼표로 조합한 설명을 지정한다.
     *
     * @param view
     * @param values
     *            타이틀,아티스트 등
     */
    public static void setListDescription(View view, String... values) {
        // With no values, the existing description is left unchanged.
        if (view == null || values == null || values.length == 0) {
            return;
        }

        Context context = view.getContext();

        boolean button = false;
        if (view instanceof Button || view instanceof ImageButton) {
            button = true;
        }

        // The values are copied into an ArrayList because the list from Arrays.asList is
        // fixed-size, and the add below would throw UnsupportedOperationException on it.
        List<String> items = new ArrayList<String>(Arrays.asList(values));
        items.add(context.getString(R.string.desc_view_album));

        String description = joinWithCommas(items.toArray(new Object[0]));

        // Only views that are not Button or ImageButton get the extra button label; button views
        // receive the plain list plus the album label.
        if (!button) {
            setButtonDescription(view, description);
        } else {
            view.setContentDescription(description);
        }
    }

    /**
     * "아티스트명" + "아티스트 페이지 보기" 로 설명 생성
     *
     * @param view
     * @param artist
     */
    public static void setArtistDescription(View view, String artist) {
        if (view == null) {
            return;
        }

        Resources resources = view.getResources();
        // A null or empty artist becomes "", so the template is formatted with an empty name.
        artist = stripParentheses(artist);
        view.setContentDescription(resources.getString(R.string.desc_go_to_artist, artist));
    }

    /**
     * 재생 콘텐츠 설명
     *
     * @param view
     * @param normalText
     */
    public static void setPlayButtonDescription(View view, String normalText) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        // joinWords adds no separator, so the play label is appended directly after normalText. A
        // null normalText is skipped.
        view.setContentDescription(joinWords(normalText, context.getString(R.string.desc_play_btn)));
    }

    /**
     * 버튼의 설명에 콤마와 '버튼'문자열을 추가한다.
     *
     * <pre>
     * ex) "더보기, 버튼"
     * </pre>
     *
     * @param view
     * @param values
     */
    public static void setButtonDescription(View view, String values) {
        if (view == null) {
            return;
        }

        Resources resources = view.getResources();
        // For example, "More" becomes "More,<button>,". A null value is skipped, which leaves just
        // "<button>,".
        view.setContentDescription(joinWithCommas(values, resources.getString(R.string.desc_button)));
    }

    /**
     * 버튼의 설명에 쉼표와 '정렬 버튼' 문자열을 추가한다.
     *
     * <pre>
     * ex) "XX 정렬, 정렬 버튼"
     * </pre>
     *
     * @param view
     * @param sortLabel
     */
    public static void setSortButtonDescription(View view, String sortLabel) {
        if (view == null) {
            return;
        }

        Resources resources = view.getResources();
        view.setContentDescription(joinWithCommas(sortLabel, resources.getString(R.string.desc_sort_button)));
    }

    /**
     * 탭 설명 문자열을 지정한다.
     *
     * @param view
     * @param values
     */
    public static void setTabDescription(View view, String values) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        view.setContentDescription(joinWithCommas(values, context.getString(R.string.desc_tab)));
    }

    /**
     * 텍스트와 '링크' 문자열을 넣어서 연결한 설명을 붙인다
     *
     * @param view
     * @param values
     */
    public static void setLinkDescription(View view, String values) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        view.setContentDescription(joinWithCommas(values, context.getString(R.string.desc_link)));
    }

    /**
     * 텍스트와 '전체' 문자열을 넣어서 연결한 설명을 붙인다
     *
     * @param view
     * @param values
     */
    public static void setListenAllDescription(View view, String values) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        view.setContentDescription(joinWithCommas(values, context.getString(R.string.desc_listen_all)));
    }

    /**
     * 리소스를 문자열을 읽어 버튼의 설명에 사용한다.
     *
     * @param view
     * @param formatId
     * @param args
     */
    public static void setResourceDescription(View view, int formatId, Object... args) {
        if (view == null) {
            return;
        }

        Resources resources = view.getResources();
        // The args are formatted into the resource string, and the button label is then appended.
        String text = resources.getString(formatId, args);
        setButtonDescription(view, text);
    }

    public static void setResourceLinkDescription(View view, int formatId, Object... args) {
        if (view == null) {
            return;
        }

        Resources resources = view.getResources();
        String text = resources.getString(formatId, args);
        // Same as setResourceDescription, but the link label is appended instead of the button
        // label.
        setLinkDescription(view, text);
    }

    /**
     * 리소스를 문자열을 읽어 뷰의 설명에 사용한다.
     *
     * @param view
     * @param formatId
     * @param args
     */
    public static void setResourceContentDescription(View view, int formatId, Object... args) {
        if (view == null) {
            return;
        }

        Resources resources = view.getResources();
        String text = resources.getString(formatId, args);
        // The formatted text is used as is, with no suffix label.
        view.setContentDescription(text);
    }

    /**
     * "선택됨" 문자열을 반환한다
     *
     * @return
     */
    public static String getSelectedDescription() {
        // Needs no view or context; the string is read through ResourceUtils.
        return ResourceUtils.getAppString(R.string.desc_selected);
    }

    /**
     * 재생시간 컨텐츠 설명을 반환한다.
     *
     * @param context
     * @param durationDescription
     * @return
     */
    public static String formatDurationDescription(Context context, String durationDescription) {
        // durationDescription must be non-null, because split is called on it directly.
        StringBuilder builder = new StringBuilder();

        String[] split = durationDescription.split(":");
        // Anything other than exactly two parts, such as "1:02:03" or "90", is returned unchanged.
        if (split.length != 2) {
            return durationDescription;
        }

        // A negative part like "-1" fails the digits check, so the input is returned unchanged.
        if (!(TextUtils.isDigitsOnly(split[0]) && TextUtils.isDigitsOnly(split[1]))) {
            return durationDescription;
        }

        // For "3:05", min is 3 and sec is 5. Seconds are appended first as "5<sec>", then minutes
        // are inserted in front, giving "3<min>5<sec>". For "4:00" the zero seconds are omitted
        // and the result is "4<min>".
        int min = Integer.parseInt(split[0]);
        int sec = Integer.parseInt(split[1]);

        if (sec > 0) {
            builder.append(String.valueOf(sec));
            builder.append(context.getString(R.string.desc_second));
        }

        if (min > 0) {
            // Inserting at index 0 keeps minutes ahead of seconds, even though seconds were
            // written first.
            builder.insert(0, String.valueOf(min).concat(context.getString(R.string.desc_minute)));
        }

        if (builder.length() == 0) {
            // Only "0:00"-style input gets here, and it is described with the before-play label.
            builder.append(context.getString(R.string.desc_before_play));
        }

        return builder.toString();
    }

    public static void hideFromAccessibility(View view) {
        // IMPORTANT_FOR_ACCESSIBILITY_NO excludes this view only; its descendants can still be
        // reported.
        setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static void showInAccessibility(View view) {
        setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public static boolean isTouchExplorationOn(Context context) {
        // If getSystemService returns null, touch exploration is reported as off.
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean touchExplorationEnabled = false;
        if (am != null) {
            touchExplorationEnabled = am.isTouchExplorationEnabled();
        }
        return touchExplorationEnabled;
    }

    public static void setTraversalBefore(View view, int viewCId) {
        if (view == null) {
            return;
        }

        // View.setAccessibilityTraversalBefore exists from API 22. On older versions the call is
        // skipped with no fallback. viewCId is the id of the view that should be visited after
        // this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            view.setAccessibilityTraversalBefore(viewCId);
        }
    }

    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            ViewCompat.setImportantForAccessibility(view, mode);
        }
    }

    public static int getImportantForAccessibility(View view) {
        if (view != null) {
            return ViewCompat.getImportantForAccessibility(view);
        }

        // For a null view, -1 is returned; it is not one of the ViewCompat importance constants.
        return -1;
    }

    /**
     * 쉼표 구분자로 문자열 조합
     *
     * @param values
     * @return
     */
    public static String joinWithCommas(Object... values) {
        return joinValues(true, values);
    }

    /**
     * 구분자 없이 문자열 조합
     *
     * @param values
     * @return
     */
    public static String joinWords(Object... values) {
        return joinValues(false, values);
    }

    /**
     * 제목/아티스트 등에 사용되는 #,_ 제거
     *
     * @param text
     * @return
     */
    public static String stripMarkers(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }

        // Every '#' and '_' is removed, so "#Hit_Song" becomes "HitSong".
        return text.replaceAll("[#_]", "");
    }

    /**
     * 문자열 내부에 있는 괄호를 제거한다.
     *
     * @param text
     * @return
     */
    public static String stripParentheses(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }

        // The lazy match removes each parenthesized group that has at least one character inside.
        // "Artist (Band) (Live)" becomes "Artist  " with its spaces kept, while an empty "()" is
        // left as is.
        return text.replaceAll("\\(.+?\\)", "");
    }

    private static String joinValues(boolean comma, Object... values) {
        if (values == null || values.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            // Null values are skipped entirely, with no separator. Empty strings still receive a
            // comma.
            if (value != null) {
                builder.append(StringUtils.defaultIfEmpty(value.toString(), ""));

                if (comma) {
                    // The comma follows every appended value, including the last one, so output
                    // always ends with "," unless every value is null.
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }
}
