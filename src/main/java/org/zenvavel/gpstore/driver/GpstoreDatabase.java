/*
 * Static entry point that builds a driver for a URL and credentials through DriverFactory,
 * creating a new factory on each call.
 */
package org.zenvavel.gpstore.driver;

import org.zenvavel.gpstore.driver.internal.DriverFactory;

public class GpstoreDatabase {

    public static Driver Driver(String url, AuthToken authToken) {
        DriverFactory driverFactory = new DriverFactory();
        return driverFactory.newInstance(url, authToken);
    }

}
