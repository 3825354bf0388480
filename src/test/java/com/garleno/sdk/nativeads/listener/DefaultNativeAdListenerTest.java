/*
 * Robolectric test that a load failure reaches the log under the native listener's tag. The
 * message must end with the error code's name, and the same exception must be attached as the
 * throwable.
 */
package com.garleno.sdk.nativeads.listener;

import static org.junit.Assert.*;

import com.garleno.sdk.nativeads.NativeErrorCode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DefaultNativeAdListenerTest {
    @Test
    public void logsFailureWithItsCode() {
        Exception e = new Exception();
        new DefaultNativeAdListener().onLoadFailed(e, NativeErrorCode.UNSPECIFIED);
        // get(0) takes this failure to be the first entry logged under that tag during the test.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("GarleNo-SDK-Native").get(0);
        assertTrue(item.msg.endsWith("UNSPECIFIED"));
        assertSame(e, item.throwable);
    }
}
