// Stand-in for the app's PHP backend (JDK only).
// This file: the in-memory store (catalogue from the data file, everything else from what users do) and the
// logic of every endpoint. Every answer is computed from the store.
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

class Store {
    record Upload(String filename, byte[] data) {}

    static final String[] USER_TEXT = {"u_qid", "usertouxiang", "u_name", "userdiqu", "usernicheng", "userhuaxueban",
            "usergudingqi", "userhuaxuexie", "usersex", "userhuaxueleixing", "usershuizhun", "userjineng",
            "userfangxiang", "userjifen", "userphone", "logintype", "userqianming"};
    static final String[] EDITABLE = {"usertouxiang", "usernicheng", "userhuaxueban", "usergudingqi", "userhuaxuexie",
            "usersex", "usershuizhun", "userjineng", "userfangxiang", "userdiqu", "userhuaxueleixing", "userqianming"};
    static final String[] CARD = {"u_id", "usertouxiang", "u_name", "usernicheng", "userhuaxueleixing", "usershuizhun",
            "userfangxiang"};
    static final String[] ACTOR = {"u_id", "usertouxiang", "u_name", "usernicheng", "userhuaxueban", "usergudingqi",
            "userhuaxuexie", "usersex", "userhuaxueleixing", "usershuizhun", "userjineng", "userfangxiang"};
    static final String[] POST = {"d_id", "u_id", "fabucontent", "fabuurl", "fabudongzuo", "fabuqita", "fabudidian",
            "type", "fabudate", "fabuvideourl", "fabuleixing"};
    static final String[] MEET = {"a_id", "u_id", "yuehuatitle", "yuehuadate", "yuehuadidian", "yuehuarenshu",
            "yuehuajiaotong", "yuehuahaoyou", "yuehuaqitashuoming", "yuehuadashenbaochou", "yuehuafabudate", "groupid"};
    static final String[] SHORT = {"u_id", "usertouxiang", "u_name", "usernicheng"};
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss");

    final Path uploadDir;
    final List<Map<String, String>> brands = new ArrayList<>(), tags = new ArrayList<>(), slopes = new ArrayList<>(),
            banners = new ArrayList<>();
    final Map<String, Map<String, String>> users = new LinkedHashMap<>(), posts = new LinkedHashMap<>(),
            meets = new LinkedHashMap<>();
    // relations (guanzhu), likes (zan), comments (pinglun; kind "1" post, "2" meet-up, "3" user), reports (jubao)
    final List<Map<String, String>> rels = new ArrayList<>(), likes = new ArrayList<>(), comments = new ArrayList<>(),
            reports = new ArrayList<>();
    final Map<String, Double> ratings = new HashMap<>();         // "rater>target" -> xingji
    final Map<String, String[]> codes = new HashMap<>();         // phone -> {code, expiry millis}
    final Map<String, Set<String>> skills = new HashMap<>();     // u_id -> learned tag names
    final Random random = new Random();
    int seq = 1, gseq = 100000; // relation ids (g_id) stay apart from user ids (see deleteguanzhu)
    Map<String, String> p;      // the params of the request being answered

    Store(List<String> catalogue, Path uploadDir) {
        this.uploadDir = uploadDir;
        for (String line : catalogue) {
            String[] f = line.split("\\|", -1);
            switch (f[0].trim()) {
                case "brand" -> load(brands, "p_id", f, "imageurl", "type", "name");
                case "tag" -> load(tags, "b_id", f, "type", "group", "name", "detail", "prebiaoqian", "biaoqianvideo",
                        "learnbuzou").put("state", "0");
                case "slope" -> load(slopes, "x_id", f, "longitude", "latitude", "imageurl", "longitudes", "latitudes");
                case "banner" -> load(banners, "l_id", f, "imageurl", "url", "lunbotudate");
                default -> { } // blank lines and # comments
            }
        }
    }

    static Map<String, String> load(List<Map<String, String>> to, String idKey, String[] f, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(idKey, String.valueOf(to.size() + 1));
        for (int i = 0; i < keys.length; i++) m.put(keys[i], i + 1 < f.length ? f[i + 1].trim() : "");
        to.add(m);
        return m;
    }

    // ---- routing ----

