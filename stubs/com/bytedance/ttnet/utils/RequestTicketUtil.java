/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * the app's handler for request tickets (an answer echoing the ticket its request carried) and for
 * the cookie events the network layer reports. The HTTP client hands each answer's ticket to it.
 */
package com.bytedance.ttnet.utils;

import com.bytedance.ttnet.http.HttpRequestInfo;

import org.json.JSONObject;

public class RequestTicketUtil {
    public interface IRequestTicketProcessor {
        void checkReqTicket(String tag, String hostName, String reqTicket, HttpRequestInfo requestInfo);

        void sendSetCookieEvent(String tag, String label, int value, boolean nonInteraction, JSONObject refer);
    }

    private static volatile IRequestTicketProcessor sProcessor;

    public static void setRequestTicketProcessor(IRequestTicketProcessor processor) {
        sProcessor = processor;
    }

    /** Called by the HTTP client for an answer that carries a request ticket. */
    public static void onRequestTicket(String tag, String hostName, String reqTicket, HttpRequestInfo requestInfo) {
        IRequestTicketProcessor processor = sProcessor;
        if (processor != null && reqTicket != null) {
            processor.checkReqTicket(tag, hostName, reqTicket, requestInfo);
        }
    }
}
