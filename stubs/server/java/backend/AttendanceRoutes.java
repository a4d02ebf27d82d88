package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in endpoints: attendance.
 *
 * Tables (owned here): "shifts" {id, userid ("" = everyone else), name, workTime, closeTime (HH:mm)};
 * "punches", one per user and day, keyed by "punchId", with the 17 fields the app reads (punch_time the day,
 * defaultfrequency/workTime/closeTime from the shift, punch_workTime/punch_closeTime actual HH:mm or null,
 * punch_type[_close] ""/正常/迟到/早退/未打卡, type[_close] ""/"0" PC/"1" phone, punch_address[_close],
 * punch_refer[_close] and punch_nocard[_close] appeal codes "0" may appeal, "1" pending, "2" handled, "3" refused)
 * plus userid; "remarks" {id, punchId, remarks, createDate}; "memberCards" {id, cardNo, customer, cardType
 * store|count, kind open|renew|consume, money, createDate "yyyy-MM-dd HH:mm"}.
 * Seed rows of punches and memberCards carry "daysAgo" instead of a date, so the seeded history always ends
 * yesterday (today for memberCards); the date is filled in at start.
 * Appeals are TaskRoutes' table "appeals": a row's punchId and type ("0" check-in, "1" check-out) tie it to a punch.
 */
class AttendanceRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DAY_HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(Backend b) {
        datesFromDaysAgo(b);

