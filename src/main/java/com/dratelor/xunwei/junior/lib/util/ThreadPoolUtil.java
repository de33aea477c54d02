/*
 * Runs tasks on one shared pool of two threads, owned by an eagerly built singleton; each static
 * execute overload returns the Future from submit.
 */
package com.dratelor.xunwei.junior.lib.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolUtil {
    private static ThreadPoolUtil instance = new ThreadPoolUtil();
    /**
     * Extra tasks wait in the pool's unbounded queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private ThreadPoolUtil() {
    }

    public static ThreadPoolUtil getInstance() {
        return instance;
    }

    public static <T> Future<T> execute(Callable<T> callable) {
        return getInstance().executor.submit(callable);
    }

    public static Future<?> execute(Runnable runnable) {
        return getInstance().executor.submit(runnable);
    }
}
