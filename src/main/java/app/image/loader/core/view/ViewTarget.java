package app.image.loader.core.view;

import app.target.ImageTarget;

/**
 * The view that an image is shown in, as a caller hands it in; a side that is not known yet is 0.
 */
public interface ViewTarget extends ImageTarget {
    /**
     * Returns 0 while the width is not known. Sizing then falls back to the image's own width.
     */
    int getWidth();

    int getHeight();
}
