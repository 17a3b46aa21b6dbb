/*
 * Stand-in for the shop app's backend, which cannot be had here: the reseller (distribution shop)
 * endpoints of com.dranerel.distribution.api (DistMainService, DistProductService, DistEditService,
 * DistShareService, DistHaveShareService, DistMessageService, DistUserService), answered from the
 * Shop state: essays and drafts, shares, income, withdrawals, bound accounts, coins and notices.
 */
package standin.backend;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Req;
import standin.backend.Shop.*;

import java.math.BigDecimal;
import java.util.*;

import static standin.backend.BackendServer.dec;
import static standin.backend.BackendServer.o;
import static standin.backend.Shop.empty;
import static standin.backend.Shop.money;
import static standin.backend.Shop.page;
import static standin.backend.Shop.time;

final class ResellerApi {
    private final Shop s;
    private final ShopApi shopApi;
    private ResellerApi(Shop s, ShopApi shopApi) { this.s = s; this.shopApi = shopApi; }

    static void register(BackendServer b, Shop s, ShopApi shopApi) {
        ResellerApi a = new ResellerApi(s, shopApi);
        a.home(b); a.essays(b); a.shares(b); a.income(b);
    }

    Reseller rs(Req r) { if (r.user().reseller == null) throw new Fail(41001, "您还不是分销店主"); return r.user.reseller; }
    List<Income> incomes(String uin) { List<Income> l = new ArrayList<>(); for (Income i : s.seed.reseller.income) if (i.uin.equals(uin)) l.add(0, i); return l; }
    static BigDecimal sum(List<Income> l) { BigDecimal t = Shop.ZERO; for (Income i : l) t = t.add(i.commission); return money(t); }

    // ------------------------------------------------------------------ home, products, notices

