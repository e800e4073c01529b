package app.resources;

import java.util.List;

/**
 * Helpers that read lists without index or null failures.
 */
public final class ListUtils {
    /** The item at index, or null when the list is null or has no such index. */
    public static <T> T getItem(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
