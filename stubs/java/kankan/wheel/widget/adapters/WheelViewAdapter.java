/*
 * Stand-in for the android-wheel library (not served by Maven Central): what a
 * {@link kankan.wheel.widget.WheelView} shows - a number of items and a view for each.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * The view for a row above the first or below the last item.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
