/*
 * Adds only a fixed constant to FragmentActivity.
 */
package android.support.v4.app;

/**
 * Stand-in for the maker's FragmentActivity variant in the support package (not served): the app
 * reads only its cap on stacked content fragments, after which FragmentStackManager drops the
 * oldest releasable one.
 */
public class AlternateFragmentActivity extends FragmentActivity {
    public static final int FRAGMENT_MAX_COUNT = 10;
}
