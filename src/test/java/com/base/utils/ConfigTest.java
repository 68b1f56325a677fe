/*
 * Checks that Config.init derives the app directory and the preference names from appPrimary. The
 * finally block restores the old value and runs init again, so other tests see the original names.
 */
package com.base.utils;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class ConfigTest {
    @Test
    public void initRecomputesNamesFromAppPrimary() {
        String before = Config.appPrimary;
        try {
            Config.appPrimary = "demo";
            Config.init();
            assertEquals(File.separator + "demo", Config.appDir);
            assertEquals("appdemo", Config.spName);
            assertEquals("demolanguage", Config.spLanguage);
            assertEquals("demo_global_wake", Config.spGlobalWake);
        } finally {
            Config.appPrimary = before;
            Config.init();
        }
    }
}
