/*
 * A generic holder for one public list whose element type T is chosen by the caller.
 */
package com.veltetro.lava.data.rsp;

import java.util.List;

public class RspListParams<T> {
    public List<T> list;
}
