/*
 * A singleton holding the one listener that is told when a page starts opening, finishes opening,
 * or fails.
 */
package cn.uc.paysdk.framework.common.router;

/**
 * Holds the listener that hears how the SDK's pages open.
 */
public class PageRouter {
    public interface RouteListener {
        void onStart(Class pageView);

        void onError(Exception e);

        void onOpenFinish(Class pageView);
    }

    private static final PageRouter instance = new PageRouter();
    /**
     * Volatile and package-private, so a listener set on one thread is seen by readers in the
     * router package on others; each set replaces the previous listener.
     */
    volatile RouteListener routeListener;

    public static PageRouter getInstance() {
        return instance;
    }

    public void setRouteListener(RouteListener listener) {
        routeListener = listener;
    }
}