    private void home(BackendServer b) {
        b.post("b2c-rebate/api/homePage/home", true, r -> {
            rs(r);
            List<Object> banners = new ArrayList<>(), heads = new ArrayList<>(), limit = new ArrayList<>();
            for (Map<String, String> x : s.seed.reseller.banners)
                banners.add(o("activityId", x.get("activityId"), "activityName", x.get("activityName"), "bannerImg", s.link(x.get("bannerImg")), "actLink", s.link(x.get("actLink"))));
            for (Map<String, String> x : s.seed.reseller.headlines) heads.add(o("content", x.get("content"), "headimgurl", s.head(x.get("uin"))));
            for (TimeLimit t : s.seed.reseller.timeLimit) {
                Product p = s.product(t.itemCode);
                long begin = s.t0 + t.beginMinutes * Shop.MIN, end = s.t0 + t.endMinutes * Shop.MIN;
                if (System.currentTimeMillis() >= end) continue;
                limit.add(o("itemCode", p.itemCode, "itemTitle", p.title, "sellingPoint", p.point, "mainIcon", s.images(p).get(0), "bannerUrl", s.img("limit-" + p.itemCode),
                        "rebateMoney", money(s.price(p).multiply(p.rate)), "hightRebateMoney", s.commission(p), "startTime", time(begin), "endTime", time(end)));
            }
            List<Income> inc = incomes(r.user.uin);
            return o("contentList", shopApi.sections(s.seed.resellerPage), "bannerList", banners, "takeHeadlineList", heads,
                    "userSimpleData", o("commission", sum(inc).toPlainString(), "shareCount", "" + myShares(r.user.uin).size(), "tradeCount", "" + inc.size()),
                    "rebateTimeLimitProductList", limit);
        });
        // the rebate zone's shop header (RebateHomeApi.getRebateHomeInfo): incomes in total and of the last 30 days
        b.post("b2c-reseller/api/homePage/store", true, r -> {
            Reseller rs = rs(r);
            List<Income> inc = incomes(r.user.uin), month = new ArrayList<>();
            for (Income i : inc) if (i.time >= System.currentTimeMillis() - 30 * 24 * 3600000L) month.add(i);
            List<Object> heads = new ArrayList<>();
            for (Map<String, String> x : s.seed.reseller.headlines) heads.add(o("content", x.get("content"), "headimgurl", s.head(x.get("uin"))));
            return o("userName", r.user.nickName, "headImage", s.link(r.user.headImg), "userId", Long.parseLong(r.user.uin), "level", rs.level, "state", "reseller",
                    "updateInfo", 0, "totalSell", sum(inc).toPlainString(), "monthTotalSell", sum(month).toPlainString(), "unbilledMoney", money(rs.disabledMoney).toPlainString(),
                    "usableMoney", money(rs.usableMoney).toPlainString(), "customerCount", "0", "directCount", "0", "indirectCount", "0", "takeHeadlineList", heads);
        });
        b.post("b2c-rebate/api/homePage/latestProject", false, r -> {
            List<Object> l = new ArrayList<>();
            for (Activity a : s.seed.activities)
                l.add(o("activityId", a.id, "activityName", a.name, "bannerImg", s.link(a.banner), "actLink", s.link("app:121?actid=" + a.id)));
            return o("list", l, "startNum", l.size());
        });
        b.post("b2c-rebate/api/product/getList", false, r -> {
            List<Product> found = s.search(r.s("qryText"), r.s("categId"), r.s("secondCategId"), r.s("sortType"));
            String sort = r.s("sortType", "").toUpperCase(Locale.ROOT);
            if (sort.contains("RATE") || sort.contains("COMMISSION")) found.sort(Comparator.comparing(s::commission).reversed());
            int start = r.i("startNum", 0);
            List<Object> l = new ArrayList<>();
            for (Product p : page(found, start, r.i("pageSize", 10)))
                l.add(o("itemCode", p.itemCode, "itemTitle", p.title, "mainIcon", s.images(p).get(0), "itemType", "CROSS", "salePrice", s.price(p).toPlainString(),
                        "rebateMoney", s.commission(p).toPlainString(), "rate", p.rate.toPlainString(), "shareTimes", "" + shareCount(p.itemCode),
                        "orderCount", "" + s.sold(p.itemCode), "sellingPoint", p.point, "warehouseName", s.wh(p).name));
            return o("startNum", start + l.size(), "list", l);
        });
        b.post("b2c-rebate/api/product/hotSearch", false, r -> s.seed.hotWords);
        b.get("b2c-rebate/api/product/getProductDetail", false, r -> {
            Product p = s.product(r.need("itemCode"));
            if (p == null) throw new Fail(31001, "商品不存在");
            Map<String, Object> d = o("country", s.brands.get(p.brand).country, "deliveryTime", "付款后48小时内发货", "imageList", s.images(p), "itemCode", p.itemCode,
                    "itemTitle", p.title, "itemType", "CROSS", "marketPrice", p.market, "maxBuyCount", s.maxBuy(p), "mainIcon", s.images(p).get(0),
                    "orderCount", s.sold(p.itemCode), "productCode", p.spu, "rate", p.rate, "rebateMoney", money(s.price(p).multiply(p.rate)), "recommend", p.point,
                    "salePrice", s.price(p), "sequence", 1, "sellingPoint", p.point, "shareTimes", shareCount(p.itemCode), "upc", "69" + p.itemCode,
                    "warehouseCode", p.wh, "warehouseName", s.wh(p).name, "warehousing", s.wh(p).name, "inventory", p.stock,
                    "taxdesc", "跨境综合税率" + p.tax.movePointRight(2).stripTrailingZeros().toPlainString() + "%");
            for (TimeLimit t : s.seed.reseller.timeLimit)
                if (t.itemCode.equals(p.itemCode) && s.active(s.t0 + t.beginMinutes * Shop.MIN, s.t0 + t.endMinutes * Shop.MIN)) {
                    d.put("hightRate", p.rate.add(t.bonusRate)); d.put("hightRebateMoney", s.commission(p));
                    d.put("hightRateStartTime", time(s.t0 + t.beginMinutes * Shop.MIN)); d.put("hightRateEndTime", time(s.t0 + t.endMinutes * Shop.MIN));
                }
            return d;
        });
        b.post("b2c-rebate/api/category/categList", false, r -> {
            List<Object> l = new ArrayList<>();
            int i = 0;
            for (Category c : s.seed.categories) l.add(o("sequence", "" + (++i), "cid", c.cid, "categName", c.name, "logourl", s.link(c.logo), "banner1", s.link(c.banner)));
            return l;
        });
        b.post("b2c-rebate/api/category/categListFromHome", false, r -> {
            List<Object> l = new ArrayList<>();
            for (Category c : s.seed.categories) l.add(o("cid", c.cid, "categName", c.name));
            return l;
        });
        b.post("b2c-rebate/api/category/secondCategList", false, r -> {
            for (Category c : s.seed.categories) if (c.cid.equals(r.need("categId"))) {
                List<Object> l = new ArrayList<>();
                int i = 0;
                for (Sub x : c.subs) l.add(o("sequence", "" + (++i), "parentCategId", c.cid, "scid", x.scid, "categName", x.name, "logourl", s.link(x.logo)));
                return l;
            }
            throw new Fail(40004, "分类不存在");
        });
        for (String kind : new String[]{"notice", "order", "finance"})
            b.post("b2c-rebate/api/notify/" + kind, true, r -> {
                rs(r);
                List<DistNotice> l = new ArrayList<>();
                for (DistNotice n : s.seed.reseller.notices) if (n.uin.equals(r.user.uin) && n.kind.equals(kind)) l.add(0, n);
                int start = r.i("startNum", 0);
                List<Object> out = new ArrayList<>();
                for (DistNotice n : page(l, start, 10)) {
                    Product p = n.orderSource == null ? null : s.product(n.orderSource);
                    out.add(o("title", n.title, "content", n.content, "notifyTime", time(n.time), "isRead", n.read ? "1" : "0", "commission", n.commission,
                            "orderSourceType", n.orderSourceType, "orderSource", p == null ? null : p.title, "orderSourceContent", n.orderSource,
                            "titleImg", p == null ? s.img("notice-" + kind) : s.images(p).get(0), "orderId", n.orderNo));
                    n.read = true;
                }
                return o("startNum", start + out.size(), "list", out);
            });
        b.post("b2c-rebate/api/notify/center", true, r -> {
            rs(r);
            List<Object> l = new ArrayList<>();
            String[] kinds = {"notice", "order", "finance"};
            for (int k = 0; k < kinds.length; k++) {
                DistNotice last = null; int unread = 0;
                for (DistNotice n : s.seed.reseller.notices) if (n.uin.equals(r.user.uin) && n.kind.equals(kinds[k])) { if (last == null || n.time >= last.time) last = n; if (!n.read) unread++; }
                if (last != null) l.add(o("notifyType", k + 1, "notifyNum", unread, "content", last.content, "notifyTime", time(last.time)));
            }
            return l;
        });
    }

