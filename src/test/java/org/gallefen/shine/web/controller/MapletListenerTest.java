/*
 * Checks that MapletListener's static counters follow session events: the total counts only
 * creations, while the active count rises and falls and stops at zero.
 */
package org.gallefen.shine.web.controller;

import static org.junit.Assert.assertEquals;

import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class MapletListenerTest {

    @Test
    public void countsCreatedAndActiveSessions() throws Exception {
        MapletListener listener = new MapletListener();
        HttpSessionEvent event = new HttpSessionEvent(new MockHttpSession());
        // The counters are static and may already hold counts from other tests, so changes are
        // measured from these starting values.
        long sessions = MapletListener.getSessionsCounter();
        long active = MapletListener.getActiveSessionsCounter();
        listener.sessionCreated(event);
        listener.sessionCreated(event);
        assertEquals(sessions + 2, MapletListener.getSessionsCounter());
        assertEquals(active + 2, MapletListener.getActiveSessionsCounter());
        listener.sessionDestroyed(event);
        assertEquals(active + 1, MapletListener.getActiveSessionsCounter());
        // This destroys one more session than are active, and the active count must stay at 0
        // rather than go negative.
        for (long i = 0; i != active + 2; i++) {
            listener.sessionDestroyed(event);
        }
        assertEquals(0, MapletListener.getActiveSessionsCounter());
        // Destroying sessions leaves the total unchanged.
        assertEquals(sessions + 2, MapletListener.getSessionsCounter());
    }
}
