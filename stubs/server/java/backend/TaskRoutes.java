package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in endpoints: task detail, rating, appeals, feedback, notices.
 *
 * Tables (owned here; seed rows give "daysAgo" + "time" instead of createDate, filled in at start):
 * "ratings" {id, repairid, evaluate 优秀|良好|差, evaluate_content, createDate};
 * "appeals" {id (the app's aid), punchId, userid, type "0" check-in | "1" check-out, punchtype 迟到|早退|未打卡|"",
 * content, status "0" 未处理 | "1" 已同意 | "2" 已拒绝, createDate, approverid, check_date};
 * "feedback" {id, userid, title, content, createDate}; "feedbackReplies" {id, feedbackid, userid, content,
 * createDate}; "notices" {id, userid (publisher), title, content, createDate}; "noticeReads" {noticeid, userid}.
 * Read here: "tasks" (LineRoutes; this file adds zid, repairid, work_hours, work_hours_price, work_hours_money,
 * repair_type, remarks, completion), "repairs", "carOrders", "materials", "punches", "users".
 * Accepting and finishing a task also set its repair's status (the same codes).
 * An appeal sets the punch's appeal code of that side (punch_refer[_close] for 迟到/早退, punch_nocard[_close]
 * for 未打卡) to "1" (pending), as the attendance screens read it.
 */
class TaskRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(Backend b) {
        datesFromDaysAgo(b);
        tasks(b);
        appeals(b);
        feedback(b);
        notices(b);
    }

    // ---------------------------------------------------------------- tasks and rating

    private static void tasks(Backend b) {
        // REN_WU_LIST_DETAIL: id -> the task with its repairer, work hours, completion and the repair's rating.
        b.route("task/detail", req -> {
            JSONObject t = b.first("tasks", "id", req.p("id"));
            if (t == null) {
                return Backend.fail("任务不存在");
            }
            JSONObject user = b.first("users", "id", t.getString("userid"));
            JSONObject rating = b.first("ratings", "repairid", t.getString("repairid"));
            JSONObject d = new JSONObject(true);
            d.put("zid", s(t, "zid"));
            d.put("repair_number", s(t, "repair_number"));
            d.put("repair_name", s(t, "repair_name"));
            d.put("work_hours", s(t, "work_hours"));
            d.put("work_hours_price", s(t, "work_hours_price"));
            d.put("work_hours_money", s(t, "work_hours_money"));
            d.put("dep_name", user == null ? "" : s(user, "dep_name"));
            d.put("nickname", user == null ? "" : s(user, "nickname"));
            d.put("repair_type", s(t, "repair_type"));
            d.put("remarks", s(t, "remarks"));
            d.put("completion", s(t, "completion"));
            d.put("evaluate", rating == null ? "" : s(rating, "evaluate"));
            d.put("evaluate_content", rating == null ? "" : s(rating, "evaluate_content"));
            return Backend.ok(d);
        });

        // REN_WU_DETAIL_ACCEPT: id -> pending "0" becomes in progress "2".
        b.route("task/accept", req -> {
            JSONObject t = b.first("tasks", "id", req.p("id"));
            if (t == null) {
                return Backend.fail("任务不存在");
            }
            if (!"0".equals(t.getString("status"))) {
                return Backend.fail("该任务不是待接收状态");
            }
            t.put("status", "2");
            t.put("acceptDate", now());
            repairStatus(b, t, "2");
            return Backend.okMsg("接收任务成功");
        });

        // REN_WU_DETAIL_OVER: id, userid, completion -> in progress "2" becomes finished "1", with the text.
        b.route("task/finish", req -> {
            JSONObject t = b.first("tasks", "id", req.p("id"));
            if (t == null) {
                return Backend.fail("任务不存在");
            }
            if (!"2".equals(t.getString("status"))) {
                return Backend.fail("该任务不是进行中状态");
            }
            if (req.p("completion").isEmpty()) {
                return Backend.fail("完成情况不能为空");
            }
            t.put("status", "1");
            t.put("completion", req.p("completion"));
            t.put("finishDate", now());
            repairStatus(b, t, "1");
            return Backend.okMsg("任务已完成");
        });

        // MAIN_LINE_LIST_DETAIL (GET zid): the work order (car order) with the tasks done on it.
        b.route("task/detailPage", req -> {
            JSONObject o = b.first("carOrders", "id", req.p("zid"));
            if (o == null) {
                return Backend.html("工单详情", "<p>工单不存在</p>");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">");
            row(sb, "车牌号", o.getString("car_number"));
            row(sb, "车型", o.getString("mux"));
            row(sb, "服务顾问", o.getString("nickname"));
            row(sb, "开单时间", o.getString("createDate"));
            row(sb, "状态", "1".equals(o.getString("status")) ? "已完成" : "进行中");
            row(sb, "金额", o.getString("money"));
            sb.append("</table><h4>维修任务</h4><ul>");
            for (JSONObject t : b.where("tasks", t -> req.p("zid").equals(t.getString("zid")))) {
                JSONObject u = b.first("users", "id", t.getString("userid"));
                sb.append("<li>").append(Backend.esc(t.getString("repair_number"))).append(" ")
                        .append(Backend.esc(t.getString("repair_name"))).append(" · ")
                        .append(Backend.esc(u == null ? "" : u.getString("nickname"))).append(" · ")
                        .append(taskState(t.getString("status"))).append("</li>");
            }
            sb.append("</ul><p><a href=\"workOrderPage?zid=").append(Backend.esc(req.p("zid")))
                    .append("\">查看工单明细</a></p>");
            return Backend.html("工单详情", sb.toString());
        });

        // MAIN_LINE_GONG_DAN_DETAILS (GET zid): the work order's repair items and materials with their money.
        b.route("task/workOrderPage", req -> {
            JSONObject o = b.first("carOrders", "id", req.p("zid"));
            if (o == null) {
                return Backend.html("工单明细", "<p>工单不存在</p>");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("<p>").append(Backend.esc(o.getString("car_number"))).append(" ")
                    .append(Backend.esc(o.getString("mux"))).append("</p><h4>维修项目</h4><ul>");
            for (JSONObject r : b.where("repairs", r -> req.p("zid").equals(r.getString("cid")))) {
                sb.append("<li>").append(Backend.esc(r.getString("repair_name"))).append(" · ")
                        .append(Backend.esc(r.getString("nickname"))).append(" · ")
                        .append(Backend.esc(r.getString("money"))).append("元</li>");
            }
            sb.append("</ul><h4>领料</h4><ul>");
            for (JSONObject m : b.where("materials", m -> req.p("zid").equals(m.getString("cid")))) {
                sb.append("<li>").append(Backend.esc(m.getString("name"))).append(" · ")
                        .append(Backend.esc(m.getString("money"))).append("元</li>");
            }
            sb.append("</ul>");
            return Backend.html("工单明细", sb.toString());
        });

        // PINGJIA: repairId, evaluate, evaluate_content -> one rating per repair (line/canRate then refuses).
        b.route("line/rate", req -> {
            String repairid = req.p("repairId");
            if (b.first("repairs", "id", repairid) == null) {
                return Backend.fail("维修项目不存在");
            }
            if (b.first("ratings", "repairid", repairid) != null) {
                return Backend.fail("该维修项目已评价");
            }
            String evaluate = req.p("evaluate");
            if (!evaluate.equals("优秀") && !evaluate.equals("良好") && !evaluate.equals("差")) {
                return Backend.fail("评价等级不正确");
            }
            if (req.p("evaluate_content").isEmpty()) {
                return Backend.fail("评价内容不能为空");
            }
            JSONObject r = new JSONObject(true);
            r.put("repairid", repairid);
            r.put("evaluate", evaluate);
            r.put("evaluate_content", req.p("evaluate_content"));
            r.put("createDate", now());
            b.insert("ratings", r);
            return Backend.okMsg("评价成功");
        });
    }

    /** The task is the mechanic's side of a repair order: the repair's status follows it (0 未接收/2 进行中/1 已完成). */
    private static void repairStatus(Backend b, JSONObject task, String status) {
        JSONObject r = b.first("repairs", "id", task.getString("repairid"));
        if (r != null) {
            r.put("status", status);
        }
    }

    private static String taskState(String status) {
        return "0".equals(status) ? "待接收" : "2".equals(status) ? "进行中" : "1".equals(status) ? "已完成" : "";
    }

    private static void row(StringBuilder sb, String label, Object value) {
        sb.append("<tr><td>").append(Backend.esc(label)).append("</td><td>").append(Backend.esc(value))
                .append("</td></tr>");
    }

    // ---------------------------------------------------------------- attendance appeals

    private static void appeals(Backend b) {
        // KAO_QIN_IN_SHEN_SHU / KAO_QIN_OUT_SHEN_SHU: punchId, userid, content, punchtype / punchtypeclose.
        b.route("attendance/inAppeal", req -> appeal(b, req, "0", req.p("punchtype")));
        b.route("attendance/outAppeal", req -> appeal(b, req, "1", req.p("punchtypeclose")));

        // ME_KAO_QIN_SHEN_SHU: userId, type (""/0/1), status (""/0/1/2), pageNumber (offset), pageSize.
        b.route("attendance/appeals", req -> {
            List<JSONObject> rows = b.where("appeals", a -> req.p("userId").equals(a.getString("userid"))
                    && (req.p("type").isEmpty() || req.p("type").equals(a.getString("type")))
                    && (req.p("status").isEmpty() || req.p("status").equals(a.getString("status"))));
            rows.sort(Comparator.comparingLong((JSONObject a) -> num(a.getString("id"))).reversed());
            List<JSONObject> page = Backend.page(rows, req);
            if (page.isEmpty()) {
                return Backend.fail("暂无数据");
            }
            List<JSONObject> data = new ArrayList<>();
            for (JSONObject a : page) {
                JSONObject p = b.first("punches", "punchId", a.getString("punchId"));
                JSONObject d = new JSONObject(true);
                d.put("aid", a.getString("id"));
                d.put("type", a.getString("type"));
                // The record's own codes: non-zero after a late/early appeal, "0" for a missed punch.
                d.put("punch_refer", p == null ? "0" : or0(p.getString("punch_refer")));
                d.put("punch_refer_close", p == null ? "0" : or0(p.getString("punch_refer_close")));
                d.put("workTime", p == null ? "" : s(p, "workTime"));
                d.put("closeTime", p == null ? "" : s(p, "closeTime"));
                d.put("punch_time", p == null ? "" : s(p, "punch_time"));
                d.put("createDate", a.getString("createDate"));
                d.put("status", a.getString("status"));
                data.add(d);
            }
            return Backend.ok(data);
        });

        // ME_KAO_QIN_SHEN_SHU_DETAIL: aid -> the appeal, its punch's time and place, approver and approval time.
        b.route("attendance/appealDetail", req -> {
            JSONObject a = b.first("appeals", "id", req.p("aid"));
            if (a == null) {
                return Backend.fail("申述不存在");
            }
            JSONObject p = b.first("punches", "punchId", a.getString("punchId"));
            JSONObject approver = b.first("users", "id", a.getString("approverid"));
            JSONObject d = new JSONObject(true);
            d.put("createDate", a.getString("createDate"));
            d.put("type", a.getString("type"));
            for (String f : new String[]{"punch_workTime", "punch_address", "punch_closeTime", "punch_address_close"}) {
                d.put(f, p == null ? "" : s(p, f));
            }
            d.put("content", a.getString("content"));
            d.put("nickname", approver == null ? "" : approver.getString("nickname"));
            d.put("check_date", s(a, "check_date"));
            d.put("status", a.getString("status"));
            return Backend.ok(d);
        });
    }

    /** Stores an appeal of one side of the user's punch and marks that side's code pending. */
    private static JSONObject appeal(Backend b, Backend.Req req, String type, String punchtype) {
        JSONObject p = b.first("punches", "punchId", req.p("punchId"));
        if (p == null || !req.p("userid").equals(p.getString("userid"))) {
            return Backend.fail("考勤记录不存在");
        }
        String close = type.equals("1") ? "_close" : "";
        String code = punchtype.equals("未打卡") ? "punch_nocard" + close
                : punchtype.isEmpty() ? null : "punch_refer" + close;
        if (code != null && !"0".equals(or0(p.getString(code)))) {
            return Backend.fail("该记录已申述，请勿重复提交");
        }
        JSONObject a = new JSONObject(true);
        a.put("punchId", req.p("punchId"));
        a.put("userid", req.p("userid"));
        a.put("type", type);
        a.put("punchtype", punchtype);
        a.put("content", req.p("content"));
        a.put("status", "0");
        a.put("createDate", now());
        a.put("approverid", "");
        a.put("check_date", "");
        b.insert("appeals", a);
        if (code != null) {
            p.put(code, "1");
        }
        return Backend.okMsg(type.equals("0") ? "上班申述提交成功" : "下班申述提交成功");
    }

    // ---------------------------------------------------------------- feedback

    private static void feedback(Backend b) {
        // FIND_FEEDBACK: userid, pageNumber (offset), pageSize -> every feedback, newest first.
        b.route("feedback/list", req -> {
            List<JSONObject> rows = b.where("feedback", f -> true);
            rows.sort(Comparator.comparingLong((JSONObject f) -> num(f.getString("id"))).reversed());
            List<JSONObject> page = Backend.page(rows, req);
            if (page.isEmpty()) {
                return Backend.fail("暂无数据");
            }
            List<JSONObject> data = new ArrayList<>();
            for (JSONObject f : page) {
                JSONObject d = new JSONObject(true);
                d.put("feedbackid", f.getString("id"));
                d.put("title", f.getString("title"));
                d.put("content", f.getString("content"));
                d.put("nickname", nickname(b, f.getString("userid")));
                d.put("createDate", f.getString("createDate"));
                d.put("numcount", String.valueOf(replies(b, f.getString("id")).size()));
                data.add(d);
            }
            return Backend.ok(data);
        });

        // ADD_FEEDBACK: userid, title, content.
        b.route("feedback/add", req -> {
            if (b.first("users", "id", req.p("userid")) == null) {
                return Backend.fail("用户不存在");
            }
            if (req.p("title").isEmpty() || req.p("content").isEmpty()) {
                return Backend.fail("反馈标题和内容不能为空");
            }
            JSONObject f = new JSONObject(true);
            f.put("userid", req.p("userid"));
            f.put("title", req.p("title"));
            f.put("content", req.p("content"));
            f.put("createDate", now());
            b.insert("feedback", f);
            return Backend.okMsg("反馈提交成功");
        });

        // FEEDBACK_DETAIL: userid, feedbackid, pageNumber, pageSize -> feedback (always) and a page of replies.
        // allow: the author and leaders may reply.
        b.route("feedback/detail", req -> {
            JSONObject f = b.first("feedback", "id", req.p("feedbackid"));
            if (f == null) {
                JSONObject out = Backend.fail("反馈不存在");
                JSONObject none = new JSONObject(true);
                for (String k : new String[]{"title", "createDate", "content"}) {
                    none.put(k, "");
                }
                none.put("numcount", "0");
                none.put("allow", "0");
                out.put("feedback", none);
                return out;
            }
            List<JSONObject> all = replies(b, f.getString("id"));
            JSONObject user = b.first("users", "id", req.p("userid"));
            JSONObject fb = new JSONObject(true);
            fb.put("title", f.getString("title"));
            fb.put("createDate", f.getString("createDate"));
            fb.put("content", f.getString("content"));
            fb.put("numcount", String.valueOf(all.size()));
            fb.put("allow", user != null && (req.p("userid").equals(f.getString("userid"))
                    || "1".equals(user.getString("isLead"))) ? "1" : "0");
            List<JSONObject> page = Backend.page(all, req);
            List<JSONObject> data = new ArrayList<>();
            for (JSONObject r : page) {
                JSONObject d = new JSONObject(true);
                d.put("content", r.getString("content"));
                d.put("nickname", nickname(b, r.getString("userid")));
                d.put("createDate", r.getString("createDate"));
                data.add(d);
            }
            JSONObject out = page.isEmpty() ? Backend.fail("暂无数据") : Backend.ok(data);
            out.put("feedback", fb);
            return out;
        });

        // FEEDBACK_REPLY: userid, feedbackid, content -> a reply from this user (author or leader).
        b.route("feedback/reply", req -> {
            JSONObject f = b.first("feedback", "id", req.p("feedbackid"));
            JSONObject user = b.first("users", "id", req.p("userid"));
            if (f == null || user == null) {
                return Backend.fail("反馈不存在");
            }
            if (!req.p("userid").equals(f.getString("userid")) && !"1".equals(user.getString("isLead"))) {
                return Backend.fail("您没有权限对该评论进行回复！");
            }
            if (req.p("content").isEmpty()) {
                return Backend.fail("评论内容不能为空");
            }
            JSONObject r = new JSONObject(true);
            r.put("feedbackid", f.getString("id"));
            r.put("userid", req.p("userid"));
            r.put("content", req.p("content"));
            r.put("createDate", now());
            b.insert("feedbackReplies", r);
            return Backend.okMsg("回复成功");
        });
    }

    /** The replies of a feedback, oldest first. */
    private static List<JSONObject> replies(Backend b, String feedbackid) {
        List<JSONObject> rows = b.where("feedbackReplies", r -> feedbackid.equals(r.getString("feedbackid")));
        rows.sort(Comparator.comparingLong(r -> num(r.getString("id"))));
        return rows;
    }

    // ---------------------------------------------------------------- notices

    private static void notices(Backend b) {
        // WATCH_NOTICE: userid, state ("0" all, "1" unread, "2" read by this user), pageNumber (offset), pageSize.
        b.route("notice/list", req -> {
            String userid = req.p("userid");
            String state = req.p("state");
            List<JSONObject> rows = b.where("notices", n -> {
                boolean read = isRead(b, n.getString("id"), userid);
                return state.equals("1") ? !read : !state.equals("2") || read;
            });
            rows.sort(Comparator.comparingLong((JSONObject n) -> num(n.getString("id"))).reversed());
            List<JSONObject> page = Backend.page(rows, req);
            if (page.isEmpty()) {
                return Backend.fail("暂无数据");
            }
            List<JSONObject> data = new ArrayList<>();
            for (JSONObject n : page) {
                JSONObject d = new JSONObject(true);
                d.put("noticeid", n.getString("id"));
                d.put("title", n.getString("title"));
                d.put("nickname", nickname(b, n.getString("userid")));
                d.put("createDate", n.getString("createDate"));
                d.put("isread", isRead(b, n.getString("id"), userid) ? "1" : "0");
                data.add(d);
            }
            return Backend.ok(data);
        });

        // NOTICE_DETAIL (GET noticeid, userid): the notice's page; opening it marks it read for that user.
        b.route("notice/detailPage", req -> {
            JSONObject n = b.first("notices", "id", req.p("noticeid"));
            if (n == null) {
                return Backend.html("公告详情", "<p>公告不存在</p>");
            }
            if (b.first("users", "id", req.p("userid")) != null && !isRead(b, n.getString("id"), req.p("userid"))) {
                JSONObject r = new JSONObject(true);
                r.put("noticeid", n.getString("id"));
                r.put("userid", req.p("userid"));
                b.table("noticeReads").add(r);
            }
            String body = "<p>" + Backend.esc(nickname(b, n.getString("userid"))) + " " + Backend.esc(n.getString("createDate"))
                    + "</p><div>" + Backend.esc(n.getString("content")).replace("\n", "<br>") + "</div>";
            return Backend.html(n.getString("title"), body);
        });

        // ADDNOTICE: userid, title, content -> a notice that starts unread for every user.
        b.route("notice/add", req -> {
            if (b.first("users", "id", req.p("userid")) == null) {
                return Backend.fail("用户不存在");
            }
            if (req.p("title").isEmpty() || req.p("content").isEmpty()) {
                return Backend.fail("公告标题和内容不能为空");
            }
            JSONObject n = new JSONObject(true);
            n.put("userid", req.p("userid"));
            n.put("title", req.p("title"));
            n.put("content", req.p("content"));
            n.put("createDate", now());
            b.insert("notices", n);
            return Backend.okMsg("公告发布成功");
        });
    }

    private static boolean isRead(Backend b, String noticeid, String userid) {
        return !b.where("noticeReads", r -> noticeid.equals(r.getString("noticeid"))
                && userid.equals(r.getString("userid"))).isEmpty();
    }

    // ---------------------------------------------------------------- helpers

    private static String nickname(Backend b, String userid) {
        JSONObject u = b.first("users", "id", userid);
        return u == null ? "" : u.getString("nickname");
    }

    /** Seed rows with "daysAgo" (+ "time") get their createDate; appeals' "checkDaysAgo" gives check_date. */
    private static void datesFromDaysAgo(Backend b) {
        for (String table : new String[]{"ratings", "appeals", "feedback", "feedbackReplies", "notices"}) {
            for (JSONObject row : b.where(table, r -> r.containsKey("daysAgo"))) {
                row.put("createDate", day(row.getLongValue("daysAgo")) + " " + row.getString("time"));
                row.remove("daysAgo");
                row.remove("time");
            }
        }
        for (JSONObject row : b.where("appeals", r -> r.containsKey("checkDaysAgo"))) {
            row.put("check_date", day(row.getLongValue("checkDaysAgo")) + " " + row.getString("checkTime"));
            row.remove("checkDaysAgo");
            row.remove("checkTime");
        }
    }

    private static String day(long daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DAY);
    }

    private static String now() {
        return LocalDateTime.now().format(DAY_HM);
    }

    /** A field as a string, "" when absent. */
    private static String s(JSONObject row, String field) {
        String v = row.getString(field);
        return v == null ? "" : v;
    }

    private static String or0(String code) {
        return code == null || code.isEmpty() ? "0" : code;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