    // ------------------------------------------------------------------ essays and drafts

    private void essays(BackendServer b) {
        b.post("b2c-rebate/api/essay/releaseEssay", true, r -> {
            rs(r);
            Essay e = new Essay();
            e.eid = s.next("E"); e.uin = r.user.uin; e.created = System.currentTimeMillis(); e.canQuote = "Y";
            edit(e, r);
            s.seed.reseller.essays.add(e);
            int coins = "ISSUE".equals(e.status) ? 5 : 0;
            if (coins > 0) coin(r.user, coins, "发布文章");
            return o("eid", e.eid, "isQuote", "N", "coinNum", coins);
        });
        b.post("b2c-rebate/api/essay/alterEssay", true, r -> {
            rs(r);
            Essay e = own(r, r.need("eid"));
            boolean wasDraft = !"ISSUE".equals(e.status);
            edit(e, r);
            int coins = wasDraft && "ISSUE".equals(e.status) ? 5 : 0;
            if (coins > 0) coin(r.user, coins, "发布文章");
            return o("eid", e.eid, "isQuote", e.quotedFrom != null ? "Y" : "N", "coinNum", coins);
        });
        b.post("b2c-rebate/api/essay/viewEssay", true, r -> {
            Essay e = essay(r.need("eid"));
            if (!"ISSUE".equals(e.status) && !e.uin.equals(r.user.uin)) throw new Fail(41002, "文章不存在");
            if (!e.uin.equals(r.user.uin)) e.reads++;
            return o("eid", e.eid, "title", e.title, "content", e.content, "createTime", time(e.created), "readCount", "" + e.reads, "quoteCount", "" + e.quotes,
                    "sumCommission", essayIncome(e).toPlainString(), "headimgurl", s.head(e.uin), "changeTime", time(e.changed), "canQuote", e.canQuote,
                    "nickName", s.name(e.uin), "titleImg", e.titleImg == null ? null : s.link(e.titleImg), "likeEssay", e.likes);
        });
        b.post("b2c-rebate/api/essay/likeEssay", true, r -> {
            Essay e = essay(r.need("eid"));
            if (!e.likedBy.add(r.user.uin)) return o("result", "N");
            e.likes++;
            return o("result", "Y");
        });
        b.post("b2c-rebate/api/essay/quoteEssay", true, r -> {
            rs(r);
            Essay src = essay(r.need("eid"));
            if (!"Y".equals(src.canQuote)) throw new Fail(41003, "作者不允许引用该文章");
            Essay e = new Essay();
            e.eid = s.next("E"); e.uin = r.user.uin; e.title = src.title; e.titleImg = src.titleImg; e.content = src.content; e.plist = src.plist;
            e.canQuote = "Y"; e.status = "DRAFT"; e.quotedFrom = src.eid; e.created = e.changed = System.currentTimeMillis();
            s.seed.reseller.essays.add(e);
            src.quotes++;
            return o("eid", e.eid, "isQuote", "Y", "coinNum", 0);
        });
        b.post("b2c-rebate/api/essay/deleteEssay", true, r -> { s.seed.reseller.essays.remove(own(r, r.need("eid"))); return o("result", "Y"); });
        b.post("b2c-rebate/api/essay/draftEssayList", true, r -> {
            rs(r);
            List<Essay> l = new ArrayList<>();
            for (Essay e : s.seed.reseller.essays) if (e.uin.equals(r.user.uin) && !"ISSUE".equals(e.status)) l.add(0, e);
            return essayPage(l, r);
        });
        b.post("b2c-rebate/api/essay/discover", true, r -> {
            List<Essay> l = published();
            String sort = r.s("sortType", "DATE");
            if (sort.equals("QUOTE")) l.sort(Comparator.comparingInt((Essay e) -> -e.quotes));
            else if (sort.equals("READ")) l.sort(Comparator.comparingInt((Essay e) -> -e.reads));
            else if (sort.startsWith("COMMISS")) l.sort(Comparator.comparing(this::essayIncome).reversed());
            if (r.user.reseller != null) r.user.reseller.readEssays = published().size();
            return essayPage(l, r);
        });
        b.post("b2c-rebate/api/essay/choiceness", true, r -> {
            List<Essay> l = published();
            l.removeIf(e -> !e.choice);
            return essayPage(l, r);
        });
        b.post("b2c-rebate/api/essay/discoverCount", true, r -> o("result", Math.max(0, published().size() - rs(r).readEssays)));
    }

