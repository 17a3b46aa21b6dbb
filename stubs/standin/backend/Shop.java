/*
 * Stand-in for the shop app's backend, which cannot be had here: the in-memory state that
 * BackendServer serves (seeded from seed.json beside this file) and the shop rules it applies
 * (prices, seckill, promotions, freight, cross-border tax, coupons, orders, payments, groupons).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Holds a whole shop in memory, built once from the bundled seed.json: the constructor indexes
 * warehouses, brands, the region tree, products and their spec ids, then gives seeded users their
 * coupons, cards, addresses and messages, with every seeded day or minute offset measured from the
 * construction time t0. The one counter seq numbers coupons, cart lines, quotes, orders, payments
 * and tracking codes. Checkout runs in order: quote() prices cart lines (group, seckill or sale
 * price, freight per warehouse, tax, promotions, coupon) and stores the result by token. place()
 * turns a stored quote into an order, takes stock, marks the coupon, and draws balance and then
 * prepaid cards, paying at once if nothing is left to pay. paid() then ships packages, adds score,
 * joins a group and books pending reseller commission, which settle() makes withdrawable, while
 * close() and expire() return an unpaid order's stock, coupon, balance and card amounts.
 */
final class Shop {
    static final BigDecimal ZERO = money(BigDecimal.ZERO);
    static final long DAY = 86400000L, MIN = 60000L, PAY_WINDOW = 30 * MIN;
    final long t0 = System.currentTimeMillis();
    final String base;
    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();          // sid -> uin
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<Integer, Brand> brands = new LinkedHashMap<>();
    final Map<Long, Region> regions = new LinkedHashMap<>();
    final Map<String, Warehouse> warehouses = new LinkedHashMap<>();
    final Map<String, Template> templates = new LinkedHashMap<>();
    final Map<String, Groupon> groupons = new LinkedHashMap<>();
    final Map<String, OpenGroup> openGroups = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();        // orderNo -> order, in creation order
    final Map<String, Quote> quotes = new HashMap<>();              // orderinfo token -> priced checkout
    final List<Map<String, Object>> outbox = new ArrayList<>();     // SMS the stand-in "sent"
    final List<Map<String, String>> reports = new ArrayList<>();    // page/share reports received
    final Map<String, String> imageCodes = new HashMap<>();         // imageCodeId -> code
    final Map<String, byte[]> files = new HashMap<>();              // served under /files/
    final Set<String> usedExchange = new HashSet<>();               // uin + code
    final Map<String, Integer> scratched = new HashMap<>();         // payNo -> prizeId
    final List<Share> shares = new ArrayList<>();                   // reseller share logs
    final Map<String, Integer> attrIds = new LinkedHashMap<>(), valueIds = new LinkedHashMap<>();
    final Random random = new Random();
    int seq = 1000;

