// Part of the backend stand-in (see Server): accounts and sessions, areas and police stations.
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class AccountApi {

    static void register(Server s) {
        s.route("account/login", req -> {
            JsonObject account = s.store.find("accounts", "userName", text(req, "userName"));
            if (account == null || !account.get("password").getAsString().equals(text(req, "password"))) {
                throw new Server.Refusal(Server.REFUSED, "用户名或密码错误");
            }
            JsonObject result = new JsonObject();
            result.addProperty("session", s.login(account.get("userId").getAsString()));
            result.addProperty("userId", account.get("userId").getAsString());
            return result;
        });
        s.route("account/checkUserName", req -> {
            return Server.answer("userNameExist", s.store.find("accounts", "userName", text(req, "user")) != null);
        });
        s.route("account/register", req -> {
            JsonObject account = req.getAsJsonObject("account");
            if (account == null || text(account, "userName").isEmpty() || text(account, "password").isEmpty()) {
                throw new Server.Refusal(Server.REFUSED, "注册信息不完整");
            }
            if (s.store.find("accounts", "userName", text(account, "userName")) != null) {
                throw new Server.Refusal(Server.REFUSED, "该手机号已经被注册");
            }
            JsonObject station = station(s, account.get("policeStationId").getAsInt());
            if (station == null) {
                throw new Server.Refusal(Server.REFUSED, "派出所不存在");
            }
            account.addProperty("userId", String.valueOf(s.store.nextId("accounts", "userId")));
            account.addProperty("roleType", 0);
            account.addProperty("roleTypeName", "群众");
            account.addProperty("totalScore", "0");
            account.addProperty("policeStationName", station.get("name").getAsString());
            JsonObject area = s.store.find("areas", "id", account.get("areaId").getAsInt());
            if (area != null) {
                account.add("areaName", area.get("name"));
            }
            account.addProperty("registTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.store.table("accounts").add(account);
            return new JsonObject();
        });
        s.route("account/resetpwd", req -> {
            JsonObject account = s.store.find("accounts", "userName", text(req, "user"));
            if (account == null) {
                throw new Server.Refusal(Server.REFUSED, "该手机号没有注册");
            }
            account.addProperty("password", text(req, "newPwd"));
            return new JsonObject();
        });
        s.route("account/areaList", req -> {
            return Server.answer("areaList", Server.GSON.toJsonTree(s.store.table("areas")));
        });
        s.route("account/online", req -> {
            s.user(req).addProperty("lastOnline", System.currentTimeMillis());
            return new JsonObject();
        });
    }

    /** A police station of any area, or null. */
    static JsonObject station(Server s, int id) {
        for (JsonObject area : s.store.table("areas")) {
            for (com.google.gson.JsonElement station : area.getAsJsonArray("policeStations")) {
                if (station.getAsJsonObject().get("id").getAsInt() == id) {
                    return station.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A text field of the request, empty when absent. */
    static String text(JsonObject req, String field) {
        return req.has(field) && !req.get(field).isJsonNull() ? req.get(field).getAsString() : "";
    }
}