    void edit(Essay e, Req r) {
        for (String k : new String[]{"title", "content"}) if (empty(r.s(k)) && "ISSUE".equals(r.s("status"))) throw new Fail(10001, "请填写" + ("title".equals(k) ? "标题" : "正文"));
        if (r.s("title") != null) e.title = r.s("title");
        if (r.s("content") != null) e.content = r.s("content");
        if (r.s("titleImg") != null) e.titleImg = r.s("titleImg");
        if (r.s("plist") != null) e.plist = r.s("plist");
        if (r.s("canQuote") != null) e.canQuote = "N".equalsIgnoreCase(r.s("canQuote")) ? "N" : "Y";
        e.status = "ISSUE".equalsIgnoreCase(r.s("status")) ? "ISSUE" : "DRAFT";
        e.changed = System.currentTimeMillis();
    }
    Essay essay(String eid) { for (Essay e : s.seed.reseller.essays) if (e.eid.equals(eid)) return e; throw new Fail(41002, "文章不存在"); }
    Essay own(Req r, String eid) { Essay e = essay(eid); if (!e.uin.equals(r.user.uin)) throw new Fail(41004, "只能修改自己的文章"); return e; }
    List<Essay> published() {
        List<Essay> l = new ArrayList<>();
        for (Essay e : s.seed.reseller.essays) if ("ISSUE".equals(e.status)) l.add(0, e);
        l.sort(Comparator.comparingLong((Essay e) -> -e.changed));
        return l;
    }
    BigDecimal essayIncome(Essay e) {
        BigDecimal t = Shop.ZERO;
        for (Share sh : s.shares) if (e.eid.equals(sh.eid)) for (Income i : s.seed.reseller.income) if (sh.id.equals(i.shareId)) t = t.add(i.commission);
        return money(t);
    }
    Map<String, Object> essayPage(List<Essay> l, Req r) {
        int start = r.i("startNum", 0);
        List<Object> out = new ArrayList<>();
        for (Essay e : page(l, start, r.i("pageSize", 10)))
            out.add(o("eid", e.eid, "uin", e.uin, "title", e.title, "titleImg", e.titleImg == null ? null : s.link(e.titleImg), "headimgurl", s.head(e.uin),
                    "nickName", s.name(e.uin), "createTime", time(e.created), "changeTime", time(e.changed), "readCount", e.reads, "quoteCount", e.quotes,
                    "sumCommission", essayIncome(e).toPlainString(), "canQuote", e.canQuote, "likeEssay", e.likes));
        return o("startNum", start + out.size(), "list", out);
    }

    // ------------------------------------------------------------------ shares

