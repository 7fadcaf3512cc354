// Stands in for the app's backend server: answers the requests App.getUrl builds (App.HOST + "/api/" + method)
// and serves the web pages and pictures its replies name. Data lives in memory, seeded from seed.json.
package com.belnonix.dispatch.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StubServer {

    static class Seed {
        Map<String, List<Map<String, String>>> categories, regions;
        List<Map<String, String>> records, jobs, news;
        NewUser newUser;
        Map<String, String> share, pay;
    }

    static class NewUser {
        String grade;
        List<Map<String, String>> messages, income;
    }

    /** A refusal: answered as errCode "1" with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final HttpServer mServer;
    private final String mUrl;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed mSeed;
    private final Map<String, Map<String, String>> mRecordsById = new HashMap<>();
    private final List<Map<String, String>> mUsers = new ArrayList<>(), mResumes = new ArrayList<>(),
            mRecruits = new ArrayList<>(), mMessages = new ArrayList<>(), mIncome = new ArrayList<>(),
            mDraws = new ArrayList<>(), mFeedback = new ArrayList<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Map<String, String> mSms = new HashMap<>();
    private final Random mRandom = new Random();
    private int mNextId = 1000;
    private PrivateKey mPayKey;

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mUrl = "http://127.0.0.1:" + port();
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            mSeed = mGson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        List<Map<String, String>> all = new ArrayList<>(mSeed.records);
        mSeed.categories.values().forEach(all::addAll);
        mSeed.regions.values().forEach(all::addAll);
        for (Map<String, String> c : all) {
            c.putIfAbsent("categoryName", c.get("city_name"));
            mRecordsById.put(c.get("id"), c);
        }
        all.addAll(mSeed.newUser.income);
        all.add(mSeed.share);
        for (Map<String, String> m : all) {
            m.replaceAll((k, v) -> v.startsWith("/") ? mUrl + v : v);
        }
        for (Map<String, String> n : mSeed.news) {
            n.put("linkUrl", mUrl + "/H5/Index/news.html?id=" + n.get("id"));
        }
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String url() {
        return mUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized String smsCode(String phone, String type) {
        return mSms.get(phone + "/" + type);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on " + server.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // A GET carries its parameters in the query, a POST in its form body.
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(body.toByteArray(), StandardCharsets.UTF_8)));
            Object reply = api(path.substring(5), p);
            send(ex, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else {
            web(ex, path, form(ex.getRequestURI().getRawQuery()));
        }
    }

    private synchronized Object api(String method, Map<String, String> p) {
        try {
            return call(method, p);
        } catch (Fail e) {
            return refusal(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return refusal("服务器错误");
        }
    }

    private Object call(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "getSMS": return getSMS(p);
            case "register": return register(p);
            case "login": return login(p);
            case "resetPassword": return resetPassword(p);
            case "updatePassWord": return updatePassWord(p);
            case "getTUserByID": return ok("ok", userView(user(arg(p, "user_id"))));
            case "updateUserInfo": return updateUserInfo(p);
            case "getTCategoryList": return getTCategoryList(p);
            case "getTCategoryByID": return ok("ok", must(mRecordsById.get(arg(p, "id")), "分类不存在"));
            case "getCityList": return ok("ok", page(orEmpty(mSeed.regions.get(arg(p, "id"))), p));
            case "getTRecruitList": return getTRecruitList(p);
            case "getTRecruitByID": return ok("ok", job(must(find(mSeed.jobs, "id", arg(p, "id")), "职位不存在"), arg(p, "user_id")));
            case "addResume": return addResume(p);
            case "getTResumeList": return getTResumeList(p);
            case "getTResumeByID": return getTResumeByID(p);
            case "addRecruit": return addRecruit(p);
            case "getTMessageList": return ok("ok", page(rows(mMessages, m -> m.get("user_id").equals(arg(p, "id")), "add_time"), p));
            case "getTMessageByID": return getTMessageByID(p);
            case "upload": return ok("ok", Collections.singletonMap("pic_url", store(arg(p, "file_contents"))));
            case "updateTMessage": return updateTMessage(p);
            case "getFriendList": return getFriendList(p);
            case "getIncomeList": return getIncomeList(p);
            case "bind": return bind(p);
            case "doWithdraw": return doWithdraw(p);
            case "getDrawList": return ok("ok", page(rows(mDraws, d -> d.get("user_id").equals(arg(p, "user_id")) && inRange(d.get("add_time_str"), p), "add_time_str"), p));
            case "getTNewsList": return ok("ok", page(rows(mSeed.news, n -> true, "addTime"), p));
            case "getTNewsByID": return ok("ok", must(find(mSeed.news, "id", arg(p, "id")), "资讯不存在"));
            case "addTFeedback": return addTFeedback(p);
            default: throw new Fail("未知接口");
        }
    }

    // ---- accounts

    private Object getSMS(Map<String, String> p) {
        String phone = arg(p, "phone"), type = arg(p, "type");
        boolean known = find(mUsers, "mobile", phone) != null;
        if (type.equals("1") && known) throw new Fail("该手机号已注册");
        if (type.equals("2") && !known) throw new Fail("该手机号未注册");
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSms.put(phone + "/" + type, code);
        System.out.println("[SMS] " + phone + " type " + type + " code " + code);
        return ok("ok", new HashMap<>());
    }

    private void checkSms(Map<String, String> p, String type) {
        if (!arg(p, "verify_code").equals(mSms.get(arg(p, "phone") + "/" + type))) throw new Fail("验证码错误");
    }

    private Object register(Map<String, String> p) {
        checkSms(p, "1");
        if (find(mUsers, "mobile", arg(p, "phone")) != null) throw new Fail("该手机号已注册");
        String invitedBy = null;
        if (!arg(p, "invitation_code").isEmpty()) {
            invitedBy = must(find(mUsers, "invitation_code", arg(p, "invitation_code")), "邀请码不存在").get("id");
        }
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(mRandom.nextInt(32)));
            code = b.toString();
        } while (find(mUsers, "invitation_code", code) != null);
        Map<String, String> u = record("id", nextId(), "name", arg(p, "name"), "mobile", arg(p, "phone"),
                "password", arg(p, "password"), "idcard", arg(p, "idcard"), "email", "", "head_portrait", "",
                "grade", mSeed.newUser.grade, "invitation_code", code, "inviter", invitedBy,
                "ali_account", "", "realname", "", "add_time", now());
        for (Map<String, String> m : mSeed.newUser.messages) {
            Map<String, String> msg = record("id", nextId(), "user_id", u.get("id"), "add_time", now(), "status", "0", "picurl", "");
            msg.putAll(m);
            mMessages.add(msg);
        }
        BigDecimal balance = BigDecimal.ZERO;
        for (Map<String, String> i : mSeed.newUser.income) {
            Map<String, String> row = record("id", nextId(), "user_id", u.get("id"));
            row.putAll(i);
            mIncome.add(row);
            balance = balance.add(new BigDecimal(i.get("amount")));
        }
        u.put("amount", money(balance));
        mUsers.add(u);
        return ok("注册成功", new HashMap<>());
    }

    private Object login(Map<String, String> p) {
        Map<String, String> u = must(find(mUsers, "mobile", arg(p, "phone")), "该手机号未注册");
        if (!u.get("password").equalsIgnoreCase(arg(p, "password"))) throw new Fail("密码错误");
        return ok("登录成功", userView(u));
    }

    private Object resetPassword(Map<String, String> p) {
        Map<String, String> u = must(find(mUsers, "mobile", arg(p, "phone")), "该手机号未注册");
        checkSms(p, "2");
        u.put("password", arg(p, "password"));
        return ok("重置成功", new HashMap<>());
    }

    private Object updatePassWord(Map<String, String> p) {
        Map<String, String> u = user(arg(p, "id"));
        if (!u.get("password").equalsIgnoreCase(arg(p, "oldpassword"))) throw new Fail("原密码错误");
        u.put("password", arg(p, "password"));
        return ok("修改成功", new HashMap<>());
    }

    private Object updateUserInfo(Map<String, String> p) {
        Map<String, String> u = user(arg(p, "user_id"));
        if (p.containsKey("head_portrait")) u.put("head_portrait", store(p.get("head_portrait")));
        u.put("name", arg(p, "name"));
        u.put("email", arg(p, "email"));
        u.put("idcard", arg(p, "idcard"));
        return ok("修改成功", userView(u));
    }

    private Map<String, String> userView(Map<String, String> u) {
        Map<String, String> v = new LinkedHashMap<>(u);
        v.remove("password");
        v.remove("inviter");
        String id = u.get("id");
        v.put("message_count", String.valueOf(rows(mMessages, m -> m.get("user_id").equals(id) && m.get("status").equals("0"), "add_time").size()));
        v.put("total_commission", sum(rows(mIncome, i -> i.get("user_id").equals(id), "add_time_str")));
        String link = mUrl + "/H5/Index/register.html?invitation_code=" + u.get("invitation_code");
        v.put("link", link);
        v.put("qrcode", qrcode(link));
        v.putAll(mSeed.share);
        return v;
    }

    // ---- categories, jobs, resumes, recruitments

    private Object getTCategoryList(Map<String, String> p) {
        String id = arg(p, "id");
        List<Map<String, String>> list = id.equals("4") ? mSeed.regions.get("0")
                : mSeed.categories.containsKey(id) ? mSeed.categories.get(id) : mSeed.regions.get(id);
        return ok("ok", page(orEmpty(list), p));
    }

    private Object getTRecruitList(Map<String, String> p) {
        String pid = arg(p, "pid"), cid = arg(p, "cid");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> j : rows(mSeed.jobs, j -> (pid.isEmpty() || j.get("pid").equals(pid))
                && (cid.isEmpty() || j.get("cid").equals(cid)), "add_time")) {
            list.add(job(j, arg(p, "user_id")));
        }
        return ok("ok", page(list, p));
    }

    private Map<String, String> job(Map<String, String> j, String userId) {
        Map<String, String> v = new LinkedHashMap<>(j);
        for (String sex : new String[]{"1", "2"}) {
            String key = sex.equals("1") ? "male" : "female";
            int joined = rows(mResumes, r -> j.get("id").equals(r.get("rid")) && sex.equals(r.get("sex")), "add_time").size();
            v.put(key + "_join", String.valueOf(joined));
            v.put(key + "_no_join", String.valueOf(Math.max(0, Integer.parseInt(j.get(key + "_num")) - joined)));
        }
        Map<String, String> u = find(mUsers, "id", userId);
        String link = mUrl + "/H5/Index/job.html?id=" + j.get("id") + (u == null ? "" : "&invitation_code=" + u.get("invitation_code"));
        v.put("title", "诚聘" + j.get("industry"));
        v.put("desc", j.get("work_place") + " " + j.get("commission"));
        v.put("link", link);
        v.put("qrcode", qrcode(link));
        v.put("cover", mUrl + "/static/job" + j.get("id") + ".png");
        return v;
    }

    private Object addResume(Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>(p);
        r.put("id", nextId());
        r.put("add_time", now());
        mResumes.add(r);
        return ok("投递成功", null);
    }

    private Object getTResumeList(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : rows(mResumes, r -> r.get("user_id").equals(arg(p, "user_id")), "add_time")) {
            list.add(resumeView(r));
        }
        return ok("ok", page(list, p));
    }

    private Object getTResumeByID(Map<String, String> p) {
        Map<String, String> r = find(mResumes, "id", arg(p, "id"));
        if (r == null || !r.get("user_id").equals(arg(p, "user_id"))) throw new Fail("记录不存在");
        return ok("ok", resumeView(r));
    }

    private Map<String, String> resumeView(Map<String, String> r) {
        Map<String, String> v = new LinkedHashMap<>(r);
        v.put("sex", arg(r, "sex").equals("2") ? "女" : "男");
        for (String k : new String[]{"ationality", "education", "industry", "commission"}) {
            v.put(k, name(arg(r, k)));
        }
        v.put("city", (name(arg(r, "province")) + " " + name(arg(r, "city"))).trim());
        return v;
    }

    private String name(String id) {
        Map<String, String> c = mRecordsById.get(id);
        return c == null ? id : c.get("categoryName");
    }

    private Object addRecruit(Map<String, String> p) throws GeneralSecurityException {
        Map<String, String> r = new LinkedHashMap<>(p);
        r.put("id", nextId());
        r.put("add_time", now());
        mRecruits.add(r);
        if (!name(arg(p, "job_category")).equals("委托招聘")) return ok("提交成功", null);
        String fee = mSeed.pay.get("fee");
        r.put("order_no", "R" + r.get("id"));
        r.put("pay_status", "0");
        return ok("提交成功", record("ali_sign", aliSign(r.get("order_no"), fee),
                "tips", "委托招聘需支付服务费" + fee + "元，是否支付？"));
    }

    /** An order string for the payment SDK, signed RSA2 with a key made here (there is no merchant key). */
    private String aliSign(String orderNo, String fee) throws GeneralSecurityException {
        if (mPayKey == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            mPayKey = g.generateKeyPair().getPrivate();
        }
        Map<String, String> o = new TreeMap<>(record("app_id", mSeed.pay.get("app_id"), "charset", "utf-8",
                "format", "JSON", "method", "alipay.trade.app.pay", "sign_type", "RSA2", "version", "1.0",
                "timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "biz_content", mGson.toJson(record("out_trade_no", orderNo, "total_amount", fee,
                        "subject", mSeed.pay.get("subject"), "product_code", "QUICK_MSECURITY_PAY"))));
        StringBuilder plain = new StringBuilder(), order = new StringBuilder();
        for (Map.Entry<String, String> e : o.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            order.append(e.getKey()).append('=').append(enc(e.getValue())).append('&');
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(mPayKey);
        s.update(plain.toString().getBytes(StandardCharsets.UTF_8));
        return order + "sign=" + enc(Base64.getEncoder().encodeToString(s.sign()));
    }

    // ---- messages, friends, earnings, withdrawals, feedback

    private Object getTMessageByID(Map<String, String> p) {
        Map<String, String> m = find(mMessages, "id", arg(p, "id"));
        if (m == null || !m.get("user_id").equals(arg(p, "user_id"))) throw new Fail("消息不存在");
        m.put("status", "1");
        return ok("ok", m);
    }

    private Object updateTMessage(Map<String, String> p) {
        must(find(mMessages, "id", arg(p, "id")), "消息不存在").put("picurl", arg(p, "picurl"));
        return ok("ok", null);
    }

    private Object getFriendList(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> f : rows(mUsers, u -> arg(p, "user_id").equals(u.get("inviter")), "add_time")) {
            list.add(record("id", f.get("id"), "name", f.get("name"), "head_portrait", f.get("head_portrait"),
                    "grade", f.get("grade"), "add_time", f.get("add_time")));
        }
        Map<String, Object> data = page(list, p);
        data.put("countstr", "已推荐亲友（" + list.size() + "）人");
        return ok("ok", data);
    }

    private Object getIncomeList(Map<String, String> p) {
        List<Map<String, String>> list = rows(mIncome, i -> i.get("user_id").equals(arg(p, "user_id")) && inRange(i.get("add_time_str"), p), "add_time_str");
        Map<String, Object> data = page(list, p);
        data.put("total_commission", sum(list));
        return ok("ok", data);
    }

    private Object bind(Map<String, String> p) {
        Map<String, String> u = user(arg(p, "user_id"));
        checkSms(p, "3");
        u.put("ali_account", arg(p, "ali_account"));
        u.put("realname", arg(p, "name"));
        return ok("绑定成功", userView(u));
    }

    private Object doWithdraw(Map<String, String> p) {
        Map<String, String> u = user(arg(p, "user_id"));
        BigDecimal amount, balance = new BigDecimal(u.get("amount"));
        try {
            amount = new BigDecimal(arg(p, "amount"));
        } catch (NumberFormatException e) {
            throw new Fail("请输入正确的提现金额");
        }
        if (amount.signum() <= 0) throw new Fail("请输入正确的提现金额");
        if (amount.compareTo(balance) > 0) throw new Fail("余额不足");
        u.put("amount", money(balance.subtract(amount)));
        mDraws.add(record("id", nextId(), "user_id", u.get("id"), "amount", money(amount), "add_time_str", now(),
                "status", "审核中", "status_color", "#FF9800", "ali_account", u.get("ali_account"), "realname", u.get("realname")));
        return ok("提现申请已提交", userView(u));
    }

    private Object addTFeedback(Map<String, String> p) {
        mFeedback.add(record("id", nextId(), "user_id", arg(p, "id"), "feedback", arg(p, "feedback"), "add_time", now()));
        return ok("提交成功", new HashMap<>());
    }

    // ---- pages and pictures

    private void web(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Map<String, String> job = find(mSeed.jobs, "id", arg(q, "id")), news = find(mSeed.news, "id", arg(q, "id"));
        Map<String, String> record = mRecordsById.get(arg(q, "id")), inviter = find(mUsers, "invitation_code", arg(q, "invitation_code"));
        if (mFiles.containsKey(path)) {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", mFiles.get(path));
        } else if (path.startsWith("/static/") || path.equals("/qrcode")) {
            send(ex, 200, "image/png", png(path + arg(q, "text"), path.equals("/qrcode")));
        } else if (path.equals("/H5/Index/about2.html") && record != null) {
            html(ex, record.get("categoryName"), record.get("contents"));
        } else if (path.equals("/H5/Index/news.html") && news != null) {
            html(ex, news.get("title"), news.get("addTime") + "\n" + news.get("contents"));
        } else if (path.equals("/H5/Index/job.html") && job != null) {
            html(ex, job.get("industry"), "薪资：" + job.get("commission") + "\n工作地点：" + job.get("work_place")
                    + "\n学历：" + job.get("education") + "\n年龄：" + job.get("need_age") + "\n" + job.get("description")
                    + "\n" + job.get("remarks"));
        } else if (path.equals("/H5/Index/register.html") && inviter != null) {
            html(ex, "邀请注册", "您的好友" + inviter.get("name") + "邀请您注册，注册时填写邀请码：" + inviter.get("invitation_code"));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void html(HttpExchange ex, String title, String text) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text.replace("\n", "<br>") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain placeholder picture, coloured from the key; a QR code's is a grid of dark cells. */
    private static byte[] png(String key, boolean grid) throws IOException {
        Random r = new Random(key.hashCode());
        int colour = grid ? 0xFFFFFF : Color.HSBtoRGB(r.nextFloat(), 0.35f, 0.9f);
        BufferedImage img = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
        boolean[] dark = new boolean[21 * 21];
        for (int i = 0; i < dark.length; i++) dark[i] = grid && r.nextBoolean();
        for (int y = 0; y < 84; y++) {
            for (int x = 0; x < 84; x++) img.setRGB(x, y, dark[y / 4 * 21 + x / 4] ? 0 : colour);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Stores a base64 PNG or JPEG and returns its URL. */
    private String store(String base64) {
        byte[] b = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
        boolean png = b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P';
        if (!png && !(b.length > 4 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)) throw new Fail("图片格式错误");
        String path = "/uploads/" + nextId() + (png ? ".png" : ".jpg");
        mFiles.put(path, b);
        return mUrl + path;
    }

    private String qrcode(String text) {
        return mUrl + "/qrcode?text=" + enc(text);
    }

    // ---- helpers

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("errCode", "0");
        r.put("errMsg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private static Map<String, Object> refusal(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("errCode", "1");
        r.put("errMsg", msg);
        return r;
    }

    private static Map<String, Object> page(List<?> rows, Map<String, String> p) {
        int size = p.containsKey("pagesize") ? Math.max(1, num(p.get("pagesize"), 10)) : Math.max(1, rows.size());
        int cp = Math.max(1, num(p.containsKey("pageno") ? p.get("pageno") : p.get("pageNo"), 1)), tr = rows.size();
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("tp", Math.max(1, (tr + size - 1) / size));
        page.put("tr", tr);
        page.put("cp", cp);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("datalist", rows.subList(Math.min((cp - 1) * size, tr), Math.min(cp * size, tr)));
        data.put("page", page);
        return data;
    }

    /** The rows matching, newest first (by the time key; same times latest added first). */
    private static List<Map<String, String>> rows(List<Map<String, String>> all, Predicate<Map<String, String>> match, String timeKey) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> m : all) {
            if (match.test(m)) list.add(0, m);
        }
        list.sort((a, b) -> b.get(timeKey).compareTo(a.get(timeKey)));
        return list;
    }

    private static boolean inRange(String time, Map<String, String> p) {
        String day = time.substring(0, 10), start = arg(p, "start_time"), end = arg(p, "end_time");
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static String sum(List<Map<String, String>> rows) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> r : rows) total = total.add(new BigDecimal(r.get("amount")));
        return money(total);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private Map<String, String> user(String id) {
        return must(find(mUsers, "id", id), "用户不存在");
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (value.equals(m.get(key))) return m;
        }
        return null;
    }

    private static <T> T must(T found, String message) {
        if (found == null) throw new Fail(message);
        return found;
    }

    private static List<Map<String, String>> orEmpty(List<Map<String, String>> list) {
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    private static Map<String, String> record(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private String nextId() {
        return String.valueOf(++mNextId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
