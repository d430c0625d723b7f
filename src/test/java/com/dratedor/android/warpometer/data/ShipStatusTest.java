/*
 * Checks how ShipStatus.fromGpsStatus turns a reading's status code and speed in mph into a status
 * band, and that it gives null for codes it does not map.
 */
package com.dratedor.android.warpometer.data;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShipStatusTest {

    @Test
    public void readingsMapToStatusBands() {
        // Codes -2 and -1 choose their status whatever the speed; the -3 mph shows that speed is
        // not read for them.
        assertSame(ShipStatus.SensorsOffline, status(-2, -3));
        assertSame(ShipStatus.SensorScanActive, status(-1, -3));
        // With code 1, 0 mph is Full Stop and 1 to 9 mph is Impulse; each further 10 mph is one
        // warp step, and 70 mph is the warning.
        assertSame(ShipStatus.FullStop, status(1, 0));
        assertSame(ShipStatus.ImpulsePower, status(1, 1));
        assertSame(ShipStatus.ImpulsePower, status(1, 9));
        assertSame(ShipStatus.Warp1, status(1, 10));
        assertSame(ShipStatus.Warp1, status(1, 19));
        assertSame(ShipStatus.Warp2, status(1, 20));
        assertSame(ShipStatus.Warp6, status(1, 69));
        assertSame(ShipStatus.WarpLimitWarning, status(1, 70));
        // Codes 0 and 5 give null.
        assertNull(status(0, 30));
        assertNull(status(5, 30));
    }

    /**
     * Wraps the code and mph in a ShipReading so that each assertion stays one line.
     */
    private static ShipStatus status(int code, int mph) {
        return ShipStatus.fromGpsStatus(new ShipReading(code, mph));
    }
}
