package app.sizing;

import android.opengl.GLES10;

import app.image.loader.core.model.ImageSize;
import app.image.loader.core.model.ViewScaleType;
import app.image.loader.core.view.ViewTarget;

/**
 * Used to calculate what <var>inSampleSize</var> should be passed to the {@link
 * android.graphics.BitmapFactory.Options} object for the decoder.
 *
 * @see android.graphics.BitmapFactory.Options#inSampleSize
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class SampleSizeCalculator {

    // Largest bitmap size allowed by the GL texture limit
    private static ImageSize maxBitmapSize;

    static {
        // If the GL query writes nothing, the array keeps its default 0 and the 2048 floor below
        // applies.
        final int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Use at least 2048
        final int size = Math.max(maxTextureSize[0], 2048);
        maxBitmapSize = new ImageSize(size, size);
    }

    /**
     * Calculates an inSampleSize for decoding an image of the given size into the target size.
     *
     * @param imageSize the dimensions of the image that requires the sample size
     * @param targetSize the dimensions of the view that the image will be displayed in
     * @param scaleType the scaling type that will be applied
     * @param powerOf2Scale if it's required that the sample size be a power of 2
     * @return the calculated inSampleSize
     */
    public static int calculateInSampleSize(final ImageSize imageSize, final ImageSize targetSize,
                                            final ViewScaleType scaleType, final boolean powerOf2Scale) {
        // Target width and height must be nonzero, because the non-power-of-2 branches divide by
        // them.
        final int sw = imageSize.getWidth(), sh = imageSize.getHeight();
        final int tw = targetSize.getWidth(), th = targetSize.getHeight();

        // Calculate the rough target resize amount (typically a power of two for performance)
        int inSampleSize;
        switch(scaleType) {
            case FIT_INSIDE: {
                // Double the sample size while either half dimension still exceeds the target.
                if(powerOf2Scale) {
                    inSampleSize = 1;

                    // Example for FIT_INSIDE: a 4000x3000 image into a 1000x1000 target halves to
                    // 2000x1500, and the loop stops at 2, decoding 2000x1500.
                    final int hw = sw / 2;
                    final int hh = sh / 2;
                    //noinspection StatementWithEmptyBody
                    while((hw / inSampleSize) > tw || (hh / inSampleSize) > th) {
                        inSampleSize *= 2;
                    }
                }
                else {
                    // Example: 4000x3000 into 1000x1000 gives max(4, 3) = 4.
                    inSampleSize = Math.max(sw / tw, sh / th);
                }
            } break;

            case CROP: {
                // Double the sample size while both half dimensions still exceed the target.
                if(powerOf2Scale) {
                    inSampleSize = 1;

                    final int hw = sw / 2;
                    final int hh = sh / 2;
                    //noinspection StatementWithEmptyBody
                    while((hw / inSampleSize) > tw && (hh / inSampleSize) > th) {
                        inSampleSize *= 2;
                    }
                }
                else {
                    // The same example gives min(4, 3) = 3, decoding 1333x1000, so both sides stay
                    // at or above the target.
                    inSampleSize = Math.min(sw / tw, sh / th);
                }
            } break;

            // Any other scale type decodes at full size, subject only to the max-size check below.
            default: {
                inSampleSize = 1;
            } break;
        }

        // The sample size is at least 1
        if(inSampleSize < 1) {
            // Integer division gives 0 when the image is smaller than the target.
            inSampleSize = 1;
        }

        // If either width or height are still over the hardware accelerated max size, then scale it
        final int mw = maxBitmapSize.getWidth(), mh = maxBitmapSize.getHeight();
        // This applies for every scale type, so it can raise the value the switch chose. Example
        // with a 2048 limit: a 5000-wide image needs 4 as a power of 2, or 3 otherwise.
        while((sw / inSampleSize) > mw || (sh / inSampleSize) > mh) {
            if(powerOf2Scale) {
                inSampleSize *= 2;
            }
            else {
                inSampleSize++;
            }
        }

        return inSampleSize;
    }

    // Smallest sample size that keeps the image within the maximum bitmap size
    public static int calculateRequiredSampleSize(final ImageSize imageSize) {
        final int sw = imageSize.getWidth(), sh = imageSize.getHeight();

        // Each axis rounds up, e.g. 5000x1000 with a 2048 limit gives max(ceil(2.44), ceil(0.49))
        // = 3. A zero-size image yields 0.
        return Math.max((int) Math.ceil((float) sw / maxBitmapSize.getWidth()),
                (int) Math.ceil((float) sh / maxBitmapSize.getHeight()));
    }

    // Any view dimension that is zero or negative is replaced by the image's own dimension on that
    // axis.
    public static ImageSize resolveTargetSize(final ViewTarget imageTarget,
                                                 final ImageSize imageSize) {
        final int fallbackWidth = imageSize.getWidth();
        final int fallbackHeight = imageSize.getHeight();
        int maxWidth = imageTarget.getWidth();

        if(maxWidth <= 0) {
            maxWidth = fallbackWidth;
        }
        int maxHeight = imageTarget.getHeight();

        if(maxHeight <= 0) {
            maxHeight = fallbackHeight;
        }

        return new ImageSize(maxWidth, maxHeight);
    }

    // Returns the factor to apply to the image width to reach the target, or 1 when no scaling
    // applies. Example: FIT_INSIDE, 2000x1000 into 500x500, no subsampling, gives 0.25.
    public static float calculateScale(final ImageSize imageSize, final ImageSize targetSize,
                                       final ViewScaleType scaleType, final boolean subsampling) {
        final int sw = imageSize.getWidth(), sh = imageSize.getHeight();
        int tw = targetSize.getWidth(), th = targetSize.getHeight();

        final float widthScale = (float) sw / tw;
        final float heightScale = (float) sh / th;

        // Fit the target to the image's aspect ratio
        if(scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale ||
                scaleType == ViewScaleType.CROP && widthScale < heightScale) {
            th = (int) (sh / widthScale);
        }
        else {
            tw = (int) (sw / heightScale);
        }

        // Without subsampling only a downscale on both axes is returned. With subsampling any
        // change on both axes counts, including enlarging.
        if(!subsampling && tw < sw && th < sh ||
                subsampling && tw != sw && th != sh) {
            return tw / (float) sw;
        }
        else {
            return 1.0f;
        }
    }
}
