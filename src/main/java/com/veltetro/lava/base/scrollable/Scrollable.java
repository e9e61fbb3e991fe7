package com.veltetro.lava.base.scrollable;

/**
 * The page roles ScrollableHelper knows, under the names some pages use.
 */
public interface Scrollable {

    interface ScrollableContainer extends ScrollableHelper.ScrollableContainer {
    }

    interface ScrollableListener extends ScrollableHelper.ScrollableContainer {
    }
}
