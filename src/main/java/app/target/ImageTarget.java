/*
 * Declares an empty type with no methods for implementers to mark.
 */
package app.target;

public interface ImageTarget {
}
