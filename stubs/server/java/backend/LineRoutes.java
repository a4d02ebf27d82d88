package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in endpoints: car orders, repairs, materials, cameras, performance, task lists.
 *
 * Tables (owned here; seed rows give "daysAgo" + "time" instead of createDate, filled in at start):
 * "carOrders" {id, userid (service adviser), car_number, mux, nickname (customer), createDate, status "0" 进行中 |
 * "1" 已完成, money (repairs + materials)};
 * "repairs" {id, cid (car order), repair_number, repair_name, userid (mechanic), nickname, status "0" 未接收 |
 * "2" 进行中 | "1" 已完成 (its task's status once the repair has a task), money, createDate};
 * "materials" {id, cid, material_number, name, num, price, money, userid, nickname (who drew it), createDate};
 * "tasks" {id, userid, status "0" | "2" | "1", car_number, muxname, repair_number, repair_name, createDate,
 * repairid, zid (car order)} (TaskRoutes adds its fields);
 * "cameras" {id, userid, name, ezopenUrl}; "performanceTargets" {id, userid, type "0" 顾问 | "1" 班组, goal}
 * (a person's monthly target). Read here: "users", "ratings" (TaskRoutes: a rated repair has a row with its repairid).
 */
class LineRoutes {

    /** Newest first: createDate, then id. */
    private static final Comparator<JSONObject> NEWEST = Comparator
            .comparing((JSONObject r) -> str(r, "createDate"))
            .thenComparing(r -> num(str(r, "id")))
            .reversed();

    static void register(Backend b) {
        datesFromDaysAgo(b);
        tasks(b);
        orders(b);
        cameras(b);
        performance(b);
    }

    private static void datesFromDaysAgo(Backend b) {
        for (String table : new String[]{"carOrders", "repairs", "materials", "tasks"}) {
            for (JSONObject row : b.where(table, r -> r.containsKey("daysAgo"))) {
                row.put("createDate", LocalDate.now().minusDays(row.getLongValue("daysAgo")) + " " + str(row, "time"));
                row.remove("daysAgo");
                row.remove("time");
            }
        }
    }

    // ---------------------------------------------------------------- task lists

    private static void tasks(Backend b) {
        // REN_WU_LIST: userId, status (""=all, "0", "2", "1"), pageNumber (offset), pageSize.
        // data: the page's tasks grouped by car order, each group {zid, repairList:[...]}.
        b.route("task/list", req -> {
            String status = req.p("status");
            List<JSONObject> rows = b.where("tasks", t -> req.p("userId").equals(t.getString("userid"))
                    && (status.isEmpty() || status.equals(t.getString("status"))));
            rows.sort(NEWEST);
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject t : Backend.page(rows, req)) {
                JSONObject item = new JSONObject(true);
                item.put("taskid", str(t, "id"));
                item.put("status", str(t, "status"));
                item.put("muxname", str(t, "muxname"));
                item.put("repair_number", str(t, "repair_number"));
                item.put("createDate", str(t, "createDate"));
                item.put("car_number", str(t, "car_number"));
                groups.computeIfAbsent(str(t, "zid"), k -> new JSONArray()).add(item);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
                JSONObject group = new JSONObject(true);
                group.put("zid", g.getKey());
                group.put("repairList", g.getValue());
                data.add(group);
            }
            return Backend.ok(data);
        });
    }

    // ---------------------------------------------------------------- car orders, repairs, materials

    private static void orders(Backend b) {
        // ZONGJIA: userid, cid -> the order's repair money and material money.
        b.route("line/total", req -> {
            if (b.first("carOrders", "id", req.p("cid")) == null) {
                return Backend.fail("车单不存在");
            }
            JSONObject o = Backend.okMsg("成功");
            o.put("repairsmoney", sum(b.where("repairs", r -> req.p("cid").equals(r.getString("cid")))).doubleValue());
            o.put("materialsmoney", sum(b.where("materials", m -> req.p("cid").equals(m.getString("cid")))).doubleValue());
            return o;
        });

        // MAIN_LINE_REPAIR_LIST: cid, userid, pageNumber, pageSize -> the order's repairs; power "1" when this
        // user may rate them (the order's adviser or a lead).
        b.route("line/repairList", req -> {
            JSONObject order = b.first("carOrders", "id", req.p("cid"));
            if (order == null) {
                JSONObject o = Backend.fail("车单不存在");
                o.put("data", new JSONArray());
                return o;
            }
            JSONObject user = b.first("users", "id", req.p("userid"));
            boolean power = req.p("userid").equals(order.getString("userid"))
                    || (user != null && "1".equals(user.getString("isLead")));
            JSONArray data = new JSONArray();
            for (JSONObject r : Backend.page(repairsOf(b, req.p("cid")), req)) {
                data.add(repairItem(b, r));
            }
            JSONObject o = Backend.ok(data);
            o.put("power", power ? "1" : "0");
            return o;
        });

        // MAIN_LINE_REPAIR_LIST_DETAIL: GET id -> the repair as a page (no id: the user agreement, which the
        // login screen loads from the bare address); POST id -> the repair as JSON.
        b.route("line/repairDetail", req -> {
            String id = req.p("id");
            if ("GET".equals(req.method) && id.isEmpty()) {
                return AccountRoutes.agreementPage();
            }
            JSONObject r = b.first("repairs", "id", id);
            if (!"GET".equals(req.method)) {
                return r == null ? Backend.fail("维修单不存在") : Backend.ok(repairItem(b, r));
            }
            if (r == null) {
                return Backend.html("维修单详情", "<p>维修单不存在</p>");
            }
            JSONObject order = b.first("carOrders", "id", r.getString("cid"));
            JSONObject rating = b.first("ratings", "repairid", id);
            StringBuilder sb = new StringBuilder("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">");
            row(sb, "维修单号", r.get("repair_number"));
            row(sb, "维修项目", r.get("repair_name"));
            row(sb, "车牌号", order == null ? "" : order.get("car_number"));
            row(sb, "车型", order == null ? "" : order.get("mux"));
            row(sb, "维修技师", r.get("nickname"));
            row(sb, "状态", repairState(status(b, r)));
            row(sb, "金额", r.get("money") + "元");
            row(sb, "开单时间", r.get("createDate"));
            row(sb, "评价", rating == null ? "未评价" : rating.getString("evaluate") + " " + str(rating, "evaluate_content"));
            sb.append("</table>");
            return Backend.html("维修单详情", sb.toString());
        });

        // PINGJIA_YES_NO: repairId -> "1" while the finished repair has no rating yet, else why not.
        b.route("line/canRate", req -> {
            JSONObject r = b.first("repairs", "id", req.p("repairId"));
            if (r == null) {
                return Backend.fail("维修单不存在");
            }
            if (!"1".equals(status(b, r))) {
                return Backend.fail("维修未完成，不能评价");
            }
            if (b.first("ratings", "repairid", req.p("repairId")) != null) {
                return Backend.fail("该维修单已评价");
            }
            return Backend.okMsg("可以评价");
        });

        // MAIN_LINE_LING_LIAO_LIST: cid, userid, pageNumber, pageSize -> the order's material slips.
        b.route("line/materialList", req -> {
            if (b.first("carOrders", "id", req.p("cid")) == null) {
                JSONObject o = Backend.fail("车单不存在");
                o.put("data", new JSONArray());
                return o;
            }
            List<JSONObject> rows = b.where("materials", m -> req.p("cid").equals(m.getString("cid")));
            rows.sort(Comparator.comparingLong(m -> num(str(m, "id"))));
            JSONArray data = new JSONArray();
            for (JSONObject m : Backend.page(rows, req)) {
                JSONObject item = new JSONObject(true);
                item.put("id", str(m, "id"));
                item.put("material_number", str(m, "material_number"));
                item.put("material_name", str(m, "name"));
                item.put("num", str(m, "num"));
                item.put("price", str(m, "price"));
                item.put("money", str(m, "money"));
                item.put("nickname", str(m, "nickname"));
                item.put("createDate", str(m, "createDate"));
                data.add(item);
            }
            return Backend.ok(data);
        });
    }

    private static List<JSONObject> repairsOf(Backend b, String cid) {
        List<JSONObject> rows = b.where("repairs", r -> cid.equals(r.getString("cid")));
        rows.sort(Comparator.comparingLong(r -> num(str(r, "id"))));
        return rows;
    }

    /** A repair's state is that of its task (accepted and finished there), else its own. */
    private static String status(Backend b, JSONObject r) {
        JSONObject task = b.first("tasks", "repairid", str(r, "id"));
        return task == null ? str(r, "status") : str(task, "status");
    }

    private static JSONObject repairItem(Backend b, JSONObject r) {
        JSONObject item = new JSONObject(true);
        item.put("id", str(r, "id"));
        item.put("repair_name", str(r, "repair_name"));
        item.put("nickname", str(r, "nickname"));
        item.put("status", status(b, r));
        item.put("money", str(r, "money"));
        return item;
    }

    private static String repairState(String status) {
        return "0".equals(status) ? "未接收" : "2".equals(status) ? "进行中" : "1".equals(status) ? "已完成" : "";
    }

    // ---------------------------------------------------------------- cameras

    private static void cameras(Backend b) {
        // MONITORLIST: userid -> the user's cameras and an access token for playing them.
        b.route("monitor/list", req -> {
            if (b.first("users", "id", req.p("userid")) == null) {
                return Backend.fail("用户不存在");
            }
            List<JSONObject> rows = b.where("cameras", c -> req.p("userid").equals(c.getString("userid")));
            if (rows.isEmpty()) {
                return Backend.fail("暂无监控设备");
            }
            JSONArray list = new JSONArray();
            for (JSONObject c : rows) {
                JSONObject item = new JSONObject(true);
                item.put("id", str(c, "id"));
                item.put("name", str(c, "name"));
                item.put("ezopenUrl", str(c, "ezopenUrl"));
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("token", "at." + Integer.toHexString(("carobject:" + req.p("userid") + ":" + LocalDate.now()).hashCode()));
            data.put("list", list);
            return Backend.ok(data);
        });
    }

    // ---------------------------------------------------------------- performance

    private static void performance(Backend b) {
        // WACTH_PERFORMANCE: userid, status (""/"0"/"1"), date (prefix yyyy-MM-dd | yyyy-MM | yyyy), pageNumber,
        // pageSize -> the user's car orders, with the count (totalsize) and money (mounum) of all matches.
        b.route("performance/list", req -> orderPage(b, req, b.where("carOrders",
                o -> req.p("userid").equals(o.getString("userid"))
                        && (req.p("status").isEmpty() || req.p("status").equals(o.getString("status")))
                        && str(o, "createDate").startsWith(req.p("date")))));

        // SERCH_PERFORMANCE: userid, keyword (plate or customer; "" = all), pageNumber, pageSize.
        b.route("performance/search", req -> orderPage(b, req, b.where("carOrders",
                o -> req.p("userid").equals(o.getString("userid"))
                        && (str(o, "car_number").contains(req.p("keyword")) || str(o, "nickname").contains(req.p("keyword"))))));

        // ALLPERFORMANCE: userid, date yyyy-MM -> target and actual of the month, per adviser (counselor: money of
        // their car orders) and per mechanic (teamgroups: money of their repairs).
        b.route("performance/all", req -> {
            if (b.first("users", "id", req.p("userid")) == null) {
                return Backend.fail("用户不存在");
            }
            String month = req.p("date");
            BigDecimal goal = BigDecimal.ZERO;
            BigDecimal really = BigDecimal.ZERO;
            JSONArray counselor = new JSONArray();
            JSONArray teamgroups = new JSONArray();
            List<JSONObject> targets = b.where("performanceTargets", t -> true);
            targets.sort(Comparator.comparingLong(t -> num(str(t, "id"))));
            for (JSONObject t : targets) {
                String type = str(t, "type");
                BigDecimal done = sum(monthRows(b, str(t, "userid"), type, month));
                JSONObject user = b.first("users", "id", str(t, "userid"));
                JSONObject item = new JSONObject(true);
                item.put("userid", str(t, "userid"));
                item.put("name", user == null ? "" : str(user, "nickname"));
                item.put("goal", plain(new BigDecimal(str(t, "goal"))));
                item.put("really", plain(done));
                ("0".equals(type) ? counselor : teamgroups).add(item);
                goal = goal.add(new BigDecimal(str(t, "goal")));
                really = really.add(done);
            }
            JSONObject data = new JSONObject(true);
            data.put("goal", plain(goal));
            data.put("really", plain(really));
            data.put("counselor", counselor);
            data.put("teamgroups", teamgroups);
            return Backend.ok(data);
        });

        // DATASTATISTICS (GET userid, date yyyy-MM, type "0"|"1"): that person's month as a page.
        b.route("performance/statisticsPage", req -> {
            String userid = req.p("userid");
            String type = req.p("type");
            JSONObject user = b.first("users", "id", userid);
            List<JSONObject> targets = b.where("performanceTargets",
                    t -> userid.equals(t.getString("userid")) && type.equals(t.getString("type")));
            String title = req.p("date") + "绩效统计";
            if (targets.isEmpty()) {
                return Backend.html(title, "<p>没有该人员的绩效目标</p>");
            }
            List<JSONObject> rows = monthRows(b, userid, type, req.p("date"));
            rows.sort(NEWEST);
            BigDecimal goal = new BigDecimal(str(targets.get(0), "goal"));
            BigDecimal done = sum(rows);
            StringBuilder sb = new StringBuilder("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">");
            row(sb, "姓名", user == null ? "" : user.get("nickname"));
            row(sb, "分组", "0".equals(type) ? "服务顾问" : "维修班组");
            row(sb, "目标", plain(goal));
            row(sb, "实际", plain(done));
            row(sb, "完成率", goal.signum() == 0 ? "-" : done.multiply(BigDecimal.valueOf(100))
                    .divide(goal, 1, RoundingMode.HALF_UP).toPlainString() + "%");
            sb.append("</table><h4>").append("0".equals(type) ? "车单" : "维修项目").append("（")
                    .append(rows.size()).append("）</h4><ul>");
            for (JSONObject r : rows) {
                sb.append("<li>").append(Backend.esc(r.get("createDate"))).append(" ")
                        .append(Backend.esc("0".equals(type) ? r.get("car_number") : r.get("repair_name")))
                        .append(" ").append(Backend.esc(r.get("money"))).append("元</li>");
            }
            sb.append("</ul>");
            return Backend.html(title, sb.toString());
        });
    }

    /** An adviser's car orders (type "0") or a mechanic's repairs (type "1") created in the month. */
    private static List<JSONObject> monthRows(Backend b, String userid, String type, String month) {
        return b.where("0".equals(type) ? "carOrders" : "repairs",
                r -> userid.equals(r.getString("userid")) && str(r, "createDate").startsWith(month));
    }

    private static JSONObject orderPage(Backend b, Backend.Req req, List<JSONObject> rows) {
        rows.sort(NEWEST);
        JSONArray data = new JSONArray();
        for (JSONObject o : Backend.page(rows, req)) {
            JSONObject item = new JSONObject(true);
            item.put("carorderid", str(o, "id"));
            item.put("car_number", str(o, "car_number"));
            item.put("nickname", str(o, "nickname"));
            item.put("createDate", str(o, "createDate"));
            item.put("mux", str(o, "mux"));
            item.put("status", str(o, "status"));
            item.put("totalmoney", str(o, "money"));
            data.add(item);
        }
        JSONObject out = Backend.ok(data);
        out.put("totalsize", rows.size());
        out.put("mounum", plain(sum(rows)));
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static BigDecimal sum(List<JSONObject> rows) {
        BigDecimal s = BigDecimal.ZERO;
        for (JSONObject r : rows) {
            s = s.add(new BigDecimal(str(r, "money").isEmpty() ? "0" : str(r, "money")));
        }
        return s;
    }

    /** 1200.00 -> "1200", 12.50 -> "12.5" */
    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static void row(StringBuilder sb, String label, Object value) {
        sb.append("<tr><td>").append(Backend.esc(label)).append("</td><td>").append(Backend.esc(value))
                .append("</td></tr>");
    }

    private static String str(JSONObject row, String field) {
        String v = row.getString(field);
        return v == null ? "" : v;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
