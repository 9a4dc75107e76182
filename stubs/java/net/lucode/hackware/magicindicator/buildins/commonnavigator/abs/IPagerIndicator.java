// Stand-in for MagicIndicator's IPagerIndicator (library not served by the registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** The mark under the selected title; it is given the titles' bounds after each layout. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * The library passes PositionData objects here, not Rect bounds.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