    Shop(String base) throws Exception {
        this.base = base;
        try (InputStreamReader in = new InputStreamReader(
                Shop.class.getResourceAsStream("/standin/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        for (Warehouse w : seed.warehouses) warehouses.put(w.code, w);
        for (Brand b : seed.brands) brands.put(b.id, b);
        for (Region r : seed.regions) index(r, 0, 1, "", "");
        for (Product p : seed.products) {
            products.put(p.itemCode, p);
            for (Map.Entry<String, String> e : p.specs.entrySet()) {
                attrIds.putIfAbsent(e.getKey(), attrIds.size() + 1);
                valueIds.putIfAbsent(e.getKey() + ":" + e.getValue(), valueIds.size() + 101);
            }
        }
        for (Template t : seed.couponTemplates) templates.put(t.id, t);
        for (Groupon g : seed.groupons) groupons.put(g.groupId, g);
        for (OpenGroupSeed s : seed.openGroups) {
            OpenGroup og = new OpenGroup(s.groupOpenId, groupons.get(s.groupId), s.leader, t0 - s.hoursAgo * 3600000L);
            og.members.addAll(s.joined);
            openGroups.put(og.id, og);
        }
        for (User u : seed.users) {
            u.createTime = t0 - 200 * DAY;
            for (Coupon c : new ArrayList<>(u.coupons)) addCoupon(u, templates.get(c.template), c.startDays, c.endDays, false);
            u.coupons.removeIf(c -> c.code == null);
            for (Card c : u.prepaidCards) {
                c.cardId = "" + (++seq); c.start = at(c.startDays); c.end = at(c.endDays);
                for (CardLog l : c.log) l.time = at(l.days);
            }
            for (Address a : u.addresses) { a.aid = ++seq; a.created = t0 - 100 * DAY; names(a); }
            for (MsgSeed m : seed.assetMessages) u.assets.add(new Msg("myAsset", m.title, m.content, at(m.days)));
            for (MsgSeed m : seed.messages) u.messages.add(new Msg(m.type, m.title, m.content, at(m.days)));
            users.put(u.uin, u);
        }
        for (Essay e : seed.reseller.essays) { e.created = at(e.days); e.changed = e.created; if (e.status == null) e.status = "ISSUE"; e.content = essayContent(e); }
        for (Income i : seed.reseller.income) i.time = at(i.days);
        for (DistNotice n : seed.reseller.notices) n.time = at(n.days);
        for (CoinRec c : seed.reseller.coins) c.time = at(c.days);
        files.put("app-update.apk", generated("shop-app update package " + seed.app.update.version, 4096));
        files.put("patch-" + seed.app.patch.get("appVersion") + ".apatch", generated("shop-app patch for " + seed.app.patch.get("appVersion"), 1024));
    }

    // ------------------------------------------------------------------ seed model (field names as in seed.json)

    static final class Seed {
        String servicePhone;
        List<User> users; List<Other> others; List<Region> regions; List<Warehouse> warehouses;
        List<Category> categories; List<Brand> brands; List<Product> products; List<String> hotWords;
        List<Promotion> promotions; List<Activity> activities; List<Seckill> seckill; List<Channel> channels;
        JsonArray cartSections, resellerPage; Map<String, Skin> skins; List<PopupAd> popupAds; JsonObject openAd;
        List<JsonObject> notices; List<Template> couponTemplates; List<Map<String, String>> exchangeCodes;
        List<Swap> swapping; int[] signAwards; List<CardStock> prepaidCards; List<Groupon> groupons;
        List<OpenGroupSeed> openGroups; List<Prize> prizes; Map<String, String> payShareCoupon; List<Level> levels;
        List<MsgSeed> messages, assetMessages; ResellerSeed reseller; AppSeed app;
    }
    static final class Other { String uin, nickName, headImg; }
    static final class Region { long id; String name, zip; List<Region> children = new ArrayList<>(); transient long parent; transient int level; transient String path, pathCh; }
    static final class Warehouse { String code, name; BigDecimal freight, freeOver; boolean idCard; }
    static final class Category { String cid, name, logo, banner; List<Sub> subs; }
    static final class Sub { String scid, name, logo; }
    static final class Brand { int id, countryId; String nameCh, nameEn, letter, country, desc; boolean show; }
    static final class Product {
        String itemCode, spu, title, cid, scid, wh, point; int brand, stock, maxBuy;
        @SerializedName("short") String shortTitle;
        BigDecimal price, market, tax, weight, rate; LinkedHashMap<String, String> specs; List<String> tags;
    }
    static final class Promotion { String id, title; BigDecimal over, cut; int startDays, endDays; List<String> items; }
    static final class Activity { String id, name, banner; List<String> items; }
    static final class Seckill { String limitId; int beginMinutes, endMinutes; List<SeckillItem> items; }
    static final class SeckillItem { String itemCode; BigDecimal actPrice; int maxBuy; }
    static final class Channel { String code, name; boolean selected, module; JsonArray sections; }      // module: a module page (ModuleView), not a home tab
    static final class Skin { int version; String topBackGround, botBackGround, selectWordColor, notSelectWordColor; List<String> tabs, top; }
    static final class PopupAd { String adId, adName, adBanner, adLink, trigg, location; int startDays, endDays; }
    static final class Template { String id, title, desc, canShare; BigDecimal fee, over; int startDays, endDays; }
    static final class Swap { int type, points; String title, couponDesc, template; }
    static final class CardStock { String secret, account; BigDecimal value; int endDays; transient String boundBy; }
    static final class Groupon { String groupId, itemCode, title, subtitle; BigDecimal groupPrice; int members, validHours, limitNum, stock, sold, startDays, endDays; }
    static final class OpenGroupSeed { String groupOpenId, groupId, leader; List<String> joined; int hoursAgo; }
    static final class Prize { int prizeId, prizeType; String title, desc, template; }
    static final class Level { int level, score; String name; List<Map<String, String>> privileges; }
    static final class MsgSeed { String type, title, content; int days; }
    static final class AppSeed { Map<String, String> patch; Update update; }
    static final class Update { String version, log, updateSystem, updateSystemForce; }
    static final class ResellerSeed {
        List<String> banks, company; List<Map<String, String>> headlines, banners; List<Poster> posters;
        List<TimeLimit> timeLimit; List<Essay> essays; List<Income> income; List<DistNotice> notices; List<CoinRec> coins;
    }
    static final class Poster { int id; String type, title, itemId, link; }
    static final class TimeLimit { String itemCode; BigDecimal bonusRate; int beginMinutes, endMinutes; }

    // ------------------------------------------------------------------ live state

    static final class User {
        String uin, phone, pwd, payPwd, nickName, sex, birthday, email, headImg, gChan;
        BigDecimal balance = ZERO; int points, score;
        Reseller reseller;
        List<Coupon> coupons = new ArrayList<>(); List<Card> prepaidCards = new ArrayList<>();
        LinkedHashSet<String> favouriteProducts = new LinkedHashSet<>(); LinkedHashSet<Integer> favouriteBrands = new LinkedHashSet<>();
        List<Address> addresses = new ArrayList<>();
        transient List<CartLine> cart = new ArrayList<>();
        transient List<Msg> messages = new ArrayList<>(), assets = new ArrayList<>(), logistics = new ArrayList<>();
        transient TreeSet<String> signDays = new TreeSet<>();
        transient Set<String> subscriptions = new LinkedHashSet<>();
        transient long createTime, svipUntil; transient int loginFails, editBirthday;
        transient boolean cartChanged, newCoupon, groupChanged, payPwdChecked;
        transient Map<String, String> verified = new HashMap<>();     // purpose -> verified SMS code
    }
    static final class Reseller {
        String level; int coins; BigDecimal usableMoney, disabledMoney, minCash;
        List<String> dispatchCoupons = new ArrayList<>();               // coupon templates the reseller hands out
        transient List<Map<String, String>> accounts = new ArrayList<>();
        transient List<Map<String, Object>> cash = new ArrayList<>();
        transient int readEssays;
    }
    static final class Coupon { String template, code, orderNo; int startDays, endDays; long start, end, got; }
    static final class Card { String account, cardId; BigDecimal value, balance; int startDays, endDays; long start, end; List<CardLog> log = new ArrayList<>(); }
    static final class CardLog { BigDecimal fee; String remark, orderNo; int days; long time; }
    static final class Address {
        long aid, province, city, district, created; String receiver, receiverPhone, receiverAddress, receiverZip,
        receiverIdcard = "", isdefault = "N", idcardFrontSide = "", idcardBackSide = "";
        transient String provinceName, cityName, districtName;
    }
    static final class CartLine { String cid, itemCode, selectFlag = "Y", pprd; int num; long created, updated; BigDecimal price; }
    static final class Msg {
        final String type, title, content; final long time; boolean read; String orderNo, packageCode;
        Msg(String type, String title, String content, long time) { this.type = type; this.title = title; this.content = content; this.time = time; }
    }
    static final class OpenGroup {
        final String id; final Groupon g; final String leader; final long created; String status = "ING";
        final List<String> members = new ArrayList<>(); final Map<String, Long> joinTimes = new HashMap<>();
        OpenGroup(String id, Groupon g, String leader, long created) { this.id = id; this.g = g; this.leader = leader; this.created = created; }
        long left(long now) { return Math.max(0, created + g.validHours * 3600000L - now); }
    }
    /** A seeded essay's text and products as the app's editor writes content: a JSON array of text and product blocks. */
    String essayContent(Essay e) {
        if (e.content == null || e.content.startsWith("[")) return e.content;
        JsonArray a = new JsonArray();
        JsonObject t = new JsonObject(); t.addProperty("type", "text"); t.addProperty("text", e.content); a.add(t);
        if (e.plist != null) for (String code : e.plist.split(",")) {
            Product p = product(code);
            if (p == null) continue;
            JsonObject x = new JsonObject();
            x.addProperty("type", "product"); x.addProperty("itemCode", p.itemCode); x.addProperty("itemTitle", p.title); x.addProperty("mainIcon", images(p).get(0));
            x.addProperty("salePrice", price(p).toPlainString()); x.addProperty("rebateMoney", commission(p).toPlainString()); x.addProperty("sellingPoint", p.point);
            x.addProperty("warehouseName", wh(p).name); x.addProperty("rate", p.rate.toPlainString());
            a.add(x);
        }
        return a.toString();
    }

    static final class Essay {
        String eid, uin, title, titleImg, content, plist, canQuote, status; boolean choice; int likes, reads, quotes, days;
        transient long created, changed; transient Set<String> likedBy = new HashSet<>(); transient String quotedFrom;
    }
    static final class Income { String uin, sourceType, sourceName, itemCode, orderNo, shareId; BigDecimal commission; int days; transient long time; }
    static final class DistNotice { String uin, kind, title, content, orderSourceType, orderSource, orderNo, commission; int days; transient long time; transient boolean read; }
    static final class CoinRec { String uin, coinName; int coin, days; transient long time; }
    static final class Share { String id, uin, type, itemCode, eid, channel; long time; int reads; }

    /** A priced checkout (showFeePage), referred to by its token (orderinfo) when the order is saved. */
    static final class Quote {
        String token, uin, couponCode, disableCouponReason, groupId, groupOpenId; long aid;
        List<CartLine> lines = new ArrayList<>(); Coupon coupon;
        BigDecimal product = ZERO, promo = ZERO, couponFee = ZERO, freight = ZERO, tax = ZERO, need = ZERO;
        final Map<String, List<CartLine>> byWh = new LinkedHashMap<>();
        final List<Object[]> promos = new ArrayList<>();              // {Promotion, cut}
        boolean idCard;
    }
    static final class Order {
        String orderNo, orderId, uin, payNo, status = "WAITPAY", orderType = "COMMON", payType, remark, couponCode, groupId, groupOpenId;
        long created, paid; Address addr; Quote q;
        BigDecimal balanceUsed = ZERO, cardsUsed = ZERO, needPay = ZERO;
        final Map<String, BigDecimal> cardParts = new LinkedHashMap<>();
        final List<Pkg> pkgs = new ArrayList<>();
    }
    static final class Pkg {
        String code, wh, status = "WAIT_DELIVERED", trackNo; final List<CartLine> lines = new ArrayList<>();
        final List<String[]> trace = new ArrayList<>();               // {time, remark}
    }

    // ------------------------------------------------------------------ helpers

    long at(int days) { return t0 + days * DAY; }
    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }
    static BigDecimal money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP); }
    String next(String prefix) { return prefix + (++seq); }
    String sid() { return UUID.randomUUID().toString().replace("-", ""); }

