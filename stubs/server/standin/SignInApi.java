// Part of the backend stand-in (see Server): daily sign-in, kept per account in the table signIns
// ({userId, date "yyyy-MM-dd"}); each sign-in adds a point to the account's totalScore.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class SignInApi {

    static void register(Server s) {
        s.route("account/signInList", req -> {
            String userId = s.user(req).get("userId").getAsString();
            String month = AccountApi.text(req, "month");
            JsonArray days = new JsonArray();
            for (JsonObject row : s.store.table("signIns")) {
                String date = row.get("date").getAsString();
                if (row.get("userId").getAsString().equals(userId) && date.startsWith(month + "-")) {
                    days.add(date);
                }
            }
            return Server.answer("signInList", days);
        });
        s.route("account/signIn", req -> {
            JsonObject account = s.user(req);
            String userId = account.get("userId").getAsString();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonObject row : s.store.table("signIns")) {
                if (row.get("userId").getAsString().equals(userId) && row.get("date").getAsString().equals(today)) {
                    throw new Server.Refusal(Server.REFUSED, "今天已经签到过了，明天再来");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("date", today);
            s.store.table("signIns").add(row);
            int score = Integer.parseInt(account.get("totalScore").getAsString());
            account.addProperty("totalScore", String.valueOf(score + 1));
            return new JsonObject();
        });
    }
}
