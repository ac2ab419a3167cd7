/*
 * One call per service name. request declares Exception, so callers must handle any failure it
 * reports.
 */
package cn.uc.paysdk.core.commons;

import org.json.JSONObject;

/** Sends a request to a pay-center service and returns the reply body. */
public interface Requester {
    String request(String service, JSONObject jsonObject) throws Exception;
}
