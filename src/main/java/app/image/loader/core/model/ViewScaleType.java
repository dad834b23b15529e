package app.image.loader.core.model;

/**
 * How an image is scaled into its view: whole inside it, or cropped to fill it.
 */
public enum ViewScaleType {
    /**
     * For the same sizes FIT_INSIDE subsamples more than CROP, e.g. 2 against 1 for 2000x500 into
     * 500x500.
     */
    FIT_INSIDE,
    CROP
}
