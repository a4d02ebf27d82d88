package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in endpoints: organisation and address book. Departments (deptid, deptname,
 * deptnum, rdname = company) and positions (roleid, rolename, deptid) are tables of their own; a worker
 * is a row of the users table, linked by depid and positionid, whose name field holds the position title.
 * Every list is limited to the company (rdname) of the asking user.
 */
class OrgRoutes {

    static void register(Backend b) {
        b.route("org/departments", req -> {
            JSONObject me = b.first("users", "id", req.p("userid"));
            if (me == null) {
                return Backend.fail("用户不存在");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : b.where("departments", d -> sameCompany(d, me))) {
                JSONObject row = new JSONObject(true);
                row.put("deptid", d.getString("deptid"));
                row.put("deptname", d.getString("deptname"));
                row.put("deptnum", str(d, "deptnum"));
                row.put("count", String.valueOf(b.where("users", u -> d.getString("deptid").equals(u.getString("depid"))).size()));
                out.add(row);
            }
            return Backend.ok(out);
        });

        b.route("org/addDepartment", req -> {
            JSONObject me = b.first("users", "id", req.p("userid"));
            if (me == null) {
                return Backend.fail("用户不存在");
            }
            String name = req.p("name").trim();
            if (name.isEmpty()) {
                return Backend.fail("部门名称不能为空");
            }
            if (!b.where("departments", d -> sameCompany(d, me) && name.equals(d.getString("deptname"))).isEmpty()) {
                return Backend.fail("部门已存在");
            }
            JSONObject row = new JSONObject(true);
            row.put("deptname", name);
            row.put("deptnum", req.p("deptnum").trim());
            row.put("rdname", me.getString("rdname"));
            b.insert("departments", "deptid", row);
            return Backend.okMsg("添加部门成功");
        });

        b.route("org/positions", req -> {
            JSONObject me = b.first("users", "id", req.p("userid"));
            if (me == null) {
                return Backend.fail("用户不存在");
            }
            JSONObject dept = department(b, me, req.p("deptid"));
            if (dept == null) {
                return Backend.fail("部门不存在");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : b.where("positions", p -> dept.getString("deptid").equals(p.getString("deptid")))) {
                JSONObject row = new JSONObject(true);
                row.put("roleid", p.getString("roleid"));
                row.put("rolename", p.getString("rolename"));
                row.put("count", String.valueOf(workers(b, dept.getString("deptid"), p.getString("roleid")).size()));
                out.add(row);
            }
            return Backend.ok(out);
        });

        // WebView page: GET shows the form, its POST stores the position and tells the app through
        // the page's JavaScript interface showData.jsSavePost.
        b.route("org/addPositionPage", req -> {
            JSONObject me = b.first("users", "id", req.p("userid"));
            JSONObject dept = me == null ? null : department(b, me, req.p("depid"));
            if (dept == null) {
                return Backend.html("添加职务", "<p>部门不存在</p>");
            }
            String error = "";
            if ("POST".equals(req.method)) {
                String name = req.p("rolename").trim();
                if (name.isEmpty()) {
                    error = "职务名称不能为空";
                } else if (!b.where("positions", p -> dept.getString("deptid").equals(p.getString("deptid"))
                        && name.equals(p.getString("rolename"))).isEmpty()) {
                    error = "职务已存在";
                } else {
                    JSONObject row = new JSONObject(true);
                    row.put("rolename", name);
                    row.put("deptid", dept.getString("deptid"));
                    b.insert("positions", "roleid", row);
                    return Backend.html("添加职务", "<p>已添加职务：" + Backend.esc(name) + "</p>"
                            + "<script>showData.jsSavePost('" + row.getString("roleid") + "');</script>");
                }
            }
            return Backend.html("添加职务", "<p>部门：" + Backend.esc(dept.getString("deptname")) + "</p>"
                    + (error.isEmpty() ? "" : "<p class=\"error\">" + Backend.esc(error) + "</p>")
                    + "<form method=\"post\" action=\"addPositionPage\">"
                    + "<input type=\"hidden\" name=\"userid\" value=\"" + attr(me.getString("id")) + "\">"
                    + "<input type=\"hidden\" name=\"depid\" value=\"" + attr(dept.getString("deptid")) + "\">"
                    + "<p>职务名称：<input type=\"text\" name=\"rolename\"></p>"
                    + "<p><button type=\"submit\">保存</button></p></form>");
        });

        b.route("org/workers", req -> {
            JSONObject me = b.first("users", "id", req.p("userid"));
            if (me == null) {
                return Backend.fail("用户不存在");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : workers(b, req.p("deptid"), req.p("roleid"))) {
                if (sameCompany(u, me)) {
                    out.add(worker(u));
                }
            }
            return Backend.ok(out);
        });

        b.route("org/searchWorker", req -> {
            JSONObject me = b.first("users", "id", req.p("userid"));
            if (me == null) {
                return Backend.fail("用户不存在");
            }
            String key = req.p("keyword").trim();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : b.where("users", u -> sameCompany(u, me) && (str(u, "nickname").contains(key)
                    || str(u, "username").contains(key) || str(u, "phone").contains(key)))) {
                out.add(worker(u));
            }
            return Backend.ok(out);
        });

