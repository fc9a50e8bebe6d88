/*
 * Exposes one query that reports whether an implementing object is expanded.
 */
package unnamed;

public interface Expandable {
    boolean isExpanded();
}
