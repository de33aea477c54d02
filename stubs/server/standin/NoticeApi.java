// Part of the backend stand-in (see Server): notice types and notices, seeded from data/noticeTypes.json and
// data/notices.json; each notice's readBy lists the userIds that have read it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class NoticeApi {

    static void register(Server s) {
        s.route("notice/noticeTypeList", req -> {
            s.user(req);
            return Server.answer("noticeTypeList", Server.GSON.toJsonTree(s.store.table("noticeTypes")));
        });
        // noticeList: without content, with this user's isRead (0/1), filtered by noticeTypeId and isRead when given
        s.route("notice/noticeList", req -> {
            JsonPrimitive userId = s.user(req).getAsJsonPrimitive("userId");
            String type = AccountApi.text(req, "noticeTypeId");
            String isRead = AccountApi.text(req, "isRead");
            JsonArray list = new JsonArray();
            for (JsonObject row : s.store.table("notices")) {
                String read = row.getAsJsonArray("readBy").contains(userId) ? "1" : "0";
                if ((type.isEmpty() || type.equals(row.get("noticeTypeId").getAsString()))
                        && (isRead.isEmpty() || isRead.equals(read))) {
                    JsonObject item = row.deepCopy();
                    item.remove("content");
                    item.remove("readBy");
                    item.addProperty("isRead", Integer.parseInt(read));
                    item.add("noticeTypeName", s.store.find("noticeTypes", "id", row.get("noticeTypeId").getAsString()).get("name"));
                    list.add(item);
                }
            }
            return Server.answer("noticeList", list);
        });
        s.route("notice/noticeInfo", req -> {
            s.user(req);
            return Server.answer("notice", notice(s, req));
        });
        s.route("notice/noticeRead", req -> {
            JsonPrimitive userId = s.user(req).getAsJsonPrimitive("userId");
            JsonArray readBy = notice(s, req).getAsJsonArray("readBy");
            if (!readBy.contains(userId)) {
                readBy.add(userId);
            }
            return new JsonObject();
        });
    }

    private static JsonObject notice(Server s, JsonObject req) throws Server.Refusal {
        JsonObject notice = s.store.find("notices", "id", AccountApi.text(req, "noticeId"));
        if (notice == null) {
            throw new Server.Refusal(Server.REFUSED, "消息不存在");
        }
        return notice;
    }
}
