package com.nortalio.freegalmusic.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The counter that gives each downloaded song its local id. It starts from the current time in
 * seconds, so ids handed out after a restart do not repeat those stored before it.
 */
public class GetAtomicInteger {

    /**
     * The cast keeps the low 32 bits. A seconds count of 1,700,000,000 is below Integer.MAX_VALUE
     * (2,147,483,647), so it passes unchanged.
     */
    private static final AtomicInteger ourInstance =
            new AtomicInteger((int) (System.currentTimeMillis() / 1000L));

    private GetAtomicInteger() {
    }

    public static AtomicInteger getInstance() {
        return ourInstance;
    }
}
