/*
 * Performs login through Request and passes the activity as owner, so a network failure also opens
 * that activity's net-error dialog. On success, the session, user id, name and encoded password
 * are written to SpUtil before the listener is called. On failure, the CubeError is handed on with
 * its code converted to an int.
 */
package com.dratelor.xunwei.precaution.util;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.LoginRequest;
import com.dratelor.xunwei.precaution.request.res.LoginResult;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

/**
 * 登录，成功后保存会话和账号
 */
public class LoginUtil {

    public interface OnLoginListener {
        void onLoginSuccess(String username, String passwordEncoded, LoginResult result);

        void onLoginFailure(int errcode, String errmsg);
    }

    public static void doLogin(BaseActivity activity, String url, final String username, final String passwordEncoded,
                               final OnLoginListener listener) {
        LoginRequest req = new LoginRequest();
        req.setUserName(username);
        req.setPassword(passwordEncoded);
        Request.getRequest(activity).post(url, LoginResult.class, req, false, CachePolicy.NONE,
                new SuccListener<LoginResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, LoginResult result) {
                        // Storage happens first, so code run from onLoginSuccess already finds the
                        // new session under "session".
                        SpUtil.getSp().write("session", result.getSession());
                        SpUtil.getSp().write("user_id", result.getUserId());
                        SpUtil.getSp().write("last_login_name", username);
                        SpUtil.getSp().write("last_login_pwd", passwordEncoded);
                        listener.onLoginSuccess(username, passwordEncoded, result);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        // errcode must be numeric text: NET_ERROR "1002" becomes 1002, and
                        // DATA_ERROR "1003" becomes 1003.
                        listener.onLoginFailure(Integer.parseInt(error.errcode), error.errmsg);
                    }
                });
    }
}
