package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that the video list's durations and the photo details' GPS lines rest on. */
public class CoordinateFormatTest {

    @Test
    public void formatDuration() {
        assertEquals("00:00", CoordinateFormat.formatDuration(1));
        assertEquals("00:01", CoordinateFormat.formatDuration(999));
        assertEquals("01:05", CoordinateFormat.formatDuration(65_000));
        assertEquals("1:02:05", CoordinateFormat.formatDuration(3_725_000));
    }

    @Test
    public void parseGpsCoordinateTakesSignFromReference() {
        assertEquals(31.5f, CoordinateFormat.parseGpsCoordinate("N", "31/1,30/1,0/1"), 1e-4f);
        assertEquals(-31.5f, CoordinateFormat.parseGpsCoordinate("W", "31/1,30/1,0/1"), 1e-4f);
    }
}
