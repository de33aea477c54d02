/*
 * No fields of its own, so its JSON holds only session.
 */
package com.dratelor.xunwei.precaution.request.req;

public class LogoutRequest extends CommonRequest {
}
