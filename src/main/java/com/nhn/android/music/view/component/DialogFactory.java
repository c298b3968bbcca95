/*
 * Builds app-styled dialog builders and turns a dimension resource into a pixel size for sizing
 * dialog windows.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.nhn.android.music.utils.activity.ActivityUtils;

public class DialogFactory {
    /**
     * Converts the context to an activity with ActivityUtils before handing it to the styled
     * builder.
     */
    public static com.afollestad.materialdialogs.MaterialDialog.Builder createDialog(Context context) {
        return new StyledDialogBuilder(ActivityUtils.toActivity(context));
    }

    /**
     * A dimension yields its pixel size, and a fraction is taken of the screen width for both
     * bases, so 80% of 1080 pixels gives 864. Any other type yields WRAP_CONTENT.
     */
    static int getDimensionPixels(Context context, int resource) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        TypedValue value = new TypedValue();
        context.getResources().getValue(resource, value, true);
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return (int) value.getDimension(dm);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            return (int) value.getFraction(dm.widthPixels, dm.widthPixels);
        } else {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }
}
