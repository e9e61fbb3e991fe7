package com.veltetro.lava.data.rsp;

import java.util.List;

/**
 * One page of a paged list: the records of this page, whether a next page exists, the page number
 * and the total count over all pages.
 */
public class RspRecordsParams<T> {
    public List<T> records;
    public boolean has_more;
    public int page;
    private int total;

    public int getTotal() {
        return total;
    }
}
