package com.dalvidor.du.carobject;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalvidor.du.carobject.utils.SpUtil;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The tests' way in: the backend stand-in started once per JVM on a free port (unless
 * carobject.server already names a running one), a logged-in user, and waiting for replies.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    /** Starts the stand-in once and points config.Contants at it; call before any app code runs. */
    public static synchronized Backend ensure() {
        if (backend == null && System.getProperty("carobject.server") == null) {
            try {
                backend = Backend.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("carobject.server", "http://127.0.0.1:" + backend.port() + "/");
        }
        return backend;
    }

    /** Stores the user as login does (USERID, PASSWORD, isLead, isAuto "1"). */
    public static void login(Context context, String userid, String password, String isLead) {
        SpUtil.saveUserInfoString(context, "USERID", userid);
        SpUtil.saveUserInfoString(context, "PASSWORD", password);
        SpUtil.saveUserInfoString(context, "isLead", isLead);
        SpUtil.saveUserInfoString(context, "isAuto", "1");
    }

    /** Idles the main looper until done holds or 5 s have passed; returns done's last answer. */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
