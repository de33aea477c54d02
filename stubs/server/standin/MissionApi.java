// Part of the backend stand-in (see Server): missions, who took them and each taking's status
// (0 to do, 1 running, 2 done, 3 cancelled, 4 expired: the end time passed before it was done).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class MissionApi {
    static final int TODO = 0, RUNNING = 1, DONE = 2, CANCELLED = 3, EXPIRED = 4;

    static void register(Server s) {
        s.route("mission/missionList", req -> {
            s.user(req);
            JsonArray list = new JsonArray();
            for (JsonObject mission : s.store.table("missions")) {
                if (!over(mission) && taken(s, mission) < mission.get("requiredNum").getAsInt()) {
                    list.add(mission);
                }
            }
            return Server.answer("missionList", list);
        });
        s.route("mission/missionInfo", req -> {
            s.user(req);
            return Server.answer("mission", mission(s, req));
        });
        s.route("mission/getMission", req -> {
            String userId = s.user(req).get("userId").getAsString();
            JsonObject mission = mission(s, req);
            if (taking(s, userId, mission) != null) {
                throw new Server.Refusal(Server.REFUSED, "您已经领取过该任务");
            }
            if (over(mission)) {
                throw new Server.Refusal(Server.REFUSED, "任务已过期");
            }
            if (taken(s, mission) >= mission.get("requiredNum").getAsInt()) {
                throw new Server.Refusal(Server.REFUSED, "任务人数已满");
            }
            JsonObject row = new JsonObject();
            row.addProperty("missionId", mission.get("id").getAsInt());
            row.addProperty("userId", userId);
            row.addProperty("status", TODO);
            s.store.table("myMissions").add(row);
            return new JsonObject();
        });
        s.route("mission/myMissionList", req -> {
            String userId = s.user(req).get("userId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject row : s.store.table("myMissions")) {
                if (row.get("userId").getAsString().equals(userId)) {
                    JsonObject item = s.store.find("missions", "id", row.get("missionId").getAsInt()).deepCopy();
                    item.addProperty("status", status(s, row));
                    list.add(item);
                }
            }
            return Server.answer("missionList", list);
        });
        s.route("mission/startMyMission", req -> step(s, req, RUNNING, TODO, RUNNING));
        s.route("mission/finishMyMission", req -> step(s, req, DONE, TODO, RUNNING));
        s.route("mission/cancelMyMission", req -> step(s, req, CANCELLED, TODO, RUNNING));
    }

    /** Moves the account's taking of the mission to the status, when it is in one of the given ones. */
    private static Object step(Server s, JsonObject req, int to, int... from) throws Server.Refusal {
        JsonObject row = taking(s, s.user(req).get("userId").getAsString(), mission(s, req));
        if (row == null) {
            throw new Server.Refusal(Server.REFUSED, "您没有领取该任务");
        }
        int now = status(s, row);
        for (int f : from) {
            if (now == f) {
                row.addProperty("status", to);
                return new JsonObject();
            }
        }
        throw new Server.Refusal(Server.REFUSED, now == EXPIRED ? "任务已过期" : "任务状态不允许此操作");
    }

    private static JsonObject mission(Server s, JsonObject req) throws Server.Refusal {
        JsonObject mission = s.store.find("missions", "id", AccountApi.text(req, "missionId"));
        if (mission == null) {
            throw new Server.Refusal(Server.REFUSED, "任务不存在");
        }
        return mission;
    }

    private static JsonObject taking(Server s, String userId, JsonObject mission) {
        for (JsonObject row : s.store.table("myMissions")) {
            if (row.get("userId").getAsString().equals(userId)
                    && row.get("missionId").getAsInt() == mission.get("id").getAsInt()) {
                return row;
            }
        }
        return null;
    }

    /** How many accounts hold the mission (cancelled takings free their place). */
    private static int taken(Server s, JsonObject mission) {
        int n = 0;
        for (JsonObject row : s.store.table("myMissions")) {
            if (row.get("missionId").getAsInt() == mission.get("id").getAsInt() && status(s, row) != CANCELLED) {
                n++;
            }
        }
        return n;
    }

    /** The taking's status; one still to do or running whose mission has ended becomes expired. */
    private static int status(Server s, JsonObject row) {
        int status = row.get("status").getAsInt();
        JsonObject mission = s.store.find("missions", "id", row.get("missionId").getAsInt());
        if ((status == TODO || status == RUNNING) && over(mission)) {
            row.addProperty("status", EXPIRED);
            return EXPIRED;
        }
        return status;
    }

    private static boolean over(JsonObject mission) {
        return mission.get("endTime").getAsString().compareTo(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0;
    }
}
