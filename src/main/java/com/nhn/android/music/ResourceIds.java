/*
 * Gives the app's styleable attribute arrays a home outside R. Each field points at the very array
 * held in R.styleable, so the index constants generated next to each array still apply, and a
 * write into one array shows in both.
 */
package com.nhn.android.music;

/**
 * Styleable attribute sets of the app's custom views, read with obtainStyledAttributes; each is
 * the declare-styleable of the same name in res/values/attrs.xml.
 */
public final class ResourceIds {

    /**
     * Set when the class is first loaded; the arrays are shared, not copied.
     */
    public static final int[] CircularRippleView = R.styleable.CircularRippleView;
    public static final int[] CustomListView = R.styleable.CustomListView;
    public static final int[] EqAnimationView = R.styleable.EqAnimationView;
    public static final int[] HtmlTextView = R.styleable.HtmlTextView;
    public static final int[] IntensityView = R.styleable.IntensityView;
    public static final int[] LikeView = R.styleable.LikeView;
    public static final int[] PaddingRatio = R.styleable.PaddingRatio;
    public static final int[] RippleView = R.styleable.RippleView;
    public static final int[] RoundedCornerRelativeLayout = R.styleable.RoundedCornerRelativeLayout;
    public static final int[] ScrollableHeaderView = R.styleable.ScrollableHeaderView;
    public static final int[] SelectionHeaderView = R.styleable.SelectionHeaderView;
    public static final int[] Stroke = R.styleable.Stroke;
    public static final int[] Title = R.styleable.Title;
    public static final int[] TrackThumbnail = R.styleable.TrackThumbnail;
    public static final int[] ViewPagerIndicator = R.styleable.ViewPagerIndicator;

    /**
     * Private, so the class is reached only through its static fields.
     */
    private ResourceIds() {
    }
}
