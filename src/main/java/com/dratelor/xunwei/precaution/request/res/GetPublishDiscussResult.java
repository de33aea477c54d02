/*
 * Has no fields; a successful reply's body is parsed and then discarded.
 */
package com.dratelor.xunwei.precaution.request.res;

public class GetPublishDiscussResult {
}