    private void shares(BackendServer b) {
        b.post("b2c-reseller/api/share/shareToChanel", false, r -> {
            Map<String, String> rec = new LinkedHashMap<>(r.p);
            rec.put("_path", r.path); rec.put("_time", time(System.currentTimeMillis())); rec.put("uin", r.user == null ? "" : r.user.uin);
            s.reports.add(rec);
            return null;
        });
        b.post("b2c-rebate/api/share/shareProduct", true, r -> {
            Share sh = share(r, "PRODUCT", product(r).itemCode, null);
            return o("coin", coinFor(r, sh), "result", "Y");
        });
        b.post("b2c-reseller/api/reseller/shareImgs", true, r -> {
            Product p = product(r);
            Share sh = share(r, "PRODUCT", p.itemCode, null);
            return o("coin", coinFor(r, sh), "result", "Y", "imgs", s.images(p), "shortUrl", s.base + "/s/" + sh.id);
        });
        b.post("b2c-rebate/api/share/shareImgs", true, r -> {
            Product p = product(r);
            Share sh = share(r, "PRODUCT", p.itemCode, null);
            return o("imgs", s.images(p), "shortUrl", s.base + "/s/" + sh.id);
        });
        b.post("b2c-rebate/api/share/shareEssay", true, r -> {
            Essay e = essay(r.need("eid"));
            Share sh = share(r, "ESSAY", null, e.eid);
            return o("coin", coinFor(r, sh), "result", "Y");
        });
        // the reseller's shop business card (TemplateMallCardActivity); sharing it counts as a STORE share
        b.post("b2c-rebate/api/share/viewShopCard", true, r -> {
            rs(r);
            BigDecimal top = Shop.ZERO;
            for (Product p : s.products.values()) top = top.max(p.rate);
            return o("nickname", r.user.nickName, "headimgurl", s.link(r.user.headImg), "rule", "好友通过你的名片进店购物，你最高可得佣金",
                    "rate", top.movePointRight(2).stripTrailingZeros().toPlainString() + "%", "tips", "每天首次分享可得1粒子币");
        });
        b.post("b2c-rebate/api/share/shareShopCard", true, r -> o("coin", coinFor(r, share(r, "STORE", null, null)), "result", "Y"));
        b.post("b2c-rebate/api/share/sharedList", true, r -> {
            rs(r);
            String type = r.s("shareType", "ALL"), sort = r.s("sortType", "DATEDOWN");
            List<Share> l = myShares(r.user.uin);
            l.removeIf(x -> "STORE".equals(x.type) || !"ALL".equalsIgnoreCase(type) && !type.equalsIgnoreCase(x.type));    // card shares have no row
            Comparator<Share> c = sort.startsWith("COMMISSION") ? Comparator.comparing(this::shareIncome) : sort.startsWith("ORDER")
                    ? Comparator.comparingInt(x -> shareOrders(x).size()) : Comparator.comparingLong(x -> x.time);
            l.sort(sort.endsWith("UP") ? c : c.reversed());
            int start = r.i("startNum", 0), i = start;
            List<Object> out = new ArrayList<>();
            for (Share x : page(l, start, r.i("pageSize", 10))) {
                Map<String, Object> m = shareInfo(x);
                m.put("sequence", "" + (++i)); m.put("shareTime", time(x.time)); m.put("orderCount", shareOrders(x).size());
                out.add(m);
            }
            return o("startNum", start + out.size(), "list", out);
        });
        b.post("b2c-rebate/api/share/deleteShareLogs", true, r -> {
            Set<String> ids = new HashSet<>(Arrays.asList(r.need("shareids").split(",")));
            if (!s.shares.removeIf(x -> x.uin.equals(r.user.uin) && ids.contains(shareId(x)))) throw new Fail(41005, "分享记录不存在");
            return o("result", "Y");
        });
        b.post("b2c-rebate/api/share/againShare", true, r -> {
            Share old = myShare(r, r.need("shareId"));
            Share sh = share(r, old.type, old.itemCode, old.eid);
            return o("result", "Y", "coin", "" + coinFor(r, sh));
        });
        b.post("b2c-rebate/api/rebateuser/incomeOrderList", true, r -> {
            Share sh = myShare(r, r.need("content"));
            int start = r.i("startNum", 0);
            List<Object> out = new ArrayList<>();
            for (Income i : page(shareOrders(sh), start, r.i("pageSize", 10))) out.add(o("orderNo", i.orderNo, "createTime", time(i.time), "commission", i.commission));
            return o("startNum", start + out.size(), "list", out);
        });
        b.post("b2c-rebate/api/rebateuser/incomeStatistics", true, r -> {
            Share sh = myShare(r, r.need("shareId"));
            Product p = s.product(sh.itemCode);
            Essay e = sh.eid == null ? null : essay(sh.eid);
            return o("totalIncome", shareIncome(sh).toPlainString(), "orderCount", "" + shareOrders(sh).size(), "shareCount", "" + times(sh),
                    "itemImg", p != null ? s.images(p).get(0) : e != null && e.titleImg != null ? s.link(e.titleImg) : null,
                    "itemTitle", p != null ? p.title : e != null ? e.title : null, "salePrice", p != null ? s.price(p).toPlainString() : null);
        });
        b.post("b2c-rebate/api/share/viewHomePage", true, r -> {
            int reads = 0;
            for (Share x : myShares(r.user.uin)) reads += x.reads;
            return o("shareTimesCount", "" + myShares(r.user.uin).size(), "readCount", "" + reads, "nickName", r.user.nickName, "headImgUrl", s.link(r.user.headImg));
        });
        b.post("b2c-rebate/api/share/sharedCategList", true, r -> {
            LinkedHashMap<String, String> cats = new LinkedHashMap<>();
            cats.put("", "全部");    // the page selects the first category, also with no shares yet
            for (Share x : myShares(r.user.uin)) if (x.itemCode != null)
                for (Category c : s.seed.categories) if (c.cid.equals(s.product(x.itemCode).cid)) cats.put(c.cid, c.name);
            List<Object> l = new ArrayList<>();
            for (Map.Entry<String, String> c : cats.entrySet()) l.add(o("cid", c.getKey(), "categName", c.getValue()));
            return o("list", l);
        });
        b.post("b2c-rebate/api/share/sharedListByCateg", true, r -> {
            List<Share> l = myShares(r.user.uin);
            l.removeIf(x -> x.itemCode == null || (!empty(r.s("cid")) && !s.product(x.itemCode).cid.equals(r.s("cid"))));
            int start = r.i("startNum", 0), i = start;
            List<Object> out = new ArrayList<>();
            for (Share x : page(l, start, r.i("pageSize", 10))) {
                Map<String, Object> m = shareInfo(x);
                m.put("eid", 0L); m.put("shareId", Long.valueOf(shareId(x))); m.put("sequence", "" + (++i)); m.put("shareTime", time(x.time));
                m.put("shareTimeCount", times(x)); m.put("readCount", x.reads); m.put("orderCount", shareOrders(x).size());
                m.put("sumCommission", shareIncome(x).doubleValue()); m.put("rebateMoney", ((BigDecimal) m.get("rebateMoney")).doubleValue());
                out.add(m);
            }
            return o("startNum", start + out.size(), "list", out);
        });
        b.post("b2c-rebate/api/treasureChest/companyInfo", true, r -> {
            List<String> l = new ArrayList<>();
            for (String c : s.seed.reseller.company) l.add(s.link(c));
            return o("list", l);
        });
        b.post("b2c-rebate/api/treasureChest/performanceInfo", true, r -> {
            rs(r);
            return o("nicName", r.user.nickName, "createTime", Shop.date(r.user.createTime), "headImgurl", s.link(r.user.headImg),
                    "shareNum", "" + myShares(r.user.uin).size(), "comission", sum(incomes(r.user.uin)).toPlainString(),
                    "shareUrl", s.base + "/rebate/invitation.html?g_chan=" + r.user.uin);
        });
        // the reseller's coupons to hand out (TemplateDistDispatchCouponActivity)
        b.post("b2c-rebate/api/treasureChest/couponList", true, r -> {
            List<Object> l = new ArrayList<>();
            for (String id : rs(r).dispatchCoupons) {
                Template t = s.templates.get(id);
                l.add(o("title", t.title, "desc", t.desc, "couponFee", t.fee.toPlainString(), "endTime", s.at(t.endDays)));
            }
            int start = r.i("startNum", 0);
            List<Object> pg = page(l, start, r.i("pageSize", 10));
            return o("startNum", start + pg.size(), "list", pg);
        });
    }

