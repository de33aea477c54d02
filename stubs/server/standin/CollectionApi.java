// Part of the backend stand-in (see Server): information collection and discussion posts. carCollect and
// personCollect keep the account's car (typeId 0) or person (typeId 1) record in the table collections with an id, its
// userId and the collection time, and add a point to the account's totalScore; collectionList lists the account's
// records newest first; collectionInfo answers one of them as carCollection or personCollection by collectionType.
// publishBasicStyle keeps a post (content, pictureUrl) in the table basicStyles.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static standin.AccountApi.text;

class CollectionApi {

    static void register(Server s) {
        s.route("collection/car/carCollect", req -> collect(s, req, "carCollection", 0));
        s.route("collection/person/personCollect", req -> collect(s, req, "personCollection", 1));
        s.route("collection/collectionList", req -> {
            String userId = s.user(req).get("userId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : s.store.table("collections")) {
                if (userId.equals(text(row, "userId"))) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("id").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "typeId", "collectTime", "collectionAddr"}) {
                    item.add(field, row.get(field));
                }
                list.add(item);
            }
            return Server.answer("collectionList", list);
        });
        s.route("collection/collectionInfo", req -> {
            String userId = s.user(req).get("userId").getAsString();
            JsonObject row = s.store.find("collections", "id", text(req, "collectionId"));
            if (row == null || !userId.equals(text(row, "userId")) || !text(row, "typeId").equals(text(req, "collectionType"))) {
                throw new Server.Refusal(Server.REFUSED, "采集记录不存在");
            }
            return Server.answer(row.get("typeId").getAsInt() == 0 ? "carCollection" : "personCollection", row);
        });
        s.route("basicStyle/publishBasicStyle", req -> {
            JsonObject post = new JsonObject();
            post.addProperty("id", s.store.nextId("basicStyles", "id"));
            post.add("userId", s.user(req).get("userId"));
            post.addProperty("content", text(req, "content"));
            post.addProperty("pictureUrl", text(req, "pictureUrl"));
            post.addProperty("publishTime", now());
            s.store.table("basicStyles").add(post);
            return new JsonObject();
        });
    }

    private static JsonObject collect(Server s, JsonObject req, String field, int typeId) throws Server.Refusal {
        JsonObject account = s.user(req);
        if (!req.has(field) || !req.get(field).isJsonObject()) {
            throw new Server.Refusal(Server.REFUSED, "采集信息不能为空");
        }
        JsonObject row = req.getAsJsonObject(field).deepCopy();
        row.addProperty("id", s.store.nextId("collections", "id"));
        row.add("userId", account.get("userId"));
        row.addProperty("typeId", typeId);
        row.addProperty("collectTime", now());
        s.store.table("collections").add(row);
        account.addProperty("totalScore", String.valueOf(Integer.parseInt(account.get("totalScore").getAsString()) + 1));
        return new JsonObject();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
