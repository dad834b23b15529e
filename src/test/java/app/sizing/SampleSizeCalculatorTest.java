/*
 * Pins SampleSizeCalculator's arithmetic with worked sizes. It covers decode subsampling for
 * FIT_INSIDE and CROP with the flag on and off, the raise forced by a maximum bitmap size, and the
 * fallback of an unknown view side to the image's side. It also covers the scale applied after
 * decoding. Finally it checks that Logger writes under LoaderConstants.TAG and emits debug lines
 * only while enabled.
 */
package app.sizing;

import static app.image.loader.core.model.ViewScaleType.CROP;
import static app.image.loader.core.model.ViewScaleType.FIT_INSIDE;
import static app.sizing.SampleSizeCalculator.calculateInSampleSize;
import static app.sizing.SampleSizeCalculator.calculateScale;
import static org.junit.Assert.assertEquals;

import android.util.Log;

import app.image.loader.core.LoaderConstants;
import app.image.loader.core.model.ImageSize;
import app.image.loader.core.view.ViewTarget;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SampleSizeCalculatorTest {
    private static ImageSize size(int width, int height) {
        return new ImageSize(width, height);
    }

    @Test
    public void inSampleSizeFitsInsideOrCrops() {
        assertEquals(2, calculateInSampleSize(size(2000, 500), size(500, 500), FIT_INSIDE, true));
        assertEquals(1, calculateInSampleSize(size(2000, 500), size(500, 500), CROP, true));
        // With the flag false, 4000×3000 into 1000×1000 gives the larger of 4000/1000 and
        // 3000/1000 for FIT_INSIDE and the smaller, 3, for CROP.
        assertEquals(4, calculateInSampleSize(size(4000, 3000), size(1000, 1000), FIT_INSIDE, false));
        assertEquals(3, calculateInSampleSize(size(4000, 3000), size(1000, 1000), CROP, false));
        // An image smaller than its target is not subsampled, giving 1 rather than 0.
        assertEquals(1, calculateInSampleSize(size(500, 500), size(1000, 1000), CROP, false));
    }

    @Test
    public void maximumBitmapSizeRaisesInSampleSize() {
        assertEquals(4, calculateInSampleSize(size(5000, 100), size(5000, 100), FIT_INSIDE, true));
        // A target as large as the image still needs 3, the factor calculateRequiredSampleSize
        // gives for a 5000-wide image, and the flag turns it into 4.
        assertEquals(3, calculateInSampleSize(size(5000, 100), size(5000, 100), FIT_INSIDE, false));
    }

    @Test
    public void requiredSampleSizeRoundsUpAgainstMaximum() {
        // 5000 needing 3 while a 2048 square needs 1 holds only for a maximum side from 2048 up to
        // just under 2500.
        assertEquals(3, SampleSizeCalculator.calculateRequiredSampleSize(size(5000, 1000)));
        assertEquals(1, SampleSizeCalculator.calculateRequiredSampleSize(size(2048, 2048)));
    }

    @Test
    public void targetSizeFallsBackToImageForUnknownViewSide() {
        // A width of 0 marks an unknown side, so the target takes the image's 800 while the known
        // height of 300 stays.
        ImageSize target = SampleSizeCalculator.resolveTargetSize(new ViewTarget() {
            public int getWidth() {
                return 0;
            }

            public int getHeight() {
                return 300;
            }
        }, size(800, 600));
        assertEquals(800, target.getWidth());
        assertEquals(300, target.getHeight());
    }

    @Test
    public void scaleShrinksOnlyWithoutSubsampling() {
        // FIT_INSIDE takes the smaller ratio, min(500/2000, 500/1000) = 0.25, and CROP the larger,
        // 0.5.
        assertEquals(0.25f, calculateScale(size(2000, 1000), size(500, 500), FIT_INSIDE, false), 0.001);
        assertEquals(0.5f, calculateScale(size(2000, 1000), size(500, 500), CROP, false), 0.001);
        assertEquals(1f, calculateScale(size(100, 100), size(200, 200), FIT_INSIDE, false), 0.001);
        // With the flag false, a 100 image for a 200 target stays at 1; with it true, it grows to
        // 200/100 = 2.
        assertEquals(2f, calculateScale(size(100, 100), size(200, 200), FIT_INSIDE, true), 0.001);
    }

    @Test
    public void loggerWritesLevelsUnderTagAndDebugOnlyWhenEnabled() {
        Logger.logError("error %d", 1);
        Logger.logWarn("warn");
        // The lone % is printed as is, so a message without arguments is not run through
        // formatting.
        Logger.logInfo("100%");
        Logger.debug("hidden");
        Logger.setLoggingEnabled(true);
        Logger.debug("shown");
        // Logging is switched off again so later tests that share Logger's static state start as
        // this one did.
        Logger.setLoggingEnabled(false);
        Logger.logThrowable(new IllegalStateException("broken"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LoaderConstants.TAG);
        // Five entries are expected because the first debug line is dropped while logging is off.
        assertEquals(5, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("error 1", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals("100%", logs.get(2).msg);
        assertEquals(Log.DEBUG, logs.get(3).type);
        assertEquals("shown", logs.get(3).msg);
        assertEquals(Log.ERROR, logs.get(4).type);
        // logThrowable writes at ERROR the message, a newline, then the stack trace starting with
        // the exception's class and message.
        assertEquals(true, logs.get(4).msg.startsWith("broken\njava.lang.IllegalStateException: broken"));
    }
}
