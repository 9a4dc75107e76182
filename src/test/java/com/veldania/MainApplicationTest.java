/*
 * Checks that the application Robolectric creates is MainApplication, and that startup left the
 * state later code reads: the shared instance, ARouter's loaded tables, the test server
 * environment and base URL, and an emulator flag that is false. It also checks that
 * classForNameToMethon creates a class by name and passes the application context to it when that
 * class implements ReflectInterface. A class that cannot be found, or one that does not implement
 * ReflectInterface, must not throw.
 */
package com.veldania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.ServerUrls;
import app.util.DisplayUtil;

/** The process starts through MainApplication. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /** Created by name in classForNameToMethon; records what it was handed. */
    public static class Recorder implements ReflectInterface {
        /**
         * Static because the instance is created by reflection and the test never holds it; the
         * test clears it before each call.
         */
        static Object received;

        @Override
        public void call(Object obj) {
            received = obj;
        }
    }

    @Test
    public void startSetsTheInstanceAndTheInitsTheCodeReadsLater() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), CommonAppContext.sInstance);
        assertSame(CommonAppContext.sInstance, MainApplication.getInstance());
        // ARouter loaded its own tables from the seeded cache: its interceptor service resolves.
        assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation());
        assertEquals(ServerUrls.ENV_TEST, ServerUrls.serverEnv);
        assertEquals("http://ydytest.portal.example/", ServerUrls.getBaseUrl());
        assertFalse("the splash must not take the test host for an emulator", DisplayUtil.isEmulator());
    }

    @Test
    public void classForNameToMethonCallsAReflectInterfaceAndSwallowsFailures() {
        Recorder.received = null;
        CommonAppContext.sInstance.classForNameToMethon(Recorder.class.getName(), "tim_im_login");
        // The object passed in is the application context itself, not a copy or a wrapper.
        assertSame(CommonAppContext.sInstance, Recorder.received);

        // Neither call has an assertion: the test passes as long as both return without throwing.
        CommonAppContext.sInstance.classForNameToMethon("com.veldania.task.ZSADUtils", "tim_zs_init");
        CommonAppContext.sInstance.classForNameToMethon(String.class.getName(), "not a ReflectInterface");
    }
}
