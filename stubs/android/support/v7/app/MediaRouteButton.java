/*
 * A TextView stands in for the library's icon button, and AlertDialogs stand in for its dialog
 * fragments.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of a small replacement of mediarouter-v7 (not served): the button with which a user picks a
 * route. A click lists the enabled routes other than the device's own (those the app's
 * MediaRouteProviders publish) and selects the one picked through the MediaRouter; while another
 * route than the default is selected, it offers to stop casting, which selects the default route
 * (as the library's controller dialog unselects with UNSELECT_REASON_STOPPED). Only what the
 * app uses is here: the button as its layouts inflate it, shown with the text the layout gives.
 */
public class MediaRouteButton extends TextView {

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return showDialog() || handled;
    }

    /** Shows the route chooser. */
    public boolean showDialog() {
        MediaRouter router = MediaRouter.getInstance(getContext());
        MediaRouter.RouteInfo selected = router.getSelectedRoute();
        if (!selected.isDefault()) {
            new AlertDialog.Builder(getContext()).setTitle(selected.getName())
                    .setPositiveButton("Stop casting", (dialog, which) -> router.unselect(MediaRouter.UNSELECT_REASON_STOPPED))
                    .show();
            return true;
        }
        final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            // No route selector is applied, unlike the library, which lists only the routes that
            // match the selector set with setRouteSelector.
            if (!route.isDefault() && route.isEnabled()) {
                routes.add(route);
            }
        }
        String[] names = new String[routes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = routes.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("Cast to");
        if (names.length == 0) {
            builder.setMessage("No devices found");
        } else {
            builder.setItems(names, (dialog, which) -> routes.get(which).select());
        }
        builder.show();
        return true;
    }
}
