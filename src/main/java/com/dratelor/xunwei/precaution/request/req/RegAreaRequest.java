/*
 * Empty body with no session, which Gson serializes as {}.
 */
package com.dratelor.xunwei.precaution.request.req;

public class RegAreaRequest {
}
