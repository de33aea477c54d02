// Part of the backend stand-in (see Server): the free patrol's records, kept per account in the table `patrols`
// (seeded from data/patrols.json); MenuApi's totalMileage sums their `mileage`.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.AccountApi.text;

class PatrolApi {

    static void register(Server s) {
        s.route("patrol/patrolRecord", req -> {
            String userId = s.user(req).get("userId").getAsString();
            if (!req.has("patrol") || !req.get("patrol").isJsonObject()) {
                throw new Server.Refusal(Server.REFUSED, "没有巡逻记录");
            }
            JsonObject patrol = req.getAsJsonObject("patrol").deepCopy();
            patrol.addProperty("id", s.store.nextId("patrols", "id"));
            patrol.addProperty("userId", userId);
            s.store.table("patrols").add(patrol);
            return new JsonObject();
        });
        // newest first
        s.route("patrol/patrolRecordList", req -> {
            JsonArray mine = MenuApi.mine(s, req, "patrols");
            JsonArray list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                list.add(mine.get(i));
            }
            return Server.answer("patrolList", list);
        });
        s.route("patrol/patrolRecordInfo", req -> {
            String patrolId = text(req, "patrolId");
            for (JsonElement patrol : MenuApi.mine(s, req, "patrols")) {
                if (patrolId.equals(text(patrol.getAsJsonObject(), "id"))) {
                    return Server.answer("patrol", patrol);
                }
            }
            throw new Server.Refusal(Server.REFUSED, "没有这条巡逻记录");
        });
    }
}
