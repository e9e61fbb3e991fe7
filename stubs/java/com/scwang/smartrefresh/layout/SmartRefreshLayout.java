// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: the 1.x names the
// app calls on top of the served SmartRefreshLayout 2.0.5 kernel, which holds the content, follows the pull,
// shows the classics header and footer (served too) and calls the listeners. The kernel's own long names
// (finishRefresh, setEnableLoadMore, setOnLoadMoreListener...) are served as they are; setOnRefreshListener
// also takes the 1.x listener.OnRefreshListener, and setOnMultiPurposeListener the 1.x
// listener.SimpleMultiPurposeListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    static {
        // The kernel shows no header or footer of its own: each layout gets the classics ones.
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new Header(context));
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(
                (context, layout) -> new ClassicsFooter(context));
    }

    /** The classics header, as the header type that the 1.x listeners are handed. */
    static class Header extends ClassicsHeader implements RefreshHeader {
        Header(Context context) {
            super(context);
        }
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The initializer is called for each layout made after this call. */
    public static void setDefaultRefreshInitializer(@NonNull DefaultRefreshInitializer initializer) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            if (layout instanceof RefreshLayout) {
                initializer.initialize(context, (RefreshLayout) layout);
            }
        });
    }

    /** Sets the listener called when the user pulls to refresh; it is handed this layout. */
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : layout -> listener.onRefresh(this));
        return this;
    }

    /** Sets the listener told of every refresh, load and header move. */
    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        super.setOnMultiListener(listener == null ? null : new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }

            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging,
                                       float percent, int offset, int headerHeight, int maxDragHeight) {
                listener.onHeaderMoving(header instanceof RefreshHeader ? (RefreshHeader) header : null, isDragging,
                        percent, offset, headerHeight, maxDragHeight - headerHeight);
            }
        });
        return this;
    }
}
