package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The "paginas" catalogue: the site's pages, its topics and the "Para consultar" group. The group
 * is never null: without one it is the shared empty set, which is its own group.
 */
public final class PageSet {
    public static final PageSet EMPTY = new PageSet(Collections.<PageInfo>emptyList(), Collections.<Topic>emptyList(), null);

    public final List<PageInfo> pages;
    private final List<Topic> topics;
    public final PageSet sectionGroup;

    public PageSet(List<PageInfo> pages, List<Topic> topics, PageSet sectionGroup) {
        this.pages = pages;
        this.topics = topics;
        this.sectionGroup = sectionGroup != null ? sectionGroup : EMPTY != null ? EMPTY : this;
    }

    public final List<Topic> topics() {
        return this.topics;
    }
}
