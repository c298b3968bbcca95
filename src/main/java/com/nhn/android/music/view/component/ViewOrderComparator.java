/*
 * Orders views so that non-footers come before footers, then by ascending order value. Every view
 * must carry OrderLayoutParams, or the cast throws ClassCastException.
 */
package com.nhn.android.music.view.component;

import android.view.View;

import java.util.Comparator;

class ViewOrderComparator implements Comparator
{
    @Override
    public int compare(Object left, Object right)
    {
        return compareLayoutOrder((View) left, (View) right);
    }

    public int compareLayoutOrder(View left, View right)
    {
        OrderLayoutParams leftParams = (OrderLayoutParams) left.getLayoutParams();
        OrderLayoutParams rightParams = (OrderLayoutParams) right.getLayoutParams();
        if (leftParams.footer != rightParams.footer)
        {
            return leftParams.footer ? 1 : -1;
        }
        // Difference of the orders, e.g. order 2 against order 5 gives -3, placing the first view
        // earlier.
        return leftParams.order - rightParams.order;
    }
}