        // KAO_QIN_CHECK_LOADING: today's record of the user, created from the user's shift when absent.
        b.route("attendance/loading", req -> {
            JSONObject user = b.first("users", "id", req.p("userid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            return Backend.ok(today(b, user.getString("id")));
        });

        // KAO_QIN_CHECK_IN: punchId, punchaddress, type.
        b.route("attendance/checkIn", req -> {
            JSONObject p = b.first("punches", "punchId", req.p("punchId"));
            if (p == null) {
                return Backend.fail("考勤记录不存在");
            }
            if (!today().equals(p.getString("punch_time"))) {
                return Backend.fail("只能在当天签到");
            }
            if (p.getString("punch_workTime") != null) {
                return Backend.fail("今天已经签到");
            }
            String now = LocalDateTime.now().format(HM);
            p.put("punch_workTime", now);
            p.put("punch_type", now.compareTo(p.getString("workTime")) > 0 ? "迟到" : "正常");
            p.put("punch_address", req.p("punchaddress"));
            p.put("type", req.p("type"));
            p.put("punch_refer", "0");
            p.put("punch_nocard", "0");
            JSONObject data = new JSONObject(true);
            data.put("punch_workTime", now);
            data.put("punch_type", p.getString("punch_type"));
            JSONObject reply = Backend.ok(data);
            reply.put("msg", "签到成功");
            return reply;
        });

        // KAO_QIN_CHECK_OUT: punchId, punchaddressclose, typeclose. A repeat call overwrites the check-out.
        b.route("attendance/checkOut", req -> {
            JSONObject p = b.first("punches", "punchId", req.p("punchId"));
            if (p == null) {
                return Backend.fail("考勤记录不存在");
            }
            if (!today().equals(p.getString("punch_time"))) {
                return Backend.fail("只能在当天签退");
            }
            if (p.getString("punch_workTime") == null) {
                return Backend.fail("还没有签到");
            }
            String now = LocalDateTime.now().format(HM);
            p.put("punch_closeTime", now);
            p.put("punch_type_close", now.compareTo(p.getString("closeTime")) < 0 ? "早退" : "正常");
            p.put("punch_address_close", req.p("punchaddressclose"));
            p.put("type_close", req.p("typeclose"));
            if (!"1".equals(p.getString("punch_refer_close")) && !"1".equals(p.getString("punch_nocard_close"))) {
                p.put("punch_refer_close", "0");
                p.put("punch_nocard_close", "0");
            }
            JSONObject data = new JSONObject(true);
            data.put("punch_closeTime", now);
            data.put("punch_type_close", p.getString("punch_type_close"));
            JSONObject reply = Backend.ok(data);
            reply.put("msg", "签退成功");
            return reply;
        });

        // LOOK_KAO_QIN_REMARK: punchId -> {remarks} ("" while none is written).
        b.route("attendance/remark", req -> {
            if (b.first("punches", "punchId", req.p("punchId")) == null) {
                return Backend.fail("考勤记录不存在");
            }
            JSONObject r = b.first("remarks", "punchId", req.p("punchId"));
            JSONObject data = new JSONObject(true);
            data.put("remarks", r == null ? "" : r.getString("remarks"));
            return Backend.ok(data);
        });

        // KAO_QIN_WRITE_REMARK: punchId, remarks; one remark per punch, a new one replaces it.
        b.route("attendance/writeRemark", req -> {
            if (b.first("punches", "punchId", req.p("punchId")) == null) {
                return Backend.fail("考勤记录不存在");
            }
            if (req.p("remarks").trim().isEmpty()) {
                return Backend.fail("备注信息不能为空");
            }
            JSONObject r = b.first("remarks", "punchId", req.p("punchId"));
            if (r == null) {
                r = new JSONObject(true);
                r.put("punchId", req.p("punchId"));
                b.insert("remarks", r);
            }
            r.put("remarks", req.p("remarks"));
            r.put("createDate", LocalDateTime.now().format(DAY_HM));
            return Backend.okMsg("备注提交成功");
        });

        // ME_KAO_QIN_SHEN_SU_CONTENT: punchcardid, userid, type -> the latest appeal text of that side.
        b.route("attendance/appealContent", req -> {
            JSONObject p = b.first("punches", "punchId", req.p("punchcardid"));
            if (p == null || !p.getString("userid").equals(req.p("userid"))) {
                return Backend.fail("考勤记录不存在");
            }
            List<JSONObject> appeals = b.where("appeals", a -> req.p("punchcardid").equals(a.getString("punchId"))
                    && req.p("type").equals(a.getString("type")));
            if (appeals.isEmpty()) {
                return Backend.fail("暂无申述内容");
            }
            appeals.sort(Comparator.comparingLong(a -> num(a.getString("id"))));
            JSONObject data = new JSONObject(true);
            data.put("content", appeals.get(appeals.size() - 1).getString("content"));
            return Backend.ok(data);
        });

        // ME_KAO_QIN_RECORD_TODAY: userId (capital I), punchtime -> that day's record.
        b.route("attendance/recordDay", req -> {
            List<JSONObject> rows = b.where("punches", p -> req.p("userId").equals(p.getString("userid"))
                    && req.p("punchtime").equals(p.getString("punch_time")));
            if (rows.isEmpty()) {
                return Backend.fail("当天没有考勤记录");
            }
            return Backend.ok(settle(rows.get(0)));
        });

        // ME_KAO_QIN_RECORD: userid, pageSize, pageNumber (row offset), newest day first.
        b.route("attendance/record", req -> {
            if (b.first("users", "id", req.p("userid")) == null) {
                return Backend.fail("用户不存在");
            }
            List<JSONObject> rows = userPunches(b, req.p("userid"), "");
            rows.sort(Comparator.comparing((JSONObject p) -> p.getString("punch_time")).reversed());
            return Backend.ok(Backend.page(rows, req));
        });

        // RECORD_DATAIL (WebView GET): userid, date yyyy-MM -> the month's attendance as a page.
        b.route("attendance/recordPage", req -> {
            JSONObject user = b.first("users", "id", req.p("userid"));
            String month = req.p("date");
            if (user == null) {
                return Backend.html("考勤统计", "<p>用户不存在</p>");
            }
            List<JSONObject> rows = userPunches(b, req.p("userid"), month + "-");
            rows.sort(Comparator.comparing((JSONObject p) -> p.getString("punch_time")));
            String title = month + " " + user.getString("nickname") + " 考勤统计";
            if (rows.isEmpty()) {
                return Backend.html(title, "<p>本月暂无考勤记录</p>");
            }
            int days = 0;
            int late = 0;
            int early = 0;
            int missed = 0;
            StringBuilder table = new StringBuilder("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">"
                    + "<tr><th>日期</th><th>班次</th><th>签到</th><th>签到状态</th><th>签退</th><th>签退状态</th><th>备注</th></tr>");
            for (JSONObject p : rows) {
                String in = p.getString("punch_type");
                String out = p.getString("punch_type_close");
                if (p.getString("punch_workTime") != null || p.getString("punch_closeTime") != null) {
                    days++;
                }
                late += "迟到".equals(in) ? 1 : 0;
                early += "早退".equals(out) ? 1 : 0;
                missed += ("未打卡".equals(in) ? 1 : 0) + ("未打卡".equals(out) ? 1 : 0);
                JSONObject remark = b.first("remarks", "punchId", p.getString("punchId"));
                table.append("<tr><td>").append(Backend.esc(p.getString("punch_time")))
                        .append("</td><td>").append(Backend.esc(p.getString("defaultfrequency")))
                        .append("</td><td>").append(Backend.esc(p.getString("punch_workTime")))
                        .append("</td><td>").append(Backend.esc(in))
                        .append("</td><td>").append(Backend.esc(p.getString("punch_closeTime")))
                        .append("</td><td>").append(Backend.esc(out))
                        .append("</td><td>").append(Backend.esc(remark == null ? "" : remark.getString("remarks")))
                        .append("</td></tr>");
            }
            table.append("</table>");
            String summary = "<p>出勤 " + days + " 天，迟到 " + late + " 次，早退 " + early + " 次，未打卡 " + missed + " 次</p>";
            return Backend.html(title, summary + table);
        });

        // STATISTICS: userid, date yyyy-MM-dd (day) | yyyy-MM (month) | yyyy (year) -> member-card figures.
        b.route("attendance/statistics", req -> {
            if (b.first("users", "id", req.p("userid")) == null) {
                return Backend.fail("用户不存在");
            }
            String period = req.p("date");
            if (!period.matches("\\d{4}(-\\d{2}(-\\d{2})?)?")) {
                return Backend.fail("日期格式不正确");
            }
            List<JSONObject> cards = b.where("memberCards", c -> true);
            cards.sort(Comparator.comparing((JSONObject c) -> c.getString("createDate")));
            double balance = 0;
            double storeMoney = 0;
            double countMoney = 0;
            double renewMoney = 0;
            int storeNumber = 0;
            int countNumber = 0;
            int renewNumber = 0;
            Set<String> known = new HashSet<>();
            Set<String> newCustomers = new HashSet<>();
            for (JSONObject c : cards) {
                String at = c.getString("createDate").substring(0, period.length());
                double money = c.getDoubleValue("money");
                boolean inPeriod = at.equals(period);
                if (at.compareTo(period) <= 0) {
                    balance += "consume".equals(c.getString("kind")) ? -money : money;
                }
                if (inPeriod && !known.contains(c.getString("customer"))) {
                    newCustomers.add(c.getString("customer"));
                }
                known.add(c.getString("customer"));
                if (!inPeriod) {
                    continue;
                }
                if ("renew".equals(c.getString("kind"))) {
                    renewNumber++;
                    renewMoney += money;
                } else if ("open".equals(c.getString("kind")) && "store".equals(c.getString("cardType"))) {
                    storeNumber++;
                    storeMoney += money;
                } else if ("open".equals(c.getString("kind")) && "count".equals(c.getString("cardType"))) {
                    countNumber++;
                    countMoney += money;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("balance", balance);
            data.put("storeCardMoney", storeMoney);
            data.put("frequencyCardMoney", countMoney);
            data.put("renewMoney", renewMoney);
            data.put("newClinetNumber", newCustomers.size());
            data.put("storeCardNumber", storeNumber);
            data.put("frequencyCardNumber", countNumber);
            data.put("renewNumber", renewNumber);
            return Backend.ok(data);
        });
    }

    private static String today() {
        return LocalDate.now().format(DAY);
    }

    /** Today's punch record of the user, created from the user's shift (or the everyone-else shift). */
    static JSONObject today(Backend b, String userid) {
        List<JSONObject> rows = b.where("punches", p -> userid.equals(p.getString("userid"))
                && today().equals(p.getString("punch_time")));
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JSONObject shift = b.first("shifts", "userid", userid);
        if (shift == null) {
            shift = b.first("shifts", "userid", "");
        }
        JSONObject p = new JSONObject(true);
        p.put("userid", userid);
        p.put("punch_time", today());
        p.put("defaultfrequency", shift.getString("name"));
        p.put("workTime", shift.getString("workTime"));
        p.put("closeTime", shift.getString("closeTime"));
        p.put("punch_workTime", null);
        p.put("punch_closeTime", null);
        for (String f : new String[]{"punch_type", "punch_type_close", "type", "type_close", "punch_address",
                "punch_address_close"}) {
            p.put(f, "");
        }
        for (String f : new String[]{"punch_refer", "punch_refer_close", "punch_nocard", "punch_nocard_close"}) {
            p.put(f, "0");
        }
        return b.insert("punches", "punchId", p);
    }

    /** The user's records whose day starts with the prefix, days before today settled. */
    private static List<JSONObject> userPunches(Backend b, String userid, String dayPrefix) {
        List<JSONObject> rows = b.where("punches", p -> userid.equals(p.getString("userid"))
                && p.getString("punch_time").startsWith(dayPrefix));
        for (JSONObject p : rows) {
            settle(p);
        }
        return rows;
    }

    /** A day that is over: a side never punched becomes 未打卡 (the record keeps its appeal code). */
    private static JSONObject settle(JSONObject p) {
        if (p.getString("punch_time").compareTo(today()) < 0) {
            if (p.getString("punch_workTime") == null) {
                p.put("punch_type", "未打卡");
            }
            if (p.getString("punch_closeTime") == null) {
                p.put("punch_type_close", "未打卡");
            }
        }
        return p;
    }

    /** Seed rows given as "daysAgo" get their date: punches a punch_time, memberCards a createDate. */
    private static void datesFromDaysAgo(Backend b) {
        Map<String, String> fields = new HashMap<>();
        fields.put("punches", "punch_time");
        fields.put("memberCards", "createDate");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            for (JSONObject row : b.where(e.getKey(), r -> r.containsKey("daysAgo"))) {
                String day = LocalDate.now().minusDays(row.getLongValue("daysAgo")).format(DAY);
                String time = row.getString("time");
                row.put(e.getValue(), time == null ? day : day + " " + time);
                row.remove("daysAgo");
                row.remove("time");
            }
        }
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
