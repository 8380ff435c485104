package mallbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the mall backend, which can't be had here. Written from the app's own calls (the
 * RequestURL paths, the request maps the screens build, the Model classes they parse and what the
 * screens make of the status codes), it serves the same paths on 127.0.0.1 over the data in
 * seed.json. Every answer is worked out from the request and that data; a redeemed coupon or a
 * verified code stays so while the server runs. Daily and hourly figures are derived from each
 * mall's base figures and the date, so every day before today has them.
 * <p>
 * Envelope: {"code":"0","msg":...,"data":...}; any other code is a failure with msg to show.
 */
public class MallBackend {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAGE_SIZE = 10;
    // dimensionType (DataListActivity) -> the TerdayData field sorted on, descending
    static final Map<String, String> SORT = new HashMap<>();

    static {
        SORT.put("1", "regNum");
        SORT.put("2", "appNum");
        SORT.put("4", "payMoney");
        SORT.put("5", "buyCount");
        SORT.put("6", "verificationCount");
    }

    final HttpServer server;
    final JSONObject seed;
    // Sum of the seed's hourShape weights, the share of a day's people each hour takes.
    final int hourTotal;
    final Map<String, JSONObject> users = new LinkedHashMap<>(), malls = new LinkedHashMap<>(),
            batches = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(),
            activities = new LinkedHashMap<>(), enrolls = new LinkedHashMap<>();

    /** A failed request: code and msg go out in the envelope. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    MallBackend(int port) throws IOException {
        seed = JSON.parseObject(readSeed());
        JSONArray shape = seed.getJSONArray("hourShape");
        int total = 0;
        for (int i = 0; i < shape.size(); i++) total += shape.getIntValue(i);
        hourTotal = total;
        load(LocalDate.now());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Map<String, Function<JSONObject, Object>> api = new LinkedHashMap<>();
        api.put("/sys/user/login.json", this::login);
        api.put("/sys/user/userCpListByUserId.json", this::mallList);
        api.put("/coupon/CouponCash/QueryCouponCashTemplate.json", this::couponBatches);
        api.put("/coupon/CouponCash/QueryCouponCash.json", this::couponList);
        api.put("/coupon/CouponCash/QueryUserRole.json", this::couponRole);
        api.put("/coupon/CouponCash/QueryCouponCashDetail.json", this::couponDetail);
        api.put("/coupon/CouponCash/UpdateCouponStatus.json", this::redeemCoupon);
        api.put("/activity/activity/QueryActivityBaseEnrollList.json", this::activityList);
        api.put("/activity/activity/QueryEnrollCustList.json", this::enrollList);
        api.put("/activity/activity/CheckValidCode.json", this::checkValidCode);
        api.put("/activity/activity/QueryEnrollDetail.json", this::enrollDetail);
        api.put("/activity/activity/UpdateValidCodeStatus.json", this::verifyCode);
        api.put("/report/Report/QueryAPPHomeReport.json", this::homeReport);
        api.put("/report/Report/ShopReport.json", this::shopReport);
        api.put("/report/Report/UserVolume.json", this::userVolume);
        api.put("/report/Report/UserRegist.json", this::registReport);
        api.put("/report/parking/queryParkingReport.json", this::parkReport);
        api.put("/report/AddCustReport/queryAddCustReport.json", this::custReport);
        api.put("/report/AddCustReport/queryAddCustReportByPage.json", this::custReportRows);
        api.put("/report/Report/queryVerificationCouponReport.json", this::couponReport);
        api.put("/report/jifen/queryJifenReport.json", this::jifenReport);
        for (Map.Entry<String, Function<JSONObject, Object>> e : api.entrySet()) {
            server.createContext(e.getKey(), ex -> answer(ex, e.getValue()));
        }
        server.createContext("/html/agreement.html",
                ex -> send(ex, "text/html; charset=utf-8", seed.getString("agreement")));
        server.start();
    }

    public static MallBackend start(int port) {
        try {
            return new MallBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Port from the first argument, else a free one; serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        MallBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.url());
        Thread.currentThread().join();
    }

    // ---- seed ----

    /** The classpath resource /seed.json, else stubs/backend/seed.json under the working folder,
     * the class folder or one of their parents. */
    static String readSeed() throws IOException {
        InputStream in = MallBackend.class.getResourceAsStream("/seed.json");
        if (in == null) in = new FileInputStream(seedFile());
        try (InputStream s = in) {
            return new String(readAll(s), StandardCharsets.UTF_8);
        }
    }

