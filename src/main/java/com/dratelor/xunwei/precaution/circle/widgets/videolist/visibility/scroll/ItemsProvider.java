/*
 * Supplies the ListItem at a position and the total number of items.
 */
package com.dratelor.xunwei.precaution.circle.widgets.videolist.visibility.scroll;

import com.dratelor.xunwei.precaution.circle.widgets.videolist.visibility.items.ListItem;

public interface ItemsProvider {
    ListItem getListItem(int position);

    int listItemSize();
}
