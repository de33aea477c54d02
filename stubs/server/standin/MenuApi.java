// Part of the backend stand-in (see Server): what the app's side menu calls: the account (getUser, logout, password,
// picture), feedback, messages and the patrol mileage.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static standin.AccountApi.text;

class MenuApi {

    static void register(Server s) {
        s.route("account/getUser", req -> {
            JsonObject account = s.user(req).deepCopy();
            account.remove("password");
            return Server.answer("account", account);
        });
        s.route("account/logout", req -> {
            s.user(req);
            s.logout(text(req, "session"));
            return new JsonObject();
        });
        s.route("account/changepwd", req -> {
            JsonObject account = s.user(req);
            if (!account.get("password").getAsString().equals(text(req, "oldPwd"))) {
                throw new Server.Refusal(Server.REFUSED, "原密码错误");
            }
            account.addProperty("password", text(req, "newPwd"));
            return new JsonObject();
        });
        s.route("account/chgUserPic", req -> {
            s.user(req).addProperty("picUrl", text(req, "picUrl"));
            return new JsonObject();
        });
        s.route("account/userAdvice", req -> {
            JsonObject advice = new JsonObject();
            advice.addProperty("userId", s.user(req).get("userId").getAsString());
            advice.addProperty("advice", text(req, "advice"));
            advice.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.store.table("advices").add(advice);
            return new JsonObject();
        });
        s.route("account/userAdviceList", req -> {
            return Server.answer("userAdviceList", mine(s, req, "advices"));
        });
        // messages are kept oldest first
        s.route("notice/messageList", req -> {
            return Server.answer("messageList", mine(s, req, "messages"));
        });
        s.route("notice/messageUnReadCount", req -> {
            int unread = 0;
            for (JsonElement message : mine(s, req, "messages")) {
                unread += message.getAsJsonObject().get("isRead").getAsInt() == 0 ? 1 : 0;
            }
            return Server.answer("unReadCount", unread);
        });
        s.route("patrol/totalMileage", req -> {
            double meters = 0;
            for (JsonElement patrol : mine(s, req, "patrols")) {
                meters += patrol.getAsJsonObject().get("mileage").getAsDouble();
            }
            return Server.answer("totalMileage", Math.round(meters));
        });
    }

    /** The rows of a table that belong to the session's account (field userId), in table order. */
    static JsonArray mine(Server s, JsonObject req, String table) throws Server.Refusal {
        String userId = s.user(req).get("userId").getAsString();
        JsonArray rows = new JsonArray();
        for (JsonObject row : s.store.table(table)) {
            if (userId.equals(text(row, "userId"))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