        b.route("org/workerInfo", req -> {
            JSONObject u = b.first("users", "id", req.p("userid"));
            return u == null ? Backend.fail("员工不存在") : Backend.ok(person(u));
        });

        b.route("org/addWorker", req -> {
            JSONObject me = b.first("users", "id", req.p("userid"));
            if (me == null) {
                return Backend.fail("用户不存在");
            }
            String nickname = req.p("nickname").trim();
            String username = req.p("username").trim();
            if (nickname.isEmpty() || username.isEmpty()) {
                return Backend.fail("姓名和工号不能为空");
            }
            JSONObject dept = department(b, me, req.p("deptid"));
            if (dept == null) {
                return Backend.fail("部门不存在");
            }
            JSONObject role = b.first("positions", "roleid", req.p("roleid"));
            if (role == null || !dept.getString("deptid").equals(role.getString("deptid"))) {
                return Backend.fail("该部门没有这个职务");
            }
            if (b.first("users", "username", username) != null) {
                return Backend.fail("工号已存在");
            }
            JSONObject row = new JSONObject(true);
            row.put("username", username);
            row.put("password", INITIAL_PASSWORD);
            row.put("nickname", nickname);
            row.put("name", role.getString("rolename"));
            row.put("depid", dept.getString("deptid"));
            row.put("dep_name", dept.getString("deptname"));
            row.put("positionid", role.getString("roleid"));
            row.put("phone", req.p("phone").trim());
            row.put("ID_number", req.p("ID_number").trim());
            row.put("sex", req.p("sex"));
            row.put("birth_date", req.p("birth_date"));
            row.put("isLoginiPad", "1".equals(req.p("isLoginiPad")) ? "1" : "0");
            row.put("isJoinOrder", "1".equals(req.p("isJoinOrder")) ? "1" : "0");
            row.put("rdname", me.getString("rdname"));
            row.put("isLead", "0");
            b.insert("users", row);
            return Backend.okMsg("添加成功，初始密码为" + INITIAL_PASSWORD);
        });

        b.route("contact/list", req -> {
            JSONObject me = b.first("users", "id", req.p("userid"));
            if (me == null) {
                return Backend.fail("用户不存在");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : b.where("users", u -> sameCompany(u, me))) {
                JSONObject row = new JSONObject(true);
                row.put("id", u.getString("id"));
                row.put("nickname", u.getString("nickname"));
                out.add(row);
            }
            return Backend.ok(out);
        });

        b.route("contact/detail", req -> {
            JSONObject u = b.first("users", "id", req.p("userid"));
            return u == null ? Backend.fail("联系人不存在") : Backend.ok(person(u));
        });
    }

    /** A worker added here logs in with the staff number (username) and this password. */
    static final String INITIAL_PASSWORD = "123456";

    /**
     * One user's details, the union of what WORKER_INFO, ADDRESS_LIST_DETAIL (and PERSON_DATA) read;
     * the position title is both name and rolename.
     */
    static JSONObject person(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String f : new String[]{"nickname", "username", "name", "dep_name", "phone", "rdname", "sex", "ID_number",
                "birth_date"}) {
            o.put(f, str(u, f));
        }
        o.put("rolename", str(u, "name"));
        o.put("isLoginiPad", "1".equals(u.getString("isLoginiPad")) ? "1" : "0");
        o.put("isJoinOrder", "1".equals(u.getString("isJoinOrder")) ? "1" : "0");
        return o;
    }

    /** A row of the worker lists (WORKER_MANAGER, SERCHWorker). */
    private static JSONObject worker(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("userid", u.getString("id"));
        o.put("nickname", str(u, "nickname"));
        o.put("username", str(u, "username"));
        o.put("phone", str(u, "phone"));
        o.put("dep_name", str(u, "dep_name"));
        o.put("rolename", str(u, "name"));
        return o;
    }

    private static List<JSONObject> workers(Backend b, String deptid, String roleid) {
        return b.where("users", u -> deptid.equals(u.getString("depid")) && roleid.equals(u.getString("positionid")));
    }

    /** The department of that id in the user's company, or null. */
    private static JSONObject department(Backend b, JSONObject me, String deptid) {
        JSONObject d = b.first("departments", "deptid", deptid);
        return d != null && sameCompany(d, me) ? d : null;
    }

    private static boolean sameCompany(JSONObject row, JSONObject me) {
        return str(row, "rdname").equals(str(me, "rdname"));
    }

    private static String str(JSONObject row, String field) {
        String v = row.getString(field);
        return v == null ? "" : v;
    }

    private static String attr(String s) {
        return Backend.esc(s).replace("\"", "&quot;");
    }
}
