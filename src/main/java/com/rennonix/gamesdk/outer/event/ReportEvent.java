/*
 * Wraps a map of reported values in a holder whose data field is set after construction rather
 * than passed in.
 */
package com.rennonix.gamesdk.outer.event;

import java.util.Map;

public class ReportEvent {

    public static class ReportEventParam {
        /**
         * Raw on purpose: submitExtendData hands on the game's own Map.
         */
        @SuppressWarnings("rawtypes")
        public Map data;
    }
}
