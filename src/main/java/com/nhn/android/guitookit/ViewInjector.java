/*
 * Fills fields marked @InjectView on a view group with views found inside that group by id, using
 * reflection.
 */
package com.nhn.android.guitookit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.log.NLog;

import java.lang.reflect.Field;

public class ViewInjector {
    public static void injectViews(Object base, ViewGroup viewGroup) {
        Class<?> clazz = viewGroup.getClass();
        // Only fields declared on the runtime class itself are scanned; getDeclaredFields skips
        // inherited ones.
        for (Field field : clazz.getDeclaredFields()) {
            InjectView injectView = field.getAnnotation(InjectView.class);
            if (injectView == null) {
                continue;
            }

            int resId = injectView.value();
            // Here base must be an Activity or the cast throws; for example, a field named title
            // resolves to the id resource title in the app's package.
            if (resId == 0) {
                // no explicit id: look up the id resource named after the field
                Activity activity = (Activity) base;
                String name = field.getName();
                resId = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            }

            // getIdentifier gives 0 when no such resource exists, so the field is left untouched.
            if (resId == 0) {
                continue;
            }

            final View view = viewGroup.findViewById(resId);
            if (view == null) {
                continue;
            }

            try {
                field.setAccessible(true);
                field.set(viewGroup, view);
            }
            catch (Exception e) {
// A failed set is only logged, and the loop goes on to inject the remaining fields.
NLog.debug("Inject", field.getName() + "," + resId + "," + view);
            }
        }
    }
}