    /** "img:NAME" -> a PNG served by the stand-in; "app:TYPE?k=v&..." -> an appJson link on it. */
    String link(String v) {
        if (v == null) return null;
        if (v.startsWith("img:")) return base + "/img/" + v.substring(4) + ".png";
        if (!v.startsWith("app:")) return v;
        String[] tv = v.substring(4).split("\\?", 2);
        JsonObject obj = new JsonObject();
        if (tv.length > 1) for (String kv : tv[1].split("&")) { String[] p = kv.split("=", 2); obj.addProperty(p[0], p[1]); }
        JsonObject aj = new JsonObject();
        aj.addProperty("type", Integer.parseInt(tv[0]));
        aj.addProperty("obj", obj.toString());
        try { return base + "/app.html?appJson=" + URLEncoder.encode(aj.toString(), "UTF-8"); } catch (Exception e) { throw new IllegalStateException(e); }
    }
    /** A copy of seed JSON with its img:/app: strings turned into URLs. */
    JsonElement links(JsonElement e) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonPrimitive()) return e.getAsJsonPrimitive().isString() ? new JsonPrimitive(link(e.getAsString())) : e;
        if (e.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) a.add(links(x)); return a; }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), links(x.getValue()));
        return o;
    }
    String img(String name) { return link("img:" + name); }
    List<String> images(Product p) { return Arrays.asList(img("p-" + p.itemCode + "-1"), img("p-" + p.itemCode + "-2"), img("p-" + p.itemCode + "-3")); }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static byte[] generated(String label, int size) {
        byte[] b = new byte[size], head = label.getBytes(StandardCharsets.UTF_8);
        Random r = new Random(label.hashCode());
        r.nextBytes(b);
        System.arraycopy(head, 0, b, 0, Math.min(head.length, size));
        return b;
    }
    static <T> List<T> page(List<T> all, int start, int size) {
        int from = Math.max(0, Math.min(start, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, size))));
    }

    private void index(Region r, long parent, int level, String path, String pathCh) {
        r.parent = parent; r.level = level; r.path = path + r.id; r.pathCh = pathCh + r.name;
        regions.put(r.id, r);
        for (Region c : r.children) index(c, r.id, level + 1, r.path + ",", r.pathCh + " ");
    }
    void names(Address a) {
        Region p = regions.get(a.province), c = regions.get(a.city), d = regions.get(a.district);
        a.provinceName = p == null ? "" : p.name; a.cityName = c == null ? "" : c.name; a.districtName = d == null ? "" : d.name;
    }
    String fullAddress(Address a) { return a.provinceName + a.cityName + a.districtName + a.receiverAddress; }

    // ------------------------------------------------------------------ users, sessions, codes

    User session(String sid) { String uin = sid == null ? null : sessions.get(sid); return uin == null ? null : users.get(uin); }
    String login(User u) { String sid = sid(); sessions.put(sid, u.uin); u.loginFails = 0; return sid; }
    User byPhone(String phone) { for (User u : users.values()) if (u.phone.equals(phone)) return u; return null; }
    String name(String uin) {
        User u = users.get(uin);
        if (u != null) return u.nickName;
        for (Other o : seed.others) if (o.uin.equals(uin)) return o.nickName;
        return "用户" + uin;
    }
    String head(String uin) {
        User u = users.get(uin);
        if (u != null) return link(u.headImg);
        for (Other o : seed.others) if (o.uin.equals(uin)) return link(o.headImg);
        return img("avatar-" + uin);
    }
    /** Sends (records in the outbox) a 6-digit SMS code to the phone for the purpose. */
    String sms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone", phone); m.put("purpose", purpose); m.put("code", code); m.put("time", time(System.currentTimeMillis()));
        outbox.add(m);
        return code;
    }
    /** The last code sent to the phone for the purpose, if any. */
    String lastSms(String phone, String purpose) {
        for (int i = outbox.size() - 1; i >= 0; i--)
            if (outbox.get(i).get("phone").equals(phone) && outbox.get(i).get("purpose").equals(purpose)) return (String) outbox.get(i).get("code");
        return null;
    }
    String newImageCode() {
        String id = sid().substring(0, 16), code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(id, code);
        return id;
    }
    /** Checks and uses up an image code. */
    boolean imageCodeOk(String id, String code) { return id != null && code != null && code.equals(imageCodes.remove(id)); }

    // ------------------------------------------------------------------ catalogue and prices

    Product product(String itemCode) { return itemCode == null ? null : products.get(itemCode.trim()); }
    List<Product> spu(Product p) { List<Product> l = new ArrayList<>(); for (Product x : products.values()) if (x.spu.equals(p.spu)) l.add(x); return l; }
    Warehouse wh(Product p) { return warehouses.get(p.wh); }
    boolean active(long begin, long end) { long now = System.currentTimeMillis(); return now >= begin && now < end; }
    SeckillItem seckillItem(String itemCode) {
        for (Seckill s : seed.seckill)
            if (active(t0 + s.beginMinutes * MIN, t0 + s.endMinutes * MIN))
                for (SeckillItem i : s.items) if (i.itemCode.equals(itemCode)) return i;
        return null;
    }
    Seckill seckillOf(String itemCode) {
        for (Seckill s : seed.seckill) for (SeckillItem i : s.items) if (i.itemCode.equals(itemCode)) return s;
        return null;
    }
    /** The price a buyer pays now: the seckill price while its seckill runs, else the sale price. */
    BigDecimal price(Product p) { SeckillItem s = seckillItem(p.itemCode); return s != null ? money(s.actPrice) : money(p.price); }
    int maxBuy(Product p) { SeckillItem s = seckillItem(p.itemCode); return s != null ? Math.min(s.maxBuy, p.maxBuy) : p.maxBuy; }
    Promotion promotion(String itemCode) {
        for (Promotion m : seed.promotions) if (m.items.contains(itemCode) && active(at(m.startDays), at(m.endDays))) return m;
        return null;
    }
    BigDecimal commission(Product p) {
        BigDecimal rate = p.rate;
        for (TimeLimit t : seed.reseller.timeLimit)
            if (t.itemCode.equals(p.itemCode) && active(t0 + t.beginMinutes * MIN, t0 + t.endMinutes * MIN)) rate = rate.add(t.bonusRate);
        return money(price(p).multiply(rate));
    }
    Activity activity(String id) { for (Activity a : seed.activities) if (a.id.equals(id)) return a; return null; }
    /** Products whose title, tags, brand or category names contain the keyword. */
    boolean matches(Product p, String kw) {
        if (kw == null || kw.trim().isEmpty()) return true;
        String k = kw.trim().toLowerCase(Locale.ROOT);
        Brand b = brands.get(p.brand);
        StringBuilder s = new StringBuilder(p.title).append(' ').append(String.join(" ", p.tags)).append(' ').append(b.nameCh).append(' ').append(b.nameEn);
        for (Category c : seed.categories) if (c.cid.equals(p.cid)) { s.append(' ').append(c.name); for (Sub x : c.subs) if (x.scid.equals(p.scid)) s.append(' ').append(x.name); }
        return s.toString().toLowerCase(Locale.ROOT).contains(k);
    }
    /** Sorted catalogue search; sortType: price asc/desc ("1"/"2" or *PRICE*), sales ("3"/*SALE*), newest, else default. */
    List<Product> search(String kw, String cid, String scid, String sortType) {
        List<Product> l = new ArrayList<>();
        for (Product p : products.values())
            if (matches(p, kw) && (empty(cid) || cid.equals(p.cid)) && (empty(scid) || scid.equals(p.scid))) l.add(p);
        String s = sortType == null ? "" : sortType.toUpperCase(Locale.ROOT);
        if (s.equals("1") || s.contains("PRICE_ASC") || s.equals("PRICE")) l.sort(Comparator.comparing(this::price));
        else if (s.equals("2") || s.contains("PRICE_DESC")) l.sort(Comparator.comparing(this::price).reversed());
        else if (s.equals("3") || s.contains("SALE")) l.sort(Comparator.comparingInt((Product p) -> -sold(p.itemCode)));
        return l;
    }
    int sold(String itemCode) {
        int n = 0;
        for (Order o : orders.values()) if (o.paid > 0) for (CartLine l : o.q.lines) if (l.itemCode.equals(itemCode)) n += l.num;
        return n;
    }
    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    // ------------------------------------------------------------------ coupons

    Coupon addCoupon(User u, Template t, int startDays, int endDays, boolean fresh) {
        Coupon c = new Coupon();
        c.template = t.id; c.code = next("CP");
        long now = System.currentTimeMillis();
        c.got = now;
        c.start = fresh ? now : at(startDays != 0 || endDays != 0 ? startDays : t.startDays);
        c.end = fresh ? now + (t.endDays - Math.min(0, t.startDays)) * DAY : at(startDays != 0 || endDays != 0 ? endDays : t.endDays);
        u.coupons.add(c);
        if (fresh) { u.newCoupon = true; u.assets.add(new Msg("myAsset", "优惠券到账", t.title + "已放入您的账户，" + date(c.end) + "前有效。", now)); }
        return c;
    }
    /** 1 unused and valid, 2 used, 3 expired. */
    int couponStatus(Coupon c) {
        if (c.orderNo != null) return 2;
        return System.currentTimeMillis() >= c.end ? 3 : 1;
    }
    Coupon coupon(User u, String code) { for (Coupon c : u.coupons) if (c.code.equals(code)) return c; return null; }

    // ------------------------------------------------------------------ cart

    CartLine line(User u, String cid) { for (CartLine l : u.cart) if (l.cid.equals(cid)) return l; return null; }
    int cartCount(User u) { int n = 0; for (CartLine l : u.cart) n += l.num; return n; }
    /** Adds to the cart; pprd names the promoter (a reseller's uin or one of their share ids) the item came through. */
    void addToCart(User u, String itemCode, int num, String pprd) {
        Product p = product(itemCode);
        if (p == null) throw new BackendServer.Fail(31001, "商品不存在");
        if (num <= 0) throw new BackendServer.Fail(31002, "购买数量有误");
        CartLine l = null;
        for (CartLine x : u.cart) if (x.itemCode.equals(p.itemCode)) l = x;
        int total = num + (l == null ? 0 : l.num);
        if (p.stock <= 0) throw new BackendServer.Fail(31003, "商品已售罄");
        if (total > p.stock) throw new BackendServer.Fail(31004, "库存不足，仅剩" + p.stock + "件");
        if (total > maxBuy(p)) throw new BackendServer.Fail(31005, "每人限购" + maxBuy(p) + "件");
        long now = System.currentTimeMillis();
        if (l == null) { l = new CartLine(); l.cid = next("C"); l.itemCode = p.itemCode; l.created = now; u.cart.add(l); }
        l.num = total; l.updated = now; l.selectFlag = "Y";
        if (!empty(pprd)) l.pprd = pprd.trim();
        u.cartChanged = true;
    }
    void setCartNum(User u, String cid, int num) {
        CartLine l = line(u, cid);
        if (l == null) throw new BackendServer.Fail(31006, "购物车中没有该商品");
        if (num <= 0) { u.cart.remove(l); return; }
        Product p = product(l.itemCode);
        if (num > p.stock) throw new BackendServer.Fail(31004, "库存不足，仅剩" + p.stock + "件");
        if (num > maxBuy(p)) throw new BackendServer.Fail(31005, "每人限购" + maxBuy(p) + "件");
        l.num = num; l.updated = System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ checkout

    /** Prices lines for the user: sale/seckill/groupon price, promotions, coupon, freight and tax per warehouse. */
    Quote quote(User u, List<CartLine> lines, Address addr, String couponCode, String groupId, String groupOpenId) {
        Quote q = new Quote();
        q.token = next("OI"); q.uin = u.uin; q.aid = addr == null ? 0 : addr.aid;
        for (CartLine l : lines) { CartLine c = new CartLine(); c.cid = l.cid; c.itemCode = l.itemCode; c.num = l.num; c.pprd = l.pprd; q.lines.add(c); }
        lines = q.lines;
        q.groupId = empty(groupId) ? null : groupId; q.groupOpenId = empty(groupOpenId) ? null : groupOpenId;
        if (lines.isEmpty()) throw new BackendServer.Fail(32001, "请选择要结算的商品");
        Groupon g = q.groupId == null ? null : groupons.get(q.groupId);
        if (q.groupId != null && g == null) throw new BackendServer.Fail(32002, "拼团活动不存在");
        Map<String, BigDecimal> whTotal = new LinkedHashMap<>();
        for (CartLine l : lines) {
            Product p = product(l.itemCode);
            if (p == null) throw new BackendServer.Fail(31001, "商品不存在：" + l.itemCode);
            if (l.num > p.stock) throw new BackendServer.Fail(31004, p.shortTitle + "库存不足");
            l.price = unit(p, g);
            BigDecimal amount = l.price.multiply(BigDecimal.valueOf(l.num));
            q.product = q.product.add(amount);
            q.tax = q.tax.add(money(amount.multiply(p.tax)));
            q.byWh.computeIfAbsent(p.wh, k -> new ArrayList<>()).add(l);
            whTotal.merge(p.wh, amount, BigDecimal::add);
            if (addr != null && warehouses.get(p.wh).idCard && empty(addr.receiverIdcard)) q.idCard = true;
        }
        for (Map.Entry<String, BigDecimal> e : whTotal.entrySet()) {
            Warehouse w = warehouses.get(e.getKey());
            if (e.getValue().compareTo(w.freeOver) < 0) q.freight = q.freight.add(w.freight);
        }
        if (g == null) {
            for (Promotion m : seed.promotions) {
                if (!active(at(m.startDays), at(m.endDays))) continue;
                BigDecimal sum = ZERO;
                for (CartLine l : lines) if (m.items.contains(l.itemCode)) sum = sum.add(price(product(l.itemCode)).multiply(BigDecimal.valueOf(l.num)));
                if (sum.compareTo(m.over) >= 0) { q.promo = q.promo.add(m.cut); q.promos.add(new Object[]{m, money(m.cut)}); }
            }
        }
        if (!empty(couponCode)) {
            Coupon c = coupon(u, couponCode.trim());
            BigDecimal base = q.product.subtract(q.promo);
            if (g != null) q.disableCouponReason = "拼团商品不可使用优惠券";
            else if (c == null) q.disableCouponReason = "优惠券不存在";
            else if (couponStatus(c) != 1 || System.currentTimeMillis() < c.start) q.disableCouponReason = "优惠券不可用";
            else if (base.compareTo(templates.get(c.template).over) < 0) q.disableCouponReason = "未满足优惠券使用门槛";
            else { q.coupon = c; q.couponCode = c.code; q.couponFee = templates.get(c.template).fee.min(base); }
        }
        q.product = money(q.product); q.promo = money(q.promo); q.couponFee = money(q.couponFee);
        q.need = money(q.product.subtract(q.promo).subtract(q.couponFee).add(q.freight).add(q.tax).max(BigDecimal.ZERO));
        quotes.put(q.token, q);
        return q;
    }
    BigDecimal unit(Product p, Groupon g) { return g != null && g.itemCode.equals(p.itemCode) ? money(g.groupPrice) : price(p); }
    /** Coupons of the user that apply to the items (threshold met on their price after promotions). */
    List<Object[]> couponsFor(User u, List<CartLine> lines) {
        BigDecimal base = ZERO;
        for (CartLine l : lines) { Product p = product(l.itemCode); if (p != null) base = base.add(price(p).multiply(BigDecimal.valueOf(l.num))); }
        for (Promotion m : seed.promotions) {
            BigDecimal sum = ZERO;
            for (CartLine l : lines) if (m.items.contains(l.itemCode) && product(l.itemCode) != null) sum = sum.add(price(product(l.itemCode)).multiply(BigDecimal.valueOf(l.num)));
            if (active(at(m.startDays), at(m.endDays)) && sum.compareTo(m.over) >= 0) base = base.subtract(m.cut);
        }
        List<Object[]> l = new ArrayList<>();
        for (Coupon c : u.coupons)
            if (couponStatus(c) == 1) l.add(new Object[]{c, System.currentTimeMillis() >= c.start && base.compareTo(templates.get(c.template).over) >= 0});
        return l;
    }

    // ------------------------------------------------------------------ orders and payment

    /** Saves a priced checkout as an order: reserves stock, uses the coupon, balance and prepaid cards asked for. */
    Order place(User u, Quote q, BigDecimal useBalance, List<String> cardIds, String payType, String remark) {
        Address addr = null;
        for (Address a : u.addresses) if (a.aid == q.aid) addr = a;
        if (addr == null) throw new BackendServer.Fail(32003, "请选择收货地址");
        if (q.idCard && empty(addr.receiverIdcard)) throw new BackendServer.Fail(32004, "跨境商品需要收货人身份证信息");
        for (CartLine l : q.lines) if (l.num > product(l.itemCode).stock) throw new BackendServer.Fail(31004, product(l.itemCode).shortTitle + "库存不足");
        if (q.coupon != null && couponStatus(q.coupon) != 1) throw new BackendServer.Fail(32005, "优惠券已被使用");
        Order o = new Order();
        o.orderNo = "O" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq); o.orderId = "" + seq;
        o.payNo = next("PAY"); o.uin = u.uin; o.created = System.currentTimeMillis(); o.q = q; o.payType = payType;
        o.remark = remark; o.couponCode = q.couponCode; o.groupId = q.groupId; o.groupOpenId = q.groupOpenId;
        if (q.groupId != null) o.orderType = "GROUP";
        o.addr = copy(addr);
        for (CartLine l : q.lines) product(l.itemCode).stock -= l.num;
        if (q.coupon != null) q.coupon.orderNo = o.orderNo;
        BigDecimal left = q.need;
        if (useBalance != null && useBalance.signum() > 0) {
            BigDecimal b = useBalance.min(u.balance).min(left);
            u.balance = money(u.balance.subtract(b)); o.balanceUsed = money(b); left = left.subtract(b);
        }
        for (String id : cardIds) {
            for (Card c : u.prepaidCards) {
                if (!c.cardId.equals(id.trim()) || left.signum() <= 0 || !cardUsable(c)) continue;
                BigDecimal take = c.balance.min(left);
                c.balance = money(c.balance.subtract(take)); left = left.subtract(take);
                o.cardParts.put(c.cardId, money(take)); o.cardsUsed = money(o.cardsUsed.add(take));
                cardLog(c, take.negate(), "订单消费", o.orderNo);
            }
        }
        o.needPay = money(left);
        int n = 0;
        for (Map.Entry<String, List<CartLine>> e : q.byWh.entrySet()) {
            Pkg p = new Pkg(); p.code = o.orderNo + "-" + (++n); p.wh = e.getKey(); p.lines.addAll(e.getValue());
            o.pkgs.add(p);
        }
        Set<String> bought = new HashSet<>();
        for (CartLine l : q.lines) bought.add(l.itemCode);
        if (q.groupId == null) u.cart.removeIf(l -> "Y".equals(l.selectFlag) && bought.contains(l.itemCode));   // a group's order leaves the cart as it is
        orders.put(o.orderNo, o);
        if (o.needPay.signum() == 0) paid(o, o.cardsUsed.signum() > 0 ? "PRECARD" : "BALANCE");
        return o;
    }
    static Address copy(Address a) {
        Address c = new Address();
        c.aid = a.aid; c.receiver = a.receiver; c.receiverPhone = a.receiverPhone; c.receiverAddress = a.receiverAddress;
        c.provinceName = a.provinceName; c.cityName = a.cityName; c.districtName = a.districtName; c.receiverIdcard = a.receiverIdcard;
        return c;
    }
    boolean cardUsable(Card c) { return c.balance.signum() > 0 && active(c.start, c.end); }
    void cardLog(Card c, BigDecimal fee, String remark, String orderNo) {
        CardLog l = new CardLog(); l.fee = money(fee); l.remark = remark; l.orderNo = orderNo; l.time = System.currentTimeMillis();
        c.log.add(0, l);
    }
    Order byPayNo(String payNo) { for (Order o : orders.values()) if (o.payNo.equals(payNo)) return o; return null; }
    /** Closes unpaid orders whose payment window has passed. */
    void expire() {
        for (Order o : orders.values())
            if ("WAITPAY".equals(o.status) && System.currentTimeMillis() > o.created + PAY_WINDOW) close(o, "支付超时");
    }
    long payLeft(Order o) { return "WAITPAY".equals(o.status) ? Math.max(0, o.created + PAY_WINDOW - System.currentTimeMillis()) : 0; }
    /** Closes an unpaid order: stock, coupon, balance and card amounts go back. */
    void close(Order o, String why) {
        if (!"WAITPAY".equals(o.status)) throw new BackendServer.Fail(33001, "订单状态已变更，无法关闭");
        o.status = "CLOSE";
        User u = users.get(o.uin);
        for (CartLine l : o.q.lines) product(l.itemCode).stock += l.num;
        if (o.q.coupon != null && o.orderNo.equals(o.q.coupon.orderNo)) o.q.coupon.orderNo = null;
        u.balance = money(u.balance.add(o.balanceUsed));
        for (Map.Entry<String, BigDecimal> e : o.cardParts.entrySet())
            for (Card c : u.prepaidCards) if (c.cardId.equals(e.getKey())) { c.balance = money(c.balance.add(e.getValue())); cardLog(c, e.getValue(), "订单关闭退回（" + why + "）", o.orderNo); }
    }
    /** Marks an order paid: the stand-in's warehouse ships each package at once. */
    void paid(Order o, String payType) {
        long now = System.currentTimeMillis();
        o.status = "WAITDELIVER"; o.paid = now; o.payType = payType;
        User u = users.get(o.uin);
        BigDecimal total = o.q.need;
        u.score += total.intValue();
        for (Pkg p : o.pkgs) {
            p.status = "DELIVERED"; p.trackNo = "SF" + (++seq);
            p.trace.add(new String[]{time(now), "订单已支付，" + warehouses.get(p.wh).name + "正在拣货"});
            p.trace.add(new String[]{time(now + 1000), "包裹已发出，承运商：顺丰速运，运单号" + p.trackNo});
            Msg m = new Msg("logistic", "包裹已发货", "您的订单" + o.orderNo + "中的包裹已发出，运单号" + p.trackNo, now);
            m.orderNo = o.orderNo; m.packageCode = p.code;
            u.logistics.add(m);
        }
        if (o.groupId != null) joinGroup(u, o);
        for (CartLine l : o.q.lines) promoterIncome(o, l);
    }
    /** An item bought through a reseller's share earns them its commission (pending until the order finishes). */
    void promoterIncome(Order o, CartLine l) {
        if (empty(l.pprd)) return;
        Share sh = null;
        for (Share x : shares) if (x.id.equals(l.pprd)) sh = x;
        User r = users.get(sh != null ? sh.uin : l.pprd);
        if (r == null || r.reseller == null || r.uin.equals(o.uin)) return;
        Income i = new Income();
        i.uin = r.uin; i.sourceType = sh != null ? sh.type : "STORE"; i.sourceName = sh != null && "ESSAY".equals(sh.type) ? "分享文章" : "分享商品";
        i.itemCode = l.itemCode; i.orderNo = o.orderNo; i.shareId = sh == null ? null : sh.id; i.time = System.currentTimeMillis();
        i.commission = money(commission(product(l.itemCode)).multiply(BigDecimal.valueOf(l.num)));
        seed.reseller.income.add(i);
        r.reseller.disabledMoney = money(r.reseller.disabledMoney.add(i.commission));
        DistNotice n = new DistNotice();
        n.uin = r.uin; n.kind = "order"; n.title = "好友下单"; n.content = "您分享的" + product(l.itemCode).shortTitle + "有新订单";
        n.orderSourceType = i.sourceType; n.orderSource = l.itemCode; n.orderNo = o.orderNo; n.commission = i.commission.toPlainString(); n.time = i.time;
        seed.reseller.notices.add(n);
    }
    /** When an order finishes, its pending commissions become withdrawable. */
    void settle(Order o) {
        for (Income i : seed.reseller.income) if (o.orderNo.equals(i.orderNo) && users.get(i.uin) != null && users.get(i.uin).reseller != null) {
            Reseller r = users.get(i.uin).reseller;
            r.disabledMoney = money(r.disabledMoney.subtract(i.commission).max(BigDecimal.ZERO));
            r.usableMoney = money(r.usableMoney.add(i.commission));
            DistNotice n = new DistNotice();
            n.uin = i.uin; n.kind = "finance"; n.title = "佣金入账"; n.content = i.commission + "元佣金已入账"; n.commission = i.commission.toPlainString(); n.time = System.currentTimeMillis();
            seed.reseller.notices.add(n);
        }
    }
    void joinGroup(User u, Order o) {
        Groupon g = groupons.get(o.groupId);
        OpenGroup og = o.groupOpenId == null ? null : openGroups.get(o.groupOpenId);
        if (og == null || !"ING".equals(og.status) || og.left(System.currentTimeMillis()) == 0) {
            og = new OpenGroup(next("GO"), g, u.uin, System.currentTimeMillis());
            openGroups.put(og.id, og);
            o.groupOpenId = og.id;
        }
        og.members.add(u.uin); og.joinTimes.put(u.uin, System.currentTimeMillis());
        g.sold += 1;
        if (og.members.size() >= g.members) {
            og.status = "SUC";
            for (String m : og.members) if (users.containsKey(m)) users.get(m).groupChanged = true;
        }
    }
    /** Group status as the app reads it; a group past its time without enough members failed and is refunded. */
    String groupStatus(OpenGroup og) {
        if ("ING".equals(og.status) && og.left(System.currentTimeMillis()) == 0) {
            og.status = "FAILREFUND";
            for (Order o : orders.values())
                if (og.id.equals(o.groupOpenId) && o.paid > 0 && "WAITDELIVER".equals(o.status)) {
                    User u = users.get(o.uin);
                    u.balance = money(u.balance.add(o.q.need)); o.status = "CLOSE";
                    u.assets.add(new Msg("myAsset", "拼团失败退款", "拼团未成功，" + o.q.need + "元已退回余额。", System.currentTimeMillis()));
                    og.status = "REFUNDED";
                }
        }
        return og.status;
    }
    int level(User u) { int l = 1; for (Level x : seed.levels) if (u.score >= x.score) l = x.level; return l; }
    Level levelInfo(int level) { for (Level x : seed.levels) if (x.level == level) return x; return seed.levels.get(0); }
}
