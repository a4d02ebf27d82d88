package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** Backend stand-in endpoints: login, user profile, version, home. */
class AccountRoutes {

    /** The running backend, for agreementPage (called by LineRoutes' line/repairDetail). */
    private static Backend backend;

    static void register(Backend b) {
        backend = b;

        // LOGIN: username (staff number) + password -> the user id and isLead.
        b.route("user/login", req -> {
            JSONObject u = b.first("users", "username", req.p("username").trim());
            if (u == null || req.p("password").isEmpty() || !req.p("password").equals(u.getString("password"))) {
                return Backend.fail("工号或密码错误");
            }
            JSONObject data = new JSONObject(true);
            data.put("userid", u.getString("id"));
            data.put("isLead", "1".equals(u.getString("isLead")) ? "1" : "0");
            return Backend.ok(data);
        });

        // UPDATA: decided by "code", not "status".
        b.route("app/update", req -> {
            JSONObject app = b.db.getJSONObject("app");
            JSONObject data = new JSONObject(true);
            data.put("android", app.getString("android"));
            data.put("androidUrl", app.getString("androidUrl"));
            JSONObject o = new JSONObject(true);
            o.put("code", "1");
            o.put("data", data);
            return o;
        });

        // REN_WU_NUM: the user's tasks still waiting ("0"), the same rows as task/list status "0".
        b.route("task/num", req -> {
            String userid = req.p("userid");
            JSONObject o = new JSONObject(true);
            o.put("data", b.where("tasks", t -> userid.equals(t.getString("userid"))
                    && "0".equals(t.getString("status"))).size());
            return o;
        });

        // GPSLOCATION: the user's last position and when it was reported.
        b.route("user/gpsLocation", req -> {
            JSONObject u = b.first("users", "id", req.p("userid"));
            if (u == null) {
                return Backend.fail("用户不存在");
            }
            u.put("latitude", req.p("latitude"));
            u.put("longitude", req.p("longitude"));
            u.put("locationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return Backend.okMsg("上传成功");
        });

        b.route("user/personData", req -> {
            JSONObject u = b.first("users", "id", req.p("userid"));
            if (u == null) {
                return Backend.fail("用户不存在");
            }
            JSONObject data = new JSONObject(true);
            for (String k : new String[]{"nickname", "username", "name", "dep_name", "phone", "ID_number", "sex",
                    "isLoginiPad", "isJoinOrder", "rdname"}) {
                data.put(k, u.getString(k) == null ? "" : u.getString(k));
            }
            return Backend.ok(data);
        });

        b.route("user/modifyPhone", req -> {
            JSONObject u = b.first("users", "id", req.p("userid"));
            String phone = req.p("newphone").trim();
            if (u == null || phone.isEmpty()) {
                return Backend.fail("修改失败");
            }
            u.put("phone", phone);
            return Backend.okMsg("修改成功");
        });

        // MODIFI_PASSWORD: the old password must match; login then takes the new one.
        b.route("user/modifyPassword", req -> {
            JSONObject u = b.first("users", "id", req.p("userid"));
            if (u == null || !req.p("oldPassword").equals(u.getString("password"))) {
                return Backend.fail("原密码错误");
            }
            if (req.p("newPassword").isEmpty()) {
                return Backend.fail("新密码不能为空");
            }
            u.put("password", req.p("newPassword"));
            return Backend.okMsg("密码修改成功");
        });

        // MAIN_LINE_INDEX: sums of the user's car orders whose date starts with "date" (day, month or year).
        b.route("line/index", req -> {
            String date = req.p("date");
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal finish = BigDecimal.ZERO;
            int count = 0;
            int finished = 0;
            for (JSONObject o : orders(b, req.p("userid"))) {
                if (!created(o).startsWith(date)) {
                    continue;
                }
                BigDecimal money = money(o);
                total = total.add(money);
                count++;
                if ("1".equals(o.getString("status"))) {
                    finish = finish.add(money);
                    finished++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("totalMoney", total.stripTrailingZeros().toPlainString());
            data.put("finishMoney", finish.stripTrailingZeros().toPlainString());
            data.put("carNumber", count);
            data.put("finishNumber", finished);
            return Backend.ok(data);
        });

        // MAIN_LINE_GET_CAR_STATISTICS: the amount of the user's car orders on each of the last 7 days.
        b.route("line/carStatistics", req -> {
            List<JSONObject> mine = orders(b, req.p("userid"));
            JSONArray list = new JSONArray();
            BigDecimal max = BigDecimal.ZERO;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -6);
            for (int i = 0; i < 7; i++) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                BigDecimal sum = BigDecimal.ZERO;
                for (JSONObject o : mine) {
                    if (created(o).startsWith(day)) {
                        sum = sum.add(money(o));
                    }
                }
                max = max.max(sum);
                JSONObject point = new JSONObject(true);
                point.put("value", sum.stripTrailingZeros().toPlainString());
                point.put("date", day.substring(5));
                list.add(point);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Five grid steps of a whole number that reach the largest value.
            int scale = Math.max(1, max.divide(BigDecimal.valueOf(5), 0, BigDecimal.ROUND_CEILING).intValue());
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            data.put("maxValue", scale * 5);
            data.put("scale", scale);
            return Backend.ok(data);
        });

        // NOTICE_SIZE: notices the user has not read, leaves and expenses awaiting the user's approval.
        b.route("notice/size", req -> {
            String userid = req.p("userid");
            int unread = b.where("notices", n -> b.where("noticeReads", r -> userid.equals(r.getString("userid"))
                    && String.valueOf(n.getString("id")).equals(r.getString("noticeid"))).isEmpty()).size();
            JSONObject data = new JSONObject(true);
            data.put("noticeSize", unread);
            data.put("leavesSize", b.where("leaves", l -> userid.equals(l.getString("approverid"))
                    && "0".equals(l.getString("status"))).size());
            data.put("expenseSize", b.where("expenses", e -> userid.equals(e.getString("approverid"))
                    && "0".equals(e.getString("status"))).size());
            return Backend.ok(data);
        });

        // MAIN_LINE_LIST: the user's car orders, newest first, paged (tid = the car order id).
        b.route("line/list", req -> {
            List<JSONObject> mine = orders(b, req.p("userid"));
            mine.sort(Comparator.comparing(AccountRoutes::created).reversed());
            JSONArray rows = new JSONArray();
            for (JSONObject o : Backend.page(mine, req)) {
                JSONObject row = new JSONObject(true);
                row.put("tid", o.getString("id"));
                row.put("car_number", o.getString("car_number"));
                row.put("status", o.getString("status"));
                row.put("nickname", o.getString("nickname"));
                row.put("mux", o.getString("mux"));
                row.put("createDate", created(o));
                rows.add(row);
            }
            return Backend.ok(rows);
        });
    }

    /** The user agreement page (XieYiHtml loads line/repairDetail with an empty id), from the "app" data. */
    static String agreementPage() {
        JSONObject app = backend.db.getJSONObject("app");
        StringBuilder body = new StringBuilder();
        JSONArray paragraphs = app.getJSONArray("agreement");
        for (int i = 0; paragraphs != null && i < paragraphs.size(); i++) {
            body.append("<p>").append(Backend.esc(paragraphs.getString(i))).append("</p>");
        }
        return Backend.html(app.getString("agreementTitle") == null ? "用户协议" : app.getString("agreementTitle"),
                body.toString());
    }

    private static List<JSONObject> orders(Backend b, String userid) {
        return new ArrayList<>(b.where("carOrders", o -> userid.equals(o.getString("userid"))));
    }

    private static BigDecimal money(JSONObject o) {
        try {
            return new BigDecimal(o.getString("money").trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** "yyyy-MM-dd HH:mm": createDate, or (seed rows) daysAgo before today at time. */
    private static String created(JSONObject o) {
        String d = o.getString("createDate");
        if (d != null) {
            return d;
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -o.getIntValue("daysAgo"));
        String time = o.getString("time");
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + (time == null ? "00:00" : time);
    }
}
