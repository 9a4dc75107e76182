// Stand-in for MagicIndicator's CommonNavigatorAdapter (library not served by the registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies a CommonNavigator with its tab count, each tab's title view and the indicator. */
public abstract class CommonNavigatorAdapter {
    /**
     * This stub has no notifyDataSetChanged or observer registration, unlike the library's
     * adapter.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
