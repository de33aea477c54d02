// Part of the backend stand-in (see Server): clue reports, seeded from data/reports.json. A report is kept with its
// reporter (userId), police station, status and officer (policeUserId). Status: 0 not yet routed, 1 at the reporter's
// police station (a new report goes there), 2 assigned by the station's leader to one of its officers, 3 handled by
// that officer. The list answers by the session's role: a citizen's own reports, an officer's assigned ones, a
// leader's whole station.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static standin.AccountApi.text;

class ReportApi {
    static final int CITIZEN = 0, OFFICER = 1, LEADER = 2;

    static void register(Server s) {
        s.route("report/submitReportInfo", req -> {
            JsonObject user = s.user(req);
            JsonObject info = req.getAsJsonObject("reportInfo");
            if (info == null || text(info, "theme").isEmpty()) {
                throw new Server.Refusal(Server.REFUSED, "举报内容不能为空");
            }
            JsonObject report = info.deepCopy();
            report.addProperty("id", String.valueOf(s.store.nextId("reports", "id")));
            report.add("userId", user.get("userId"));
            report.add("policeStationId", user.get("policeStationId"));
            report.addProperty("status", 1);
            report.addProperty("reportTime", now());
            s.store.table("reports").add(report);
            return new JsonObject();
        });
        // oldest first; the lists show them newest first
        s.route("report/reportInfoList", req -> {
            JsonObject user = s.user(req);
            String me = text(user, "userId");
            JsonArray list = new JsonArray();
            for (JsonObject report : s.store.table("reports")) {
                boolean seen = role(user) == CITIZEN ? me.equals(text(report, "userId"))
                        : role(user) == OFFICER ? me.equals(text(report, "policeUserId")) : sameStation(report, user);
                if (seen) {
                    list.add(view(s, report));
                }
            }
            return Server.answer("reportInfoList", list);
        });
        s.route("report/policeList", req -> {
            JsonObject leader = as(s, req, LEADER);
            JsonArray list = new JsonArray();
            for (JsonObject account : s.store.table("accounts")) {
                if (role(account) == OFFICER && sameStation(account, leader)) {
                    JsonObject police = new JsonObject();
                    police.add("userId", account.get("userId"));
                    police.add("name", account.get("name"));
                    list.add(police);
                }
            }
            return Server.answer("accountList", list);
        });
        s.route("report/allocationPolice", req -> {
            JsonObject leader = as(s, req, LEADER);
            JsonObject info = info(req);
            JsonObject report = report(s, info);
            JsonObject police = s.store.find("accounts", "userId", text(info, "userId"));
            if (!sameStation(report, leader) || status(report) != 1) {
                throw new Server.Refusal(Server.REFUSED, "该举报不需要您分配");
            }
            if (police == null || role(police) != OFFICER || !sameStation(police, leader)) {
                throw new Server.Refusal(Server.REFUSED, "只能分配给本所民警");
            }
            report.add("policeUserId", police.get("userId"));
            report.addProperty("status", 2);
            return new JsonObject();
        });
        s.route("report/endHandleReport", req -> {
            JsonObject officer = as(s, req, OFFICER);
            JsonObject info = info(req);
            JsonObject report = report(s, info);
            if (!text(officer, "userId").equals(text(report, "policeUserId")) || status(report) != 2) {
                throw new Server.Refusal(Server.REFUSED, "该举报不由您处理");
            }
            report.addProperty("status", 3);
            report.addProperty("feedback", text(info, "feedback"));
            report.addProperty("handleTime", now());
            return new JsonObject();
        });
    }

    /** A report as the app reads it: with the reporter's and the officer's name and phone. */
    private static JsonObject view(Server s, JsonObject report) {
        JsonObject view = report.deepCopy();
        JsonObject reporter = s.store.find("accounts", "userId", text(report, "userId"));
        JsonObject police = s.store.find("accounts", "userId", text(report, "policeUserId"));
        view.add("userName", reporter.get("name"));
        view.add("userPhone", reporter.get("phone"));
        if (police != null) {
            view.add("policeName", police.get("name"));
            view.add("policePhone", police.get("phone"));
        }
        return view;
    }

    private static JsonObject as(Server s, JsonObject req, int role) throws Server.Refusal {
        JsonObject user = s.user(req);
        if (role(user) != role) {
            throw new Server.Refusal(Server.REFUSED, "没有权限");
        }
        return user;
    }

    private static JsonObject info(JsonObject req) throws Server.Refusal {
        JsonObject info = req.getAsJsonObject("reportInfo");
        if (info == null) {
            throw new Server.Refusal(Server.REFUSED, "缺少举报信息");
        }
        return info;
    }

    private static JsonObject report(Server s, JsonObject info) throws Server.Refusal {
        JsonObject report = s.store.find("reports", "id", text(info, "reportId"));
        if (report == null) {
            throw new Server.Refusal(Server.REFUSED, "举报不存在");
        }
        return report;
    }

    private static int role(JsonObject account) {
        return account.get("roleType").getAsInt();
    }

    private static int status(JsonObject report) {
        return report.get("status").getAsInt();
    }

    private static boolean sameStation(JsonObject a, JsonObject b) {
        return text(a, "policeStationId").equals(text(b, "policeStationId"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