    Map<String, Object> call(String script, String action, Map<String, String> params, Upload file) throws IOException {
        p = params;
        return switch (script) {
            case "", "index.php" -> switch (action) {
                case "sendCode" -> sendCode();
                case "findpsw" -> findpsw();
                case "modifyuserpsw" -> modifyuserpsw();
                case "login" -> login();
                case "register" -> register();
                default -> unknown();
            };
            case "queryuserxinxi.php" -> queryuserxinxi();
            case "modifyuserxinxi.php" -> modifyuserxinxi();
            case "perfectuserxinxi.php" -> perfectuserxinxi();
            case "imageupload.php" -> file == null ? fail("没有收到文件") : ok(save(file, "img", "png"));
            case "upload.php" -> upload(file);
            case "selectquerydongtai.php" -> selectquerydongtai();
            case "querydongtai.php" -> page(newest(posts.values()), this::postRow);
            case "personcenter.php" -> switch (action) {
                case "querymydongtai" -> page(filter(newest(posts.values()), d -> d.get("u_id").equals(p("userid"))), this::postRow);
                case "deletemydongtai" -> deletemydongtai();
                case "querymyhuodong" -> page(filter(newest(meets.values()), a -> a.get("u_id").equals(p("userid"))), this::meetRow);
                case "deletemyhuodong" -> deletemyhuodong();
                default -> unknown();
            };
            case "zan.php" -> switch (action) {
                case "add" -> addzan();
                case "query" -> queryzan();
                default -> unknown();
            };
            case "queryyuehua.php" -> queryyuehua();
            case "addyuehua.php" -> addyuehua();
            case "guanzhu.php" -> guanzhu(action);
            case "userpinglun.php" -> userpinglun(action);
            case "pinglun.php" -> pinglun(action);
            case "jubao.php" -> jubao();
            case "biaoqian.php" -> biaoqian(action);
            case "jineng.php" -> action.equals("queryjineng") ? queryjineng() : unknown();
            case "zuobiao.php" -> zuobiao(action);
            case "kaiguan.php" -> kaiguan(action);
            case "xuedao.php" -> action.equals("queryxuedao") ? ok(slopes) : unknown();
            case "queryjiaolian.php" -> queryjiaolian(action);
            case "lunbotu.php" -> action.equals("query") ? ok(banners) : unknown();
            case "pinpai.php" -> action.equals("querypingpai") ? ok(brands) : unknown();
            default -> unknown();
        };
    }

    // ---- account ----

    Map<String, Object> sendCode() {
        String phone = p("userName"), code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
        System.out.println("SMS code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    /** Valid for 10 minutes, single use. */
    boolean takeCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        codes.remove(phone);
        return true;
    }

    Map<String, Object> register() {
        String phone = p("userName");
        if (phone.isEmpty()) return fail("请输入手机号");
        if (byName(phone) != null) return fail("该手机号已注册");
        if (!takeCode(phone, p("code"))) return fail("验证码错误");
        Map<String, String> u = new HashMap<>();
        for (String k : USER_TEXT) u.put(k, "");
        for (String k : new String[]{"longitude", "latitude", "dingweidate", "jiaoorxue", "userpingpai"}) u.put(k, "");
        u.putAll(map("u_id", id(), "u_name", phone, "userphone", phone, "logintype", "1", "userjifen", "0",
                "password", p("userPsw"), "xianshifanwei", "2", "gongxiangfanwei", "2",
                "newfensi", "0", "newtudi", "0", "newshifu", "0"));
        users.put(u.get("u_id"), u);
        return ok(row(u, "u_id", "u_name"));
    }

    Map<String, Object> login() {
        Map<String, String> u = byName(p("userName"));
        if (u == null || !u.get("password").equals(p("userPsw"))) return fail("用户名或密码错误");
        return ok(full(u, ""));
    }

    Map<String, Object> findpsw() {
        Map<String, String> u = byName(p("userName"));
        if (u == null) return fail("该手机号未注册");
        if (!takeCode(p("userName"), p("code"))) return fail("验证码错误");
        u.put("password", p("userPsw"));
        return ok("密码重置成功");
    }

    Map<String, Object> modifyuserpsw() {
        Map<String, String> u = byName(p("userName"));
        if (u == null || !u.get("password").equals(p("userprePsw"))) return fail("原密码错误");
        u.put("password", p("userPsw"));
        return ok("修改成功");
    }

    // ---- user ----

    Map<String, Object> queryuserxinxi() {
        Map<String, String> u = byName(p("username"));
        return u == null ? fail("用户不存在") : ok(full(u, p("othername")));
    }

    /** UserFull; yiguanzhu/yibaishi are seen by the user named viewer ("否" when there is none). */
    Map<String, Object> full(Map<String, String> u, String viewer) {
        String id = u.get("u_id");
        Map<String, String> v = byName(viewer);
        Map<String, Object> m = row(u, "u_id");
        m.putAll(row(u, USER_TEXT));
        m.put("guanzhunum", rels("1", id, null, null).size());
        m.put("shifunum", rels("2", id, null, "1").size());
        m.put("tudinum", rels("2", null, id, "1").size());
        m.put("fensinum", rels("1", null, id, null).size());
        for (String k : new String[]{"newfensi", "newtudi", "newshifu"}) m.put(k, Integer.valueOf(u.get(k)));
        m.put("jinengnum", skillsOf(id).size());
        m.put("userxingji", xingji(id));
        m.put("yiguanzhu", v != null && follows(v.get("u_id"), id) ? "是" : "否");
        m.put("yibaishi", v != null && !rels("2", v.get("u_id"), id, null).isEmpty() ? "是" : "否");
        return m;
    }

    Map<String, Object> modifyuserxinxi() {
        Map<String, String> u = byName(p("username"));
        if (u == null) return fail("用户不存在");
        for (String k : EDITABLE) {
            if (!p.containsKey(k) || k.equals("usertouxiang") && (p(k).isEmpty() || p(k).equals("null"))) continue;
            u.put(k, p(k));
        }
        return ok("修改成功");
    }

    Map<String, Object> perfectuserxinxi() {
        Map<String, String> u = users.containsKey(p("userid")) ? users.get(p("userid")) : byName(p("username"));
        if (u == null) return fail("用户不存在");
        for (String k : new String[]{"usersex", "userhuaxueleixing", "userfangxiang", "usershuizhun", "userpingpai"})
            u.put(k, p(k));
        return ok("资料已完善");
    }

    String save(Upload f, String dir, String defaultExt) throws IOException {
        String ext = f.filename().contains(".") ? f.filename().replaceAll("^.*\\.", "").toLowerCase() : "";
        String rel = dir + "/" + id() + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : defaultExt);
        Path target = uploadDir.resolve(rel);
        Files.createDirectories(target.getParent());
        Files.write(target, f.data());
        return "upload/" + rel;
    }

