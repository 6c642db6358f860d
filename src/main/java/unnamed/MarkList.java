// Minimal declaration of a library internal that LastActiveSetter needs: a list and its end.
package unnamed;

import java.util.AbstractList;

public abstract class MarkList extends AbstractList {
    public int cursor;
}