    Product product(Req r) { Product p = s.product(r.need("itemCode")); if (p == null) throw new Fail(31001, "商品不存在"); return p; }
    Share share(Req r, String type, String itemCode, String eid) {
        rs(r);
        Share sh = new Share();
        sh.id = s.next("SH"); sh.uin = r.user.uin; sh.type = type; sh.itemCode = itemCode; sh.eid = eid; sh.channel = r.s("channel", "");
        sh.time = System.currentTimeMillis();
        s.shares.add(sh);
        return sh;
    }
    /** One coin for the first share of each day. */
    int coinFor(Req r, Share sh) {
        String day = Shop.date(sh.time);
        for (Share x : s.shares) if (x != sh && x.uin.equals(sh.uin) && Shop.date(x.time).equals(day)) return 0;
        coin(r.user, 1, "每日分享");
        return 1;
    }
    void coin(User u, int n, String why) {
        u.reseller.coins += n;
        CoinRec c = new CoinRec(); c.uin = u.uin; c.coin = n; c.coinName = why; c.time = System.currentTimeMillis();
        s.seed.reseller.coins.add(c);
    }
    List<Share> myShares(String uin) { List<Share> l = new ArrayList<>(); for (Share x : s.shares) if (x.uin.equals(uin)) l.add(0, x); return l; }
    /** Share ids go out without their "SH" prefix (DistBeanSharedList reads them as numbers) and come back so. */
    static String shareId(Share x) { return x.id.substring(2); }
    Share myShare(Req r, String id) { for (Share x : s.shares) if (shareId(x).equals(id) && x.uin.equals(r.user.uin)) return x; throw new Fail(41005, "分享记录不存在"); }
    /** How often the share's owner shared the same product or essay. */
    int times(Share sh) { int n = 0; for (Share x : myShares(sh.uin)) if (Objects.equals(x.itemCode, sh.itemCode) && Objects.equals(x.eid, sh.eid)) n++; return n; }
    int shareCount(String itemCode) { int n = 0; for (Share x : s.shares) if (itemCode.equals(x.itemCode)) n++; return n; }
    List<Income> shareOrders(Share sh) { List<Income> l = new ArrayList<>(); for (Income i : s.seed.reseller.income) if (sh.id.equals(i.shareId)) l.add(i); return l; }
    BigDecimal shareIncome(Share sh) { return sum(shareOrders(sh)); }
    Map<String, Object> shareInfo(Share x) {
        Product p = x.itemCode == null ? null : s.product(x.itemCode);
        Essay e = null;
        if (x.eid != null) for (Essay y : s.seed.reseller.essays) if (y.eid.equals(x.eid)) e = y;
        return o("shareId", shareId(x), "type", x.type, "eid", x.eid, "itemCode", x.itemCode, "itemTitle", p == null ? null : p.title,
                "descword", p == null ? null : p.point, "mainIcon", p == null ? null : s.images(p).get(0), "salePrice", p == null ? null : s.price(p).toPlainString(),
                "rate", p == null ? null : p.rate.toPlainString(), "sellingPoint", p == null ? null : p.point, "itemType", "CROSS",
                "rebateMoney", p == null ? Shop.ZERO : s.commission(p), "title", e == null ? null : e.title, "titleImg", e == null || e.titleImg == null ? null : s.link(e.titleImg),
                "content", e == null ? null : e.content, "readCount", "" + x.reads, "shareTimeCount", "" + times(x), "sumCommission", shareIncome(x));
    }

    // ------------------------------------------------------------------ income, withdrawal, accounts, coins, user

