package app.image.loader.core;

/**
 * Shared constants of the image loader. The tests read the loader's log lines under TAG.
 */
public final class LoaderConstants {
    /** The log tag of the image loader. */
    public static final String TAG = "ImageLoader";
}
