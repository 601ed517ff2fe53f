/*
 * Counts HTTP sessions for the whole web application in static fields. Each created session raises
 * both the active count and the total count; each destroyed session lowers only the active count.
 * Every read and write locks the class object, and the static synchronized getters use that same
 * lock.
 */
package org.gallefen.shine.web.controller;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class MapletListener implements HttpSessionListener {
    private static long active_sessions_counter = 0;
    private static long sessions_counter = 0;

    public MapletListener() {
        super();
    }

    public void sessionCreated(HttpSessionEvent se) {
        synchronized (MapletListener.class) {
            active_sessions_counter++;
            sessions_counter++;
        }
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        synchronized (MapletListener.class) {
            // The floor at zero keeps the active count from going negative when a destroy event
            // arrives without a matching create event counted earlier.
            if (active_sessions_counter > 0)
                active_sessions_counter--;
        }
    }

    public static synchronized long getActiveSessionsCounter() throws Exception {
        return active_sessions_counter;
    }

    public static synchronized long getSessionsCounter() throws Exception {
        return sessions_counter;
    }
}
