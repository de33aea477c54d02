// Stand-in for the SMS verification SDK's EventHandler (a sign-in service, not rebuilt): receives the check's result.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
