/*
 * Copies a list into ListItem objects and may move the first item whose index is 1062 by one
 * place, depending on the weights of the items ahead of it. Other items keep their order, and the
 * input list is left unchanged.
 */
package app.link;

import app.card.model.ListItem;
import app.transform2.Transformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemReorderer implements Transformer {
    @Override
    public ListItem transform(Object object) {
        return (ListItem) object;
    }

    @Override
    public List transformAll(List objects) {
        List<ListItem> li = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            li.add((ListItem) objects.get(i));
        }

        int sum = 0;
        int aopIndex = 0;
        ListItem recommendItem = null;
        // the first item of kind 1062 is moved next to its position when the weight before it is odd
        Iterator<ListItem> iterator = li.iterator();
        while (iterator.hasNext()) {
            ListItem item = iterator.next();
            // aopIndex counts the items passed, so it ends as the 1062 item's position. Example:
            // items 1, 5, 1062, 7 give weights 1+2=3, which is odd, so the item is removed from
            // position 2 and reinserted at 3, after 7.
            if (item.index == 1062) {
                if (sum % 2 != 0) {
                    recommendItem = item;
                    iterator.remove();
                    break;
                }
                recommendItem = null;
                break;
            } else {
                if (item.index == 1
                        || item.index == 1061
                        || item.index == 1069
                        || item.index == 1077) {
                    sum += 1;
                } else {
                    sum += 2;
                }
                aopIndex++;
            }
        }
        if (recommendItem != null) {
            // If the 1062 item was last, this check fails and it goes to aopIndex-1. Example:
            // items 1, 5, 1062 give aopIndex 2 with size 2 after removal, so it is inserted at 1,
            // between 1 and 5.
            if (aopIndex + 1 <= li.size()) {
                li.add(aopIndex + 1, recommendItem);
            } else {
                li.add(aopIndex - 1, recommendItem);
            }
        }
        return li;
    }
}
