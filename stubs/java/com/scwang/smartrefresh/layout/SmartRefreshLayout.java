// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: the 1.x names the
// app calls (long and short) on top of the served SmartRefreshLayout 2.0.5 kernel, which holds the content,
// follows the pull, shows the classics header and footer (served too) and calls the listeners. The kernel's
// own long names (finishRefresh, setEnableLoadMore, setOnLoadMoreListener...) are served as they are;
// setOnRefreshListener also takes the 1.x listener.OnRefreshListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d_2;
import com.scwang.smartrefresh.layout.c.g;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements i {

    static {
        // The kernel shows no header or footer of its own: each layout gets the classics ones.
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new Header(context));
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(
                (context, layout) -> new ClassicsFooter(context));
    }

    /** The classics header, as the header type that the 1.x listeners are handed. */
    static class Header extends ClassicsHeader implements f {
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

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return a((d_2) listener);
    }

    public RefreshLayout setOnMultiPurposeListener(g listener) {
        return a(listener);
    }

    @Override
    public RefreshLayout a(d_2 listener) {
        super.setOnRefreshListener(listener == null ? null : layout -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout a(b_2 listener) {
        super.setOnLoadMoreListener(listener == null ? null : layout -> listener.onLoadMore(this));
        return this;
    }

    @Override
    public RefreshLayout a(g listener) {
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
                listener.a(header instanceof f ? (f) header : null, isDragging, percent, offset, headerHeight,
                        maxDragHeight - headerHeight);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout b(boolean enabled) {
        super.setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout c(boolean enabled) {
        super.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public RefreshLayout d(boolean enabled) {
        super.setEnableAutoLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout e(float rate) {
        super.setHeaderMaxDragRate(rate);
        return this;
    }

    @Override
    public RefreshLayout f(float heightDp) {
        super.setHeaderHeight(heightDp);
        return this;
    }

    @Override
    public RefreshLayout g() {
        super.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout h() {
        super.finishLoadMore();
        return this;
    }

    @Override
    public boolean i() {
        return super.autoRefresh();
    }

    @Override
    public RefreshLayout j() {
        super.finishLoadMoreWithNoMoreData();
        return this;
    }
}
