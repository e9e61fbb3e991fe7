package com.veltetro.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test side only: runs a step while the running stand-in answers nothing (its store held, which
 * each request and socket packet waits for), as a slow network would; it answers after.
 */
public final class Stall {

    /** The server that the holds below were set on, and what answers its requests now. */
    private static LavaServer held;
    private static Dispatcher answering;

    private Stall() {
    }

    public static void during(Runnable step) {
        synchronized (LavaServer.running.store) {
            step.run();
        }
    }

    /**
     * Runs a step while the stand-in answers the HTTP requests whose path and body the test picks
     * with a server error, as a failing network would; the step's result is returned.
     */
    public static <T> T failing(Predicate<String> pathAndBody, Callable<T> step) throws Exception {
        LavaServer server = LavaServer.running;
        Dispatcher router = server == held ? answering : server.new Router();
        server.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return pathAndBody.test(described(request))
                        ? new MockResponse().setResponseCode(500) : router.dispatch(request);
            }
        });
        try {
            return step.call();
        } finally {
            server.web.setDispatcher(router);
        }
    }

    /**
     * Runs a step while the stand-in holds back its answers to the HTTP requests whose path and
     * body the test picks, answering the others; the held ones are answered after, as late
     * answers. Holds nest: an inner one's held answers come when it ends, the outer's after. The
     * step's result is returned; it fails if no request was held.
     */
    public static <T> T holdingBack(Predicate<String> pathAndBody, Callable<T> step) throws Exception {
        LavaServer server = LavaServer.running;
        Dispatcher router = server == held ? answering : server.new Router();
        CountDownLatch late = new CountDownLatch(1);
        AtomicInteger count = new AtomicInteger();
        held = server;
        answering = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (pathAndBody.test(described(request))) {
                    count.incrementAndGet();
                    late.await();
                }
                return router.dispatch(request);
            }
        };
        server.web.setDispatcher(answering);
        try {
            T result = step.call();
            if (count.get() == 0) {
                throw new AssertionError("no answer was held back");
            }
            return result;
        } finally {
            answering = router;
            server.web.setDispatcher(router);
            late.countDown();
        }
    }

    /** What a test's picker sees of a request: its path, a space, and its body. */
    private static String described(RecordedRequest request) {
        return request.getPath() + " " + request.getBody().clone().readString(StandardCharsets.UTF_8);
    }
}