    static File seedFile() {
        List<File> roots = new ArrayList<>();
        roots.add(new File("").getAbsoluteFile());
        try {
            roots.add(new File(MallBackend.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File root : roots) {
            for (File d = root; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/backend/seed.json");
                if (f.isFile()) return f;
            }
        }
        throw new IllegalStateException("seed.json not found");
    }

    /** Indexes the seed; coupons and sign-ups are spelled out from their status strings, and
     * day offsets become times relative to today. */
    void load(LocalDate today) {
        for (JSONObject u : list(seed, "users")) users.put(u.getString("userId"), u);
        for (JSONObject m : list(seed, "malls")) malls.put(m.getString("id"), m);
        for (JSONObject b : list(seed, "batches")) {
            String id = b.getString("id");
            LocalDateTime end = today.plusDays(b.getIntValue("endDay")).atTime(23, 59, 59);
            b.put("effectiveStartTime", TIME.format(today.plusDays(b.getIntValue("startDay")).atStartOfDay()));
            b.put("effectiveEndTime", TIME.format(end));
            batches.put(id, b);
            // use and unsubscribe times fall on the batch's last days before today
            LocalDate last = end.toLocalDate().isBefore(today) ? end.toLocalDate() : today.minusDays(1);
            String st = b.getString("coupons");
            for (int n = 1; n <= st.length(); n++) {
                String status = st.substring(n - 1, n);
                LocalDateTime t = last.minusDays(n % 6).atTime(10 + n % 9, n * 7 % 60);
                LocalDateTime over = today.minusDays(1 + n % 5).atTime(23, 59, 59);
                JSONObject c = obj("id", "8800" + id + String.format("%04d", n), "templateId", id,
                        "couponStatus", status,
                        "effectiveEndTime", TIME.format("5".equals(status) && over.isBefore(end) ? over : end),
                        "useTime", "3".equals(status) ? TIME.format(t) : null,
                        "unsubscribeTime", "4".equals(status) ? TIME.format(t) : null);
                coupons.put(c.getString("id"), c);
            }
        }
        List<JSONObject> people = list(seed, "people");
        int k = 0;
        for (JSONObject a : list(seed, "activities")) {
            String id = a.getString("id");
            a.put("acStartTime", TIME.format(today.plusDays(a.getIntValue("startDay")).atTime(10, 0)));
            a.put("acEndTime", TIME.format(today.plusDays(a.getIntValue("endDay")).atTime(21, 0)));
            activities.put(id, a);
            String st = a.getString("enrolls");
            for (int n = 1; n <= st.length(); n++) {
                JSONObject e = pick(people.get(k++ % people.size()), "custName", "custPhone");
                e.put("validCode", "6" + id + String.format("%03d", n));
                e.put("validStatus", st.substring(n - 1, n));
                e.put("activityId", id);
                enrolls.put(e.getString("validCode"), e);
            }
        }
    }

    // ---- users and malls ----

    Object login(JSONObject p) {
        JSONObject u = null;
        for (JSONObject x : users.values()) if (x.getString("userName").equals(p.getString("userName"))) u = x;
        if (u == null || !u.getString("passWord").equals(p.getString("passWord")))
            throw new Fail("1", "账号或密码错误");
        if (u.getBooleanValue("disabled")) throw new Fail("108", "用户已被禁用");
        JSONObject first = malls.get(u.getJSONArray("malls").getString(0));
        JSONArray modules = new JSONArray();
        for (Object m : u.getJSONArray("modules")) modules.add(obj("moduleCode", m));
        return obj("userId", u.getString("userId"), "userRole", u.getString("userRole"),
                "cpId", first.getString("id"), "cpName", first.getString("cpName"), "moduleDtoList", modules);
    }

    /** The user's malls grouped by city, cities in seed order (the app sorts them by pinyin). */
    Object mallList(JSONObject p) {
        List<JSONObject> mine = userMalls(p.getString("userId"));
        JSONArray out = new JSONArray();
        for (JSONObject city : list(seed, "cities")) {
            JSONArray ms = new JSONArray();
            for (JSONObject m : mine)
                if (m.getString("cityId").equals(city.getString("cityId")))
                    ms.add(pick(m, "id", "cpName", "cityId", "telephone", "longitude", "latitude"));
            if (!ms.isEmpty()) out.add(obj("cityId", city.getString("cityId"), "cityName", city.getString("cityName"), "mallList", ms));
        }
        return out;
    }

    List<JSONObject> userMalls(String userId) {
        JSONObject u = users.get(userId);
        if (u == null) throw new Fail("1", "用户不存在");
        List<JSONObject> out = new ArrayList<>();
        for (Object id : u.getJSONArray("malls")) out.add(malls.get(id));
        return out;
    }

    JSONObject mall(JSONObject p) {
        JSONObject m = malls.get(p.getString("cpId"));
        if (m == null) throw new Fail("1", "商场不存在");
        return m;
    }

    // ---- cash coupons ----

    /** The mall's batches, newest first, with counts from their coupons. */
    Object couponBatches(JSONObject p) {
        String cpId = mall(p).getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : batches.values()) if (cpId.equals(b.getString("cpId"))) list.add(b);
        list.sort(Comparator.comparing((JSONObject b) -> b.getString("effectiveStartTime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject b : page(list, p)) out.add(batch(b));
        return out;
    }

    /** A CouponParam: bindCount all coupons, useCount used (3), refundCount unsubscribed (4),
     * overCount expired (5); overTimeStatus "1" once the batch has ended. */
    JSONObject batch(JSONObject b) {
        JSONObject o = pick(b, "id", "title", "salePrice", "effectiveStartTime", "effectiveEndTime", "limitWeek");
        o.put("overTimeStatus", b.getString("effectiveEndTime").compareTo(TIME.format(LocalDateTime.now())) < 0 ? "1" : "0");
        int[] n = new int[6];
        List<JSONObject> all = couponsOf(b.getString("id"), 0);
        for (JSONObject c : all) n[c.getIntValue("couponStatus")]++;
        o.put("bindCount", String.valueOf(all.size()));
        o.put("useCount", String.valueOf(n[3]));
        o.put("refundCount", String.valueOf(n[4]));
        o.put("overCount", String.valueOf(n[5]));
        return o;
    }

    List<JSONObject> couponsOf(String batchId, int status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : coupons.values())
            if (c.getString("templateId").equals(batchId) && (status == 0 || c.getIntValue("couponStatus") == status))
                out.add(c);
        return out;
    }

    /** The batch with one page of its coupons (all, or those of couponStatus) in dtoList. */
    Object couponList(JSONObject p) {
        JSONObject b = batches.get(p.getString("id"));
        if (b == null) throw new Fail("1", "券不存在");
        JSONObject o = batch(b);
        JSONArray dto = new JSONArray();
        for (JSONObject c : page(couponsOf(b.getString("id"), p.getIntValue("couponStatus")), p))
            dto.add(pick(c, "id", "templateId", "couponStatus", "effectiveEndTime", "useTime", "unsubscribeTime"));
        o.put("dtoList", dto);
        return o;
    }

    /** "3" a coupon of this mall, "2" of another mall, "1" no such coupon. */
    Object couponRole(JSONObject p) {
        JSONObject c = coupons.get(p.getString("couponId"));
        if (c == null) return "1";
        return batches.get(c.getString("templateId")).getString("cpId").equals(p.getString("cpId")) ? "3" : "2";
    }

    JSONObject coupon(JSONObject p) {
        JSONObject c = coupons.get(p.getString("id"));
        if (c == null) throw new Fail("1", "券号无效");
        return c;
    }

    Object couponDetail(JSONObject p) {
        JSONObject c = coupon(p);
        JSONObject o = pick(batches.get(c.getString("templateId")), "title", "effectiveStartTime", "limitWeek", "salePrice");
        o.putAll(pick(c, "id", "effectiveEndTime", "couponStatus"));
        return o;
    }

    /** Redeems an issued, unused coupon (2 -> 3). */
    Object redeemCoupon(JSONObject p) {
        JSONObject c = coupon(p);
        if (!"2".equals(c.getString("couponStatus"))) throw new Fail("1", "该券不是未使用状态，不能核销");
        c.put("couponStatus", "3");
        c.put("useTime", TIME.format(LocalDateTime.now()));
        return "3";
    }

    // ---- activities and sign-ups ----

    /** The mall's activities, latest start first, with their sign-up counts. */
    Object activityList(JSONObject p) {
        String cpId = mall(p).getString("id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : activities.values()) if (cpId.equals(a.getString("cpId"))) list.add(a);
        list.sort(Comparator.comparing((JSONObject a) -> a.getString("acStartTime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject a : page(list, p)) out.add(activity(a));
        return out;
    }

    /** validNum all sign-ups, checkedNum verified (2). */
    JSONObject activity(JSONObject a) {
        JSONObject o = pick(a, "id", "acName", "acStartTime", "acEndTime", "adress");
        o.put("validNum", String.valueOf(enrollsOf(a.getString("id"), 0).size()));
        o.put("checkedNum", String.valueOf(enrollsOf(a.getString("id"), 2).size()));
        return o;
    }

    List<JSONObject> enrollsOf(String activityId, int status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : enrolls.values())
            if (e.getString("activityId").equals(activityId) && (status == 0 || e.getIntValue("validStatus") == status))
                out.add(e);
        return out;
    }

    /** The activity with one page of its sign-ups (all, or those of validStatus) in enrollList. */
    Object enrollList(JSONObject p) {
        JSONObject a = activities.get(p.getString("id"));
        if (a == null) throw new Fail("1", "活动不存在");
        JSONObject o = activity(a);
        JSONArray list = new JSONArray();
        for (JSONObject e : page(enrollsOf(a.getString("id"), p.getIntValue("validStatus")), p))
            list.add(pick(e, "custName", "custPhone", "validCode", "validStatus"));
        o.put("enrollList", list);
        return o;
    }

    /** "2" a code of this mall, "1" of another mall, "0" no such code. */
    Object checkValidCode(JSONObject p) {
        JSONObject e = enrolls.get(p.getString("validCode"));
        if (e == null) return "0";
        return activities.get(e.getString("activityId")).getString("cpId").equals(p.getString("cpId")) ? "2" : "1";
    }

    JSONObject enroll(JSONObject p) {
        JSONObject e = enrolls.get(p.getString("validCode"));
        if (e == null) throw new Fail("1", "校验码无效");
        return e;
    }

    Object enrollDetail(JSONObject p) {
        JSONObject e = enroll(p);
        JSONObject o = pick(activities.get(e.getString("activityId")), "acName", "acStartTime", "acEndTime", "adress");
        o.putAll(pick(e, "custName", "custPhone", "validCode", "validStatus"));
        return o;
    }

    /** Verifies a pending code (1 -> 2). */
    Object verifyCode(JSONObject p) {
        JSONObject e = enroll(p);
        if (!"1".equals(e.getString("validStatus"))) throw new Fail("1", "该校验码不是未验证状态，不能验证");
        e.put("validStatus", "2");
        return "2";
    }

    // ---- reports ----

    /** Yesterday's figures of each of the user's malls, by dimensionType descending. */
    Object homeReport(JSONObject p) {
        LocalDate y = LocalDate.now().minusDays(1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : userMalls(p.getString("userId"))) {
            JSONObject r = obj("cpId", m.getString("id"), "cpName", m.getString("cpName"));
            for (String k : new String[]{"userTotalNum", "regNum", "appNum", "payCount", "payMoney", "buyCount",
                    "verificationCount", "jifenProdurce", "jifenConsume"})
                r.put(k, String.valueOf(figure(m, k, y)));
            rows.add(r);
        }
        String key = SORT.get(p.getString("dimensionType"));
        if (key != null) rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue(key)).reversed());
        return page(rows, p);
    }

    /** Each figure for yesterday, 7 and 14 days ago. */
    Object shopReport(JSONObject p) {
        JSONObject m = mall(p);
        return obj("rp", windows(m, "payMoney"), "uv", windows(m, "userTotalNum"),
                "jf", windows(m, "jifenConsume", "jifenProdurce"), "ur", windows(m, "regNum"),
                "vft", windows(m, "buyCount", "verificationCount"), "urA", windows(m, "appNum"));
    }

    JSONObject windows(JSONObject m, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys)
            for (int n : new int[]{1, 7, 14}) o.put(k + n, String.valueOf(figure(m, k, LocalDate.now().minusDays(n))));
        return o;
    }

    /** People per hour on the day before ymd (userTotal), 7 (userCount) and 14 days earlier (userNum). */
    Object userVolume(JSONObject p) {
        JSONObject m = mall(p);
        LocalDate d = day(p.getString("ymd")).minusDays(1);
        List<JSONObject> rows = new ArrayList<>();
        if (d.isBefore(LocalDate.now())) {
            for (int h = 0; h < 24; h++)
                rows.add(obj("cpId", m.getString("id"), "timeSlot", String.valueOf(h),
                        "userTotal", String.valueOf(hourly(m, d, h)),
                        "userCount", String.valueOf(hourly(m, d.minusDays(7), h)),
                        "userNum", String.valueOf(hourly(m, d.minusDays(14), h))));
        }
        return obj("appList", rows, "uvList", page(rows, p), "maxNum", max(rows, "userTotal", "userCount", "userNum"));
    }

    Object registReport(JSONObject p) {
        List<JSONObject> rows = days(p, "regNum");
        return obj("appList", rows, "urList", page(rows, p), "maxRegNum", max(rows, "regNum"));
    }

    Object parkReport(JSONObject p) {
        List<JSONObject> rows = days(p, "payCount", "avgParking", "payMoney");
        JSONObject m = mall(p);
        for (JSONObject r : rows) {
            r.put("cpId", m.getString("id"));
            r.put("cpName", m.getString("cpName"));
        }
        return obj("dailyList", page(rows, p), "graphList", rows, "maxNum", max(rows, "payMoney"));
    }

    Object custReport(JSONObject p) {
        List<JSONObject> rows = days(p, "appNum");
        return obj("list", rows, "maxNum", max(rows, "appNum"));
    }

    /** Rows startRow to endRow (1-based, inclusive) of the days in the range. */
    Object custReportRows(JSONObject p) {
        List<JSONObject> rows = days(p, "appNum");
        int from = Math.min(rows.size(), Math.max(1, p.getIntValue("startRow")) - 1);
        return new ArrayList<>(rows.subList(from, Math.max(from, Math.min(rows.size(), p.getIntValue("endRow")))));
    }

    Object couponReport(JSONObject p) {
        List<JSONObject> rows = days(p, "buyCount", "verificationCount");
        return obj("dailyList", page(rows, p), "graphList", rows,
                "maxBuyCount", max(rows, "buyCount"), "maxVerificationCount", max(rows, "verificationCount"));
    }

    Object jifenReport(JSONObject p) {
        List<JSONObject> rows = days(p, "jifenProdurce", "jifenConsume");
        return obj("dailyList", page(rows, p), "graphList", rows,
                "maxProdurce", max(rows, "jifenProdurce"), "maxConsume", max(rows, "jifenConsume"));
    }

    /** One row per day from startTime to endTime, oldest first, for the days before today: ymd
     * and the named figures of the mall cpId. */
    List<JSONObject> days(JSONObject p, String... keys) {
        JSONObject m = mall(p);
        List<JSONObject> rows = new ArrayList<>();
        LocalDate end = day(p.getString("endTime"));
        for (LocalDate d = day(p.getString("startTime")); !d.isAfter(end) && d.isBefore(LocalDate.now()); d = d.plusDays(1)) {
            JSONObject r = obj("ymd", DAY.format(d));
            for (String k : keys) r.put(k, String.valueOf(figure(m, k, d)));
            rows.add(r);
        }
        return rows;
    }

    /** A mall's figure for a day: its base varied by +-20% from the date, 30% more at weekends
     * (not the average parking time); the people count is the sum of the hours. */
    int figure(JSONObject m, String key, LocalDate d) {
        if ("userTotalNum".equals(key)) {
            int sum = 0;
            for (int h = 0; h < 24; h++) sum += hourly(m, d, h);
            return sum;
        }
        double v = m.getJSONObject("base").getDoubleValue(key) * (0.8 + 0.4 * noise(m, key, d));
        return (int) Math.round("avgParking".equals(key) ? v : v * weekend(d));
    }

    int hourly(JSONObject m, LocalDate d, int h) {
        double v = m.getJSONObject("base").getDoubleValue("userTotalNum") * seed.getJSONArray("hourShape").getIntValue(h) / hourTotal
                * (0.8 + 0.4 * noise(m, "userTotalNum", d)) * (0.9 + 0.2 * noise(m, "hour" + h, d)) * weekend(d);
        return (int) Math.round(v);
    }

    static double weekend(LocalDate d) {
        return d.getDayOfWeek().getValue() >= 6 ? 1.3 : 1;
    }

    /** A number in [0, 1) fixed by mall, key and date (splitmix64). */
    static double noise(JSONObject m, String key, LocalDate d) {
        long z = (m.getString("id") + "/" + key).hashCode() * 1000003L + d.toEpochDay() + 0x9e3779b97f4a7c15L;
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        z ^= z >>> 31;
        return (z >>> 11) / (double) (1L << 53);
    }

    // ---- helpers ----

    /** yyyy-MM-dd (one-digit month and day allowed, any time part ignored). */
    static LocalDate day(String s) {
        return LocalDate.parse(s.trim().split(" ")[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    /** That page of list: currentPage from 1, currentSize or PAGE_SIZE rows. */
    static <T> List<T> page(List<T> list, JSONObject p) {
        int size = p.containsKey("currentSize") ? p.getIntValue("currentSize") : PAGE_SIZE;
        int from = Math.min(list.size(), (Math.max(1, p.getIntValue("currentPage")) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static String max(List<JSONObject> rows, String... keys) {
        int max = 0;
        for (JSONObject r : rows) for (String k : keys) max = Math.max(max, r.getIntValue(k));
        return String.valueOf(max);
    }

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : o.getJSONArray(key)) out.add((JSONObject) x);
        return out;
    }

    /** An ordered object from key, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    /** Runs one endpoint on the request's JSON body and answers in the envelope. */
    synchronized void answer(HttpExchange ex, Function<JSONObject, Object> handler) throws IOException {
        JSONObject out = new JSONObject(true);
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            Object data = handler.apply(body.isEmpty() ? new JSONObject() : JSON.parseObject(body));
            out.put("code", "0");
            out.put("msg", "成功");
            out.put("data", data);
        } catch (Fail f) {
            out.put("code", f.code);
            out.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            out.put("code", "1");
            out.put("msg", "请求有误：" + e);
        }
        // rows shared by a chart list and a table page go out in full, not as $ref
        send(ex, "application/json; charset=utf-8", JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect));
    }

    static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
