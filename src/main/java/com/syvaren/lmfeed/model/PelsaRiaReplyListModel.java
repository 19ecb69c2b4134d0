/*
 * Holds one page of replies: the reply list, a has-more flag kept as an int, and a last id; the
 * list is returned by reference and is null until setData is called.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;
import java.util.List;

public class PelsaRiaReplyListModel implements Serializable {
    private String last_id;
    private int has_more;
    private List<PelsaRiaReplyModel> data;

    public List<PelsaRiaReplyModel> getData() {
        return data;
    }

    public int getHasMore() {
        return has_more;
    }

    public String getLastId() {
        return last_id;
    }

    public void setData(List<PelsaRiaReplyModel> data) {
        this.data = data;
    }

    public void setHasMore(int has_more) {
        this.has_more = has_more;
    }

    public void setLastId(String last_id) {
        this.last_id = last_id;
    }
}
