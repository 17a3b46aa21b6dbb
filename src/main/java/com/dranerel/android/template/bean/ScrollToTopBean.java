package com.dranerel.android.template.bean;

/**
 * EventBus event asking the page at index to scroll back to its top. The tab host posts the index
 * of the tapped tab; each page acts only on its own index.
 */
public class ScrollToTopBean {
    private final int index;

    public ScrollToTopBean(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
