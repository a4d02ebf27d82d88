package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Backend stand-in endpoints: leave and expense applications.
 *
 * Tables (owned here): "leaves" {id, userid (applicant), approverid, status, type "0" 病假/"1" 事假, startDate,
 * endDate, content, auditOpinion, auditDate, createDate}; "expenses" {id, userid, approverid, status, type "1" 餐饮
 * .. "5" 其他, money, explain, auditOpinion, auditDate, createDate}; "copies" {id, kind "leave"/"expense", applyid,
 * userid (the person copied), createDate}. Dates are "yyyy-MM-dd HH:mm".
 * Stored status: "0" 审批中 (awaiting the approver; the home badges count these), "2" 已同意, "3" 已拒绝,
 * "4" 已撤回, "5" 已归档. The app numbers 审批中 "1", so it is "1" in every reply and status filter.
 * An application changes state only through recall (0 → 4), agree (0 → 2 or 3) and archive (2/3 → 5).
 * People come from the "users" table, grouped by their depid under the "departments" table's names.
 */
class ApplyRoutes {

    private static final DateTimeFormatter DAY_HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] STATUS = {"", "审批中", "已同意", "已拒绝", "已撤回", "已归档"};

    /** What differs between the leave and the expense endpoints. */
    private static final class Kind {
        final String prefix;
        final String table;
        final String idParam;
        final String applicantKey;
        final String noun;
        final String[] types;

        Kind(String prefix, String table, String idParam, String applicantKey, String noun, String[] types) {
            this.prefix = prefix;
            this.table = table;
            this.idParam = idParam;
            this.applicantKey = applicantKey;
            this.noun = noun;
            this.types = types;
        }

        String typeName(String type) {
            try {
                return types[Integer.parseInt(type)];
            } catch (RuntimeException e) {
                return "";
            }
        }
    }

    private static final Kind LEAVE = new Kind("leave", "leaves", "leaveid", "qingjiaren", "请假",
            new String[]{"病假", "事假"});
    private static final Kind EXPENSE = new Kind("expense", "expenses", "expenseid", "applybaoxiaoren", "报销",
            new String[]{"", "餐饮", "住宿", "材料", "交通", "其他"});

    static void register(Backend b) {
        // APPLY_LEAVE: userid, type, startDate, endDate, content, auditUserId.
        b.route("leave/apply", req -> {
            JSONObject user = b.first("users", "id", val(req, "userid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            String type = val(req, "type");
            String start = val(req, "startDate");
            String end = val(req, "endDate");
            String content = val(req, "content");
            if (!"0".equals(type) && !"1".equals(type)) {
                return Backend.fail("请选择请假类型");
            }
            if (start.isEmpty()) {
                return Backend.fail("请选择开始时间");
            }
            if (end.isEmpty()) {
                return Backend.fail("请选择结束时间");
            }
            if (end.compareTo(start) < 0) {
                return Backend.fail("结束时间不能早于开始时间");
            }
            if (content.isEmpty()) {
                return Backend.fail("请填写请假事由");
            }
            String approverError = approverError(b, user, val(req, "auditUserId"));
            if (approverError != null) {
                return Backend.fail(approverError);
            }
            JSONObject row = newApplication(user, val(req, "auditUserId"), type);
            row.put("startDate", start);
            row.put("endDate", end);
            row.put("content", content);
            b.insert("leaves", row);
            return Backend.okMsg("请假申请已提交");
        });

        // APPLY_EXPENSE: userid, type (absent when none was picked), money, explain, auditUserId.
        b.route("expense/apply", req -> {
            JSONObject user = b.first("users", "id", val(req, "userid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            String type = val(req, "type");
            String money = val(req, "money");
            String explain = val(req, "explain");
            if (EXPENSE.typeName(type).isEmpty()) {
                return Backend.fail("请选择报销类型");
            }
            if (money.isEmpty()) {
                return Backend.fail("请填写报销金额");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(money);
            } catch (NumberFormatException e) {
                return Backend.fail("报销金额不正确");
            }
            if (amount.signum() <= 0) {
                return Backend.fail("报销金额不正确");
            }
            if (explain.isEmpty()) {
                return Backend.fail("请填写报销说明");
            }
            String approverError = approverError(b, user, val(req, "auditUserId"));
            if (approverError != null) {
                return Backend.fail(approverError);
            }
            JSONObject row = newApplication(user, val(req, "auditUserId"), type);
            row.put("money", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.put("explain", explain);
            b.insert("expenses", row);
            return Backend.okMsg("报销申请已提交");
        });

        // SHENPI: userid → every colleague (not the user), by department, to pick the approver from.
        b.route("leave/approver", req -> {
            JSONObject user = b.first("users", "id", val(req, "userid"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            Set<String> leaveOut = new HashSet<>();
            leaveOut.add(user.getString("id"));
            return people(b, leaveOut, "没有可选的审批人");
        });

        register(b, LEAVE);
        register(b, EXPENSE);
    }

    /** The endpoints the two kinds share; paths are prefix + "/...". */
    private static void register(Backend b, Kind k) {
        // FINDLEAVES / MY_EXPENSE: the user's own applications, all states.
        b.route(k.prefix + "/mine", req -> {
            String uid = val(req, "userid");
            return list(b, k, req, r -> uid.equals(r.getString("userid")));
        });

        // FIND_APPROVE / FIND_APPROVE_EXPENSE: applications the user approves; recalled ones are withdrawn.
        b.route(k.prefix + "/approve", req -> {
            String uid = val(req, "userid");
            return list(b, k, req, r -> uid.equals(r.getString("approverid")) && !"4".equals(r.getString("status")));
        });

        // FIND_COPY / CHAOSONG_TOME: applications copied to the user; recalled ones are withdrawn.
        b.route(k.prefix + "/copied", req -> {
            Set<String> ids = new HashSet<>();
            for (JSONObject c : copies(b, k, null)) {
                if (val(req, "userid").equals(c.getString("userid"))) {
                    ids.add(c.getString("applyid"));
                }
            }
            return list(b, k, req, r -> ids.contains(r.getString("id")) && !"4".equals(r.getString("status")));
        });

        // APPLY_DETAILS / APPLY_DETAILS_EXPENSE and SHENPI_XIANGQIGN / SHENG_PI_XIANG_QING: GET ?leaveid= / ?expenseid=.
        b.route(k.prefix + "/detailPage", req -> page(b, k, val(req, k.idParam), k.noun + "申请详情"));
        b.route(k.prefix + "/approvePage", req -> page(b, k, val(req, k.idParam), k.noun + "审批详情"));

        // CHEHUI_APPLY / CHEHUI_APPLY_EXPENSE: id → 已撤回, only while awaiting approval.
        b.route(k.prefix + "/recall", req -> {
            JSONObject row = b.first(k.table, "id", val(req, k.idParam));
            if (row == null) {
                return Backend.fail("申请不存在");
            }
            if (!"0".equals(row.getString("status"))) {
                return Backend.fail("只有审批中的申请可以撤回");
            }
            row.put("status", "4");
            return Backend.okMsg("撤回成功");
        });

        // AGREE_OR_DIS / AGREE_OR_DISAGREE: auditOpinion, id, status "2" agree / "3" disagree (needs a reason).
        b.route(k.prefix + "/agree", req -> {
            String status = val(req, "status");
            String opinion = val(req, "auditOpinion");
            JSONObject row = b.first(k.table, "id", val(req, k.idParam));
            if (row == null) {
                return Backend.fail("申请不存在");
            }
            if (!"2".equals(status) && !"3".equals(status)) {
                return Backend.fail("审批结果不正确");
            }
            if (!"0".equals(row.getString("status"))) {
                return Backend.fail("该申请已不在审批中");
            }
            if ("3".equals(status) && opinion.isEmpty()) {
                return Backend.fail("请填写不同意的理由");
            }
            row.put("status", status);
            row.put("auditOpinion", opinion);
            row.put("auditDate", now());
            return Backend.okMsg("2".equals(status) ? "已同意该申请" : "已拒绝该申请");
        });

        // GUIDANG / GUIDANG_EXPENSE: id → 已归档, once agreed or refused.
        b.route(k.prefix + "/archive", req -> {
            JSONObject row = b.first(k.table, "id", val(req, k.idParam));
            if (row == null) {
                return Backend.fail("申请不存在");
            }
            String status = row.getString("status");
            if (!"2".equals(status) && !"3".equals(status)) {
                return Backend.fail("只有已同意或已拒绝的申请可以归档");
            }
            row.put("status", "5");
            return Backend.okMsg("归档成功");
        });

        // CHAOSONG / CHAO_SONG: userid, id → the people who may be copied: all but the applicant and the
        // asking user (the applicant copying from the own page, or the approver from the approval page).
        b.route(k.prefix + "/copyPeople", req -> {
            JSONObject row = b.first(k.table, "id", val(req, k.idParam));
            if (row == null) {
                return Backend.fail("申请不存在");
            }
            Set<String> leaveOut = new HashSet<>();
            leaveOut.add(row.getString("userid"));
            leaveOut.add(val(req, "userid"));
            return people(b, leaveOut, "没有可抄送的人员");
        });

        // ADD_COPY / ADD_COPY_EXPENSE: id, chaosongid → copies; an empty body when that person already has it.
        b.route(k.prefix + "/addCopy", req -> {
            String to = val(req, "chaosongid");
            if (to.isEmpty()) {
                return Backend.fail("请选择抄送人");
            }
            JSONObject row = b.first(k.table, "id", val(req, k.idParam));
            if (row == null) {
                return Backend.fail("申请不存在");
            }
            if (b.first("users", "id", to) == null) {
                return Backend.fail("抄送人不存在");
            }
            for (JSONObject c : copies(b, k, row.getString("id"))) {
                if (to.equals(c.getString("userid"))) {
                    return "";
                }
            }
            JSONObject copy = new JSONObject(true);
            copy.put("kind", k.prefix);
            copy.put("applyid", row.getString("id"));
            copy.put("userid", to);
            copy.put("createDate", now());
            b.insert("copies", copy);
            return Backend.okMsg("抄送成功");
        });
    }

    /** A parameter, trimmed; absent, "" and "null" (how a null value travels) all read as "". */
    private static String val(Backend.Req req, String name) {
        String v = req.p(name).trim();
        return "null".equals(v) ? "" : v;
    }

    private static String now() {
        return LocalDateTime.now().format(DAY_HM);
    }

    private static String approverError(Backend b, JSONObject user, String approverid) {
        if (approverid.isEmpty()) {
            return "请选择审批人";
        }
        if (b.first("users", "id", approverid) == null) {
            return "审批人不存在";
        }
        if (approverid.equals(user.getString("id"))) {
            return "不能选择自己作为审批人";
        }
        return null;
    }

    private static JSONObject newApplication(JSONObject user, String approverid, String type) {
        JSONObject row = new JSONObject(true);
        row.put("userid", user.getString("id"));
        row.put("approverid", approverid);
        row.put("status", "0");
        row.put("type", type);
        row.put("auditOpinion", "");
        row.put("createDate", now());
        return row;
    }

    /** The app's status code of a stored row ("0" awaiting is the app's "1"). */
    private static String appStatus(String stored) {
        return "0".equals(stored) ? "1" : stored;
    }

    private static String nickname(Backend b, String userid) {
        JSONObject u = b.first("users", "id", userid);
        return u == null ? "" : u.getString("nickname");
    }

    /** The copies of one application (applyid), or of every application of the kind (null). */
    private static List<JSONObject> copies(Backend b, Kind k, String applyid) {
        return b.where("copies", c -> k.prefix.equals(c.getString("kind"))
                && (applyid == null || applyid.equals(c.getString("applyid"))));
    }

    /** A list reply: rows of the role, filtered by status and type, newest first, paged by row offset. */
    private static Object list(Backend b, Kind k, Backend.Req req, Predicate<JSONObject> role) {
        String status = val(req, "status");
        String type = val(req, "type");
        List<JSONObject> rows = b.where(k.table, r -> role.test(r)
                && (status.isEmpty() || status.equals(appStatus(r.getString("status"))))
                && (type.isEmpty() || type.equals(r.getString("type"))));
        rows.sort(Comparator.comparing((Function<JSONObject, String>) r -> String.valueOf(r.getString("createDate")))
                .thenComparing(r -> Long.parseLong(r.getString("id"))).reversed());
        List<JSONObject> page = Backend.page(rows, req);
        if (page.isEmpty()) {
            return Backend.fail(req.i("pageNumber", 0) > 0 ? "没有更多数据了" : "暂无" + k.noun + "申请");
        }
        JSONArray data = new JSONArray();
        for (JSONObject r : page) {
            JSONObject o = new JSONObject(true);
            o.put(k.idParam, r.getString("id"));
            o.put(k.applicantKey, nickname(b, r.getString("userid")));
            o.put("type", r.getString("type"));
            if (k == LEAVE) {
                o.put("content", r.getString("content"));
                o.put("startDate", r.getString("startDate"));
                o.put("endDate", r.getString("endDate"));
            } else {
                o.put("money", r.getString("money"));
                o.put("explain", r.getString("explain"));
            }
            o.put("createDate", r.getString("createDate"));
            o.put("status", appStatus(r.getString("status")));
            data.add(o);
        }
        return Backend.ok(data);
    }

    /** Departments with their users (minus leaveOut): [{deptname, deptuser:[{userid, nickname}]}]. */
    private static Object people(Backend b, Set<String> leaveOut, String none) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject d : b.where("departments", r -> true)) {
            String id = d.getString("deptid") != null ? d.getString("deptid") : d.getString("id");
            groups.put(id, group(d.getString("deptname") != null ? d.getString("deptname") : d.getString("name")));
        }
        for (JSONObject u : b.where("users", u -> !leaveOut.contains(u.getString("id")))) {
            String depid = String.valueOf(u.getString("depid"));
            JSONObject g = groups.get(depid);
            if (g == null) {
                g = group(u.getString("dep_name") != null ? u.getString("dep_name") : "其他");
                groups.put(depid, g);
            }
            JSONObject person = new JSONObject(true);
            person.put("userid", u.getString("id"));
            person.put("nickname", u.getString("nickname"));
            g.getJSONArray("deptuser").add(person);
        }
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject g : groups.values()) {
            if (!g.getJSONArray("deptuser").isEmpty()) {
                data.add(g);
            }
        }
        return data.isEmpty() ? Backend.fail(none) : Backend.ok(data);
    }

    private static JSONObject group(String name) {
        JSONObject g = new JSONObject(true);
        g.put("deptname", name);
        g.put("deptuser", new JSONArray());
        return g;
    }

    /** The application's page: its fields, state, approver's opinion and the people copied. */
    private static String page(Backend b, Kind k, String id, String title) {
        JSONObject r = b.first(k.table, "id", id);
        if (r == null) {
            return Backend.html(title, "<p>该申请不存在</p>");
        }
        JSONObject applicant = b.first("users", "id", r.getString("userid"));
        StringBuilder t = new StringBuilder("<table border=\"1\" cellpadding=\"6\" style=\"border-collapse:collapse\">");
        row(t, k == LEAVE ? "请假人" : "报销人", nickname(b, r.getString("userid"))
                + (applicant != null && applicant.getString("dep_name") != null ? "（" + applicant.getString("dep_name") + "）" : ""));
        row(t, k.noun + "类型", k.typeName(r.getString("type")));
        if (k == LEAVE) {
            row(t, "开始时间", r.getString("startDate"));
            row(t, "结束时间", r.getString("endDate"));
            row(t, "请假事由", r.getString("content"));
        } else {
            row(t, "报销金额", r.getString("money") + " 元");
            row(t, "报销说明", r.getString("explain"));
        }
        row(t, "申请时间", r.getString("createDate"));
        row(t, "审批人", nickname(b, r.getString("approverid")));
        row(t, "状态", STATUS[Integer.parseInt(appStatus(r.getString("status")))]);
        String opinion = r.getString("auditOpinion");
        row(t, "审批意见", opinion == null || opinion.isEmpty() ? "无" : opinion);
        if (r.getString("auditDate") != null) {
            row(t, "审批时间", r.getString("auditDate"));
        }
        StringBuilder names = new StringBuilder();
        for (JSONObject c : copies(b, k, r.getString("id"))) {
            names.append(names.length() == 0 ? "" : "、").append(nickname(b, c.getString("userid")));
        }
        row(t, "抄送人", names.length() == 0 ? "无" : names.toString());
        return Backend.html(title, t.append("</table>").toString());
    }

    private static void row(StringBuilder t, String name, String value) {
        t.append("<tr><th align=\"left\">").append(Backend.esc(name)).append("</th><td>")
                .append(Backend.esc(value)).append("</td></tr>");
    }
}
