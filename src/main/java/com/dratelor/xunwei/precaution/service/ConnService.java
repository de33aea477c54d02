/*
 * Reports the user's online status to a remote endpoint once a minute while the service is
 * running. Each start command rebuilds a Timer whose task posts a request carrying the stored
 * session. The Timer and TimerTask fields are the state shared by the start, report and destroy
 * paths, and the timer keeps firing until onDestroy cancels it.
 */
package com.dratelor.xunwei.precaution.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.RequestAble;
import in.srain.cube.request.SuccListener;

import java.util.Timer;
import java.util.TimerTask;

public class ConnService extends Service implements RequestAble {

	private Timer mTimer;
	private TimerTask mTimerTask;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is driven only by start
		// commands.
		return null;
	}

	private Handler handler;

	public void onCreate() {

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This runs on every start command, so starting the service again restarts the schedule
		// instead of adding a second timer.
		loopReport();
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	// 每分钟上报一次在线状态
	private void loopReport() {
		// Cancelling the previous timer keeps a single reporting thread alive; without it, each
		// start would leave another timer firing.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				reportOnLine();
			}
		};

		// A delay of 0 sends the first report at once, then one every 60 * 1000 = 60000 ms.
		mTimer.schedule(mTimerTask, 0, 60 * 1000);
	}

	private void reportOnLine() {
		CommonRequest req = new CommonRequest();
		// The task runs on the Timer's background thread; if no session is stored, the read
		// default is sent.
		req.setSession(SpUtil.getSp().read("session", ""));

		String url = "https://service.example/app-rs/account/online";

		Request.getRequest(this).post(
				url, CommonResult.class, req, true, CachePolicy.NONE,
				new SuccListener<CommonResult>() {
					@Override
					public void onSuccess(IRequest<?> request,
							CommonResult result) {
						System.out.println("====online sucess");
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						System.out.println(error.errmsg);
					}
				});

	}

}
