// Part of the stand-in for the app's backend server (see backend.BackendStandIn): test drive (order type 800), company car
// applications and rent-to-own. Test-drive models, companies (members, cars, rails) and applications come from seed.json
// ("testDrive", "companies", "applications"); applications and test-drive bookings are kept in the state's seed copy.
package backend.handlers;

import backend.ApiError;
import backend.Json;
import backend.Request;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public final class TestDriveEndpoints {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long SLOT = 30 * MINUTE;

    private TestDriveEndpoints() {
    }

    public static void register(Routes r) {
        r.post("test_drive/index", TestDriveEndpoints::index);
        r.post("test_drive/getSelectedCityResponse", req -> cityModels(req, city(req), req.param("searchBrand")));
        r.post("test_drive/getCarTypeDetail", TestDriveEndpoints::modelDetail);
        r.post("test_drive/getCarTypeDetail4Config", TestDriveEndpoints::modelConfig);
        r.post("test_drive/getRailList", req -> Json.obj("p6", nodes(req, model(req, city(req)))));
        r.post("test_drive/validate1", req -> {
            check(req);
            return Json.obj("succ", "1");
        });
        r.post("test_drive/getTestDriveOrderPriceMsg", TestDriveEndpoints::quote);
        r.post("test_drive/preBookOrder", TestDriveEndpoints::book);
        r.post("test_drive/getTestDriveCoupon", TestDriveEndpoints::coupon);
        r.page("test_drive/agreement", req -> "<html><head><meta charset=\"utf-8\"></head><body><h3>" + Json.str(td(req), "agreementTitle")
                + "</h3><p>" + Json.str(td(req), "agreement") + "</p></body></html>");

        r.post("use_apply/applyUseCarIndexMsg", TestDriveEndpoints::applyIndex);
        r.post("use_apply/applyUseCarProBookMsg", req -> {
            return prebook(req, companyCar(req, company(req, req.user())));
        });
        r.post("app_carrail/getCompanyRailName", TestDriveEndpoints::companyRails);
        r.post("use_apply/applyUseCarPredictPrice", req -> {
            State.User user = req.user();
            return Json.obj("p1", price(company(req, user), (long) req.number("beginTime"), (long) req.number("endTime")));
        });
        r.post("use_apply/getCarCalendar", TestDriveEndpoints::carCalendar);
        r.post("use_apply/applyUseCarProCalendar", TestDriveEndpoints::bookCalendar);
        r.post("use_apply/submitApply", TestDriveEndpoints::submitApply);
        r.post("use_apply/applyOrderList", TestDriveEndpoints::applyList);
        r.post("use_apply/applyOrderDetail", req -> applyDetail(req, req.user(), application(req, req.require("applyId"))));
        r.post("use_apply/cancelApply", TestDriveEndpoints::cancelApply);
        r.post("use_apply/applyOrderApply", TestDriveEndpoints::adminApply);

        // Rent-to-own (OperatorInfo p15/p16 point the tab here): the operator's cars, and one car's page (opened with jump=1).
        r.page("rent_sale/list", TestDriveEndpoints::rentSaleList);
        r.page("rent_sale/detail", TestDriveEndpoints::rentSaleDetail);
    }

    // ---- test drive

    private static JsonObject td(Request req) {
        return req.state.seed.getAsJsonObject("testDrive");
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis);
    }

    private static long parse(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new ApiError("时间格式错误");
        }
    }

    private static JsonObject city(Request req) {
        JsonObject city = Json.find(Json.objects(td(req).getAsJsonArray("cities")), "cityOperatorId", req.require("cityOperatorId"));
        if (city == null) {
            throw new ApiError("[-111]", "该城市暂未开通试驾业务");
        }
        return city;
    }

    // A model offered in the city, else [-118].
    private static JsonObject model(Request req, JsonObject city) {
        for (JsonObject model : Json.objects(td(req).getAsJsonArray("models"))) {
            if (Json.str(model, "carTypeId").equals(req.param("carTypeId")) && Json.str(model, "cityOperatorId").equals(Json.str(city, "cityOperatorId"))) {
                return model;
            }
        }
        throw new ApiError("[-118]", "该车型暂不提供试驾，请更换车型");
    }

    private static JsonObject pack(JsonObject model, String id) {
        JsonObject pack = Json.find(Json.objects(model.getAsJsonArray("packages")), "id", id);
        if (pack == null) {
            throw new ApiError("[-116]", "所选套餐已失效，请重选套餐");
        }
        return pack;
    }

    // test_drive/index: TestDriveBean of the city nearest the phone (p1 banners, p3 cities, p5 its models, p6 its brands).
    private static Object index(Request req) {
        List<JsonObject> cities = Json.objects(td(req).getAsJsonArray("cities"));
        JsonObject city = cities.get(0);
        if (req.param("lat") != null && req.param("lon") != null) {
            double best = Double.MAX_VALUE;
            for (JsonObject c : cities) {
                double d = State.distance(req.number("lat"), req.number("lon"), Json.num(c, "latitude"), Json.num(c, "longitude"));
                if (d < best) {
                    best = d;
                    city = c;
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cities) {
            list.add(Json.obj("p3_1", Json.str(c, "cityOperatorId"), "p3_2", Json.str(c, "name"), "p3_3", Json.str(c, "open")));
        }
        JsonObject models = cityModels(req, city, null);
        return Json.obj("p1", td(req).get("banners"), "p3", list, "p5", models, "p6", models.get("p6"));
    }

    // TestDriveCityBean: p1 "1" when the city runs test drives, p2 its models (of one brand unless "不限品牌"), p11 its name, p6 its brands.
    private static JsonObject cityModels(Request req, JsonObject city, String brand) {
        boolean all = brand == null || "不限品牌".equals(brand);
        List<JsonObject> cars = new ArrayList<>();
        List<String> brands = new ArrayList<>();
        brands.add("不限品牌");
        for (JsonObject m : Json.objects(td(req).getAsJsonArray("models"))) {
            if (!Json.str(m, "cityOperatorId").equals(Json.str(city, "cityOperatorId"))) {
                continue;
            }
            if (!brands.contains(Json.str(m, "brand"))) {
                brands.add(Json.str(m, "brand"));
            }
            if (all || brand.equals(Json.str(m, "brand"))) {
                double lowest = Double.MAX_VALUE;
                for (JsonObject p : Json.objects(m.getAsJsonArray("packages"))) {
                    lowest = Math.min(lowest, Json.num(p, "price"));
                }
                cars.add(Json.obj("p1", Json.str(m, "carTypeId"), "p2", Json.str(m, "image"), "p3", "指导价" + Json.str(m, "guidePrice"),
                        "p4", Json.str(m, "brand"), "p5", Json.str(m, "model"), "p6", Json.str(m, "newCar"), "p7", Json.str(m, "discount"),
                        "p8", Json.money(lowest), "p100", Json.str(m, "energy"), "p9", Json.str(m, "brand")));
            }
        }
        return Json.obj("p1", Json.str(city, "open"), "p2", cars, "p11", Json.str(city, "name"), "p6", brands);
    }

    // The pick-up slots of a day: every half hour from openFrom to openTo.
    private static List<String> slots(Request req) {
        List<String> slots = new ArrayList<>();
        long from = parse(Json.str(td(req), "openFrom"), "HH:mm");
        for (long t = from; t <= parse(Json.str(td(req), "openTo"), "HH:mm"); t += SLOT) {
            slots.add(new SimpleDateFormat("HH:mm").format(t));
        }
        return slots;
    }

    // The earliest pick-up: an hour from now, on the next slot within the opening hours.
    private static long earliest(Request req) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((System.currentTimeMillis() + HOUR + SLOT - 1) / SLOT * SLOT);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        List<String> slots = slots(req);
        long first = parse(day + " " + slots.get(0), "yyyy-MM-dd HH:mm");
        if (c.getTimeInMillis() > parse(day + " " + slots.get(slots.size() - 1), "yyyy-MM-dd HH:mm")) {
            return first + 24 * HOUR;
        }
        return Math.max(first, c.getTimeInMillis());
    }

    // Open test-drive orders holding a model at a rail (one car each).
    private static int booked(Request req, JsonObject model, String railId) {
        int count = 0;
        for (JsonObject b : Json.objects(td(req).getAsJsonArray("bookings"))) {
            State.User user = req.state.userById(Json.str(b, "userId"));
            JsonObject order = user == null ? null : Json.find(user.orders, "orderID", Json.str(b, "orderId"));
            count += order != null && railId.equals(Json.str(order, "railId")) && Json.str(model, "carTypeId").equals(Json.str(order.getAsJsonObject("b"), "carTypeId"))
                    && State.OPEN_ORDER_STATUSES.contains(Json.str(order, "orderStatus")) ? 1 : 0;
        }
        return count;
    }

    private static int free(Request req, JsonObject model, String railId) {
        JsonElement stock = model.getAsJsonObject("rails").get(railId);
        return stock == null ? 0 : stock.getAsInt() - booked(req, model, railId);
    }

    // NodeBeanForLong of the rails that keep the model: p6_1 id, p6_2 name, p6_3 address, p6_4 "lon,lat", p6_6 phone, p6_7 free cars.
    private static List<JsonObject> nodes(Request req, JsonObject model) {
        List<JsonObject> nodes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : model.getAsJsonObject("rails").entrySet()) {
            JsonObject rail = req.state.station(e.getKey());
            nodes.add(Json.obj("p6_1", e.getKey(), "p6_2", Json.str(rail, "name"), "p6_3", Json.str(rail, "address"),
                    "p6_4", Json.str(rail, "longitude") + "," + Json.str(rail, "latitude"), "p6_5", "",
                    "p6_6", Json.str(req.state.operator(null), "servicePhone"), "p6_7", String.valueOf(free(req, model, e.getKey())), "p6_8", "0"));
        }
        return nodes;
    }

    // TestDriveCarBean: c1 photos, c2 name, c3 guide price, c4 on sale since, p2 earliest pick-up, p4..p5 the bookable days,
    // p7 the day's slots, p8 packages (p8_1 id, p8_2 label, p8_3 "1" discounted, p8_4 price), p6 rails.
    private static Object modelDetail(Request req) {
        JsonObject model = model(req, city(req));
        long earliest = earliest(req);
        List<JsonObject> packages = new ArrayList<>();
        for (JsonObject p : Json.objects(model.getAsJsonArray("packages"))) {
            packages.add(Json.obj("p8_1", Json.str(p, "id"), "p8_2", Json.str(p, "name") + " ￥" + Json.money(Json.num(p, "price")),
                    "p8_3", Json.str(p, "discount"), "p8_4", Json.money(Json.num(p, "price"))));
        }
        return Json.obj("c1", model.get("photos"), "c2", Json.str(model, "brand") + Json.str(model, "model"), "c3", Json.str(model, "guidePrice"),
                "c4", Json.str(model, "onSale"), "p2", time(earliest), "p4", time(earliest).substring(0, 10),
                "p5", time(earliest + (long) (Json.num(td(req), "days") - 1) * 24 * HOUR).substring(0, 10),
                "p7", slots(req), "p8", packages, "p6", nodes(req, model));
    }

    // TestDriveCarParamsBean: p1 the name, p2 [{p1 title, p2 value}].
    private static Object modelConfig(Request req) {
        JsonObject model = model(req, city(req));
        List<JsonObject> params = new ArrayList<>();
        for (JsonElement e : model.getAsJsonArray("params")) {
            params.add(Json.obj("p1", e.getAsJsonArray().get(0).getAsString(), "p2", e.getAsJsonArray().get(1).getAsString()));
        }
        return Json.obj("p1", Json.str(model, "brand") + Json.str(model, "model"), "p2", params);
    }

    // What validate1, the quote and the booking check: an open city, its model, a rail with a free car, the package and a
    // pick-up time no earlier than allowed. Returns {model, package, rail, begin}.
    private static Object[] check(Request req) {
        JsonObject city = city(req);
        if (!"1".equals(Json.str(city, "open"))) {
            throw new ApiError("[-111]", Json.str(city, "name") + "暂未开通试驾业务，请更换城市");
        }
        JsonObject model = model(req, city);
        String railId = req.require("railId");
        if (!model.getAsJsonObject("rails").has(railId)) {
            throw new ApiError("[-119]", "该网点不提供此车型试驾，请更换网点");
        }
        if (free(req, model, railId) <= 0) {
            throw new ApiError("[-120]", "该网点试驾车辆已约满，请更换网点");
        }
        JsonObject pack = pack(model, req.require("fixedPriceId"));
        long begin = parse(req.require("beginTime"), "yyyy-MM-dd HH:mm");
        if (begin < earliest(req) - SLOT) {
            throw new ApiError("[-113]", "取车时间已过，最早可取车时间为" + time(earliest(req)));
        }
        return new Object[]{model, pack, req.state.station(railId), begin};
    }

    private static JsonObject usableCoupon(State.User user, String id, double amount) {
        return Json.find(usableCoupons(user, amount), "c1", id);
    }

    // The user's unused coupons (c11 "0") for a test drive (order types c5_1 / c5 name 800 or none) whose minimum spend
    // c10 the price meets.
    private static List<JsonObject> usableCoupons(State.User user, double amount) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : user.coupons) {
            String types = coupon.has("c5_1") ? coupon.get("c5_1").toString() : Json.str(coupon, "c5");
            if ((types.isEmpty() || types.contains("800")) && Json.num(coupon, "c10") <= amount && "0".equals(Json.str(coupon, "c11"))) {
                list.add(coupon);
            }
        }
        return list;
    }

    // A coupon's deduction (c2: 1 free, 3 c4 tenths of the price to pay, else c4 off), never more than the price.
    private static double deduction(JsonObject coupon, double amount) {
        if (coupon == null) {
            return 0;
        }
        String type = Json.str(coupon, "c2");
        double value = Json.num(coupon, "c4");
        return "1".equals(type) ? amount : "3".equals(type) ? amount * (1 - value / 10) : Math.min(value, amount);
    }

    // GetTestDriveOrderPriceMsg: c1 model, c2 km limit ("0" none), c3/c5 pick-up/return time, c4/c6 rail, p1 package price,
    // p2/p3 the agreement, p4 the coupon's deduction, p5 what is to pay, p9 the discount's row, p11 usable coupons,
    // p19 the operator's discounts (p30 the one applied, only when chosen).
    private static Object quote(Request req) {
        State.User user = req.user();
        Object[] c = check(req);
        JsonObject model = (JsonObject) c[0];
        JsonObject pack = (JsonObject) c[1];
        long begin = (Long) c[3];
        double price = Json.num(pack, "price");
        String discount = req.param("orderDiscountIndex");
        double cut = discounted(req, price);
        JsonObject coupon = usableCoupon(user, req.param("couponId"), price);
        double off = deduction(coupon, price);
        JsonArray rows = new JsonArray();
        if (cut > 0) {
            rows.add(Json.obj("p9_3", "订单折扣", "p9_2", "-￥" + Json.money(cut)));
        }
        String rail = Json.str((JsonObject) c[2], "name");
        return Json.obj("c1", Json.str(model, "brand") + Json.str(model, "model"), "c2", Json.str(pack, "km"), "c3", time(begin), "c4", rail,
                "c5", time(begin + (long) Json.num(pack, "hours") * HOUR), "c6", rail, "p1", Json.money(price),
                "p2", req.baseUrl() + "test_drive/agreement", "p3", Json.str(td(req), "agreementTitle"),
                "p4", coupon == null ? "" : Json.money(off), "p5", Json.money(price - off - cut), "p9", rows,
                "p11", usableCoupons(user, price), "p19", req.state.discounts(req.param("cityOperatorId")), "p30", cut > 0 ? discount : "");
    }

    // What the operator's discount that the rider chose (orderDiscountIndex) takes off the price.
    private static double discounted(Request req, double price) {
        return Math.round(price * (1 - req.state.discountRate(req.param("cityOperatorId"), req.param("orderDiscountIndex"))) * 100) / 100.0;
    }

    // Books the test drive as an unpaid 800 order (FreeLongBean: orderId), kept as ShortRentEndpoints keeps its B orders
    // (the booking under "b", to pay within payMinutes). The user must be certified ([-17]), have no other open
    // 600/700/800 order ([-317]), and the price must be the one quoted ([-115]).
    private static Object book(Request req) {
        State.User user = req.user();
        String status = Json.str(user.info, "lastStatus");
        if (!"3".equals(status) && !"5".equals(status)) {
            throw new ApiError("[-17]", "您尚未认证证件，不能进行下单");
        }
        if (req.state.openOrder(user, true) != null) {
            throw new ApiError("[-317]", "您有未完成的订单，请先完成订单");
        }
        Object[] c = check(req);
        JsonObject model = (JsonObject) c[0];
        JsonObject pack = (JsonObject) c[1];
        JsonObject rail = (JsonObject) c[2];
        long begin = (Long) c[3];
        double price = Json.num(pack, "price");
        JsonObject coupon = usableCoupon(user, req.param("couponId"), price);
        double pay = price - deduction(coupon, price) - discounted(req, price);
        if (Math.abs(pay - req.number("price")) > 0.005) {
            throw new ApiError("[-115]", "订单价格已变化，请重新设置");
        }
        if (coupon != null) {
            coupon.addProperty("c11", "1");
        }
        String orderId = req.state.nextId();
        String start = time(begin) + ":00";
        String end = time(begin + (long) Json.num(pack, "hours") * HOUR) + ":00";
        JsonObject b = Json.obj("cityOperatorId", req.param("cityOperatorId"), "carTypeId", Json.str(model, "carTypeId"), "fixedPriceId", Json.str(pack, "id"),
                "begin", start, "end", end, "sendCarService", "0", "takeCarService", "0", "railId", Json.str(rail, "railId"), "endRailId", Json.str(rail, "railId"),
                "price", Json.money(pay), "rent", Json.money(price), "fees", new JsonArray(), "couponId", coupon == null ? "" : Json.str(coupon, "c1"),
                "couponCut", coupon == null ? "" : Json.money(price - pay), "payBy", System.currentTimeMillis() + (long) Json.num(td(req), "payMinutes") * MINUTE,
                "relets", new JsonArray(), "cars", new JsonArray());
        user.orders.add(Json.obj("orderID", orderId, "orderStatus", "0", "orderFixedPriceType", "800", "userId", user.userId,
                "carName", Json.str(model, "brand") + Json.str(model, "model"), "carType", Json.str(model, "energy"), "startTime", start, "endTime", end,
                "money", Json.money(pay), "p25", req.param("cityOperatorId"), "p26", "0", "railId", Json.str(rail, "railId"), "canRelet", "0", "b", b));
        if (!td(req).has("bookings")) {
            td(req).add("bookings", new JsonArray());
        }
        td(req).getAsJsonArray("bookings").add(Json.obj("userId", user.userId, "orderId", orderId));
        return Json.obj("orderId", orderId);
    }

    // TestDriveCouponBean of a finished test drive: the model's dealer coupon (p1 money, p2 valid until, p3..p5 the store).
    private static Object coupon(Request req) {
        State.User user = req.user();
        JsonObject order = req.state.order(user, req.require("orderId"));
        if (!"800".equals(Json.str(order, "orderFixedPriceType")) || !"6".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("试驾完成后可领取购车优惠券");
        }
        JsonObject coupon = Json.find(Json.objects(td(req).getAsJsonArray("models")), "carTypeId", Json.str(order.getAsJsonObject("b"), "carTypeId")).getAsJsonObject("coupon");
        long until = parse(Json.str(order, "endTime"), "yyyy-MM-dd HH:mm") + (long) Json.num(coupon, "days") * 24 * HOUR;
        return Json.obj("p1", Json.str(coupon, "money"), "p2", "有效期至" + time(until).substring(0, 10), "p3", Json.str(coupon, "store"),
                "p4", Json.str(coupon, "address"), "p5", Json.str(coupon, "phone"));
    }

    // ---- company car applications (statuses: 100 pending, 200 approved, 300 rejected, 400 timed out, 800 cancelled)

    private static JsonObject company(Request req, State.User user) {
        for (JsonObject company : Json.objects(req.state.seed.getAsJsonArray("companies"))) {
            if (Json.find(Json.objects(company.getAsJsonArray("members")), "phone", user.phone) != null) {
                return company;
            }
        }
        throw new ApiError("[-1011]", "您不是企业用户，暂不能申请用车");
    }

    private static JsonObject memberOf(JsonObject company, String phone) {
        return Json.find(Json.objects(company.getAsJsonArray("members")), "phone", phone);
    }

    private static boolean isAdmin(JsonObject company, String phone) {
        JsonObject member = memberOf(company, phone);
        return member != null && "1".equals(Json.str(member, "admin"));
    }

    // The company car the request names (carId), or null when it names none.
    private static JsonObject companyCar(Request req, JsonObject company) {
        String carId = req.param("carId");
        if (carId == null) {
            return null;
        }
        for (JsonElement id : company.getAsJsonArray("cars")) {
            if (id.getAsString().equals(carId)) {
                return req.state.car(carId);
            }
        }
        throw new ApiError("[-1022]", "该车辆不属于本单位");
    }

    // The applications, their seeded times (created hours ago, starting in days at a time) made absolute on first use;
    // a pending one past its start times out.
    private static List<JsonObject> applications(Request req) {
        List<JsonObject> apps = Json.objects(req.state.seed.getAsJsonArray("applications"));
        long now = System.currentTimeMillis();
        for (JsonObject app : apps) {
            if (app.has("startInDays")) {
                String day = time(now + (long) Json.num(app, "startInDays") * 24 * HOUR).substring(0, 10);
                long start = parse(day + " " + Json.str(app, "at"), "yyyy-MM-dd HH:mm");
                app.addProperty("created", now + (long) (Json.num(app, "createdInHours") * HOUR));
                app.addProperty("start", start);
                app.addProperty("end", start + (long) (Json.num(app, "hours") * HOUR));
                app.remove("startInDays");
            }
            if ("100".equals(Json.str(app, "status")) && (long) Json.num(app, "start") < now) {
                app.addProperty("status", "400");
                app.addProperty("failed", "超过用车开始时间未审批");
            }
        }
        return apps;
    }

    private static JsonObject application(Request req, String applyId) {
        JsonObject app = Json.find(applications(req), "applyId", applyId);
        if (app == null) {
            throw new ApiError("申请单不存在");
        }
        return app;
    }

    private static String price(JsonObject company, long begin, long end) {
        if (end <= begin) {
            throw new ApiError("还车时间需晚于用车时间");
        }
        return Json.money(Math.ceil((double) (end - begin) / SLOT) / 2 * Json.num(company, "hourPrice"));
    }

    // ApplyCarInfo: p1 id, p2 photo, p3 plate, p4 model, p5 bluetooth, p6 battery, p7 km left, p8 price rule, p10 "lon,lat",
    // p11 "1" while an order holds it, p12 model and seats, p100 power type, p101 petrol car info.
    private static JsonObject carInfo(Request req, JsonObject car) {
        JsonObject info = Json.obj("p1", Json.str(car, "id"), "p2", Json.str(car, "carImgUrl"), "p3", Json.str(car, "plateNum"),
                "p4", Json.str(car, "carName"), "p5", Json.str(car, "bluetooth"), "p6", Json.str(car, "power"), "p7", Json.str(car, "leftKm"),
                "p8", "", "p9", "", "p10", Json.str(car, "longitude") + "," + Json.str(car, "latitude"),
                "p11", req.state.isCarFree(car) ? "0" : "1", "p12", Json.str(car, "carName") + " " + Json.str(car, "carSeatNum") + "座",
                "p100", Json.str(car, "p100"));
        if (car.has("p101")) {
            info.add("p101", car.get("p101"));
        }
        return info;
    }

    // ApplyUseCarPrebookMsg: p1/p2 the proposed start and end, p3 {p1 id, p2 name} the car's rail, p5 its price, p6 the car,
    // p7 pay types (1 personal, 2 company, else both), p8/p9 the bookable range, p10 the reasons to pick from.
    private static JsonObject prebook(Request req, JsonObject car) {
        JsonObject company = company(req, req.user());
        long start = (System.currentTimeMillis() + 2 * SLOT - 1) / SLOT * SLOT;
        JsonObject msg = Json.obj("p1", String.valueOf(start), "p2", String.valueOf(start + 2 * HOUR), "p5", price(company, start, start + 2 * HOUR),
                "p7", Json.str(company, "payType"), "p8", String.valueOf(System.currentTimeMillis()),
                "p9", String.valueOf(System.currentTimeMillis() + 30 * 24 * HOUR), "p10", company.get("reasons"));
        if (car != null) {
            msg.add("p6", carInfo(req, car));
            JsonObject rail = req.state.station(Json.str(car, "p2"));
            if (rail != null && company.getAsJsonArray("rails").toString().contains("\"" + Json.str(rail, "railId") + "\"")) {
                msg.add("p3", Json.obj("p1", Json.str(rail, "railId"), "p2", Json.str(rail, "name")));
            }
        }
        return msg;
    }

    private static Object companyRails(Request req) {
        List<JsonObject> rails = new ArrayList<>();
        for (JsonElement id : company(req, req.user()).getAsJsonArray("rails")) {
            rails.add(Json.obj("p1", id.getAsString(), "p2", Json.str(req.state.station(id.getAsString()), "name")));
        }
        return Json.obj("result", rails);
    }

    // CarInfoForApply: p1 "1" an order to pay, p2 {p2_1, p2_2 plate} a booked company car, p3 "1" one in use, p4 {p4_1, p4_2}
    // my pending applications, p5 {p5_1, p5_2} those waiting for me as admin, p6 the company cars, p7/p8 show the
    // company-car / outside-car tabs, p9 the outside-car form, p10 "1" an approved outside-car application to book.
    private static Object applyIndex(Request req) {
        State.User user = req.user();
        JsonObject company = company(req, user);
        int mine = 0;
        int toApprove = 0;
        String plate = null;
        boolean outer = false;
        for (JsonObject app : applications(req)) {
            boolean own = user.phone.equals(Json.str(app, "phone"));
            String status = Json.str(app, "status");
            mine += own && "100".equals(status) ? 1 : 0;
            toApprove += !own && "100".equals(status) && Json.str(app, "companyId").equals(Json.str(company, "companyId")) ? 1 : 0;
            JsonObject order = own ? Json.find(user.orders, "orderID", Json.str(app, "orderId")) : null;
            if (own && "200".equals(status) && order != null && "1".equals(Json.str(order, "orderStatus"))) {
                plate = Json.str(order, "plateNum");
            }
            outer |= own && "200".equals(status) && Json.str(app, "carId").isEmpty() && companyOrder(user) == null;
        }
        boolean unpaid = false;
        boolean using = false;
        for (JsonObject order : user.orders) {
            String status = Json.str(order, "orderStatus");
            unpaid |= "5".equals(status) || "13".equals(status);
            using |= "100".equals(Json.str(order, "orderUseType")) && State.CAR_HELD_STATUSES.contains(status) && !"1".equals(status);
        }
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement id : company.getAsJsonArray("cars")) {
            cars.add(carInfo(req, req.state.car(id.getAsString())));
        }
        return Json.obj("p1", unpaid ? "1" : "0", "p2", Json.obj("p2_1", plate != null ? "1" : "0", "p2_2", plate == null ? "" : plate),
                "p3", using ? "1" : "0", "p4", Json.obj("p4_1", "1", "p4_2", String.valueOf(mine)),
                "p5", Json.obj("p5_1", isAdmin(company, user.phone) ? "1" : "0", "p5_2", String.valueOf(toApprove)), "p6", cars,
                "p7", cars.isEmpty() ? "0" : "1", "p8", Json.str(company, "outer"), "p9", prebook(req, null), "p10", outer ? "1" : "0");
    }

    // Applications holding the car (pending or approved) that overlap [from, to).
    private static JsonObject clash(Request req, String carId, long from, long to) {
        for (JsonObject app : applications(req)) {
            String status = Json.str(app, "status");
            if (carId.equals(Json.str(app, "carId")) && ("100".equals(status) || "200".equals(status))
                    && (long) Json.num(app, "start") < to && (long) Json.num(app, "end") > from) {
                return app;
            }
        }
        return null;
    }

    // The free half-hour slots (0..47) of a day as "from-to" ranges.
    private static List<String> freeSlots(Request req, String carId, String day) {
        long midnight = parse(day, "yyyy-MM-dd");
        List<String> ranges = new ArrayList<>();
        int from = -1;
        for (int i = 0; i <= 48; i++) {
            long t = midnight + i * SLOT;
            boolean free = i < 48 && t + SLOT > System.currentTimeMillis() && clash(req, carId, t, t + SLOT) == null;
            if (free && from < 0) {
                from = i;
            } else if (!free && from >= 0) {
                ranges.add(from + "-" + i);
                from = -1;
            }
        }
        return ranges;
    }

    // ApplyGetCarCalenderBean: p1 the pick-up day's free slots, p2 the return day's.
    private static Object carCalendar(Request req) {
        String carId = req.require("carId");
        String begin = req.require("beginTime");
        return Json.obj("p1", freeSlots(req, carId, begin), "p2", freeSlots(req, carId, req.param("endTime", begin)));
    }

    // ApplyUseCarBookCalendarApplyData: p1 the car, p2..p3 the calendar's range, p4 the applications holding it that day.
    private static Object bookCalendar(Request req) {
        State.User user = req.user();
        JsonObject company = company(req, user);
        JsonObject car = companyCar(req, company);
        long day = parse(time((long) req.number("beginTime")).substring(0, 10), "yyyy-MM-dd");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject app : applications(req)) {
            String status = Json.str(app, "status");
            if (Json.str(car, "id").equals(Json.str(app, "carId")) && ("100".equals(status) || "200".equals(status))
                    && (long) Json.num(app, "start") < day + 24 * HOUR && (long) Json.num(app, "end") > day) {
                JsonObject member = memberOf(company, Json.str(app, "phone"));
                records.add(Json.obj("p1", Json.str(app, "phone"), "p2", Json.str(member, "name"), "p3", time((long) Json.num(app, "start")),
                        "p4", time((long) Json.num(app, "end"))));
            }
        }
        long now = System.currentTimeMillis();
        return Json.obj("p1", carInfo(req, car), "p2", now, "p3", now + 30 * 24 * HOUR, "p4", records);
    }

    // ApplyOrderResponse.DataEntity {resultCode "1", message}. Refusals: [-1013] not certified, [-1014] an order to pay,
    // [-1017] my pending application overlaps, [-1018] the car is applied for then.
    private static Object submitApply(Request req) {
        State.User user = req.user();
        JsonObject company = company(req, user);
        JsonObject car = companyCar(req, company);
        String status = Json.str(user.info, "lastStatus");
        if (!"3".equals(status) && !"5".equals(status)) {
            throw new ApiError("[-1013]", "您尚未完成实名认证，请先认证");
        }
        for (JsonObject order : user.orders) {
            if ("5".equals(Json.str(order, "orderStatus")) || "13".equals(Json.str(order, "orderStatus"))) {
                throw new ApiError("[-1014]", "您有未支付的订单，请先支付");
            }
        }
        long start = (long) req.number("applyUseTime");
        long end = (long) req.number("applyEndTime");
        String payType = req.require("applyType");
        if (("100".equals(payType) && "1".equals(Json.str(company, "payType"))) || ("200".equals(payType) && "2".equals(Json.str(company, "payType")))) {
            throw new ApiError("单位不支持该支付方式");
        }
        String price = price(company, start, end);
        for (JsonObject app : applications(req)) {
            if (user.phone.equals(Json.str(app, "phone")) && "100".equals(Json.str(app, "status"))
                    && (long) Json.num(app, "start") < end && (long) Json.num(app, "end") > start) {
                throw new ApiError("[-1017]", "您在该时段已有待审批的用车申请");
            }
        }
        if (car != null && clash(req, Json.str(car, "id"), start, end) != null) {
            throw new ApiError("[-1018]", "该车辆在所选时段已被申请，请更换车辆或重选时间");
        }
        String railId = car == null ? "" : req.require("startRailId");
        if (car != null && !company.getAsJsonArray("rails").toString().contains("\"" + railId + "\"")) {
            throw new ApiError("起始网点不可用");
        }
        JsonArray labels = new JsonArray();
        for (String label : req.param("applyMsgLable", "").split("\\|")) {
            if (!label.isEmpty()) {
                labels.add(label);
            }
        }
        JsonObject member = memberOf(company, user.phone);
        long now = System.currentTimeMillis();
        JsonArray flow = new JsonArray();
        flow.add(Json.obj("p1", Json.str(member, "name"), "p2", "提交申请", "p3", time(now)));
        req.state.seed.getAsJsonArray("applications").add(Json.obj("applyId", "A" + req.state.nextId(), "companyId", Json.str(company, "companyId"),
                "phone", user.phone, "carId", car == null ? "" : Json.str(car, "id"), "payType", payType, "status", "100",
                "created", now, "start", start, "end", end, "startRailId", railId, "startAddress", req.param("startAddress", ""),
                "endAddress", req.require("endAddress"), "reason", req.param("applyMsg", ""), "labels", labels,
                "useCarUserName", req.param("useCarUserName", ""), "price", car == null ? "" : price, "flow", flow));
        return Json.obj("resultCode", "1", "message", "用车申请已提交，请等待审批");
    }

    private static String payName(JsonObject app) {
        return "100".equals(Json.str(app, "payType")) ? "企业支付" : "个人支付";
    }

    private static String plate(Request req, JsonObject app) {
        JsonObject car = Json.str(app, "carId").isEmpty() ? null : req.state.car(Json.str(app, "carId"));
        return car == null ? "" : Json.str(car, "plateNum");
    }

    // ApplyUseCarListItemData list, newest first: applyType 0 my applications, 1 my company's others (admins); applyStatus
    // 0 all, 1 pending, 2 decided.
    private static Object applyList(Request req) {
        State.User user = req.user();
        JsonObject company = company(req, user);
        boolean approvals = "1".equals(req.require("applyType"));
        if (approvals && !isAdmin(company, user.phone)) {
            throw new ApiError("您没有审批权限");
        }
        String filter = req.param("applyStatus", "0");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject app : applications(req)) {
            boolean own = user.phone.equals(Json.str(app, "phone"));
            boolean pending = "100".equals(Json.str(app, "status"));
            if ((approvals ? !own && Json.str(app, "companyId").equals(Json.str(company, "companyId")) : own)
                    && ("0".equals(filter) || "1".equals(filter) == pending)) {
                list.add(Json.obj("p1", Json.str(app, "applyId"), "p2", plate(req, app), "p3", Json.str(app, "status"), "p4", "0",
                        "p5", payName(app), "p6", Json.str(app, "created"), "p7", Json.str(app, "start"), "p8", Json.str(app, "end"),
                        "p9", Json.str(app, "passed"), "p10", Json.str(memberOf(company, Json.str(app, "phone")), "name")));
            }
        }
        list.sort((a, b) -> Long.compare((long) Json.num(b, "p6"), (long) Json.num(a, "p6")));
        return list;
    }

    // ApplyUseCarOrderDetail (see its bean): p18 "1" its order is booked or in use, "2" to pay or cancelled; p24 "0" shows
    // the admin's approve / reject buttons; p26 "1" an outside-car application's car is booked.
    private static Object applyDetail(Request req, State.User user, JsonObject app) {
        JsonObject company = company(req, user);
        boolean own = user.phone.equals(Json.str(app, "phone"));
        if (!own && !(isAdmin(company, user.phone) && Json.str(app, "companyId").equals(Json.str(company, "companyId")))) {
            throw new ApiError("申请单不存在");
        }
        JsonObject applicant = memberOf(company, Json.str(app, "phone"));
        State.User applicantUser = req.state.userByPhone(Json.str(app, "phone"));
        JsonObject order = applicantUser == null ? null : Json.find(applicantUser.orders, "orderID", Json.str(app, "orderId"));
        String orderState = order == null ? "" : Json.str(order, "orderStatus");
        String admin = "";
        for (JsonObject m : Json.objects(company.getAsJsonArray("members"))) {
            admin = admin.isEmpty() && "1".equals(Json.str(m, "admin")) ? Json.str(m, "phone") : admin;
        }
        String start = Json.str(app, "carId").isEmpty() ? Json.str(app, "startAddress") : Json.str(req.state.station(Json.str(app, "startRailId")), "name");
        String reason = Json.str(app, "reason");
        return Json.obj("p1", Json.str(app, "applyId"), "p2", Json.str(app, "status"), "p3", "0", "p4", Json.str(applicant, "department"),
                "p5", plate(req, app), "p6", payName(app), "p7", Json.str(app, "created"), "p8", Json.str(app, "passed"),
                "p9", Json.str(app, "start"), "p10", Json.str(app, "end"), "p11", start, "p12", Json.str(app, "endAddress"),
                "p13", Json.str(app, "price"), "p14", reason.isEmpty() ? String.join("、", Json.GSON.fromJson(app.get("labels"), String[].class)) : reason,
                "p15", Json.str(app, "note"), "p16", admin, "p17", Json.str(applicant, "name"),
                "p18", order == null ? "" : State.CAR_HELD_STATUSES.contains(orderState) ? "1" : "2", "p19", Json.str(app, "useCarUserName"),
                "p20", Json.str(app, "payType"), "p21", Json.str(app, "failed"), "p22", app.getAsJsonArray("flow").size() > 0 ? "1" : "0",
                "p23", app.get("flow"), "p24", !own && "100".equals(Json.str(app, "status")) ? "0" : "1", "p25", app.get("labels"),
                "p26", applicantUser != null && companyOrder(applicantUser) != null ? "1" : "0");
    }

    // The user's B2B order holding a car, if any.
    private static JsonObject companyOrder(State.User user) {
        for (JsonObject order : user.orders) {
            if ("100".equals(Json.str(order, "orderUseType")) && State.CAR_HELD_STATUSES.contains(Json.str(order, "orderStatus"))) {
                return order;
            }
        }
        return null;
    }

    private static void addFlow(JsonObject app, JsonObject company, State.User user, String what) {
        app.getAsJsonArray("flow").add(Json.obj("p1", Json.str(memberOf(company, user.phone), "name"), "p2", what, "p3", time(System.currentTimeMillis())));
    }

    // The applicant withdraws a pending or approved application; its booked order is cancelled with it.
    private static Object cancelApply(Request req) {
        State.User user = req.user();
        JsonObject app = application(req, req.require("applyId"));
        String status = Json.str(app, "status");
        if (!user.phone.equals(Json.str(app, "phone")) || !("100".equals(status) || "200".equals(status))) {
            throw new ApiError("该申请不能取消");
        }
        JsonObject order = Json.find(user.orders, "orderID", Json.str(app, "orderId"));
        if (order != null && !"1".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("车辆已在使用中，不能取消申请");
        }
        if (order != null) {
            order.addProperty("orderStatus", "3");
            req.state.carsChanged();
        }
        app.addProperty("status", "800");
        addFlow(app, company(req, user), user, "取消申请");
        return Json.obj();
    }

    // An admin of the applicant's company approves (200) or rejects (300, with a reason) a pending application. Approving
    // a company-car application books that car for the applicant: a time-share order kept as OrderEndpoints keeps one
    // (orderUseType 100 company use), so the booked car panel and the car commands serve it.
    private static Object adminApply(Request req) {
        State.User user = req.user();
        JsonObject company = company(req, user);
        JsonObject app = application(req, req.require("applyId"));
        if (!isAdmin(company, user.phone) || !Json.str(app, "companyId").equals(Json.str(company, "companyId")) || user.phone.equals(Json.str(app, "phone"))) {
            throw new ApiError("您没有审批该申请的权限");
        }
        if (!"100".equals(Json.str(app, "status"))) {
            throw new ApiError("该申请已被处理，请刷新后重试");
        }
        String decision = req.require("applyStatus");
        if ("300".equals(decision)) {
            String note = req.param("note");
            if (note == null || note.trim().isEmpty()) {
                throw new ApiError("请输入驳回原因");
            }
            app.addProperty("note", note.trim());
            addFlow(app, company, user, "驳回");
        } else if ("200".equals(decision)) {
            app.addProperty("passed", System.currentTimeMillis());
            addFlow(app, company, user, "同意");
            State.User applicant = req.state.userByPhone(Json.str(app, "phone"));
            JsonObject car = Json.str(app, "carId").isEmpty() ? null : req.state.car(Json.str(app, "carId"));
            if (car != null && applicant != null && req.state.isCarFree(car) && req.state.openOrder(applicant, false) == null) {
                String orderId = req.state.nextId();
                long start = (long) Json.num(app, "start");
                JsonObject order = Json.obj("orderID", orderId, "userId", applicant.userId, "orderStatus", "1", "orderFixedPriceType", "0",
                        "orderUseType", "100", "orderUseTypeName", "公务用车", "devType", "C", "p24", "0", "buyRiskOfDriving", "0", "p27", "1",
                        "p28", "1", "p29", "0", "hasOpenDoor", "0", "payStatus", "0", "money", "0", "usedTime", "0", "startTime", time(start),
                        "endTime", time((long) Json.num(app, "end")), "startAddress", Json.str(req.state.station(Json.str(car, "p2")), "name"),
                        "countTime", String.valueOf((start + OrderEndpoints.HOLD_MS - System.currentTimeMillis()) / 1000));
                // the car's own members under the A order's names (as OrderEndpoints books one)
                String[] names = {"carID", "id", "plateNum", "plateNum", "devID", "deviceNum", "carName", "carName", "carType", "systemCarTypeName",
                        "carTypeCode", "carTypeCode", "carSeatNum", "carSeatNum", "carImgUrl", "carImgUrl", "leftKm", "leftKm",
                        "batteryPercentage", "power", "latitude", "latitude", "longitude", "longitude", "address", "address", "railId", "p2",
                        "startCharge", "startCharge", "timeBeyondPrice", "timeBeyondPrice", "mileageStartPrice", "mileageStartPrice",
                        "safePrice", "safePrice", "isLimit", "isLimit", "day24hLimit", "day24hLimit", "isCompany", "isCompany", "p100", "p100",
                        "bluetooth", "bluetooth"};
                for (int i = 0; i < names.length; i += 2) {
                    order.addProperty(names[i], Json.str(car, names[i + 1]));
                }
                // held from the approval until a quarter of an hour past the applied start
                OrderEndpoints.ts(order).addProperty("booked", start);
                applicant.orders.add(order);
                app.addProperty("orderId", orderId);
                req.state.carsChanged();
            }
        } else {
            throw new ApiError("审批结果错误");
        }
        app.addProperty("status", decision);
        return null;
    }

    // ---- rent-to-own pages

    private static String rentSaleList(Request req) {
        JsonObject operator = req.state.operator(req.param("operatorId"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>租售同权</title></head><body><h3>")
                .append(Json.str(operator, "name")).append(" 租售同权</h3>");
        State.User user = req.param("userId") == null ? null : req.state.userById(req.param("userId"));
        html.append("<p>").append(user == null ? "登录后查看专属方案" : "您好，" + Json.str(user.info, "nickName")).append("</p><ul>");
        for (JsonObject car : req.state.cars) {
            if (!"1".equals(Json.str(car, "isCompany"))) {
                html.append("<li><a href=\"").append(req.baseUrl()).append("rent_sale/detail?carId=").append(Json.str(car, "id"))
                        .append("&jump=1\">").append(Json.str(car, "carName")).append(" ").append(Json.str(car, "color")).append("</a></li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String rentSaleDetail(Request req) {
        JsonObject car = req.state.car(req.require("carId"));
        if (car == null) {
            throw new ApiError("车辆不存在");
        }
        return "<html><head><meta charset=\"utf-8\"><title>车辆详情</title></head><body><h3>" + Json.str(car, "carName") + "</h3><p>"
                + Json.str(car, "carSeatNum") + "座 " + Json.str(car, "color") + " " + Json.str(car, "plateNum") + "</p></body></html>";
    }
}
