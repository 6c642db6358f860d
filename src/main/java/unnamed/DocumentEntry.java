package unnamed;

import java.util.List;

/**
 * A document of the "documentos" catalogue. The entries of its index (children) carry only a title
 * and the page they start on.
 */
public final class DocumentEntry {
    public final String id;
    public final String fileName;
    public final String title;
    public final String description;
    public final String icon;
    public final long version;
    public final int page;
    public final List<DocumentEntry> children;

    public DocumentEntry(String id, String fileName, String title, String description, String icon, long version, int page, List<DocumentEntry> children) {
        this.id = id;
        this.fileName = fileName;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.version = version;
        this.page = page;
        this.children = children;
    }
}
