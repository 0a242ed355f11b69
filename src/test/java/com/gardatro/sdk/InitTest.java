/*
 * Checks that init with default settings reports code 1 with a success message, marks the SDK
 * initialized and points its URLs at the server.
 */
package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initReportsCodeOneOnceThePermissionsAreAnswered() {
        init(settings());

        assertEquals(1, (int) codes.get(0));
        assertEquals("初始化成功", data.get(0));
        assertTrue(SdkState.initialized);
        assertEquals("1001", SdkState.gameId);
        // Each API URL is the server's base URL plus its path.
        assertEquals(server.baseUrl() + "/user/login", ApiUrls.loginUrl);
    }
}