    // ---- posts ----

    Map<String, Object> upload(Upload file) throws IOException {
        String uid = p("userid");
        if (!users.containsKey(uid)) return fail("用户不存在");
        if (file == null) return fail("没有收到文件");
        boolean video = p("type").equals("2");
        String path = save(file, video ? "video" : "img", video ? "mp4" : "png");
        Map<String, String> d = map("d_id", id(), "u_id", uid, "type", video ? "2" : "1", "fabudate", now(),
                "fabuurl", video ? p("diyizhen") : path, "fabuvideourl", video ? path : "");
        for (String k : new String[]{"fabucontent", "fabudongzuo", "fabuqita", "fabudidian", "fabuleixing", "yuanchuang"})
            d.put(k, p(k));
        posts.put(d.get("d_id"), d);
        skills.computeIfAbsent(uid, k -> new LinkedHashSet<>()).addAll(names(d.get("fabudongzuo")));
        return ok(row(d, "type", "fabuurl", "fabuvideourl"));
    }

    Map<String, Object> postRow(Map<String, String> d) {
        Map<String, Object> m = row(d, POST);
        m.put("pinglunnum", commentsOn("1", d.get("d_id")).size());
        m.put("zannnum", likesOn(d.get("d_id")).size());
        m.put("tudinum", rels("2", null, d.get("u_id"), "1").size());
        m.put("jinengnum", skillsOf(d.get("u_id")).size());
        m.putAll(row(users.get(d.get("u_id")), Arrays.copyOfRange(ACTOR, 1, ACTOR.length)));
        return m;
    }

    Map<String, Object> selectquerydongtai() {
        String c = p("condition");
        return page(filter(newest(posts.values()), d -> switch (c) {
            case "单板", "双板" -> d.get("fabuleixing").isEmpty()
                    ? c.equals(users.get(d.get("u_id")).get("userhuaxueleixing")) : c.equals(d.get("fabuleixing"));
            case "关注的人" -> follows(p("userid"), d.get("u_id"));
            default -> true;
        }), this::postRow);
    }

    Map<String, Object> deletemydongtai() {
        String id = p("d_id");
        Map<String, String> d = posts.get(id);
        if (d == null || !p("userid").isEmpty() && !p("userid").equals(d.get("u_id"))) return fail("删除失败");
        posts.remove(id);
        likes.removeIf(z -> z.get("dongtai_id").equals(id));
        comments.removeIf(c -> c.get("kind").equals("1") && c.get("target_id").equals(id));
        return ok("删除成功");
    }

