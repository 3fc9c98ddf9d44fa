/*
 * Single place that picks the Driver implementation; it always returns a new InternalDriver.
 */
package org.zenvavel.gpstore.driver.internal;

import org.zenvavel.gpstore.driver.AuthToken;
import org.zenvavel.gpstore.driver.Driver;

public class DriverFactory {

    public final Driver newInstance(String url, AuthToken authToken) {
        return new InternalDriver(url, authToken);
    }

}
