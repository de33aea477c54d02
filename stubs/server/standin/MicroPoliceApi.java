// Part of the backend stand-in (see Server): the micro-police lists (comprehensive governance, dangerous persons,
// lost and found, break-faith persons), seeded from data/microPolice.json where each row's kind names its list.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class MicroPoliceApi {
    static final String[] KINDS = {"comprehensiveGovern", "terrorist", "lostAndFound", "breakFaith"};

    static void register(Server s) {
        for (String kind : KINDS) {
            // <kind>List: the items without their content, newest first as seeded
            s.route("microPolice/" + kind + "List", req -> {
                s.user(req);
                JsonArray list = new JsonArray();
                for (JsonObject row : s.store.table("microPolice")) {
                    if (kind.equals(row.get("kind").getAsString())) {
                        JsonObject item = row.deepCopy();
                        item.remove("content");
                        list.add(item);
                    }
                }
                return Server.answer(kind + "List", list);
            });
            // <kind>Info: one item with its content, by <kind>Id
            s.route("microPolice/" + kind + "Info", req -> {
                s.user(req);
                String id = AccountApi.text(req, kind + "Id");
                for (JsonObject row : s.store.table("microPolice")) {
                    if (kind.equals(row.get("kind").getAsString()) && row.get("id").getAsString().equals(id)) {
                        return Server.answer(kind, row);
                    }
                }
                throw new Server.Refusal(Server.REFUSED, "信息不存在");
            });
        }
    }
}
