/*
 * Stand-in for the shop app's backend, which cannot be had here: the endpoints of the app's
 * com.dranerel.android.template.api interfaces (HomeApi, ProductApi, CartApi, OrderApi, PayApi,
 * AddressApi, UserService, GrouponApi, NoticeApi, ImageUploadApi, SvipApi, RebateHomeApi), answered
 * from the Shop state in the field names of the app's bean classes.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

/**
 * Registers handlers on the BackendServer for the shop app's home, catalogue, cart, order and
 * payment, address, user and group-buy endpoints. Every handler reads and changes the one
 * in-memory Shop passed to register, and returns maps or JSON named in the fields the app's beans
 * read.
 */
final class ShopApi {
    private final Shop s;
    private ShopApi(Shop s) { this.s = s; }

    static ShopApi register(BackendServer b, Shop s) {
        ShopApi a = new ShopApi(s);
        a.home(b); a.product(b); a.cart(b); a.order(b); a.address(b); a.user(b); a.marketing(b);
        return a;
    }

    // ------------------------------------------------------------------ HomeApi, NoticeApi, version, skin

    private void home(BackendServer b) {
        b.get("b2c-marketing/api/activity/getHeadPageData", false, r -> o("list", sections(channel(r.s("channelCode")).sections)));
        b.get("b2c-marketing/api/activity/getChannelData", false, r -> o("list", sections(channel(r.need("channelCode")).sections)));
        b.get("b2c-marketing/api/activity/getNewHeadPageTable", false, r -> {
            List<Object> l = new ArrayList<>();
            for (Channel c : s.seed.channels) if (!c.module) l.add(o("selectStatus", c.selected ? "Y" : "N", "channelName", c.name, "channelCode", c.code));
            return o("channelList", l);
        });
        BackendServer.Handler productList = r -> {
            Activity a = s.activity(r.need("activityId"));
            if (a == null) throw new Fail(40002, "活动不存在");
            int start = r.i("startNum", 0), size = r.i("pageSize", 10);
            List<Object> l = new ArrayList<>();
            for (String code : page(a.items, start, size)) l.add(productItem(s.product(code)));
            return o("startNum", start + l.size(), "list", l);
        };
        b.get("b2c-marketing/api/activity/getProductList", false, productList);
        b.post("b2c-marketing/api/activity/getProductList", false, productList);      // RebateHomeApi, isRebate=Y
        b.get("b2c-marketing/api/activity/getActList", false, r -> {
            List<Object> l = new ArrayList<>();
            for (Activity a : page(s.seed.activities, r.i("startNum", 0), r.i("pageSize", 10)))
                l.add(o("pageStyleId", 3, "title", a.name, "list", Collections.singletonList(o("activityId", a.id, "activityName", a.name,
                        "bannerImg", s.link(a.banner), "actLink", s.link("app:121?actid=" + a.id)))));
            return o("startNum", r.i("startNum", 0) + l.size(), "list", l);
        });
        BackendServer.Handler skin = r -> {
            Skin k = s.seed.skins.get(r.s("type", "1"));
            if (k == null) return o("version", 0);
            List<Object> on = new ArrayList<>(), off = new ArrayList<>(), top = new ArrayList<>();
            for (int i = 0; i < k.tabs.size(); i++) {
                on.add(o("icon", s.img("skin-" + r.s("type", "1") + "-" + k.version + "-tab" + i + "-on"), "desc", k.tabs.get(i)));
                off.add(o("icon", s.img("skin-" + r.s("type", "1") + "-" + k.version + "-tab" + i + "-off"), "desc", k.tabs.get(i)));
            }
            for (int i = 0; i < k.top.size(); i++) top.add(o("icon", s.img("skin-" + r.s("type", "1") + "-" + k.version + "-top" + i), "desc", k.top.get(i)));
            return o("version", k.version, "content", o("topBackGround", k.topBackGround, "botBackGround", k.botBackGround,
                    "botIcons", o("checked", on, "unchecked", off), "topIcons", top,
                    "selectWordColor", k.selectWordColor, "notSelectWordColor", k.notSelectWordColor));
        };
        b.get("b2c-marketing/api/activity/getSkin", false, skin);
        b.post("b2c-marketing/api/activity/getSkin", false, skin);                    // DistMainService
        b.get("b2c-marketing/api/activity/querySeckillActivity", false, r -> {
            Seckill k = null;
            for (Seckill x : s.seed.seckill) if (x.limitId.equals(r.s("limitId")) || r.s("limitId") == null) k = x;
            if (k == null) throw new Fail(40003, "秒杀活动不存在");
            long begin = s.t0 + k.beginMinutes * Shop.MIN, end = s.t0 + k.endMinutes * Shop.MIN;
            List<Object> l = new ArrayList<>();
            for (SeckillItem i : k.items) {
                Product p = s.product(i.itemCode);
                int sold = s.sold(p.itemCode);
                l.add(o("saleRate", sold + p.stock == 0 ? 100 : sold * 100 / (sold + p.stock), "maxBuy", i.maxBuy, "itemCode", p.itemCode,
                        "pLogo", s.images(p).get(0), "pName", p.title, "referPrice", money(p.price), "actPrice", money(i.actPrice)));
            }
            return o("isSelect", s.active(begin, end), "actBegintime", begin, "actEndtime", end, "list", l);
        });
        b.get("b2c-content/api/version/update", false, r -> {
            Update u = s.seed.app.update;
            return o("updateSystem", u.updateSystem, "version", u.version, "updateSystemForce", u.updateSystemForce,
                    "linkUrl", s.base + "/files/app-update.apk", "log", u.log);
        });
        b.get("b2c-content/api/version/fix", false, r -> {
            Map<String, String> p = s.seed.app.patch;
            String name = "patch-" + p.get("appVersion") + ".apatch";
            if (!p.get("appVersion").equals(r.s("appVersion"))) return null;      // no patch for that version
            return o("linkUrl", s.base + "/files/" + name, "md5", Shop.md5(s.files.get(name)), "appVersion", p.get("appVersion"), "force", p.get("force"));
        });
        b.get("b2c-content/api/version/change", false, r -> o("changeSystem", "0"));
        b.get("b2c-content/api/showNotice/notice", false, r -> {
            List<Object> l = new ArrayList<>();
            for (JsonObject n : s.seed.notices)
                if (r.s("noticeType") == null || n.get("noticeType").getAsString().equalsIgnoreCase(r.s("noticeType"))) l.add(s.links(n));
            return l;
        });
        b.get("b2c-content/api/showNotice/advertisement", false, r -> {
            JsonObject a = s.links(s.seed.openAd).getAsJsonObject();
            a.addProperty("endTime", time(s.at(s.seed.openAd.get("endDays").getAsInt())));
            a.addProperty("isCLose", "N");
            return a;
        });
        b.get("b2c-content/api/userDevice/saveToken", false, r -> {
            String alias = r.need("alias");
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("_path", r.path); rec.put("alias", alias); rec.put("uin", r.user == null ? "" : r.user.uin);
            s.reports.add(rec);
            return alias;
        });
        BackendServer.Handler popup = r -> {
            List<Object> l = new ArrayList<>();
            for (PopupAd a : s.seed.popupAds)
                if ((r.s("location") == null || a.location.equals(r.s("location"))) && s.active(s.at(a.startDays), s.at(a.endDays)))
                    l.add(o("adId", a.adId, "adName", a.adName, "adBanner", s.link(a.adBanner), "adLink", s.link(a.adLink), "trigg", a.trigg,
                            "beginTime", time(s.at(a.startDays)), "endTime", time(s.at(a.endDays)), "isShow", true));
            return l;
        };
        b.post("b2c-content/api/popup/showPopupAd", false, popup);
    }

