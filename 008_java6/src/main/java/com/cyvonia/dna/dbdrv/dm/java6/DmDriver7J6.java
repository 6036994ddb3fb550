package com.cyvonia.dna.dbdrv.dm.java6;

import dm.jdbc.driver.DmDriver;

import java.sql.Driver;

public class DmDriver7J6 {

    public static Driver driver;

    // The driver is only created on Java 1.6 or 1.7; otherwise it stays null.
    static {
        Driver drv = null;
        do {
            final String jv = System.getProperty("java.version");
            if (!(jv.startsWith("1.6") || jv.startsWith("1.7"))) break;
            drv = new DmDriver();
        } while (false);
        driver = drv;
    }

    private DmDriver7J6() {}
}
