// Stand-in for the SMS verification SDK (a sign-in service, not rebuilt): getVerificationCode makes a code and
// logs it under the tag SMSSDK (that log line is the "SMS"); submitVerificationCode compares it and tells each
// registered handler, on the caller's thread.
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 1;

    private static final Map<String, String> CODES = new HashMap<>();
    private static final List<EventHandler> HANDLERS = new ArrayList<>();
    private static final Random RANDOM = new Random();

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(country + phone, code);
        Log.i("SMSSDK", "SMS to " + phone + ": " + code);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean right = code != null && code.equals(CODES.get(country + phone));
        for (EventHandler handler : new ArrayList<>(HANDLERS)) {
            if (right) {
                handler.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
            } else {
                handler.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
            }
        }
    }
}