    Map<String, Object> addzan() {
        String uid = p("u_id"), did = p("dongtai_id");
        Map<String, String> d = posts.get(did);
        if (d == null || !users.containsKey(uid)) return fail("动态不存在");
        if (likes.stream().anyMatch(z -> z.get("u_id").equals(uid) && z.get("dongtai_id").equals(did)))
            return fail("您已经赞过了");
        likes.add(map("z_id", id(), "u_id", uid, "dongtai_id", did, "zandate", now(), "owner", d.get("u_id"), "unread", "1"));
        return ok("点赞成功");
    }

    /** The likers of a post, eachtype relative to userid. */
    Map<String, Object> queryzan() {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> z : newest(likesOn(p("dongtai_id")))) {
            Map<String, String> u = users.get(z.get("u_id"));
            Map<String, Object> m = row(z, "z_id", "u_id", "dongtai_id", "zandate");
            m.putAll(row(u, "u_qid", "usertouxiang", "u_name", "usernicheng"));
            m.put("eachtype", each(p("userid"), z.get("u_id")));
            m.putAll(row(u, "userhuaxueleixing", "usershuizhun", "userfangxiang"));
            out.add(m);
        }
        return ok(out);
    }

    // ---- meet-ups ----

    Map<String, Object> meetRow(Map<String, String> a) {
        Map<String, Object> m = row(a, MEET);
        m.put("isstop", isstop(a));
        m.put("pinglunnum", String.valueOf(commentsOn("2", a.get("a_id")).size()));
        m.putAll(row(users.get(a.get("u_id")), "usertouxiang", "u_name", "usernicheng", "userhuaxueban", "usergudingqi"));
        return m;
    }

    /** "1" once the day yuehuadate has passed. */
    static String isstop(Map<String, String> a) {
        try {
            return LocalDate.parse(a.get("yuehuadate").trim(), DateTimeFormatter.ofPattern("y-M-d"))
                    .isBefore(LocalDate.now()) ? "1" : "0";
        } catch (RuntimeException e) {
            return "0";
        }
    }

    Map<String, Object> queryyuehua() {
        String c = p("condition"), board = c.equals("0") ? "单板" : c.equals("1") ? "双板" : null;
        return page(filter(newest(meets.values()), a -> board != null
                ? board.equals(users.get(a.get("u_id")).get("userhuaxueleixing"))
                : !c.equals("关注的人") || follows(p("userid"), a.get("u_id"))), this::meetRow);
    }

    Map<String, Object> addyuehua() {
        Map<String, String> u = users.containsKey(p("u_id")) ? users.get(p("u_id")) : byName(p("u_name"));
        if (u == null) return fail("用户不存在");
        Map<String, String> a = map("a_id", id(), "u_id", u.get("u_id"), "yuehuafabudate", now(), "groupid", "");
        for (String k : Arrays.copyOfRange(MEET, 2, 10)) a.put(k, p(k));
        meets.put(a.get("a_id"), a);
        return ok("发布成功");
    }

    Map<String, Object> deletemyhuodong() {
        String id = p("a_id");
        if (meets.remove(id) == null) return fail("删除失败");
        comments.removeIf(c -> c.get("kind").equals("2") && c.get("target_id").equals(id));
        return ok("删除成功");
    }

    // ---- follows, masters, fans ----

    Map<String, Object> guanzhu(String action) {
        String me = p("userid");
        switch (action) {
            case "queryguanzhu":
                return page(newest(rels("1", me, null, null)), r -> {
                    Map<String, Object> m = row(users.get(r.get("second_id")), CARD);
                    m.putAll(row(users.get(r.get("second_id")), "u_qid"));
                    m.putAll(row(r, "g_id", "first_id", "second_id", "guanzhudate", "type"));
                    m.put("eachtype", each(me, r.get("second_id")));
                    return m;
                });
            case "queryfensi":
                if (users.containsKey(me)) users.get(me).put("newfensi", "0");
                return page(newest(rels("1", null, me, null)), r -> {
                    Map<String, Object> m = row(users.get(r.get("first_id")), CARD);
                    m.put("g_id", r.get("g_id"));
                    m.put("eachtype", each(me, r.get("first_id")));
                    return m;
                });
            case "addguanzhu": {
                String a = p("first_id"), b = p("second_id");
                if (!users.containsKey(a) || !users.containsKey(b) || a.equals(b)) return fail("关注失败");
                if (follows(a, b)) return fail("您已经关注过了");
                rels.add(map("g_id", gid(), "first_id", a, "second_id", b, "guanzhudate", now(), "type", "1", "state", "1"));
                users.get(b).put("newfensi", "1");
                return ok("关注成功");
            }
            case "deleteguanzhu": {
                String g = p("g_id");
                List<Map<String, String>> r = filter(rels("1", null, null, null), x -> x.get("g_id").equals(g));
                if (r.isEmpty() && !p("first_id").isEmpty()) r = rels("1", p("first_id"), g, null);
                if (r.isEmpty()) return fail("没有关注");
                rels.removeAll(r);
                return ok("已取消关注");
            }
            case "addshifu": {
                String a = p("my_id"), b = p("shifu_id");
                if (!users.containsKey(a) || !users.containsKey(b) || a.equals(b)) return fail("拜师失败");
                if (!rels("2", a, b, null).isEmpty()) return fail("您已经拜过师了");
                rels.add(map("g_id", gid(), "first_id", a, "second_id", b, "guanzhudate", now(), "type", "2", "state", "0"));
                users.get(b).put("newtudi", "1");
                return ok("申请已提交");
            }
            case "queryshifu":
            case "querytudi": {
                boolean shifu = action.equals("queryshifu");
                if (users.containsKey(me)) users.get(me).put(shifu ? "newshifu" : "newtudi", "0");
                return page(newest(shifu ? rels("2", me, null, null) : rels("2", null, me, null)), r -> {
                    Map<String, Object> m = row(users.get(r.get(shifu ? "second_id" : "first_id")), CARD);
                    m.putAll(row(r, "g_id", "state"));
                    return m;
                });
            }
            case "deleteshifu": {
                Map<String, String> r = master(p("g_id"));
                if (r == null) return fail("删除失败");
                rels.remove(r);
                return ok("删除成功");
            }
            case "agreetudi": {
                Map<String, String> r = master(p("g_id"));
                if (r == null || !r.get("state").equals("0") || !me.isEmpty() && !me.equals(r.get("second_id")))
                    return fail("没有这个申请");
                r.put("state", "1");
                users.get(r.get("first_id")).put("newshifu", "1");
                return ok("已同意");
            }
            default:
                return unknown();
        }
    }

    Map<String, String> master(String g) {
        return rels("2", null, null, null).stream().filter(r -> r.get("g_id").equals(g)).findFirst().orElse(null);
    }

    // ---- user ratings and comments ----

    Map<String, Object> userpinglun(String action) {
        String me = p("userid"), other = p("otherid");
        switch (action) {
            case "adduserpinglun":
                if (!users.containsKey(me) || !users.containsKey(other)) return fail("用户不存在");
                try {
                    ratings.put(me + ">" + other, Double.valueOf(p("xingji")));
                } catch (NumberFormatException e) {
                    return fail("星级无效");
                }
                return ok("评价成功");
            case "adduserpingluncontent":
                if (!users.containsKey(me) || !users.containsKey(other)) return fail("用户不存在");
                if (p("content").isBlank()) return fail("评论内容不能为空");
                comments.add(map("p_id", id(), "u_id", me, "kind", "3", "target_id", other, "owner", other,
                        "content", p("content"), "pinglundate", now(), "ishuifu", "否", "unread", "0"));
                return ok("评论成功");
            case "queryuserpinglun":
                return ok(newest(commentsOn("3", me)).stream().map(this::pinglunRow).toList());
            default:
                return unknown();
        }
    }

    String xingji(String id) {
        OptionalDouble avg = ratings.entrySet().stream().filter(e -> e.getKey().endsWith(">" + id))
                .mapToDouble(Map.Entry::getValue).average();
        return avg.isPresent() ? String.format(Locale.ROOT, "%.1f", avg.getAsDouble()).replaceAll("\\.0$", "") : "0";
    }

    Map<String, Object> pinglunRow(Map<String, String> c) {
        Map<String, Object> m = row(c, "p_id", "u_id", "target_id", "content", "pinglundate");
        m.putAll(row(users.get(c.get("u_id")), "usertouxiang", "u_name", "usernicheng"));
        return m;
    }

    // ---- comments and notifications ----

    Map<String, Object> pinglun(String action) {
        String me = p("userid");
        // others' likes and comments on the caller's posts or meet-ups
        Predicate<Map<String, String>> onMine = e -> e.get("owner").equals(me) && !e.get("u_id").equals(me);
        Predicate<Map<String, String>> mineUnread = e -> onMine.test(e) && e.get("unread").equals("1");
        switch (action) {
            case "querynewpinglunnum":
            case "querynewpinglunnums": {
                String kind = action.endsWith("s") ? "2" : "1";
                long n = filter(comments, c -> c.get("kind").equals(kind) && mineUnread.test(c)).size()
                        + (kind.equals("1") ? filter(likes, mineUnread).size() : 0);
                return n > 0 ? ok(String.valueOf(n)) : answer("1", "0");
            }
            case "querynewpinglunlist": {
                List<Map<String, String>> events = new ArrayList<>(filter(likes, onMine));
                events.addAll(filter(comments, c -> c.get("kind").equals("1") && onMine.test(c)));
                events.sort(Comparator.comparing((Map<String, String> e) -> Integer.valueOf(e.getOrDefault("z_id", e.get("p_id")))).reversed());
                List<Object> out = new ArrayList<>();
                for (Map<String, String> e : events) {
                    Map<String, Object> m = e.containsKey("z_id") ? row(e, "z_id", "zandate")
                            : row(e, "p_id", "pinglundate", "content");
                    m.put("ishuifu", e.getOrDefault("ishuifu", ""));
                    m.putAll(row(users.get(e.get("u_id")), ACTOR));
                    Map<String, Object> post = postRow(posts.get(e.getOrDefault("dongtai_id", e.get("target_id"))));
                    for (String k : new String[]{"d_id", "fabucontent", "fabuurl", "fabuvideourl", "fabudongzuo",
                            "fabuqita", "fabudidian", "type", "fabudate", "pinglunnum", "zannnum"}) m.put(k, post.get(k));
                    out.add(m);
                    e.put("unread", "0");
                }
                return ok(out);
            }
            case "querynewpinglunlists": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> c : newest(filter(comments, c -> c.get("kind").equals("2") && onMine.test(c)))) {
                    Map<String, Object> m = row(c, "p_id", "pinglundate", "content", "ishuifu");
                    m.putAll(row(users.get(c.get("u_id")), SHORT));
                    m.put("target_id", c.get("target_id"));
                    Map<String, String> a = meets.get(c.get("target_id"));
                    Map<String, Object> meet = meetRow(a);
                    for (String k : new String[]{"a_id", "yuehuatitle", "yuehuadate", "yuehuadidian", "yuehuarenshu",
                            "yuehuajiaotong", "yuehuahaoyou", "yuehuaqitashuoming", "yuehuadashenbaochou", "yuehuafabudate",
                            "userhuaxueban", "usergudingqi", "groupid", "isstop", "pinglunnum"}) m.put(k, meet.get(k));
                    m.put("fabuuser", row(users.get(a.get("u_id")), SHORT));
                    out.add(m);
                    c.put("unread", "0");
                }
                return ok(out);
            }
            case "querypinglun":
                return ok(commentsOn(p("type"), p("target_id")).stream().map(this::pinglunRow).toList());
            case "addpinglun": {
                String kind = p("type").equals("2") ? "2" : "1";
                Map<String, String> target = (kind.equals("2") ? meets : posts).get(p("target_id"));
                if (p("content").isBlank()) return fail("评论内容不能为空");
                if (target == null || !users.containsKey(me)) return fail("评论失败");
                comments.add(map("p_id", id(), "u_id", me, "kind", kind, "target_id", p("target_id"), "owner", target.get("u_id"),
                        "content", p("content"), "pinglundate", now(), "ishuifu", "否", "unread", "1"));
                return ok("评论成功");
            }
            default:
                return unknown();
        }
    }

    Map<String, Object> jubao() {
        reports.add(map("j_id", id(), "u_id", p("userid"), "target_id", p("target_id"), "type", p("type"),
                "content", p("content"), "jubaodate", now()));
        return ok("举报成功");
    }

    // ---- skills ----

    /** Group name -> the tags of one board type, in catalogue order. */
    Map<String, List<Map<String, String>>> groups(String type) {
        Map<String, List<Map<String, String>>> g = new LinkedHashMap<>();
        for (Map<String, String> t : filter(tags, t -> t.get("type").equals(type)))
            g.computeIfAbsent(t.get("group"), k -> new ArrayList<>()).add(t);
        return g;
    }

    Map<String, Object> biaoqian(String action) {
        switch (action) {
            case "querybiaoqian": {
                List<Object> out = new ArrayList<>();
                groups(p("type")).forEach((name, list) -> {
                    Map<String, Object> m = map("name", name, "b_id", "", "detail", "", "state", "", "prebiaoqian", "",
                            "biaoqianvideo", "");
                    m.put("datas", list.stream().map(t -> row(t, "name")).toList());
                    out.add(m);
                });
                return ok(out);
            }
            case "querybiaoqiandetail":
                return filter(tags, t -> t.get("name").equals(p("b_name")) && (p("type").isEmpty() || t.get("type").equals(p("type"))))
                        .stream().findFirst().map(t -> ok(row(t, "b_id", "name", "detail", "state", "prebiaoqian",
                                "biaoqianvideo", "learnbuzou"))).orElse(fail("没有这个标签"));
            case "querybiaoqianotherfabu": {
                String kind = p("biaoqiantype");
                List<Map<String, String>> l = new ArrayList<>(filter(newest(posts.values()), d ->
                        names(d.get("fabudongzuo")).contains(p("b_name")) && (kind.isEmpty() || kind.equals(d.get("fabuleixing")))));
                if (p("type").equals("点赞")) l.sort(Comparator.comparing((Map<String, String> d) -> -likesOn(d.get("d_id")).size()));
                if (p("type").equals("评论")) l.sort(Comparator.comparing((Map<String, String> d) -> -commentsOn("1", d.get("d_id")).size()));
                return page(l, this::postRow);
            }
            default:
                return unknown();
        }
    }

    Map<String, Object> queryjineng() {
        Set<String> learned = skillsOf(p("userid"));
        List<Object> out = new ArrayList<>();
        groups(p("type")).forEach((name, list) -> {
            Map<String, Object> m = map("name", name, "shuliang",
                    String.valueOf(filter(list, t -> learned.contains(t.get("name"))).size()));
            m.put("datas", list.stream().map(t -> map("name", t.get("name"), "state", t.get("state"),
                    "yixue", learned.contains(t.get("name")) ? "yes" : "no")).toList());
            out.add(m);
        });
        return ok(out);
    }

    // ---- map ----

    Map<String, Object> zuobiao(String action) {
        Map<String, String> me = users.get(p("u_id"));
        switch (action) {
            case "updatezuobiao":
                if (me == null) return fail("用户不存在");
                me.putAll(map("longitude", p("longitude"), "latitude", p("latitude"), "dingweidate", now()));
                return ok("更新成功");
            case "queryallzuobiao": {
                Double lon = num(p("longitude")), lat = num(p("latitude"));
                return ok(filter(located(), u -> u != me && (lon == null || lat == null
                        || km(lat, lon, num(u.get("latitude")), num(u.get("longitude"))) < 10000)).stream().map(u -> {
                    Map<String, Object> m = row(u, CARD);
                    m.putAll(row(u, "longitude", "latitude", "dingweidate"));
                    return m;
                }).toList());
            }
            default:
                return unknown();
        }
    }

    Map<String, Object> kaiguan(String action) {
        String me = p("userid");
        Map<String, String> u = users.get(me);
        switch (action) {
            case "teach", "learn", "kong":
                if (u == null) return fail("用户不存在");
                u.put("jiaoorxue", action.equals("teach") ? "教" : action.equals("learn") ? "学" : "");
                // then answer like "all"
            case "all":
                return ok(located().stream().map(o -> {
                    Map<String, Object> m = row(o, "u_id", "longitude", "latitude", "dingweidate", "usertouxiang",
                            "u_name", "usernicheng", "jiaoorxue");
                    m.put("eachtype", o.get("u_id").equals(me) ? 0 : follows(me, o.get("u_id")) ? 2 : 1);
                    return m;
                }).toList());
            case "xianshifanwei", "gongxiangfanwei":
                if (u == null || !p(action).matches("[123]")) return fail("设置失败");
                u.put(action, p(action));
                return ok("设置成功");
            default:
                return unknown();
        }
    }

    List<Map<String, String>> located() {
        return filter(users.values(), u -> num(u.get("longitude")) != null && num(u.get("latitude")) != null);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(Math.min(1, a)));
    }

    // ---- discover ----

    Map<String, Object> queryjiaolian(String action) {
        String me = p("userid");
        List<Map<String, String>> coaches = filter(users.values(), u -> u.get("jiaoorxue").equals("教"));
        List<Map<String, String>> others = filter(users.values(), u -> !u.get("u_id").equals(me));
        String[] five = {"u_id", "usertouxiang", "u_name", "usernicheng", "userqianming"};
        switch (action) {
            case "": {
                Map<String, Object> xueyou = new LinkedHashMap<>();
                for (String[] level : new String[][]{{"gaoji", "高级"}, {"zhongji", "中级"}, {"diji", "初级"}})
                    others.stream().filter(u -> u.get("usershuizhun").equals(level[1])).findFirst().ifPresent(u -> {
                        Map<String, Object> m = row(u, five);
                        m.putAll(row(u, "userhuaxueleixing", "usershuizhun", "userfangxiang"));
                        xueyou.put(level[0], m);
                    });
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("jiaolian", coaches.stream().limit(3).map(u -> row(u, five)).toList());
                d.put("xueyou", xueyou);
                return ok(d);
            }
            case "queryjiaolian", "queryxueyou":
                return ok((action.equals("queryjiaolian") ? coaches : others).stream().map(u -> {
                    Map<String, Object> m = row(u, CARD);
                    m.put("userqianming", u.get("userqianming"));
                    m.put("eachtype", each(me, u.get("u_id")));
                    return m;
                }).toList());
            default:
                return unknown();
        }
    }

    // ---- helpers ----

    String p(String key) {
        return p.getOrDefault(key, "");
    }

    String id() {
        return String.valueOf(seq++);
    }

    String gid() {
        return String.valueOf(gseq++);
    }

    static String now() {
        return LocalDateTime.now().format(FMT);
    }

    Map<String, String> byName(String name) {
        return name == null || name.isEmpty() ? null
                : users.values().stream().filter(u -> u.get("u_name").equals(name)).findFirst().orElse(null);
    }

    /** Relations of a type ("1" follow, "2" master); a null argument matches anything. */
    List<Map<String, String>> rels(String type, String first, String second, String state) {
        return filter(rels, r -> r.get("type").equals(type) && (first == null || r.get("first_id").equals(first))
                && (second == null || r.get("second_id").equals(second)) && (state == null || r.get("state").equals(state)));
    }

    boolean follows(String a, String b) {
        return !rels("1", a, b, null).isEmpty();
    }

    /** eachtype in lists: 3 = the caller, 2 = mutual, 1 = the caller follows one-way, 0 = the caller does not follow. */
    int each(String me, String other) {
        if (me.equals(other)) return 3;
        return follows(me, other) ? (follows(other, me) ? 2 : 1) : 0;
    }

    List<Map<String, String>> likesOn(String did) {
        return filter(likes, z -> z.get("dongtai_id").equals(did));
    }

    List<Map<String, String>> commentsOn(String kind, String target) {
        return filter(comments, c -> c.get("kind").equals(kind) && c.get("target_id").equals(target));
    }

    Set<String> skillsOf(String uid) {
        return skills.getOrDefault(uid, Set.of());
    }

    static List<String> names(String commaList) {
        return Arrays.stream(commaList.split("[,，]")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    static Double num(String s) {
        try {
            return Double.valueOf(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static <T> List<T> filter(Collection<T> c, Predicate<T> keep) {
        return c.stream().filter(keep).toList();
    }

    static <T> List<T> newest(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    /** Page `page` (1-based, 10 rows); an empty page is {"code":"1","datas":[]}. */
    <T> Map<String, Object> page(List<T> all, Function<T, Object> toRow) {
        Double n = num(p("page"));
        int from = (n == null ? 0 : Math.max(n.intValue() - 1, 0)) * 10;
        List<Object> out = all.stream().skip(from).limit(10).map(toRow).toList();
        return answer(out.isEmpty() ? "1" : "0", out);
    }

    /** The given keys of a row ("" when missing or when the row itself is missing). */
    static Map<String, Object> row(Map<String, String> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, src == null ? "" : src.getOrDefault(k, ""));
        return m;
    }

    static <V> Map<String, V> map(String... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            @SuppressWarnings("unchecked") V v = (V) kv[i + 1];
            m.put(kv[i], v);
        }
        return m;
    }

    static Map<String, Object> answer(String code, Object datas) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("datas", datas);
        return m;
    }

    static Map<String, Object> ok(Object datas) {
        return answer("0", datas);
    }

    static Map<String, Object> fail(String error) {
        return answer("1", map("error", error));
    }

    static Map<String, Object> unknown() {
        return fail("未知接口");
    }
}