    Channel channel(String code) {
        for (Channel c : s.seed.channels) if (code == null ? c.selected : c.code.equals(code)) return c;
        throw new Fail(40001, "频道不存在");
    }
    /** Page sections from the seed with their links made absolute and product strips filled from the catalogue. */
    JsonArray sections(JsonArray seedSections) {
        JsonArray out = s.links(seedSections).getAsJsonArray();
        for (JsonElement e : out) {
            JsonObject sec = e.getAsJsonObject();
            int style = sec.get("pageStyleId").getAsInt();
            JsonObject first = sec.has("list") && sec.getAsJsonArray("list").size() > 0 ? sec.getAsJsonArray("list").get(0).getAsJsonObject() : null;
            Activity a = first != null && first.has("activityId") ? s.activity(first.get("activityId").getAsString()) : null;
            if ((style == 9 || style == 5 || style == 10) && a != null) {
                List<Object> l = new ArrayList<>();
                for (String code : a.items) l.add(productItem(s.product(code)));
                sec.add("productList", BackendServer.GSON.toJsonTree(l));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ ProductApi

    Map<String, Object> productItem(Product p) {
        Promotion m = s.promotion(p.itemCode);
        SeckillItem k = s.seckillItem(p.itemCode);
        return o("country", s.brands.get(p.brand).country, "itemCode", p.itemCode, "itemLogoUrl", s.images(p).get(0), "itemTitle", p.title,
                "marketPrice", money(p.market), "productCode", p.spu, "salePrice", s.price(p), "warehouseCode", p.wh,
                "warehouseName", s.wh(p).name, "activityTitle", m != null ? m.title : k != null ? "限时秒杀" : null,
                "activityPrefixTag", k != null ? "秒杀" : m != null ? "满减" : null, "activtyTag", m != null ? m.title : null,
                "resellerMoney", s.commission(p), "maxBuyCount", s.maxBuy(p), "inventory", p.stock, "recommend", p.point);
    }

    private void product(BackendServer b) {
        b.get("b2c-product/api/item/itemDetail", false, r -> {
            Product p = s.product(r.need("itemCode"));
            if (p == null) throw new Fail(31001, "商品不存在");
            Brand br = s.brands.get(p.brand);
            List<Object> attrs = new ArrayList<>(), promos = new ArrayList<>();
            for (Map.Entry<String, String> e : p.specs.entrySet())
                attrs.add(o("proAttr", e.getKey(), "proAttrId", s.attrIds.get(e.getKey()), "proAttrValue", e.getValue(), "proAttrValueId", s.valueIds.get(e.getKey() + ":" + e.getValue())));
            Promotion m = s.promotion(p.itemCode);
            if (m != null) promos.add(o("activityId", m.id, "activityTitle", m.title, "activityType", "满减", "activityBeginTime", time(s.at(m.startDays)),
                    "activityEndTime", time(s.at(m.endDays)), "activityLinkUrl", s.link("app:121?actid=A2"), "forVip", "N"));
            SeckillItem k = s.seckillItem(p.itemCode);
            Seckill ks = s.seckillOf(p.itemCode);
            Map<String, Object> d = o("svip_status", 1, "country", br.country, "deliveryTime", "付款后48小时内发货", "itemCode", p.itemCode, "itemTitle", p.title,
                    "marketPrice", money(p.market), "maxBuyCount", s.maxBuy(p), "productCode", p.spu, "recommend", p.point, "salePrice", s.price(p),
                    "warehouseCode", p.wh, "warehouseName", s.wh(p).name, "warehousing", s.wh(p).name, "imageList", s.images(p), "inventory", p.stock,
                    "brandId", "" + p.brand, "taxdesc", "跨境综合税率" + p.tax.movePointRight(2).stripTrailingZeros().toPlainString() + "%",
                    "single", s.spu(p).size() == 1 ? "Y" : "N", "salesPromotion", promos, "attrList", attrs, "putAway", "UP", "isVip", "N");
            if (k != null) {
                d.put("activityId", ks.limitId); d.put("activityType", "SECKILL"); d.put("activityTitle", "限时秒杀"); d.put("activityPrice", k.actPrice);
                d.put("activityBeginTime", time(s.t0 + ks.beginMinutes * Shop.MIN)); d.put("activityEndTime", time(s.t0 + ks.endMinutes * Shop.MIN));
            }
            if (r.user != null && r.user.reseller != null) { d.put("headImgUrl", s.link(r.user.headImg)); d.put("nickName", r.user.nickName); d.put("resellerMoney", s.commission(p)); }
            return d;
        });
        b.get("b2c-product/api/item/itemGraphicDetail", false, r -> {
            Product p = s.product(r.need("itemCode"));
            if (p == null) throw new Fail(31001, "商品不存在");
            return s.images(p);
        });
        b.post("b2c-marketing/api/activity/queryChannelProductList", false, r -> {
            String code = r.s("channelCode", "");
            LinkedHashSet<String> items = new LinkedHashSet<>();
            Activity a = s.activity(code);
            if (a != null) items.addAll(a.items);
            else for (Channel c : s.seed.channels) if (c.code.equals(code)) for (JsonElement e : sections(c.sections))
                if (e.getAsJsonObject().has("productList")) for (JsonElement pi : e.getAsJsonObject().getAsJsonArray("productList")) items.add(pi.getAsJsonObject().get("itemCode").getAsString());
            if (items.isEmpty()) items.addAll(s.products.keySet());
            List<Object> l = new ArrayList<>();
            for (String c : page(new ArrayList<>(items), 0, r.i("pageSize", 20))) l.add(productItem(s.product(c)));
            return o("startNum", l.size(), "list", l);
        });
        BackendServer.Handler bigSort = r -> {
            List<Object> l = new ArrayList<>();
            int i = 0;
            for (Category c : s.seed.categories)
                l.add(o("cid", c.cid, "categName", c.name, "logourl", s.link(c.logo), "logourl2", s.link(c.logo), "logourl3", s.link(c.logo), "logourl4", s.link(c.logo),
                        "banner1", s.link(c.banner), "bannerurl1", s.link("app:123?categoryId=" + c.cid + "&title=" + c.name), "sequence", "" + (++i), "company", ""));
            return l;
        };
        b.get("b2c-product/api/categ/itemCategList", false, bigSort);
        b.get("b2c-reseller/api/product/categList", false, bigSort);
        BackendServer.Handler smallSort = r -> {
            for (Category c : s.seed.categories) if (c.cid.equals(r.need("categId"))) {
                List<Object> l = new ArrayList<>();
                int i = 0;
                for (Sub x : c.subs) l.add(o("scid", x.scid, "categName", x.name, "logourl", s.link(x.logo), "parentCategId", c.cid, "sequence", "" + (++i)));
                return l;
            }
            throw new Fail(40004, "分类不存在");
        };
        b.get("b2c-product/api/categ/itemSecondCategList", false, smallSort);
        b.get("b2c-reseller/api/product/secondCategList", false, smallSort);
        b.post("b2c-product/api/brand/getAllShowBrand", false, r -> {
            List<Object> l = new ArrayList<>();
            for (Brand br : s.brands.values()) if (br.show) l.add(brandItem(br, r.user));
            return o("list", l);
        });
        b.post("b2c-product/api/brand/getAllBrand", false, r -> {
            TreeMap<String, List<Object>> byLetter = new TreeMap<>();
            for (Brand br : s.brands.values()) byLetter.computeIfAbsent(br.letter, k -> new ArrayList<>()).add(brandItem(br, r.user));
            List<Object> l = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byLetter.entrySet()) l.add(o("name", e.getKey(), "brandList", e.getValue()));
            return o("startNum", "0", "list", l);
        });
        b.post("b2c-product/api/brand/getBrandByid", false, r -> {
            Brand br = s.brands.get(r.i("brandId", -1));
            if (br == null) throw new Fail(40005, "品牌不存在");
            Map<String, Object> m = brandItem(br, null);
            m.put("brandid", "" + br.id); m.put("countryId", "" + br.countryId); m.remove("iscollect"); m.remove("brandLetter"); m.remove("countryName");
            return m;
        });
        BackendServer.Handler hot = r -> s.seed.hotWords;
        b.post("b2c-product/api/item/hotSearch", false, hot);
        b.post("b2c-reseller/api/product/hotSearch", false, hot);
        BackendServer.Handler link = r -> {
            LinkedHashSet<String> words = new LinkedHashSet<>();
            for (Product p : s.products.values()) if (s.matches(p, r.s("linkWord"))) { words.add(p.title); words.addAll(p.tags); }
            words.removeIf(w -> r.s("linkWord") != null && !w.contains(r.s("linkWord").trim()) && words.size() > 8);
            return new ArrayList<>(words);
        };
        b.post("b2c-product/api/item/linkWord", false, link);
        b.post("b2c-reseller/api/product/linkWord", false, link);
        BackendServer.Handler search = r -> {
            List<Product> found = s.search(r.s("qryText"), r.s("categId"), r.s("secondCategId"), r.s("sortType"));
            int start = r.i("startNum", 0);
            List<Object> l = new ArrayList<>();
            for (Product p : page(found, start, r.i("pageSzie", r.i("pageSize", 10)))) l.add(productItem(p));
            return o("list", l, "startNum", start + l.size());
        };
        b.post("b2c-product/api/item/searchItemList", false, search);
        b.post("b2c-product/api/item/itemList", false, search);
        b.post("b2c-reseller/api/product/searchItemList", false, search);
        b.post("b2c-reseller/api/product/itemList", false, search);
        b.post("b2c-product/api/item/itemMoreStandard", false, r -> {
            Product p = s.product(r.need("itemCode"));
            if (p == null) throw new Fail(31001, "商品不存在");
            List<Product> skus = s.spu(p);
            LinkedHashMap<String, LinkedHashSet<String>> dims = new LinkedHashMap<>();
            Map<String, String> value = new LinkedHashMap<>();
            BigDecimal min = null, max = null;
            for (Product x : skus) {
                StringBuilder key = new StringBuilder();
                for (Map.Entry<String, String> e : x.specs.entrySet()) {
                    dims.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>()).add(e.getValue());
                    key.append(key.length() == 0 ? "" : "_").append(s.valueIds.get(e.getKey() + ":" + e.getValue()));
                }
                if (x.stock > 0) value.put(key.toString(), x.itemCode);
                min = min == null || s.price(x).compareTo(min) < 0 ? s.price(x) : min;
                max = max == null || s.price(x).compareTo(max) > 0 ? s.price(x) : max;
            }
            List<Object> catena = new ArrayList<>();
            for (Map.Entry<String, LinkedHashSet<String>> d : dims.entrySet()) {
                List<Object> vals = new ArrayList<>();
                for (String v : d.getValue()) vals.add(o("proAttr", d.getKey(), "proAttrId", s.attrIds.get(d.getKey()), "proAttrValue", v, "proAttrValueId", s.valueIds.get(d.getKey() + ":" + v)));
                catena.add(o("proAttr", d.getKey(), "proAttrId", s.attrIds.get(d.getKey()), "arrValueList", vals));
            }
            return o("minPrice", min, "maxPrice", max, "catena", catena, "value", value);
        });
        b.post("b2c-product/api/recommend/productRecommend", false, r -> {
            Product p = s.product(r.s("itemCode"));
            List<Product> l = new ArrayList<>();
            for (Product x : s.products.values()) if (p == null || (!x.spu.equals(p.spu) && x.cid.equals(p.cid))) l.add(x);
            for (Product x : s.products.values()) if (p != null && !x.spu.equals(p.spu) && !l.contains(x)) l.add(x);
            int start = r.i("startNum", 0);
            List<Object> out = new ArrayList<>();
            for (Product x : page(l, start, r.i("pageSize", 10)))
                out.add(o("itemLogoUrl", s.images(x).get(0), "itemTitle", x.title, "couponPrice", s.price(x), "salePrice", s.price(x), "marketPrice", x.market,
                        "productCode", x.spu, "itemCode", x.itemCode, "country", s.brands.get(x.brand).country, "putaway", "UP", "brandId", "" + x.brand,
                        "warehouseName", s.wh(x).name, "warehouseCode", x.wh, "inventory", x.stock, "itemType", "CROSS"));
            return o("startNum", start + out.size(), "list", out);
        });
        b.post("b2c-reseller/api/reseller/promotionProduct", false, r -> {
            Product p = s.product(r.need("itemCode"));
            if (p == null) throw new Fail(31001, "商品不存在");
            User u = r.user;
            boolean rs = u != null && u.reseller != null;
            return o("itemCode", p.itemCode, "isReseller", rs ? "Y" : "N", "resellerMoney", rs ? s.commission(p) : null,
                    "headImgUrl", rs ? s.link(u.headImg) : null, "nickName", rs ? u.nickName : null);
        });
    }

    Map<String, Object> brandItem(Brand br, User u) {
        int selling = 0;
        for (Product p : s.products.values()) if (p.brand == br.id && p.stock > 0) selling++;
        return o("brandid", br.id, "brandNameCh", br.nameCh, "brandNameEn", br.nameEn, "brandLetter", br.letter, "countryId", br.countryId,
                "countryName", br.country, "nationalFlag", s.img("flag-" + br.countryId), "brandLogo", s.img("brand-" + br.id),
                "brandBanner", s.img("brand-banner-" + br.id), "brandCover", s.img("brand-cover-" + br.id), "brandDesc", br.desc, "detailWord", br.desc,
                "detailsImg", s.img("brand-detail-" + br.id), "sequence", br.id, "isshow", br.show ? 1 : 0, "sellingProduct", selling,
                "h5Url", s.base + "/brand.html#!/brand-details/" + br.id + "/1", "introplist", "",
                "iscollect", u != null && u.favouriteBrands.contains(br.id) ? 1 : 0);
    }

    // ------------------------------------------------------------------ CartApi

    private void cart(BackendServer b) {
        b.post("b2c-product/api/cart/v2/getRedPointCount", true, r -> o("redPointCount", s.cartCount(r.user)));
        b.get("b2c-product/api/cart/getCartCount", true, r -> o("cartCount", s.cartCount(r.user)));
        b.post("b2c-product/api/cart/v2/showCartPage", true, r -> cartInfo(r.user));
        b.get("b2c-product/api/cart/showCartPage", true, r -> cartInfo(r.user));
        b.post("b2c-marketing/api/activity/getCartData", false, r -> o("list", s.links(s.seed.cartSections)));
        BackendServer.Handler add = r -> {                      // re-buy sends an order's item codes joined with commas
            for (String code : r.need("itemCode").split(",")) s.addToCart(r.user, code, r.i("num", 1), r.s("pprd"));
            return o("result", true);
        };
        b.post("b2c-product/api/cart/addCart", true, add);
        b.get("b2c-product/api/cart/addCart", true, add);
        b.get("b2c-product/api/cart/v2/selectAction", true, r -> {
            JsonElement p = r.json("params");
            List<JsonObject> states = new ArrayList<>();
            collect(p, "cid", states);
            for (JsonObject st : states) {
                CartLine l = s.line(r.user, st.get("cid").getAsString());
                if (l == null) throw new Fail(31006, "购物车中没有该商品");
                String f = st.has("selectFlag") ? st.get("selectFlag").getAsString() : "Y";
                l.selectFlag = "Y".equalsIgnoreCase(f) || "true".equalsIgnoreCase(f) ? "Y" : "N";
            }
            return cartInfo(r.user);
        });
        b.post("b2c-product/api/cart/v2/deleteCart", true, r -> {
            for (String cid : r.need("cid").split(",")) if (s.line(r.user, cid.trim()) != null) r.user.cart.remove(s.line(r.user, cid.trim()));
            return cartInfo(r.user);
        });
        b.get("b2c-product/api/cart/v2/updateCart", true, r -> {
            s.setCartNum(r.user, r.need("cid"), r.i("num", -1) < 0 ? dec(r.need("num"), BigDecimal.ONE).intValue() : r.i("num", 0));
            return cartInfo(r.user);
        });
    }

    /** The cart grouped by warehouse, then by promotion, with the selected items priced (CartInfo). */
    Map<String, Object> cartInfo(User u) {
        u.cartChanged = false;
        List<Object> cats = new ArrayList<>();
        BigDecimal total = Shop.ZERO;
        List<CartLine> selected = new ArrayList<>();
        for (Warehouse w : s.warehouses.values()) {
            LinkedHashMap<String, List<Object>> groups = new LinkedHashMap<>();
            for (CartLine l : u.cart) {
                Product p = s.product(l.itemCode);
                if (!p.wh.equals(w.code)) continue;
                Promotion m = s.promotion(p.itemCode);
                groups.computeIfAbsent(m == null ? "" : m.id, k -> new ArrayList<>()).add(cartProduct(u, l, p, m));
                if ("Y".equals(l.selectFlag) && p.stock > 0) { selected.add(l); total = total.add(s.price(p).multiply(BigDecimal.valueOf(l.num))); }
            }
            if (groups.isEmpty()) continue;
            List<Object> acts = new ArrayList<>();
            for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
                Promotion m = null;
                for (Promotion x : s.seed.promotions) if (x.id.equals(g.getKey())) m = x;
                String label = null;
                if (m != null) {
                    BigDecimal sum = Shop.ZERO;
                    for (CartLine l : u.cart) if ("Y".equals(l.selectFlag) && m.items.contains(l.itemCode)) sum = sum.add(s.price(s.product(l.itemCode)).multiply(BigDecimal.valueOf(l.num)));
                    label = sum.compareTo(m.over) >= 0 ? "已满" + money(m.over) + "元，已减" + money(m.cut) + "元" : "再买" + money(m.over.subtract(sum)) + "元可减" + money(m.cut) + "元";
                }
                acts.add(o("activityId", m == null ? null : m.id, "hasActivity", m != null, "activityName", m == null ? null : m.title,
                        "activityURL", m == null ? null : s.link("app:121?actid=A2"), "salesLabel", m == null ? null : "满减", "preferentialLabel", label,
                        "carItemList", g.getValue()));
            }
            cats.add(o("name", w.name, "type", w.code, "list", acts));
        }
        BigDecimal discount = Shop.ZERO;
        for (Promotion m : s.seed.promotions) {
            BigDecimal sum = Shop.ZERO;
            for (CartLine l : selected) if (m.items.contains(l.itemCode)) sum = sum.add(s.price(s.product(l.itemCode)).multiply(BigDecimal.valueOf(l.num)));
            if (s.active(s.at(m.startDays), s.at(m.endDays)) && sum.compareTo(m.over) >= 0) discount = discount.add(m.cut);
        }
        return o("cartCount", s.cartCount(u), "list", cats, "displayPrice", o("discountPrice", money(discount).toPlainString(),
                "needPay", money(total.subtract(discount)).toPlainString(), "totalProductPrice", money(total).toPlainString()));
    }
    Map<String, Object> cartProduct(User u, CartLine l, Product p, Promotion m) {
        List<Object> sp = new ArrayList<>();
        if (m != null) sp.add(o("activityId", m.id, "activityTitle", m.title, "activityType", "满减", "activityBeginTime", time(s.at(m.startDays)),
                "activityEndTime", time(s.at(m.endDays)), "activityLinkUrl", s.link("app:121?actid=A2"), "forVip", "N"));
        return o("cid", l.cid, "itemCode", p.itemCode, "createTime", time(l.created), "updateTime", time(l.updated), "soldoutFlag", p.stock <= 0 ? "Y" : "N",
                "itemTitle", p.title, "shortTitle", p.shortTitle, "maxBuy", s.maxBuy(p), "addPrice", s.price(p), "mainIcon", s.images(p).get(0),
                "itemType", "CROSS", "pprd", "", "attrList", new ArrayList<>(), "salePrice", s.price(p), "realPrice", s.price(p), "num", l.num,
                "isLike", u.favouriteProducts.contains(p.itemCode) ? "Y" : "N", "putaway", "UP", "inventory", p.stock, "salesPromotion", sp,
                "selectFlag", l.selectFlag, "activityId", m == null ? null : m.id, "priceRuleType", s.seckillItem(p.itemCode) != null ? "SECKILL" : "NORMAL");
    }