    private void income(BackendServer b) {
        b.get("b2c-rebate/api/rebateuser/userInfo", true, r -> {
            User u = r.user;
            return o("uin", u.uin, "account", u.phone, "uname", u.nickName, "nickName", u.nickName, "sex", u.sex, "birthday", u.birthday,
                    "phone", u.phone, "headImg", s.link(u.headImg), "constellatory", "", "gChan", u.gChan, "createTime", time(u.createTime),
                    "email", u.email, "idCard", "", "utype", u.reseller != null ? "RESELLER" : "NORMAL");
        });
        b.post("b2c-rebate/api/rebateuser/userCenter", true, r -> {
            Reseller x = rs(r);
            Map<String, String> acc = x.accounts.isEmpty() ? null : x.accounts.get(x.accounts.size() - 1);
            return o("coin", "" + x.coins, "usableMoney", money(x.usableMoney).toPlainString(), "level", x.level, "headImg", s.link(r.user.headImg),
                    "nickName", r.user.nickName, "cashType", acc == null ? null : acc.get("boundType"), "uin", Integer.valueOf(r.user.uin), "isband", acc == null ? "NO" : "YES");
        });
        b.post("b2c-rebate/api/rebateuser/commissionCenter", true, r -> {
            Reseller x = rs(r);
            long now = System.currentTimeMillis(), today = startOfDay(now);
            String scope = r.s("timeScope", "THIRTY");
            long from = "YESTERDAY".equals(scope) ? today - Shop.DAY : "SEVEN".equals(scope) ? today - 7 * Shop.DAY : today - 30 * Shop.DAY;
            long to = "YESTERDAY".equals(scope) ? today : Long.MAX_VALUE;
            List<Income> all = incomes(r.user.uin), in = new ArrayList<>();
            for (Income i : all) if (i.time >= from && i.time < to) in.add(i);
            Map<String, BigDecimal> by = new HashMap<>();
            for (Income i : in) by.merge(i.sourceType, i.commission, BigDecimal::add);
            BigDecimal income = sum(in);
            BigDecimal audit = Shop.ZERO, done = Shop.ZERO;
            for (Map<String, Object> c : x.cash) if ("AUDIT".equals(c.get("cashStatus"))) audit = audit.add((BigDecimal) c.get("cashMoney")); else done = done.add((BigDecimal) c.get("cashMoney"));
            int shares = 0;
            for (Share sh : myShares(r.user.uin)) if (sh.time >= from && sh.time < to) shares++;
            return o("usableMoney", money(x.usableMoney).toPlainString(), "disabledMoney", money(x.disabledMoney).toPlainString(), "minCash", money(x.minCash).toPlainString(),
                    "level", x.level, "isbound", x.accounts.isEmpty() ? "NO" : "YES", "resaon", x.usableMoney.compareTo(x.minCash) < 0 ? "可提现金额不足" + money(x.minCash) + "元" : "",
                    "income", income.toPlainString(), "totalIncome", sum(all).toPlainString(), "tradeCount", "" + in.size(), "shareCount", "" + shares,
                    "auditCash", money(audit).toPlainString(), "disposeCash", money(audit).toPlainString(), "alreadyCash", money(done).toPlainString(),
                    "commissionProduct", part(by, "PRODUCT"), "commissionEssay", part(by, "ESSAY"), "commissionStore", part(by, "STORE"),
                    "commissionFriend", part(by, "FRIEND"), "commissionHomePage", part(by, "HOMEPAGE"),
                    "percentProduct", pct(by, "PRODUCT", income), "percentEssay", pct(by, "ESSAY", income), "percentStore", pct(by, "STORE", income),
                    "percentFriend", pct(by, "FRIEND", income), "percentHomePage", pct(by, "HOMEPAGE", income));
        });
        b.post("b2c-rebate/api/rebateuser/incomeList", true, r -> {
            rs(r);
            String type = r.s("sourceType", "ALL");
            List<Income> l = incomes(r.user.uin);
            l.removeIf(i -> !"ALL".equalsIgnoreCase(type) && !type.equalsIgnoreCase(i.sourceType));
            int start = r.i("startNum", 0);
            List<Object> out = new ArrayList<>();
            for (Income i : page(l, start, r.i("pageSize", 10))) {
                Product p = s.product(i.itemCode);
                out.add(o("sourceName", i.sourceName, "commission", i.commission.toPlainString(), "itemCode", i.itemCode, "sourceType", i.sourceType,
                        "sourceId", i.shareId, "orderNo", i.orderNo, "createTime", time(i.time), "itemTitle", p == null ? null : p.title,
                        "itemImg", p == null ? null : s.images(p).get(0)));
            }
            return o("startNum", start + out.size(), "list", out);
        });
        b.post("b2c-rebate/api/rebateuser/bankList", true, r -> {
            List<Object> l = new ArrayList<>();
            for (String n : s.seed.reseller.banks) l.add(o("name", n));
            return l;
        });
        BackendServer.Handler sms = r -> {
            rs(r);
            String phone = r.s("phone", r.user.phone);
            if (!phone.equals(r.user.phone)) throw new Fail(41006, "请使用绑定的手机号");
            s.sms(phone, r.path.endsWith("bindCardMsg") ? "bindCard" : "cash");
            return "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7);
        };
        b.post("b2c-rebate/api/rebateuser/bindCardMsg", true, sms);
        b.post("b2c-rebate/api/rebateuser/userCashMsg", true, sms);
        b.post("b2c-rebate/api/rebateuser/boundCash", true, r -> {
            Reseller x = rs(r);
            String code = s.lastSms(r.user.phone, "bindCard");
            if (code == null || !code.equals(r.need("valiCode"))) throw new Fail(20003, "短信验证码错误");
            String type = r.s("boundType", "BANK");
            if ("BANK".equalsIgnoreCase(type) && !s.seed.reseller.banks.contains(r.s("bankName"))) throw new Fail(41007, "请选择开户银行");
            x.accounts.removeIf(a -> a.get("boundType").equalsIgnoreCase(type));
            Map<String, String> a = new LinkedHashMap<>();
            a.put("account", r.need("account")); a.put("userName", r.need("userName")); a.put("bankName", r.s("bankName", "")); a.put("phone", r.user.phone); a.put("boundType", type);
            x.accounts.add(a);
            return "绑定成功";
        });
        b.post("b2c-rebate/api/rebateuser/userCash", true, r -> new ArrayList<>(rs(r).accounts));
        b.post("b2c-rebate/api/rebateuser/auditCashDetail", true, r -> {
            Reseller x = rs(r);
            Map<String, String> a = x.accounts.isEmpty() ? null : x.accounts.get(x.accounts.size() - 1);
            return o("account", a == null ? null : a.get("account"), "userName", a == null ? null : a.get("userName"), "boundType", a == null ? null : a.get("boundType"),
                    "phone", r.user.phone, "minCash", money(x.minCash).toPlainString());
        });
        b.post("b2c-rebate/api/rebateuser/auditCashSubmit", true, r -> {
            Reseller x = rs(r);
            Map<String, String> acc = null;
            for (Map<String, String> a : x.accounts) if (a.get("account").equals(r.need("account"))) acc = a;
            if (acc == null) throw new Fail(41008, "请先绑定提现账户");
            String code = s.lastSms(r.user.phone, "cash");
            if (code == null || !code.equals(r.need("valiCode"))) throw new Fail(20003, "短信验证码错误");
            BigDecimal m = dec(r.need("money"), BigDecimal.ZERO);
            if (m.compareTo(x.minCash) < 0) throw new Fail(41009, "单次提现不少于" + money(x.minCash) + "元");
            if (m.compareTo(x.usableMoney) > 0) throw new Fail(41010, "可提现金额不足");
            x.usableMoney = money(x.usableMoney.subtract(m));
            x.cash.add(o("cashName", "提现至" + ("BANK".equalsIgnoreCase(acc.get("boundType")) ? acc.get("bankName") : acc.get("boundType")), "cashMoney", money(m),
                    "cashStatus", "AUDIT", "time", System.currentTimeMillis()));
            DistNotice n = new DistNotice();
            n.uin = r.user.uin; n.kind = "finance"; n.title = "提现申请已提交"; n.content = money(m) + "元提现申请审核中"; n.commission = money(m).toPlainString(); n.time = System.currentTimeMillis();
            s.seed.reseller.notices.add(n);
            return "提交成功";
        });
        b.post("b2c-rebate/api/rebateuser/cashList", true, r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> c : rs(r).cash) l.add(0, o("cashName", c.get("cashName"), "cashMoney", c.get("cashMoney"), "cashStatus", "AUDIT".equals(c.get("cashStatus")) ? "审核中" : "已到账"));
            return o("list", l, "startNum", l.size());
        });
        b.post("b2c-rebate/api/rebateuser/coinTotal", true, r -> {
            Reseller x = rs(r);
            int earn = 0, used = 0;
            for (CoinRec c : s.seed.reseller.coins) if (c.uin.equals(r.user.uin)) { if (c.coin > 0) earn += c.coin; else used -= c.coin; }
            return o("totalCoin", "" + x.coins, "totalEarn", "" + earn, "totalUsed", "" + used);
        });
        b.post("b2c-rebate/api/rebateuser/coinList", true, r -> {
            rs(r);
            List<Object> l = new ArrayList<>();
            for (CoinRec c : s.seed.reseller.coins) if (c.uin.equals(r.user.uin)) l.add(0, o("coin", c.coin, "coinName", c.coinName, "createTime", time(c.time)));
            int start = r.i("startNum", 0);
            List<Object> pg = page(l, start, 10);
            return o("startNum", start + pg.size(), "list", pg);
        });
    }

    static long startOfDay(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms); c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
    static String part(Map<String, BigDecimal> by, String k) { return money(by.getOrDefault(k, BigDecimal.ZERO)).toPlainString(); }
    static String pct(Map<String, BigDecimal> by, String k, BigDecimal total) {
        return total.signum() == 0 ? "0" : by.getOrDefault(k, BigDecimal.ZERO).multiply(BigDecimal.valueOf(100)).divide(total, 0, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
