/*
 * Declares a single yes-or-no test on a width and height.
 */
package app.sizing;

public interface SizeFilter {

    boolean accept(int width, int height);
}