    /** Every JSON object in e (depth first) that has the key. */
    static void collect(JsonElement e, String key, List<JsonObject> out) {
        if (e == null) return;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collect(x, key, out);
        else if (e.isJsonObject()) {
            if (e.getAsJsonObject().has(key)) out.add(e.getAsJsonObject());
            else for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collect(x.getValue(), key, out);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String t = e.getAsString().trim();      // JSON carried as a string inside JSON
            if (t.startsWith("[") || t.startsWith("{")) try { collect(new com.google.gson.JsonParser().parse(t), key, out); } catch (Exception ignored) { }
        }
    }
    /** The first value (depth first) under any of the keys, ignoring case. */
    static String find(JsonElement e, String... keys) {
        if (e == null) return null;
        if (e.isJsonArray()) { for (JsonElement x : e.getAsJsonArray()) { String v = find(x, keys); if (v != null) return v; } }
        else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                for (String k : keys) if (k.equalsIgnoreCase(x.getKey()) && x.getValue().isJsonPrimitive()) return x.getValue().getAsString();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) { String v = find(x.getValue(), keys); if (v != null) return v; }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String t = e.getAsString().trim();
            if (t.startsWith("[") || t.startsWith("{")) try { return find(new com.google.gson.JsonParser().parse(t), keys); } catch (Exception ignored) { }
        }
        return null;
    }
    List<CartLine> lines(User u, JsonElement params) { return lines(u, params, null); }
    /** The items a request names: objects with itemCode (+ buyNum/num) or cart ids; none named means the group's item (one piece) or else the selected cart items. */
    List<CartLine> lines(User u, JsonElement params, String groupId) {
        List<CartLine> out = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        collect(params, "itemCode", items);
        for (JsonObject it : items) {
            CartLine l = new CartLine();
            l.itemCode = it.get("itemCode").getAsString();
            String n = find(it, "buyNum", "num", "buyCount", "amount");
            l.num = dec(n, BigDecimal.ONE).intValue();
            CartLine inCart = null;
            for (CartLine c : u.cart) if (c.itemCode.equals(l.itemCode)) inCart = c;
            l.cid = inCart == null ? null : inCart.cid;
            out.add(l);
        }
        if (out.isEmpty()) {
            List<JsonObject> cids = new ArrayList<>();
            collect(params, "cid", cids);
            for (JsonObject c : cids) { CartLine l = s.line(u, c.get("cid").getAsString()); if (l != null) out.add(l); }
        }
        Groupon g = empty(groupId) ? null : s.groupons.get(groupId);
        if (out.isEmpty() && items.isEmpty() && g != null) { CartLine l = new CartLine(); l.itemCode = g.itemCode; l.num = 1; out.add(l); }
        else if (out.isEmpty() && items.isEmpty()) for (CartLine l : u.cart) if ("Y".equals(l.selectFlag) && s.product(l.itemCode).stock > 0) out.add(l);
        return out;
    }

    // ------------------------------------------------------------------ PayApi, OrderApi, lottery

    private void order(BackendServer b) {
        b.post("b2c-product/api/order/showFeePage", true, r -> preOrder(s.quote(r.user, lines(r.user, r.json("params"), r.s("groupId")), address(r.user, r.l("aid", 0), true),
                r.s("couponCode"), r.s("groupId"), r.s("groupOpenId")), r.user));
        b.get("b2c-product/api/order/showFeePage", true, r -> preOrder(s.quote(r.user, lines(r.user, r.json("params")), address(r.user, r.l("aid", 0), true),
                null, null, null), r.user));
        b.post("b2c-order/api/order/saveorder", true, r -> {
            User u = r.user;
            JsonElement p = r.json("params");
            if (p == null) throw new Fail(10001, "缺少参数params");
            Quote q = s.quotes.get(find(p, "orderinfo"));
            String aidText = find(p, "aid"), coupon = find(p, "couponCode");
            long aid = aidText != null ? dec(aidText, BigDecimal.ZERO).longValue() : q != null ? q.aid : 0;
            if (q != null && q.uin.equals(u.uin))
                q = s.quote(u, q.lines, address(u, aid, false), coupon != null ? coupon : q.couponCode, q.groupId, q.groupOpenId);
            else q = s.quote(u, lines(u, p, find(p, "groupId")), address(u, aid, false), coupon, find(p, "groupId"), find(p, "groupOpenId"));
            if (q.disableCouponReason != null) throw new Fail(32006, q.disableCouponReason);
            BigDecimal useBalance = dec(find(p, "balanceHasSelCount", "useBalance", "balanceFee"), BigDecimal.ZERO);
            List<String> cards = new ArrayList<>();
            String cardText = find(p, "preCardInfo", "cardIds");
            if (cardText != null) for (String c : cardText.split(",")) if (!c.trim().isEmpty()) cards.add(c.trim());
            if (useBalance.signum() > 0 || !cards.isEmpty()) {
                if (empty(u.payPwd)) throw new Fail(22601, "请先设置支付密码");
                String given = find(p, "payPwdMd5", "payPwd");
                if (given == null || !given.equalsIgnoreCase(Shop.md5(u.payPwd.getBytes()))) throw new Fail(22600, "支付密码错误");
            }
            Order o = s.place(u, q, useBalance, cards, find(p, "payType"), find(p, "remark"));
            return o("payNo", o.payNo, "needPay", o.needPay);
        });
        BackendServer.Handler payTypes = r -> {
            User u = r.user;
            Order o = r.s("payNo") != null ? s.byPayNo(r.s("payNo")) : null;
            if (r.s("payNo") != null && (o == null || !o.uin.equals(u.uin))) throw new Fail(34001, "支付单不存在");
            return Arrays.asList(
                    o("ptype", "WX", "ptname", "微信支付", "payTagLogo", s.img("pay-wx"), "payTagTips", "", "defaultpay", 1, "balance", money(u.balance).toPlainString()),
                    o("ptype", "ALIPAY", "ptname", "支付宝", "payTagLogo", s.img("pay-alipay"), "payTagTips", "", "defaultpay", 0, "balance", money(u.balance).toPlainString()),
                    o("ptype", "BALANCE", "ptname", "余额支付", "payTagLogo", s.img("pay-balance"), "payTagTips", "可用余额" + money(u.balance), "defaultpay", 0,
                            "balance", money(u.balance).toPlainString()));
        };
        b.post("b2c-order/api/orderpay/payTypeList", true, payTypes);
        b.post("b2c-order/api/orderpay/paySign", true, r -> paySign(own(r, s.byPayNo(r.need("payNo"))), r.need("payType")));
        b.post("b2c-user/api/svip/paySign", true, r -> paySign(own(r, s.byPayNo(r.need("payNo"))), r.need("payType")));
        b.post("b2c-order/api/order/balancePay", true, r -> {
            Order o = own(r, s.byPayNo(r.need("payNo")));
            if (!"WAITPAY".equals(o.status)) throw new Fail(34003, "订单已支付或已关闭");
            if (r.user.balance.compareTo(o.needPay) < 0) throw new Fail(34002, "余额不足，可用余额" + money(r.user.balance) + "元");
            r.user.balance = money(r.user.balance.subtract(o.needPay));
            o.balanceUsed = money(o.balanceUsed.add(o.needPay)); o.needPay = Shop.ZERO;
            s.paid(o, "BALANCE");
            return o("result_code", "SUCCESS", "result_msg", "余额支付成功");
        });
        b.post("b2c-order/api/orderpay/payresults", true, r -> {
            Order o = own(r, s.byPayNo(r.need("payNo")));
            return o("payNo", o.payNo, "payMoney", o.q.need, "payStatus", o.paid > 0 ? "SUCCESS" : "NOTPAY", "orderSource", o.orderType, "groupOpenId", o.groupOpenId);
        });
        b.post("b2c-order/api/orderpay/gopay", true, r -> {
            Order o = own(r, s.orders.get(r.need("orderNo")));
            if (!"WAITPAY".equals(o.status)) throw new Fail(34003, "订单已支付或已关闭");
            return o("needpay", o.needPay.toPlainString(), "payNo", o.payNo);
        });
        BackendServer.Handler list = r -> {
            String st = r.s("orderStatus", "ALL");
            List<Order> mine = new ArrayList<>();
            if (!r.path.endsWith("getOldOrderList"))                               // no old-system orders exist here
                for (Order o : s.orders.values()) if (o.uin.equals(r.user.uin) && ("ALL".equalsIgnoreCase(st) || st.equalsIgnoreCase(o.status))) mine.add(0, o);
            int start = r.i("startNum", 0);
            List<Object> l = new ArrayList<>();
            List<Object[]> rows = new ArrayList<>();                               // {order, package}: the wait-deliver and finished tabs list packages
            for (Order o : mine) if (!"WAITDELIVER".equalsIgnoreCase(st) && !"FINISH".equalsIgnoreCase(st)) rows.add(new Object[]{o, null}); else for (Pkg p : o.pkgs) rows.add(new Object[]{o, p});
            for (Object[] row : page(rows, start, r.i("pageSize", 10))) l.add(orderInfo((Order) row[0], false, (Pkg) row[1]));
            return o("startNum", start + l.size(), "isOld", r.path.endsWith("getOldOrderList"), "list", l);
        };
        b.post("b2c-order/api/order/orderList", true, list);
        b.post("b2c-order/api/order/getOldOrderList", true, list);
        BackendServer.Handler detail = r -> orderInfo(own(r, s.orders.get(r.need("orderNo"))), true, null);
        b.post("b2c-order/api/order/orderDetail", true, detail);
        b.post("b2c-order/api/order/getOldOrderDetail", true, detail);
        b.post("b2c-order/api/order/orderCancle", true, r -> { s.close(own(r, s.orders.get(r.need("orderNo"))), "用户取消"); return o(); });
        b.post("b2c-order/api/order/orderClose", true, r -> {
            Order o = own(r, s.orders.get(r.need("orderNo")));
            s.close(o, "支付超时");
            return o("needpay", "0.00", "payNo", o.payNo);
        });
        b.post("b2c-order/api/order/orderSure", true, r -> { receive(r, r.need("omsPackageCode")); return o(); });
        b.post("b2c-order/api/order/closeOldOrder", true, r -> { receive(r, r.need("orderNo")); return o("result", true); });
        b.post("b2c-order/api/order/orderLogistics", true, r -> {
            Pkg p = pkg(r, r.need("omsPackageCode"));
            List<Object> l = new ArrayList<>();
            for (int i = p.trace.size() - 1; i >= 0; i--) l.add(o("trackTime", p.trace.get(i)[0], "remark", p.trace.get(i)[1]));
            return o("trackNo", p.trackNo, "company", p.trackNo == null ? null : "顺丰速运", "dataList", l);
        });
        // after-sales of a package item: none is kept here, so a received package may apply (statusCode 3)
        b.post("b2c-order/api/aftersales/appdetail", true, r -> {
            Pkg p = pkg(r, r.need("omsPackageCode"));
            if (!"RECEIVED".equals(p.status)) throw new Fail(33005, "包裹签收后才可申请售后");
            return o("statusCode", "3", "serverPhone", s.seed.servicePhone);
        });
        b.post("b2c-order/api/order/orderCount", true, r -> {
            int wait = 0, deliver = 0, finish = 0;
            for (Order o : s.orders.values()) if (o.uin.equals(r.user.uin)) {
                if ("WAITPAY".equals(o.status)) wait++;
                if ("WAITDELIVER".equals(o.status)) deliver++;
                if ("FINISH".equals(o.status)) finish++;
            }
            return o("waitCount", wait, "deliverCount", deliver, "finishCount", finish, "commentCount", 0, "afterSalesCode", "N");
        });
        b.post("b2c-activity/api/lottery/scrapingLottery", true, r -> {
            Order o = own(r, s.byPayNo(r.need("payNo")) != null ? s.byPayNo(r.need("payNo")) : s.orders.get(r.need("payNo")));   // order detail sends its order number
            if (o.paid == 0) throw new Fail(35001, "订单未支付，暂无刮奖机会");
            Integer id = s.scratched.get(o.payNo);
            boolean fresh = id == null;
            if (fresh) { id = s.seed.prizes.get(Math.floorMod(o.payNo.hashCode(), s.seed.prizes.size())).prizeId; s.scratched.put(o.payNo, id); }
            Prize pz = prize(id);
            return o("prizeType", pz.prizeType, "prizeId", pz.prizeId, "channel", r.s("channel"), "prizeImg", s.img("prize-" + pz.prizeId),
                    "desc", pz.desc, "isNewPrize", s.scratched.containsKey(o.payNo + ":taken") ? "0" : "1", "orderNo", o.orderNo, "title", pz.title);
        });
        b.post("b2c-activity/api/lottery/takeScrapePrize", true, r -> {
            Order o = own(r, s.orders.get(r.need("orderNo")));
            Integer id = s.scratched.get(o.payNo);
            if (id == null || id != r.i("prizeId", -1)) throw new Fail(35002, "奖品不存在");
            if (s.scratched.containsKey(o.payNo + ":taken")) throw new Fail(35003, "奖品已领取");
            Prize pz = prize(id);
            if (pz.template != null) s.addCoupon(r.user, s.templates.get(pz.template), 0, 0, true);
            s.scratched.put(o.payNo + ":taken", id);
            return null;
        });
        b.post("b2c-marketing/api/payActivity/shareCoupons", true, r -> {
            Order o = r.s("payNo") != null ? s.byPayNo(r.s("payNo")) : s.orders.get(r.s("orderId"));
            if (o == null) for (Order x : s.orders.values()) if (x.orderId.equals(r.s("orderId"))) o = x;
            own(r, o);
            if (o.paid == 0) throw new Fail(35001, "订单未支付");
            Map<String, String> c = s.seed.payShareCoupon;
            return o("title", c.get("title"), "description", c.get("description"), "imgUrl", s.img("share-coupon"),
                    "shareUrl", s.base + "/share-coupon.html?from=" + r.user.uin + "&payNo=" + o.payNo, "couponfree", c.get("couponfree"), "coupontips", c.get("coupontips"));
        });
    }

    Order own(Req r, Order o) { if (o == null || !o.uin.equals(r.user.uin)) throw new Fail(33002, "订单不存在"); return o; }
    Prize prize(int id) { for (Prize p : s.seed.prizes) if (p.prizeId == id) return p; throw new Fail(35002, "奖品不存在"); }
    Pkg pkg(Req r, String code) {
        for (Order o : s.orders.values()) if (o.uin.equals(r.user.uin)) for (Pkg p : o.pkgs) if (p.code.equals(code) || o.orderNo.equals(code)) return p;
        throw new Fail(33003, "包裹不存在");
    }
    /** Confirms receipt of a package (or of every package of an order number); the order finishes with its last package. */
    void receive(Req r, String code) {
        boolean any = false;
        for (Order o : s.orders.values()) if (o.uin.equals(r.user.uin)) for (Pkg p : o.pkgs)
            if ((p.code.equals(code) || o.orderNo.equals(code)) && "DELIVERED".equals(p.status)) {
                p.status = "RECEIVED"; any = true;
                p.trace.add(new String[]{time(System.currentTimeMillis()), "已签收，感谢使用"});
                boolean all = true;
                for (Pkg x : o.pkgs) all &= "RECEIVED".equals(x.status);
                if (all) { o.status = "FINISH"; s.settle(o); }
            }
        if (!any) throw new Fail(33004, "没有待确认收货的包裹");
    }
    Object paySign(Order o, String type) {
        if (!"WAITPAY".equals(o.status)) throw new Fail(34003, "订单已支付或已关闭");
        long now = System.currentTimeMillis();
        if ("WX".equalsIgnoreCase(type)) {
            // This stub makes the WeChat prepay id and nonce locally, from an MD5 of the pay
            // number and the current time, with a fixed app id and partner id. A real WeChat Pay
            // server gets the prepayid from WeChat Pay's unified-order API, so no payment order
            // exists on WeChat's side for this value.
            String nonce = Long.toHexString(new Random().nextLong()), ts = "" + now / 1000, prepay = "wx" + Shop.md5((o.payNo + now).getBytes()).substring(0, 24);
            // The sign here is an uppercase MD5 of the parameter string with no merchant key
            // appended. WeChat Pay's MD5 signing appends the merchant API key before hashing, so
            // the WeChat SDK checks this sign against different input.
            String sign = Shop.md5(("appid=wxstandin&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay + "&timestamp=" + ts).getBytes()).toUpperCase(Locale.ROOT);
            return o("result_code", "SUCCESS", "result_msg", "OK", "content", o("_package", "Sign=WXPay", "appid", "wxstandin", "sign", sign,
                    "partnerid", "1900000109", "prepayid", prepay, "nonceStr", nonce, "timestamp", ts));
        }
        // The tn returned is just "UP" followed by the pay number. A real UnionPay tn is issued by
        // UnionPay's backend when a trade is created.
        if ("TYPE_UNION".equalsIgnoreCase(type))                               // the UnionPay plugin's trade number (tn) for the order
            return o("result_code", "SUCCESS", "result_msg", "OK", "content", "UP" + o.payNo);
        if (!"ALIPAY".equalsIgnoreCase(type)) throw new Fail(34004, "不支持的支付方式");
        String pre = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + o.payNo + "\"&subject=\"订单" + o.orderNo
                + "\"&body=\"商城订单\"&total_fee=\"" + o.needPay.toPlainString() + "\"&notify_url=\"" + s.base + "/b2c-order/api/orderpay/notify\"";
        // sign_type says RSA, but the sign is an MD5 hex digest of the pre-sign string. Alipay's
        // RSA sign type expects an RSA signature of that string made with the merchant's private
        // key.
        return o("result_code", "SUCCESS", "result_msg", "OK", "content", o("service", "mobile.securitypay.pay", "partner", "2088000000000000",
                "_input_charset", "utf-8", "notify_url", s.base + "/b2c-order/api/orderpay/notify", "out_trade_no", o.payNo, "subject", "订单" + o.orderNo,
                "payment_type", "1", "seller_id", "pay@shop.example", "body", "商城订单", "it_b_pay", "30m", "total_fee", o.needPay.toPlainString(),
                "sign_type", "RSA", "sign", Shop.md5(pre.getBytes()), "prestr", pre));
    }
    Address address(User u, long aid, boolean orDefault) {
        for (Address a : u.addresses) if (a.aid == aid) return a;
        if (orDefault) for (Address a : u.addresses) if ("Y".equals(a.isdefault)) return a;
        return null;
    }

    Map<String, Object> preOrder(Quote q, User u) {
        List<Object> whs = new ArrayList<>();
        for (Map.Entry<String, List<CartLine>> e : q.byWh.entrySet()) {
            Warehouse w = s.warehouses.get(e.getKey());
            BigDecimal total = Shop.ZERO, tax = Shop.ZERO;
            for (CartLine l : e.getValue()) { BigDecimal a = l.price.multiply(BigDecimal.valueOf(l.num)); total = total.add(a); tax = tax.add(money(a.multiply(s.product(l.itemCode).tax))); }
            BigDecimal freight = total.compareTo(w.freeOver) < 0 ? w.freight : Shop.ZERO;
            int count = 0;
            for (CartLine l : e.getValue()) count += l.num;
            List<Object> items = new ArrayList<>();
            for (CartLine l : e.getValue()) {
                Product p = s.product(l.itemCode);
                items.add(o("itemType", "CROSS", "marketPrice", p.market, "productCode", p.spu, "buyNum", l.num, "itemTitle", p.title, "salePrice", l.price,
                        "itemCode", p.itemCode, "averageFreight", money(freight.divide(BigDecimal.valueOf(count), 2, java.math.RoundingMode.HALF_UP)),
                        "mainIcon", s.images(p).get(0), "averagePrice", l.price, "addRate", p.tax, "weight", p.weight, "spendRate", p.tax));
            }
            whs.add(o("warehouseName", w.name, "itemTotalFee", money(total), "freight", money(freight), "tallage", money(tax),
                    "needPay", money(total.add(freight).add(tax)), "checkIdCard", w.idCard && q.idCard ? "Y" : "N", "itemList", items));
        }
        List<Object> promos = new ArrayList<>();
        for (Object[] m : q.promos) promos.add(o("title", ((Promotion) m[0]).title, "activityName", ((Promotion) m[0]).title, "freeMoney", m[1]));
        return o("checkIdCard", q.idCard ? "Y" : "N", "disableCouponReason", q.disableCouponReason, "orderinfo", q.token, "list", whs,
                "salesPromotion", promos, "couponCode", q.couponCode, "totalNeedPay", q.need, "totalFreight", q.freight, "totalTallage", q.tax,
                "totalProductPrice", q.product, "isVip", "N", "totalDiscountPrice", q.promo, "accountBalance", money(u.balance),
                "defaultMinimumPay", new BigDecimal("0.01"), "couponFee", q.couponFee, "svipFreightFree", Shop.ZERO, "svipGoodsFree", Shop.ZERO);
    }

    /** OrderListInfo (with pkg, the row of that package, as the wait-deliver tab reads it), or with detail the OrderDetailInfo of BeanOrderDetail. */
    Map<String, Object> orderInfo(Order o, boolean detail, Pkg pkg) {
        List<Object> pkgs = new ArrayList<>(), lines = new ArrayList<>();
        int count = 0;
        for (Pkg p : pkg == null ? o.pkgs : Collections.singletonList(pkg)) {
            List<Object> prods = new ArrayList<>();
            int n = 0;
            for (CartLine l : p.lines) {
                Product x = s.product(l.itemCode);
                BigDecimal total = l.price.multiply(BigDecimal.valueOf(l.num));
                n += l.num;
                String img = s.images(x).get(0);
                prods.add(o("warehouseCode", p.wh, "packageCode", p.code, "amount", "" + l.num, "totalFee", money(total), "itemId", x.itemCode,
                        "productId", x.itemCode, "productName", x.title, "productImg", img, "productPrice", l.price,
                        "productStr", o.orderNo + "#" + x.itemCode + "#" + x.title + "#" + img));
                lines.add(o("orderNo", o.orderNo, "warehouseCode", p.wh, "itemCode", x.itemCode, "itemImgUrl", img, "itemTitle", x.title,
                        "buyCount", "" + l.num, "salePrice", l.price));
            }
            count += n;
            String st = "WAITPAY".equals(o.status) || "CLOSE".equals(o.status) ? o.status : p.status;
            pkgs.add(o("totalCount", "" + n, "totalFee", paid(o, p), "packageCode", p.code, "packageStatus", statusText(st), "packageStatusCode", st, "productList", prods));
        }
        Map<String, Object> m = o("orderNo", o.orderNo, "orderId", o.orderId, "orderType", o.orderType, "userId", o.uin, "userName", s.name(o.uin),
                "totalCount", "" + count, "payMoney", o.q.need, "needPay", "WAITPAY".equals(o.status) ? o.needPay : Shop.ZERO, "orderStatus", pkg == null ? o.status : pkg.status,
                "valiTime", "" + s.payLeft(o), "createTime", time(o.created), "packageList", pkgs, "detailList", lines);
        if (!detail) {
            m.put("omsPackageCode", pkg != null ? pkg.code : o.pkgs.isEmpty() ? null : o.pkgs.get(0).code);
            m.put("loadSysTime", System.currentTimeMillis()); m.put("oldSystem", false);
            return m;
        }
        List<Object> pref = new ArrayList<>();
        for (Object[] p : o.q.promos) pref.add(o("orderNo", o.orderNo, "activityName", ((Promotion) p[0]).title, "title", "满减", "freeMoney", p[1], "showMoney", "-" + p[1]));
        if (o.q.couponFee.signum() > 0) pref.add(o("orderNo", o.orderNo, "activityName", s.templates.get(o.q.coupon.template).title, "title", "优惠券",
                "freeMoney", o.q.couponFee, "showMoney", "-" + o.q.couponFee));
        BigDecimal market = Shop.ZERO;
        for (CartLine l : o.q.lines) market = market.add(s.product(l.itemCode).market.multiply(BigDecimal.valueOf(l.num)));
        m.put("orderSource", "APP"); m.put("payType", o.payType); m.put("totalMoney", o.q.product); m.put("freight", o.q.freight);
        m.put("tallage", o.q.tax); m.put("couponMoney", o.q.couponFee); m.put("membersMoney", Shop.ZERO);
        m.put("payTime", o.paid > 0 ? time(o.paid) : null); m.put("receiver", o.addr.receiver); m.put("receiverTel", o.addr.receiverPhone);
        m.put("address", s.fullAddress(o.addr)); m.put("accountBalanceFee", o.balanceUsed); m.put("precardFee", o.cardsUsed);
        m.put("prepaidCardMoney", o.cardsUsed); m.put("originalPrice", money(market)); m.put("preferentialList", pref);
        return m;
    }
    /** What a package paid: the order's payment shared by its packages' items, the last taking what rounding leaves. */
    BigDecimal paid(Order o, Pkg p) {
        BigDecimal left = o.q.need;
        for (Pkg x : o.pkgs) {
            BigDecimal items = Shop.ZERO;
            for (CartLine l : x.lines) items = items.add(l.price.multiply(BigDecimal.valueOf(l.num)));
            BigDecimal share = x == o.pkgs.get(o.pkgs.size() - 1) ? left : money(o.q.need.multiply(items).divide(o.q.product, 2, java.math.RoundingMode.HALF_UP));
            if (x == p) return share;
            left = left.subtract(share);
        }
        return left;
    }
    static String statusText(String st) {
        switch (st) {
            case "WAITPAY": return "待付款";
            case "CLOSE": return "已关闭";
            case "WAIT_DELIVERED": return "待发货";
            case "DELIVERED": return "已发货";
            case "RECEIVED": return "已收货";
            case "FINISH": return "已完成";
            default: return st;
        }
    }

    // ------------------------------------------------------------------ AddressApi, ImageUploadApi

    private void address(BackendServer b) {
        b.post("b2c-user/api/addr/getAddrList", true, r -> {
            List<Object> l = new ArrayList<>();
            for (Address a : r.user.addresses) { Map<String, Object> m = addr(a, r.user); m.replaceAll((k, v) -> v == null ? null : "" + v); m.put("isEdit", false); l.add(m); }
            return l;
        });
        b.post("b2c-user/api/addr/getDefaultAddr", true, r -> {
            Address a = address(r.user, -1, true);
            if (a == null && !r.user.addresses.isEmpty()) a = r.user.addresses.get(0);
            return a == null ? null : addr(a, r.user);
        });
        b.post("b2c-user/api/addr/getAddrInfo", true, r -> {
            Address a = address(r.user, r.l("aid", -1), false);
            if (a == null) throw new Fail(36001, "地址不存在");
            return addr(a, r.user);
        });
        b.post("b2c-user/api/addr/addAddr", true, r -> {
            Address a = new Address();
            a.aid = ++s.seq; a.created = System.currentTimeMillis();
            fill(a, r);
            if (r.user.addresses.isEmpty()) a.isdefault = "Y";
            if ("Y".equals(a.isdefault)) for (Address x : r.user.addresses) x.isdefault = "N";
            r.user.addresses.add(a);
            return o("result", true);
        });
        b.post("b2c-user/api/addr/updateAddr", true, r -> {
            Address a = address(r.user, r.l("aid", -1), false);
            if (a == null) throw new Fail(36001, "地址不存在");
            fill(a, r);
            if ("Y".equals(a.isdefault)) for (Address x : r.user.addresses) if (x != a) x.isdefault = "N";
            return o("result", true);
        });
        b.post("b2c-user/api/addr/deleteAddr", true, r -> {
            Address a = address(r.user, r.l("aid", -1), false);
            if (a == null) throw new Fail(36001, "地址不存在");
            r.user.addresses.remove(a);
            if ("Y".equals(a.isdefault) && !r.user.addresses.isEmpty()) r.user.addresses.get(0).isdefault = "Y";
            return o("result", true);
        });
        b.post("b2c-user/api/addr/setDefaultAddr", true, r -> {
            Address a = address(r.user, r.l("aid", -1), false);
            if (a == null) throw new Fail(36001, "地址不存在");
            for (Address x : r.user.addresses) x.isdefault = x == a ? "Y" : "N";
            return o("result", true);
        });
        b.post("b2c-user/api/addr/getProvince", false, r -> regions(0));
        b.post("b2c-user/api/addr/getCity", false, r -> regions(r.l("provinceId", -1)));
        b.post("b2c-user/api/addr/getDistrict", false, r -> regions(r.l("cityId", -1)));
        b.post("b2c-user/api/addr/positionAddr", false, r -> {
            Region p = byName(0, r.s("provinceName")), c = p == null ? null : byName(p.id, r.s("cityName")), d = c == null ? null : byName(c.id, r.s("districtName"));
            if (p == null) throw new Fail(36002, "暂不支持该地区");
            return o("defaultProvince", region(p), "defaultCityId", c == null ? null : region(c), "defaultDistrictId", d == null ? null : region(d));
        });
        b.post("b2c-user/api/addr/updateAddrIdCard", true, r -> {
            Address a = address(r.user, r.l("aid", -1), false);
            if (a == null) throw new Fail(36001, "地址不存在");
            String id = r.s("receiverIdcard", "").trim().toUpperCase(Locale.ROOT);
            if (id.isEmpty()) { a.receiverIdcard = ""; a.idcardFrontSide = ""; a.idcardBackSide = ""; return o("result", true); }   // removes the ID card
            if (!id.matches("\\d{17}[0-9X]")) throw new Fail(36003, "身份证号码格式有误");
            a.receiverIdcard = id;
            if (!empty(r.s("receiver"))) a.receiver = r.s("receiver");
            return o("result", true);
        });
        b.post("b2c-user/api/addr/updateAddrIdCardImg", true, r -> {
            Address a = address(r.user, r.l("aid", -1), false);
            if (a == null) throw new Fail(36001, "地址不存在");
            a.idcardFrontSide = r.need("idcardFrontSide"); a.idcardBackSide = r.need("idcardBackSide");
            return o("result", true);
        });
        b.post("b2c-user/api/imgUpload/upload", true, r -> {
            String data = r.need("imgFile").replaceFirst("^data:[^,]*,", "").replaceAll("\\s", "");
            byte[] bytes;
            try { bytes = Base64.getDecoder().decode(data); } catch (IllegalArgumentException e) { bytes = Base64.getUrlDecoder().decode(data); }
            if (bytes.length == 0) throw new Fail(37001, "图片为空");
            boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            String name = "upload/" + r.s("imgType", "img") + "-" + (++s.seq) + (png ? ".png" : ".jpg");
            s.files.put(name, bytes);
            return o("imgUrl", s.base + "/files/" + name);
        });
    }

    void fill(Address a, Req r) {
        for (String k : new String[]{"receiver", "receiverPhone", "receiverAddress", "provinceId", "cityId", "districtId"})
            if (empty(r.s(k)) && (a.receiver == null)) throw new Fail(10001, "缺少参数" + k);
        if (!empty(r.s("receiver"))) a.receiver = r.s("receiver");
        if (!empty(r.s("receiverPhone"))) { if (!r.s("receiverPhone").matches("1\\d{10}")) throw new Fail(36004, "手机号码格式有误"); a.receiverPhone = r.s("receiverPhone"); }
        if (!empty(r.s("receiverAddress"))) a.receiverAddress = r.s("receiverAddress");
        if (r.l("provinceId", 0) > 0) { a.province = r.l("provinceId", 0); a.city = r.l("cityId", 0); a.district = r.l("districtId", 0); }
        if (!s.regions.containsKey(a.province) || s.regions.get(a.city) == null || s.regions.get(a.city).parent != a.province
                || s.regions.get(a.district) == null || s.regions.get(a.district).parent != a.city) throw new Fail(36005, "所在地区有误");
        if (r.s("receiverZip") != null) a.receiverZip = r.s("receiverZip");
        if (r.s("receiverIdcard") != null) a.receiverIdcard = r.s("receiverIdcard").toUpperCase(Locale.ROOT);
        if (r.s("idcardFrontSide") != null) a.idcardFrontSide = r.s("idcardFrontSide");
        if (r.s("idcardBackSide") != null) a.idcardBackSide = r.s("idcardBackSide");
        if (r.s("isdefault") != null) a.isdefault = "Y".equalsIgnoreCase(r.s("isdefault")) || "1".equals(r.s("isdefault")) ? "Y" : "N";
        s.names(a);
    }
    Map<String, Object> addr(Address a, User u) {
        Region d = s.regions.get(a.district);
        return o("aid", a.aid, "provinceId", a.province, "cityId", a.city, "districtId", a.district, "createTime", time(a.created),
                "idcardFrontSide", a.idcardFrontSide, "idcardBackSide", a.idcardBackSide, "isdefault", a.isdefault, "receiver", a.receiver,
                "receiverAddress", a.receiverAddress, "receiverProvince", a.provinceName, "receiverCity", a.cityName, "receiverDistrict", a.districtName,
                "receiverIdcard", a.receiverIdcard, "receiverPhone", a.receiverPhone, "receiverZip", a.receiverZip,
                "regionpath", d == null ? "" : d.path, "uin", Integer.valueOf(u.uin));
    }
    List<Object> regions(long parent) {
        List<Object> l = new ArrayList<>();
        for (Region x : s.regions.values()) if (x.parent == parent) l.add(region(x));
        if (l.isEmpty()) throw new Fail(36002, "地区不存在");
        return l;
    }
    Map<String, Object> region(Region x) {
        return o("addressId", x.id, "addressLevel", x.level, "addressName", x.name, "parentAddressId", x.parent, "path", x.path,
                "pathCh", x.pathCh, "zipCode", x.zip, "areaCode", "" + x.id, "addressAttr", "");
    }
    Region byName(long parent, String name) {
        if (empty(name)) return null;
        for (Region x : s.regions.values()) if (x.parent == parent && (x.name.contains(name) || name.contains(x.name))) return x;
        return null;
    }

    // ------------------------------------------------------------------ UserService

    private void user(BackendServer b) {
        b.post("b2c-user/api/imageCode/createImageCode", false, r -> o("imageCodeId", s.newImageCode()));
        b.post("b2c-user/api/users/login", false, r -> {
            User u = s.byPhone(r.need("phone"));
            if (u == null) throw new Fail(21001, "该手机号尚未注册");
            if (u.loginFails > 2 && !s.imageCodeOk(r.s("imageCodeId"), r.s("imageCode")))
                throw new Fail(21002, "请输入正确的图片验证码", o("verifyTimes", u.loginFails));
            if (!u.pwd.equals(r.need("pwd"))) {
                u.loginFails = Math.min(5, u.loginFails + 1);
                throw new Fail(21002, "手机号或密码错误", o("verifyTimes", u.loginFails));
            }
            return o("uin", u.uin, "verifyTimes", 0, "sid", s.login(u));
        });
        BackendServer.Handler logout = r -> { if (r.sid != null) s.sessions.remove(r.sid); return o("sid", r.sid); };
        b.post("b2c-user/api/users/exitLogin", true, logout);
        b.post("b2c-user/api/users/getLoginStatus", false, r -> o("loginStatus", r.user != null ? "Y" : "N"));
        BackendServer.Handler sendSms = r -> {
            String phone = r.need("phone");
            boolean registered = s.byPhone(phone) != null, register = r.path.endsWith("/register");
            if (!phone.matches("1\\d{10}")) throw new Fail(36004, "手机号码格式有误");
            if (!s.imageCodeOk(r.s("imageCodeId"), r.s("imageCode"))) throw new Fail(20002, "图片验证码错误", o("result", false, "isRegist", registered));
            if (register && registered) throw new Fail(21004, "该手机号已注册", o("result", false, "isRegist", true));
            if (!register && !registered) throw new Fail(21001, "该手机号尚未注册", o("result", false, "isRegist", false));
            s.sms(phone, register ? "register" : "forgotPassword");
            return o("result", true, "isRegist", registered);
        };
        b.post("b2c-user/api/message/register", false, sendSms);
        b.post("b2c-user/api/message/forgotPassword", false, sendSms);
        b.post("b2c-user/api/users/registerVerifyCode", false, r -> { smsOk(r.need("phone"), "register", r.need("vCode")); return o("result", true); });
        b.post("b2c-user/api/users/forgotPasswordVerifyCode", false, r -> { smsOk(r.need("phone"), "forgotPassword", r.need("vCode")); return o("result", true); });
        b.post("b2c-user/api/users/register", false, r -> {
            String phone = r.need("phone"), pwd = r.need("pwd");
            smsOk(phone, "register", r.need("vCode"));
            if (s.byPhone(phone) != null) throw new Fail(21004, "该手机号已注册");
            if (pwd.length() < 6) throw new Fail(21005, "密码至少6位");
            User u = new User();
            u.uin = "" + (++s.seq + 100000); u.phone = phone; u.pwd = pwd; u.nickName = "用户" + phone.substring(7); u.gChan = r.s("gChan", "");
            u.headImg = "img:avatar-" + u.uin; u.createTime = System.currentTimeMillis(); u.sex = ""; u.birthday = ""; u.email = "";
            s.users.put(u.uin, u);
            return o("uin", u.uin, "sid", s.login(u));
        });
        b.post("b2c-user/api/users/forgotPassword", false, r -> {
            User u = s.byPhone(r.need("phone"));
            if (u == null) throw new Fail(21001, "该手机号尚未注册");
            smsOk(u.phone, "forgotPassword", r.need("vCode"));
            if (r.need("pwd").length() < 6) throw new Fail(21005, "密码至少6位");
            u.pwd = r.need("pwd"); u.loginFails = 0;
            return o("result", true);
        });
        b.post("b2c-user/api/users/wxLogin", false, r -> {
            // no WeChat account is bound to any user here: the app is asked to bind a phone
            return o("isBind", false, "sid", "wx-" + Shop.md5(r.need("code").getBytes()).substring(0, 16));
        });
        b.post("b2c-user/api/users/getUsersInfo", true, r -> userInfo(r.user));
        b.post("b2c-user/api/users/updateUserBaseInfo", true, r -> {
            User u = r.user;
            if (r.s("nickName") != null) { if (r.s("nickName").trim().isEmpty() || r.s("nickName").length() > 20) throw new Fail(21006, "昵称长度应为1-20个字"); u.nickName = r.s("nickName").trim(); }
            if (r.s("email") != null) u.email = r.s("email");
            if (r.s("sex") != null) u.sex = r.s("sex");
            if (r.s("birthday") != null && !r.s("birthday").equals(u.birthday)) {
                if (!r.s("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(21007, "生日格式有误");
                u.birthday = r.s("birthday"); u.editBirthday++;
            }
            return o("result", true);
        });
        b.post("b2c-user/api/users/changeheadimg", true, r -> { r.user.headImg = r.need("headImgUrl"); return o("isChanged", "Y"); });
        b.post("b2c-user/api/level/userLevelInfo", true, r -> {
            int lv = s.level(r.user);
            Level cur = s.levelInfo(lv), nxt = s.levelInfo(Math.min(lv + 1, s.seed.levels.size()));
            return o("score", r.user.score, "level", lv, "levelName", cur.name, "logo", s.img("level-" + lv), "selectIcon", s.img("level-" + lv + "-on"), "nextLevelScore", nxt.score);
        });
        b.post("b2c-user/api/level/userLevePriviliege", true, r -> {
            User u = r.user;
            int lv = s.level(u), top = s.seed.levels.size();
            Level cur = s.levelInfo(lv), nxt = s.levelInfo(Math.min(lv + 1, top));
            float pct = lv == top ? 1f : (float) (u.score - cur.score) / Math.max(1, nxt.score - cur.score);
            return o("score", u.score, "headImgUrl", s.link(u.headImg), "nickName", u.nickName, "description", "当前成长值" + u.score + (lv == top ? "，已是最高等级" : "，距" + nxt.name + "还差" + (nxt.score - u.score)),
                    "levelIcon", s.img("level-" + lv), "levelLogo", s.img("level-logo-" + lv), "maxLevel", lv == top ? "Y" : "N", "nextLevelIcon", s.img("level-" + nxt.level),
                    "percent", pct, "totalPercent", (float) u.score / Math.max(1, s.levelInfo(top).score), "svipEntry", "N",
                    "levelPrivilege", privileges(cur), "nextLevelPrivilege", privileges(nxt));
        });
        b.post("b2c-user/api/users/getPayPwd", true, r -> o("result", true, "isPayPwd", empty(r.user.payPwd) ? "N" : "Y"));
        b.post("b2c-user/api/message/payPassword", true, r -> {
            if (!s.imageCodeOk(r.s("imageCodeId"), r.s("imageCode"))) throw new Fail(20002, "图片验证码错误");
            s.sms(r.user.phone, "payPassword");
            return o("result", true);
        });
        b.post("b2c-user/api/users/payPwdCodeVerifyCode", true, r -> {
            smsOk(r.user.phone, "payPassword", r.need("vCode"));
            r.user.verified.put("payPassword", r.need("vCode"));
            return o("result", true);
        });
        b.post("b2c-user/api/users/setPayPwd", true, r -> {
            User u = r.user;
            if (!r.need("vCode").equals(u.verified.get("payPassword"))) throw new Fail(22602, "短信验证码错误或已失效");
            if (!r.need("pwd").matches("\\d{6}")) throw new Fail(22603, "支付密码为6位数字");
            u.payPwd = r.need("pwd"); u.verified.remove("payPassword");
            return o("result", true);
        });
        b.post("b2c-user/api/users/updatePayPwd", true, r -> {
            User u = r.user;
            String pwd = r.need("pwd"), newPwd = r.s("newPwd", "");
            if (empty(u.payPwd)) throw new Fail(22601, "请先设置支付密码");
            if (newPwd.isEmpty()) {                        // step 1: check the old password
                if (!pwd.equals(u.payPwd)) { u.payPwdChecked = false; throw new Fail(22600, "支付密码错误，请重试"); }
                u.payPwdChecked = true;
                return o("result", true);
            }
            boolean ok = pwd.equals(u.payPwd) || (u.payPwdChecked && pwd.equals(newPwd));
            if (!ok) throw new Fail(22600, "支付密码错误，请重试");
            if (!newPwd.matches("\\d{6}")) throw new Fail(22603, "支付密码为6位数字");
            u.payPwd = newPwd; u.payPwdChecked = false;
            return o("result", true);
        });
        BackendServer.Handler phone = r -> o("phone", r.user.phone);
        b.post("b2c-user/api/users/getPhone", true, phone);
        b.get("b2c-user/api/users/getPhone", true, phone);                         // DistUserService
        b.post("b2c-user/api/subscribeNotice/getPhone", true, phone);
        b.post("b2c-user/api/subscribeNotice/subscribeProduct", true, r -> {
            Product p = s.product(r.need("itemCode"));
            if (p == null) throw new Fail(31001, "商品不存在");
            if (p.stock > 0) throw new Fail(31007, "商品有货，可直接购买");
            r.user.subscriptions.add(p.itemCode + "|" + r.s("phone", r.user.phone));
            return o("result", true);
        });
        // favourites
        b.post("b2c-user/api/userCollection/collectProduct", true, r -> o("result", s.product(r.need("itemCode")) != null && r.user.favouriteProducts.add(r.need("itemCode"))));
        b.post("b2c-user/api/userCollection/removeCollectionProduct", true, r -> {
            boolean any = false;
            for (String c : r.need("itemCode").split(",")) any |= r.user.favouriteProducts.remove(c.trim());
            return o("result", any);
        });
        b.post("b2c-user/api/userCollection/iscollectProduct", true, r -> o("result", r.user.favouriteProducts.contains(r.need("itemCode"))));
        b.post("b2c-user/api/userCollection/getCollectionPlist", true, r -> {
            List<Object> l = new ArrayList<>();
            List<String> fav = new ArrayList<>(r.user.favouriteProducts);
            Collections.reverse(fav);
            for (String c : fav) {
                Product p = s.product(c);
                if ("Y".equalsIgnoreCase(r.s("issale", "")) && p.stock <= 0) continue;
                l.add(o("itemLogoUrl", s.images(p).get(0), "itemCode", p.itemCode, "itemTitle", p.title, "country", s.brands.get(p.brand).country,
                        "marketPrice", money(p.market), "salePrice", s.price(p), "putaway", "UP", "brandId", "" + p.brand, "productCode", p.spu,
                        "warehouseName", s.wh(p).name, "warehouseCode", p.wh, "inventory", "" + p.stock));
            }
            int start = r.i("startNum", 0);
            List<Object> pg = page(l, start, 10);
            return o("startNum", start + pg.size(), "list", pg);
        });
        b.post("b2c-user/api/userCollection/collectBrand", true, r -> o("result", s.brands.containsKey(r.i("brandid", -1)) && r.user.favouriteBrands.add(r.i("brandid", -1))));
        b.post("b2c-user/api/userCollection/removeCollectionBrand", true, r -> {
            boolean any = false;
            for (String c : r.need("brandid").split(",")) try { any |= r.user.favouriteBrands.remove(Integer.valueOf(c.trim())); } catch (NumberFormatException ignored) { }
            return o("result", any);
        });
        b.post("b2c-user/api/userCollection/iscollectBrand", true, r -> o("result", r.user.favouriteBrands.contains(r.i("brandid", -1))));
        b.post("b2c-user/api/userCollection/getColectionBrands", true, r -> {
            List<Brand> l = new ArrayList<>();
            for (Integer id : r.user.favouriteBrands) l.add(s.brands.get(id));
            if ("letter".equalsIgnoreCase(r.s("sortType", "")) || "1".equals(r.s("sortType"))) l.sort(Comparator.comparing(x -> x.letter));
            else Collections.reverse(l);
            int start = r.i("startNum", 0);
            List<Object> out = new ArrayList<>();
            for (Brand br : page(l, start, 10))
                out.add(o("brandid", "" + br.id, "brandNameEn", br.nameEn, "brandNameCh", br.nameCh, "h5Url", s.base + "/brand.html#!/brand-details/" + br.id + "/1", "brandLogo", s.img("brand-" + br.id)));
            return o("startNum", start + out.size(), "list", out);
        });
        // messages
        b.post("b2c-user/api/myAssets/assetsRemind", true, r -> msgs(r.user.assets, r.i("startNum", 0), false));
        b.post("b2c-user/api/notifyLogistics/getNotifyLogistics", true, r -> msgs(r.user.logistics, r.i("startNum", 0), true));
        b.post("b2c-user/api/messageCenter/initMessagePage", true, r -> {
            List<Object> l = new ArrayList<>();
            Map<String, List<Msg>> kinds = new LinkedHashMap<>();
            kinds.put("logistic", r.user.logistics); kinds.put("myAsset", r.user.assets);
            for (Msg m : r.user.messages) kinds.computeIfAbsent(m.type, k -> new ArrayList<>()).add(m);
            for (Map.Entry<String, List<Msg>> k : kinds.entrySet()) {
                if (k.getValue().isEmpty()) continue;
                Msg last = Collections.max(k.getValue(), Comparator.comparingLong(m -> m.time));
                boolean unread = false;
                for (Msg m : k.getValue()) unread |= !m.read;
                l.add(o("content", last.content, "isRead", unread ? 0 : 1, "notifyTime", time(last.time), "notifyType", k.getKey(), "realTime", time(last.time), "title", last.title));
                if (!k.getKey().equals("logistic") && !k.getKey().equals("myAsset")) for (Msg m : k.getValue()) m.read = true;
            }
            return l;
        });
        b.post("b2c-user/api/messageCenter/isShowRedPoint", true, r -> {
            User u = r.user;
            boolean logi = unread(u.logistics), asset = unread(u.assets), other = unread(u.messages);
            return o("messageRedPoint", logi || asset || other ? "show" : "hide", "couponRedPoint", u.newCoupon ? "show" : "hide",
                    "groupRedPoint", u.groupChanged ? "show" : "hide", "logisticRedPoint", logi ? "show" : "hide", "myAssetRedPoint", asset ? "show" : "hide");
        });
        b.post("b2c-user/api/share/shareProduct", true, r -> {
            Product p = s.product(r.need("itemCode"));
            if (p == null) throw new Fail(31001, "商品不存在");
            Share sh = new Share(); sh.id = s.next("SH"); sh.uin = r.user.uin; sh.type = "PRODUCT"; sh.itemCode = p.itemCode; sh.channel = "app"; sh.time = System.currentTimeMillis();
            s.shares.add(sh);
            return o("result", true);
        });
        b.post("b2c-user/api/recommend/productRecommend", false, r -> {
            List<Product> l = new ArrayList<>(s.products.values());
            User u = r.user;
            Set<String> cats = new HashSet<>();
            if (u != null) { for (String c : u.favouriteProducts) cats.add(s.product(c).cid); for (CartLine c : u.cart) cats.add(s.product(c.itemCode).cid); }
            l.removeIf(p -> p.stock <= 0);
            l.sort(Comparator.comparingInt((Product p) -> cats.contains(p.cid) ? 0 : 1).thenComparingInt(p -> -s.sold(p.itemCode)));
            int start = r.i("startNum", 0);
            List<Object> out = new ArrayList<>();
            for (Product p : page(l, start, r.i("pageSize", 10))) {
                Map<String, Object> m = productItem(p);
                m.put("brandId", "" + p.brand); m.put("putaway", "UP"); m.put("maxBuyCount", "" + s.maxBuy(p));
                out.add(m);
            }
            return o("startNum", start + out.size(), "list", out);
        });
        // coupons
        b.post("b2c-marketing/api/b2c/coupon/qryCoupons", true, r -> {
            r.user.newCoupon = false;
            int st = r.i("status", 1);
            List<Coupon> l = new ArrayList<>();
            for (Coupon c : r.user.coupons) if (s.couponStatus(c) == st) l.add(0, c);
            return coupons(l, r, null);
        });
        b.post("b2c-marketing/api/b2c/coupon/qryValidCoupons", true, r -> {
            List<Coupon> l = new ArrayList<>();
            Map<Coupon, Boolean> valid = new HashMap<>();
            for (Object[] x : s.couponsFor(r.user, lines(r.user, r.json("params")))) { l.add((Coupon) x[0]); valid.put((Coupon) x[0], (Boolean) x[1]); }
            l.sort(Comparator.comparing((Coupon c) -> !valid.get(c)));
            return coupons(l, r, valid);
        });
        b.post("b2c-marketing/api/b2c/coupon/qryValidCouponCnt", true, r -> {
            int n = 0;
            for (Object[] x : s.couponsFor(r.user, lines(r.user, r.json("params")))) if ((Boolean) x[1]) n++;
            return o("count", n, "text", n > 0 ? n + "张可用" : "暂无可用优惠券");
        });
        b.post("b2c-marketing/api/b2c/coupon/exchangeCoupon", true, r -> {
            String code = r.need("code").toUpperCase(Locale.ROOT);
            for (Map<String, String> x : s.seed.exchangeCodes) if (x.get("code").equalsIgnoreCase(code)) {
                if (!s.usedExchange.add(r.user.uin + "|" + code)) throw new Fail(38002, "该兑换码已兑换过", o("result", false, "text", "该兑换码已兑换过"));
                Template t = s.templates.get(x.get("template"));
                s.addCoupon(r.user, t, 0, 0, true);
                return o("result", true, "text", "兑换成功，获得" + t.title);
            }
            throw new Fail(38001, "兑换码无效", o("result", false, "text", "兑换码无效"));
        });
        b.post("b2c-marketing/api/b2c/coupon/shareCoupon", true, r -> {
            Coupon c = s.coupon(r.user, r.need("couponCode"));
            if (c == null) throw new Fail(38003, "优惠券不存在");
            Template t = s.templates.get(c.template);
            if (!"Y".equals(t.canShare) || s.couponStatus(c) != 1) throw new Fail(38004, "该优惠券不可分享", o("result", false));
            String code = Shop.md5((c.code + r.user.uin).getBytes()).substring(0, 10);
            return o("content", r.user.nickName + "送你一张" + t.title, "shareCode", code, "logo", s.img("coupon-logo"), "title", t.title,
                    "imgUrl", s.img("coupon-" + t.id), "shareUrl", s.base + "/coupon-share.html?code=" + code, "result", true);
        });
        // sign-in and points
        b.post("b2c-user/api/usersPoint/getSignPage", true, r -> {
            User u = r.user;
            int streak = streak(u);
            String today = Shop.date(System.currentTimeMillis());
            boolean signed = u.signDays.contains(today);
            int done = signed ? (streak - 1) % 7 + 1 : streak % 7;
            long first = System.currentTimeMillis() - (signed ? done - 1 : done) * Shop.DAY;
            List<Object> awards = new ArrayList<>(), swaps = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                String d = Shop.date(first + i * Shop.DAY);
                awards.add(o("date", d, "isSign", u.signDays.contains(d) ? 1 : 0, "type", "point", "award", "" + s.seed.signAwards[i]));
            }
            for (Swap w : s.seed.swapping) swaps.add(o("type", w.type, "title", w.title, "couponDesc", w.couponDesc, "demand", w.points + "积分", "timeLimit", "每日限兑1次"));
            return o("continueSignIn", "" + streak, "point", u.points, "sign", signed ? "Y" : "N", "nickName", u.nickName,
                    "explain", "连续签到7天为一轮，积分逐日递增", "status", signed ? "1" : "0", "awardList", awards, "listSwapping", swaps);
        });
        b.post("b2c-user/api/usersPoint/sign", true, r -> {
            User u = r.user;
            String today = Shop.date(System.currentTimeMillis());
            if (u.signDays.contains(today)) throw new Fail(39001, "今天已经签到过了");
            int award = s.seed.signAwards[streak(u) % 7];
            u.signDays.add(today); u.points += award;
            return o("award", "+" + award + "积分", "description", "已连续签到" + streak(u) + "天", "coin", award, "linkaddress", s.link("app:104"));
        });
        b.post("b2c-user/api/usersPoint/swappingCoupon", true, r -> {
            User u = r.user;
            for (Swap w : s.seed.swapping) if (w.type == r.i("type", -1)) {
                if (u.points < w.points) throw new Fail(39002, "积分不足，还差" + (w.points - u.points) + "积分");
                if (u.signDays.contains("swap" + w.type + Shop.date(System.currentTimeMillis()))) throw new Fail(39003, "今日已兑换");
                u.points -= w.points; u.signDays.add("swap" + w.type + Shop.date(System.currentTimeMillis()));
                s.addCoupon(u, s.templates.get(w.template), 0, 0, true);
                return o("description", "兑换成功，消耗" + w.points + "积分", "award", w.title, "linkaddress", s.link("app:430"));
            }
            throw new Fail(39004, "兑换项目不存在");
        });
        // prepaid cards
        b.post("b2c-user/api/userPrecard/binding", true, r -> {
            String secret = r.need("preCardPwd").trim();
            for (CardStock c : s.seed.prepaidCards) if (c.secret.equalsIgnoreCase(secret)) {
                if (c.boundBy != null) throw new Fail(40101, "该卡已被绑定");
                c.boundBy = r.user.uin;
                Card card = new Card();
                card.account = c.account; card.cardId = "" + (++s.seq); card.value = money(c.value); card.balance = money(c.value);
                card.start = System.currentTimeMillis(); card.end = s.at(c.endDays);
                s.cardLog(card, c.value, "绑定充值", null);
                r.user.prepaidCards.add(card);
                return true;
            }
            throw new Fail(40102, "卡密错误");
        });
        b.post("b2c-user/api/userPrecard/queryPreCardList", true, r -> {
            String st = r.s("status", "");
            boolean normal = "NORMAL".equalsIgnoreCase(st);
            List<Object> l = new ArrayList<>();
            boolean invalid = false;
            for (Card c : r.user.prepaidCards) {
                String cs = s.cardUsable(c) ? "NORMAL" : c.balance.signum() <= 0 ? "OVER" : "EXPIRE";
                invalid |= !cs.equals("NORMAL");
                if (normal == cs.equals("NORMAL"))
                    l.add(o("cardId", c.cardId, "account", c.account, "userId", r.user.uin, "balance", c.balance, "cardValue", c.value, "status", cs,
                            "startTime", Shop.date(c.start), "endTime", Shop.date(c.end), "cardType", "储值卡", "isSelect", false));
            }
            int start = r.i("startNum", 0);
            List<Object> pg = page(l, start, r.i("pageSize", 10));
            return o("startNum", start + pg.size(), "existInvalidCard", invalid, "list", pg);
        });
        b.post("b2c-user/api/userPrecard/queryDetailLog", true, r -> {
            Card card = null;
            for (Card c : r.user.prepaidCards) if (c.cardId.equals(r.s("cardId"))) card = c;
            if (card == null) throw new Fail(40103, "储值卡不存在");
            List<Object> l = new ArrayList<>();
            BigDecimal after = card.balance;
            int id = card.log.size();
            for (CardLog g : card.log) {
                l.add(o("id", id--, "cardId", card.cardId, "userId", Integer.valueOf(r.user.uin), "balance", after, "fee", g.fee, "remark", g.remark,
                        "orderNo", g.orderNo, "createTime", time(g.time)));
                after = money(after.subtract(g.fee));
            }
            int start = r.i("startNum", 0);
            List<Object> pg = page(l, start, r.i("pageSize", 10));
            return o("startNum", start + pg.size(), "list", pg);
        });
    }

    Map<String, Object> userInfo(User u) {
        return o("uin", u.uin, "account", u.phone, "uname", u.nickName, "idCard", "", "phone", u.phone.substring(0, 3) + "****" + u.phone.substring(7),
                "nickName", u.nickName, "sex", u.sex, "birthday", u.birthday, "headImgUrl", s.link(u.headImg), "createTime", time(u.createTime),
                "constellatory", "", "email", u.email, "isSvip", u.svipUntil > System.currentTimeMillis() ? "Y" : "N", "vipStatus", u.svipUntil > System.currentTimeMillis() ? "VALID" : "0", "gChan", u.gChan, "utype", u.reseller != null ? "RESELLER" : "NORMAL",
                "editBirthdayTimes", u.editBirthday, "balance", money(u.balance).toPlainString(), "birthdayDesc", empty(u.birthday) ? "设置生日领好礼" : "");
    }
    List<Object> privileges(Level l) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> p : l.privileges)
            out.add(o("logo", s.img("privilege-" + p.get("title").hashCode()), "level", l.level, "title", p.get("title"), "description", p.get("description"), "text", p.get("description")));
        return out;
    }
    void smsOk(String phone, String purpose, String code) {
        String sent = s.lastSms(phone, purpose);
        if (sent == null || !sent.equals(code.trim())) throw new Fail(20003, "短信验证码错误");
    }
    static boolean unread(List<Msg> l) { for (Msg m : l) if (!m.read) return true; return false; }
    Map<String, Object> msgs(List<Msg> all, int start, boolean logistics) {
        List<Msg> l = new ArrayList<>(all);
        l.sort(Comparator.comparingLong((Msg m) -> -m.time));
        List<Object> out = new ArrayList<>();
        for (Msg m : page(l, start, 10)) {
            Map<String, Object> x = o("title", m.title, "content", m.content, "isRead", m.read ? 1 : 0, "notifyTime", time(m.time), "realTime", time(m.time));
            if (logistics) {
                x.put("createTime", time(m.time)); x.put("notifyType", "4"); x.put("orderNo", m.orderNo); x.put("packageCode", m.packageCode);
                List<Object> prods = new ArrayList<>();
                Order o = s.orders.get(m.orderNo);
                if (o != null) for (Pkg p : o.pkgs) if (p.code.equals(m.packageCode)) for (CartLine c : p.lines) {
                    Product pr = s.product(c.itemCode);
                    prods.add(o("productImg", s.images(pr).get(0), "productName", pr.title, "productId", pr.itemCode, "itemId", pr.itemCode,
                            "amount", "" + c.num, "productPrice", c.price, "totalFee", money(c.price.multiply(BigDecimal.valueOf(c.num))), "warehouseCode", p.wh, "packageCode", p.code));
                }
                x.put("productList", prods);
            }
            out.add(x);
            m.read = true;
        }
        return o("startNum", start + out.size(), "list", out);
    }
    Map<String, Object> coupons(List<Coupon> l, Req r, Map<Coupon, Boolean> valid) {
        int start = r.i("startNum", 0);
        List<Object> out = new ArrayList<>();
        for (Coupon c : page(l, start, r.i("pageSize", 10))) {
            Template t = s.templates.get(c.template);
            out.add(o("title", t.title, "content", t.over.signum() > 0 ? "满" + t.over.stripTrailingZeros().toPlainString() + "元可用" : "无门槛", "desc", t.desc,
                    "startTime", Shop.date(c.start), "endTime", Shop.date(c.end), "couponType", t.over.signum() > 0 ? "FULL_CUT" : "CASH", "couponCode", c.code,
                    "offline", "N", "isValid", valid == null ? s.couponStatus(c) == 1 : valid.get(c), "couponFee", t.fee, "canShare", t.canShare));
        }
        return o("startNum", start + out.size(), "list", out);
    }
    int streak(User u) {
        int n = 0;
        long day = System.currentTimeMillis();
        if (!u.signDays.contains(Shop.date(day))) day -= Shop.DAY;
        while (u.signDays.contains(Shop.date(day))) { n++; day -= Shop.DAY; }
        return n;
    }

    // ------------------------------------------------------------------ GrouponApi, group product pages, RebateHomeApi

    private void marketing(BackendServer b) {
        b.get("b2c-marketing/api/group/groupList", false, r -> {
            int start = r.i("startNum", 0);
            List<Object> l = new ArrayList<>();
            int i = 0;
            for (Groupon g : page(new ArrayList<>(s.groupons.values()), start, 10)) {
                Product p = s.product(g.itemCode);
                l.add(o("groupId", g.groupId, "title", g.title, "subtitle", g.subtitle, "groupDesc", g.subtitle, "groupImg", s.images(p).get(0),
                        "groupPrice", money(g.groupPrice).toPlainString(), "groupStatus", grouponStatus(g), "groupType", "" + g.members,
                        "groupValidTime", "" + g.validHours, "itemCode", g.itemCode, "limitNum", "" + g.members, "marketPrice", money(p.market).toPlainString(),
                        "originalPrice", s.price(p).toPlainString(), "sequence", "" + (start + (++i)), "startTime", time(s.at(g.startDays)), "endTime", time(s.at(g.endDays))));
            }
            return o("list", l, "startNum", start + l.size());
        });
        b.post("b2c-marketing/api/group/groupDetail", false, r -> {
            Groupon g = s.groupons.get(r.need("groupId"));
            if (g == null) throw new Fail(32002, "拼团活动不存在");
            Product p = s.product(g.itemCode);
            boolean joined = false;
            if (r.user != null) for (OpenGroup og : s.openGroups.values()) joined |= og.g == g && og.members.contains(r.user.uin) && "ING".equals(s.groupStatus(og));
            return o("groupId", g.groupId, "title", g.title, "subtitle", g.subtitle, "groupDesc", g.subtitle, "groupImg", s.images(p).get(0),
                    "groupPrice", g.groupPrice, "groupStatus", grouponStatus(g), "groupType", "" + g.members, "groupValidTime", g.validHours,
                    "itemCode", g.itemCode, "limitNum", g.members, "marketPrice", p.market, "originalPrice", s.price(p), "sequence", 1,
                    "startTime", s.at(g.startDays), "endTime", s.at(g.endDays), "depotQuantity", Math.min(p.stock, g.stock - g.sold), "soldQuantity", g.sold,
                    "maxBuygQuantity", g.limitNum, "imageList", s.images(p), "isJoin", joined ? "Y" : "N", "percent", g.sold * 100 / Math.max(1, g.stock));
        });
        b.post("b2c-marketing/api/group/joinGroupList", false, r -> {
            String key = r.need("groupOpenId");
            OpenGroup ref = s.openGroups.get(key);
            Groupon g = ref != null ? ref.g : s.groupons.get(key);
            if (g == null) throw new Fail(32002, "拼团活动不存在");
            List<Object> l = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (OpenGroup og : s.openGroups.values())
                if (og.g == g && "ING".equals(s.groupStatus(og)))
                    l.add(o("userId", og.leader, "userName", s.name(og.leader), "userImg", s.head(og.leader), "groupId", g.groupId, "groupOpenId", og.id,
                            "needMember", g.members - og.members.size(), "valiTime", og.left(now), "isJoin", r.user != null && og.members.contains(r.user.uin) ? "YES" : "NO"));
            return l;
        });
        b.get("b2c-marketing/api/group/userGroupList", true, r -> {
            r.user.groupChanged = false;
            String st = r.s("groupStatus", "ALL");
            List<Object> l = new ArrayList<>();
            for (Order o : s.orders.values())
                if (o.uin.equals(r.user.uin) && o.groupOpenId != null && o.paid > 0) {
                    OpenGroup og = s.openGroups.get(o.groupOpenId);
                    String gs = s.groupStatus(og);
                    if (!"ALL".equalsIgnoreCase(st) && !st.equalsIgnoreCase(gs) && !("FAILREFUND".equalsIgnoreCase(st) && "REFUNDED".equals(gs))) continue;
                    l.add(0, o("groupImg", s.images(s.product(og.g.itemCode)).get(0), "tittle", og.g.title, "groupId", og.g.groupId, "groupMember", "" + og.members.size(),
                            "groupType", "" + og.g.members, "groupOpenId", og.id, "groupPrice", money(og.g.groupPrice).toPlainString(), "orderNo", o.orderNo, "groupStatus", gs));
                }
            int start = r.i("startNum", 0);
            List<Object> pg = page(l, start, 10);
            return o("list", pg, "startNum", start + pg.size());
        });
        b.get("b2c-marketing/api/group/userGroupDetail", true, r -> {
            OpenGroup og = s.openGroups.get(r.need("groupOpenId"));
            if (og == null) throw new Fail(32007, "拼团不存在");
            String gs = s.groupStatus(og);
            List<Object> members = new ArrayList<>();
            for (String m : og.members)
                members.add(o("userId", m, "nickName", s.name(m), "userImg", s.head(m), "role", m.equals(og.leader) ? "HEAD" : "MEMBER",
                        "joinTime", "" + og.joinTimes.getOrDefault(m, og.created)));
            String orderNo = null;
            for (Order o : s.orders.values()) if (og.id.equals(o.groupOpenId) && o.uin.equals(r.user.uin)) orderNo = o.orderNo;
            int need = Math.max(0, og.g.members - og.members.size());
            return o("groupId", og.g.groupId, "groupOpenId", og.id, "tittle", s.brands.get(s.product(og.g.itemCode).brand).nameCh + " " + og.g.title,
                    "tittleMsg", "ING".equals(gs) ? "还差" + need + "人成团" : "SUC".equals(gs) ? "拼团成功" : "拼团失败，款项已退回",
                    "itemCode", og.g.itemCode, "groupImg", s.images(s.product(og.g.itemCode)).get(0), "groupPrice", money(og.g.groupPrice).toPlainString(),
                    "groupStatus", gs, "orderNo", orderNo, "groupMember", og.members.size(), "groupType", "" + og.g.members, "valiTime", "" + og.left(System.currentTimeMillis()),
                    "msg", og.g.subtitle, "groupNeedMember", og.g.members, "isJoin", og.members.contains(r.user.uin) ? "YES" : "NO", "groupMemberList", members);
        });
        b.post("b2c-marketing/api/group/judgeGroup", false, r -> {
            OpenGroup og = s.openGroups.get(r.s("groupOpenId", ""));
            if (og != null && r.user != null && og.members.contains(r.user.uin)) throw new Fail(24014, "您已参加该团");
            return null;
        });
        b.post("b2c-reseller/api/homePage/resellerPage", false, r -> o("list", sections(s.seed.resellerPage)));
        b.post("b2c-reseller/api/reseller/resellerInfo", true, r -> o("headImage", s.link(r.user.headImg), "level", r.user.reseller == null ? null : r.user.reseller.level));
        b.post("b2c-reseller/api/poster/poster", false, r -> posters(r.s("type")));
        b.post("b2c-reseller/api/poster/recommend", false, r -> posters(null));
    }

    String grouponStatus(Groupon g) {
        long now = System.currentTimeMillis();
        return now < s.at(g.startDays) ? "NOSTART" : now >= s.at(g.endDays) || g.sold >= g.stock ? "OVER" : "ING";
    }
    List<Object> posters(String type) {
        List<Object> l = new ArrayList<>();
        for (Poster p : s.seed.reseller.posters)
            if (type == null || p.type.equalsIgnoreCase(type))
                l.add(o("id", p.id, "itemId", p.itemId, "type", p.type, "title", p.title, "imageUrl", s.img("poster-" + p.id),
                        "linkUrl", s.link(p.link), "price", s.price(s.product(p.itemId)).toPlainString()));
        return l;
    }
}
