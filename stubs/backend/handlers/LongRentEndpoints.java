// Part of the stand-in for the app's backend server (see backend.BackendStandIn): long rental (order type 700) and its
// contract. The booking form's cities, months and car types, the quote and the booking; the order page (payments,
// instalments, return node, cancel terms); renewal; the e-signed contract of a 600/700/800 order (contact address,
// document pages, signing, confirmation, contract list); and the handwriting recognition the signature pad asks for
// (HWR/RecvServlet: no recogniser can be had here, so it reads any inked signature as the name of the signer whose
// contract is open). Rules and prices come from seed.json's longRent.
//
// A long rental is one of the user's orders (Order's wire names; orderFixedPriceType "700"; "0" booked and unpaid,
// "1" paid, "12" car ready, "2" in use, "13" to pay, "6" finished, "3"/"4" cancelled) with the booking kept under "lr";
// a renewal is an order of its own (lr.reletOf), booked onto the running one once paid. PayEndpoints marks a paid
// order (status 0 -> 1, payStatus "1"); sync() books each such payment onto the rental. Other domains join it through
// due()/paid() (payments), start()/carInfo()/finish() (the car calls: door opened, use-car info, car returned) and
// cancelInfo()/cancel() (app_carinfo/cancelOrder).
package backend.handlers;

import backend.ApiError;
import backend.Json;
import backend.Reply;
import backend.Request;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public final class LongRentEndpoints {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final List<String> CANCELLED = Arrays.asList("3", "4", "7", "8");
    private static final List<String> PAID_AWAITING_CAR = Arrays.asList("1", "14");
    private static final String SIGN_KEYWORD = "乙方（签字）";

    private LongRentEndpoints() {
    }

    public static void register(Routes r) {
        // J22 booking
        r.post("long_rent/index", LongRentEndpoints::index);
        r.post("long_rent/getSelectedCityResponse", req -> cityBean(req, city(req, req.require("cityOperatorId")), null));
        r.post("long_rent/getMonths", LongRentEndpoints::months);
        r.post("long_rent/getCarTypeList", LongRentEndpoints::carTypes);
        r.post("long_rent/hasStore", req -> Json.obj("hasStore", stock(req.state, carType(req.state, req.require("carTypeId"))) > 0 ? "1" : "0"));
        r.post("long_rent/getPreBookOrderMsg", req -> sure(req, quote(req, null)));
        r.post("long_rent/getPreBookOrderPriceMsg", req -> price(quote(req, null)));
        r.post("long_rent/preBookOrder", req -> book(req, null));
        r.page("long_rent/page", LongRentEndpoints::page);
        // J23 order page
        r.post("long_rent/orderDetail", LongRentEndpoints::detail);
        r.post("app_carinfo/getCancelOrderMessage", req -> {
            State.User user = req.user();
            JsonObject order = req.state.order(user, req.require("orderID"));
            return order.has("lr") ? cancelInfo(req.state, user, order) : Json.obj("p7", "0", "p8", "确定取消该订单吗？", "p2", new JsonArray());
        });
        r.post("long_rent/getReturnCarRailList", LongRentEndpoints::returnRails);
        r.post("long_rent/selectedOrderEndRail", LongRentEndpoints::selectReturnRail);
        // J24 instalments
        r.post("long_rent/hasInstalment2Pay", LongRentEndpoints::hasInstalment);
        r.post("long_rent/instalment2PayDetail", LongRentEndpoints::instalmentDetail);
        // J25 renewal
        r.post("long_rent/reletValidate", req -> {
            reletCheck(req, running(req, req.require("reletOrderId")), false);
            return Json.obj("p1", "1");
        });
        r.post("long_rent/reletStart", LongRentEndpoints::reletStart);
        r.post("long_rent/confirmReletValidate", req -> {
            JsonObject parent = running(req, req.require("reletOrderId"));
            reletMonths(req, parent);
            reletCheck(req, parent, true);
            return Json.obj("p1", "1");
        });
        r.post("long_rent/getReletOrderMsg", req -> sure(req, quote(req, running(req, req.require("reletOrderId")))));
        r.post("long_rent/getReletOrderPriceMsg", req -> price(quote(req, running(req, req.require("reletOrderId")))));
        r.post("long_rent/preReletOrder", req -> book(req, running(req, req.require("reletOrderId"))));
        // J26 contract
        r.post("signature/checkUserAddress", req -> {
            boolean has = !Json.str(req.user().info, "contractAddress").isEmpty();
            return Json.obj("p1", has ? "1" : "0", "p2", has ? "" : "签署电子合同前，请填写您的联系地址");
        });
        r.post("app_member/updateUserAddress", req -> {
            String address = req.require("address").trim();
            if (address.length() < 5) {
                throw new ApiError("请填写详细的联系地址");
            }
            req.user().info.addProperty("contractAddress", address);
            return null;
        });
        r.post("signature/getContract", LongRentEndpoints::contract);
        r.page("signature/viewContractByOrderId", LongRentEndpoints::contractPage);
        r.post("signature/signatureExecute", LongRentEndpoints::signContract);
        r.page("signature/viewContractByDetailsId", LongRentEndpoints::signedContractPage);
        r.post("signature/contractConfirm", LongRentEndpoints::confirmContract);
        r.post("signature/getContractDetails", LongRentEndpoints::contracts);
        // A car's document scan (none can be had here): a plain placeholder of its own colour.
        r.image("signature/carDocument", req -> Photos.solid((req.require("carId") + req.require("name")).hashCode()));
        r.page("HWR/RecvServlet", LongRentEndpoints::recognize);
    }

    // ---- rules of seed.json's longRent

    private static JsonObject rules(State state) {
        return state.seed.getAsJsonObject("longRent");
    }

    private static JsonObject city(Request req, String cityOperatorId) {
        JsonObject city = Json.find(Json.objects(rules(req.state).getAsJsonArray("cities")), "cityOperatorId", cityOperatorId);
        if (city == null) {
            throw new ApiError("[-821]", "该城市暂未开通长租业务");
        }
        return city;
    }

    private static JsonObject openCity(Request req, String cityOperatorId) {
        JsonObject city = city(req, cityOperatorId);
        if (!"1".equals(Json.str(city, "open"))) {
            throw new ApiError("[-821]", "该城市暂未开通长租业务");
        }
        return city;
    }

    private static JsonObject carType(State state, String carTypeId) {
        return Json.find(Json.objects(rules(state).getAsJsonArray("carTypes")), "carTypeId", carTypeId, "车型不存在");
    }

    private static String pageUrl(Request req, String topic) {
        return req.baseUrl() + "long_rent/page?topic=" + topic;
    }

    private static String page(Request req) {
        String topic = req.require("topic");
        String text = Json.str(rules(req.state).getAsJsonObject("pages"), topic);
        if (text.isEmpty()) {
            throw new ApiError("页面不存在");
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
    }

    // The month rate: the best of monthDiscounts that the months reach (1 for none).
    private static double monthRate(State state, int months) {
        double rate = 1;
        for (JsonObject d : Json.objects(rules(state).getAsJsonArray("monthDiscounts"))) {
            if (months >= Json.num(d, "months")) {
                rate = Math.min(rate, Json.num(d, "rate"));
            }
        }
        return rate;
    }

    private static String rateLabel(double rate) {
        return rate < 1 ? new java.math.BigDecimal(String.valueOf(rate * 10)).stripTrailingZeros().toPlainString() + "折" : "";
    }

    private static String yuan(double amount) {
        return "￥" + Json.money(amount);
    }

    // Free cars of the model, less the bookings of it still waiting for a car.
    private static int stock(State state, JsonObject type) {
        int free = 0;
        for (JsonObject car : state.cars) {
            if (Json.str(car, "carTypeName").equals(Json.str(type, "carTypeName")) && state.isCarFree(car)) {
                free++;
            }
        }
        for (JsonObject order : allOrders(state)) {
            JsonObject lr = order.getAsJsonObject("lr");
            if (lr != null && !lr.has("reletOf") && Json.str(order, "carID").isEmpty()
                    && Json.str(lr, "carTypeId").equals(Json.str(type, "carTypeId"))
                    && ("0".equals(Json.str(order, "orderStatus")) || PAID_AWAITING_CAR.contains(Json.str(order, "orderStatus")))) {
                free--;
            }
        }
        return free;
    }

    private static List<JsonObject> allOrders(State state) {
        List<JsonObject> orders = new ArrayList<>();
        for (State.User user : state.users()) {
            orders.addAll(user.orders);
        }
        return orders;
    }

    // ---- J22 booking form

    // LongRentBean: p1 banners, p3 the cities, p5 the city around the user (or the first).
    private static Object index(Request req) {
        JsonObject rules = rules(req.state);
        List<JsonObject> cities = Json.objects(rules.getAsJsonArray("cities"));
        JsonObject now = cities.get(0);
        String lat = req.param("lat");
        String lon = req.param("lon");
        if (lat != null && lon != null) {
            JsonObject operator = req.state.operatorNear(Double.parseDouble(lat), Double.parseDouble(lon));
            for (JsonObject city : cities) {
                if (operator != null && Json.str(city, "cityOperatorId").equals(Json.str(operator, "operatorId"))) {
                    now = city;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject city : cities) {
            list.add(Json.obj("p3_1", Json.str(city, "cityOperatorId"), "p3_2", Json.str(city, "name"), "p3_3", Json.str(city, "open")));
        }
        JsonArray banners = new JsonArray();
        for (JsonObject banner : Json.objects(rules.getAsJsonArray("banners"))) {
            banners.add(Json.obj("p1_1", Json.str(banner, "image"), "p1_2", pageUrl(req, Json.str(banner, "page")), "p1_3", Json.str(banner, "external")));
        }
        return Json.obj("p1", banners, "p3", list, "p5", cityBean(req, now, lat == null ? null : new double[]{Double.parseDouble(lat), Double.parseDouble(lon)}));
    }

    // The earliest pick-up slot lead days from now (node pick-up, or door-to-door with home true).
    private static LocalDateTime firstSlot(JsonObject city, boolean home) {
        LocalDateTime earliest = LocalDateTime.now().plusDays((long) Json.num(city, home ? "homeLeadDays" : "leadDays"));
        for (int day = 0; day < 2; day++) {
            for (JsonElement t : city.getAsJsonArray("times")) {
                LocalDateTime slot = LocalDateTime.of(earliest.toLocalDate().plusDays(day), LocalTime.parse(t.getAsString()));
                if (!slot.isBefore(earliest)) {
                    return slot;
                }
            }
        }
        throw new IllegalStateException("no pick-up slot");
    }

    // CityActivityForLongBean: p1 open, p2/p4/p5/p7 node pick-up (first time, first and last day, slots), p2_2/p4_2/p5_2/p7_2
    // door-to-door, p9/p10 months, p11 name, p12/p13 door-to-door delivery/collection, p14/p15 pages, p6 the nodes.
    private static JsonObject cityBean(Request req, JsonObject city, double[] near) {
        JsonObject bean = Json.obj("p1", Json.str(city, "open"), "p11", Json.str(city, "name"));
        if (!"1".equals(Json.str(city, "open"))) {
            return bean;
        }
        for (int home = 0; home < 2; home++) {
            LocalDateTime first = firstSlot(city, home == 1);
            String suffix = home == 1 ? "_2" : "";
            bean.addProperty("p2" + suffix, first.format(MINUTE));
            bean.addProperty("p4" + suffix, first.toLocalDate().format(DAY));
            bean.addProperty(home == 1 ? "p5_2" : "p5", first.toLocalDate().plusDays((long) Json.num(city, "days")).format(DAY));
            bean.add("p7" + suffix, city.get("times"));
        }
        bean.addProperty("p9", Json.str(city, "minMonths"));
        bean.addProperty("p10", Json.str(city, "maxMonths"));
        bean.addProperty("p12", Json.str(city, "sendToHome"));
        bean.addProperty("p13", Json.str(city, "pickToHome"));
        boolean toHome = "1".equals(Json.str(city, "sendToHome")) || "1".equals(Json.str(city, "pickToHome"));
        bean.addProperty("p14", toHome ? pageUrl(req, "service") : "");
        bean.addProperty("p15", pageUrl(req, "rules"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject station : req.state.stations) {
            double d = near == null ? 0 : State.distance(near[0], near[1], Json.num(station, "latitude"), Json.num(station, "longitude"));
            if (nearest == null || d < best) {
                nearest = station;
                best = d;
            }
        }
        JsonArray nodes = new JsonArray();
        for (JsonObject station : req.state.stations) {
            JsonObject node = node(station);
            node.addProperty("p6_7", String.valueOf(req.state.freeCarsAt(Json.str(station, "railId")).size()));
            node.addProperty("p6_8", station == nearest ? "1" : "0");
            nodes.add(node);
        }
        bean.add("p6", nodes);
        return bean;
    }

    // NodeBeanForLong of a station or parking site.
    private static JsonObject node(JsonObject rail) {
        return Json.obj("p6_1", Json.str(rail, "railId"), "p6_2", Json.str(rail, "name"), "p6_3", Json.str(rail, "address"),
                "p6_4", Json.str(rail, "longitude") + "," + Json.str(rail, "latitude"), "p6_6", "");
    }

    private static int[] monthRange(Request req, JsonObject parent) {
        if (parent != null) {
            JsonObject city = city(req, Json.str(parent.getAsJsonObject("lr"), "cityOperatorId"));
            return new int[]{1, (int) Json.num(city, "reletMaxMonths")};
        }
        JsonObject city = city(req, req.require("cityOperatorId"));
        return new int[]{(int) Json.num(city, "minMonths"), (int) Json.num(city, "maxMonths")};
    }

    // RentMonthsDiscountInfo for each month count of the city (or of a renewal): p1 months, p2 its rate, p3 its note.
    private static Object months(Request req) {
        JsonObject parent = req.param("reletOrderId") != null ? running(req, req.param("reletOrderId")) : null;
        int[] range = monthRange(req, parent);
        JsonArray list = new JsonArray();
        for (int m = range[0]; m <= range[1]; m++) {
            double rate = monthRate(req.state, m);
            list.add(Json.obj("p1", String.valueOf(m), "p2", rateLabel(rate), "p3", rate < 1 ? "租期" + m + "个月，月租享" + rateLabel(rate) + "优惠" : ""));
        }
        return Json.obj("title", "长租优惠说明", "descriptionUrl", pageUrl(req, "discount"), "mothDiscountInfo", list);
    }

    // LongRentCars: p200 the energies the city has ("0" electric, "1" fuel), p1 the models of the asked energy (or of
    // the first one), each with its month price and the month-rate price, and p1_10 "1" when none is left.
    private static Object carTypes(Request req) {
        openCity(req, req.require("cityOperatorId"));
        int months = (int) req.number("months");
        List<JsonObject> types = Json.objects(rules(req.state).getAsJsonArray("carTypes"));
        StringBuilder energies = new StringBuilder();
        for (JsonObject type : types) {
            if (energies.indexOf(Json.str(type, "energy")) < 0) {
                energies.append(energies.length() == 0 ? "" : ",").append(Json.str(type, "energy"));
            }
        }
        String energy = req.param("carEnergyType", energies.indexOf("0") >= 0 ? "0" : "1");
        double rate = monthRate(req.state, months);
        JsonArray list = new JsonArray();
        for (JsonObject type : types) {
            if (Json.str(type, "energy").equals(energy)) {
                double price = Json.num(type, "monthPrice");
                list.add(Json.obj("p1_7", Json.money(price), "p1_8", rate < 1 ? Json.money(Math.round(price * rate)) : "",
                        "p1_6", "限" + Json.str(type, "limitKm") + "公里/月", "p1_10", stock(req.state, type) > 0 ? "0" : "1", "ct", typeInfo(type)));
            }
        }
        return Json.obj("p200", energies.toString(), "p1", list);
    }

    // LongRentCarInfo of a model.
    private static JsonObject typeInfo(JsonObject type) {
        return Json.obj("p1_1", Json.str(type, "carTypeId"), "p1_2", Json.str(type, "brand"), "p1_3", Json.str(type, "name"),
                "p1_4", Json.str(type, "seats"), "p1_5", "", "p1_6", Json.str(type, "kind"), "p1_7", Json.str(type, "charge"),
                "p1_8", Json.str(type, "range"), "p100", Json.str(type, "energy"), "p101", oilInfo(type));
    }

    private static JsonObject oilInfo(JsonObject type) {
        return Json.obj("p1", Json.str(type, "brand") + Json.str(type, "name"),
                "p2", Json.str(type, "seats") + "/" + Json.str(type, "charge") + "/" + Json.str(type, "range"));
    }

    // ---- the quote

    // Everything a booking or a renewal costs, from the form's fields (or, renewing, from the running order).
    private static final class Quote {
        JsonObject city;
        JsonObject type;
        JsonObject parent;
        int months;
        LocalDateTime begin;
        LocalDateTime end;
        double monthly;
        double rate;
        double rent;
        double base;
        double vip;
        boolean vipChosen;
        double send;
        double pick;
        double homeOff;
        double servicing;
        JsonObject coupon;
        double couponOff;
        String payType;
        double fullOff;
        double fullPayOff;
        double first;
        double total;
        double instalment;
        String railId = "";
        String endRailId = "";
        boolean sendHome;
        boolean pickHome;
    }

    private static Quote quote(Request req, JsonObject parent) {
        State.User user = req.userOrNull();
        Quote q = new Quote();
        q.parent = parent;
        if (parent == null) {
            q.city = openCity(req, req.require("cityOperatorId"));
            q.type = carType(req.state, req.require("carTypeId"));
            q.sendHome = "1".equals(req.param("sendCarService"));
            q.pickHome = "1".equals(req.param("takeCarService"));
            try {
                q.begin = LocalDateTime.parse(req.require("beginTime"), MINUTE);
            } catch (DateTimeParseException e) {
                throw new ApiError("取车时间格式错误");
            }
            LocalDateTime first = firstSlot(q.city, q.sendHome);
            if (q.begin.isBefore(first) || q.begin.toLocalDate().isAfter(first.toLocalDate().plusDays((long) Json.num(q.city, "days")))) {
                throw new ApiError("取车时间不在可预订范围内，最早可于" + first.format(MINUTE) + "取车");
            }
            if (q.sendHome ? req.param("sendCarServiceGps") == null : req.state.station(req.param("railId", "")) == null) {
                throw new ApiError(q.sendHome ? "请选择送车上门地点" : "请选择取车网点");
            }
            if (q.pickHome ? req.param("takeCarServiceGps") == null : req.state.station(req.param("endRailId", "")) == null) {
                throw new ApiError(q.pickHome ? "请选择上门取车地点" : "请选择还车网点");
            }
            q.railId = req.param("railId", "");
            q.endRailId = req.param("endRailId", "");
        } else {
            JsonObject lr = parent.getAsJsonObject("lr");
            q.city = city(req, Json.str(lr, "cityOperatorId"));
            q.type = carType(req.state, Json.str(lr, "carTypeId"));
            q.begin = LocalDateTime.parse(Json.str(lr, "end"), MINUTE);
        }
        int[] range = monthRange(req, parent);
        q.months = (int) req.number("months");
        if (q.months < range[0] || q.months > range[1]) {
            throw new ApiError("租期须为" + range[0] + "至" + range[1] + "个月");
        }
        q.end = q.begin.plusMonths(q.months);
        q.rate = monthRate(req.state, parent == null ? q.months : q.months + (int) Json.num(parent.getAsJsonObject("lr"), "months"));
        q.monthly = Math.round(Json.num(q.type, "monthPrice") * q.rate);
        q.rent = q.monthly * q.months;
        q.base = Json.num(q.city, "baseFee") * q.months;
        q.vipChosen = "1".equals(req.param("checkVipService"));
        q.vip = Json.num(q.city, "vipFee") * q.months;
        if (parent == null) {
            q.send = q.sendHome ? Json.num(q.city, "homeFee") : 0;
            q.pick = q.pickHome ? Json.num(q.city, "homeFee") : 0;
            q.homeOff = q.months >= Json.num(q.city, "homeFreeMonths") ? q.send + q.pick : 0;
            q.servicing = Json.num(q.city, "servicingFee");
        }
        q.payType = q.months > 1 && "2".equals(req.param("payType")) ? "2" : "1";
        q.fullOff = q.months > 1 ? Math.round(q.rent * Json.num(rules(req.state), "fullPayRate")) : 0;
        q.fullPayOff = "1".equals(q.payType) ? q.fullOff : 0;
        double services = q.base + (q.vipChosen ? q.vip : 0) + q.send + q.pick - q.homeOff + q.servicing;
        double due = ("1".equals(q.payType) ? q.rent - q.fullPayOff : q.monthly) + services;
        String couponId = req.param("couponId");
        if (couponId != null && user != null) {
            for (JsonObject c : coupons(user, due)) {
                if (Json.str(c, "c1").equals(couponId)) {
                    q.coupon = c;
                    q.couponOff = couponValue(c, due);
                }
            }
        }
        q.first = due - q.couponOff;
        q.instalment = "2".equals(q.payType) ? q.monthly : 0;
        q.total = q.rent - q.fullPayOff + services - q.couponOff;
        return q;
    }

    // The user's coupons that a long rental of this amount can use (usable, not limited to other order types, minimum met).
    private static List<JsonObject> coupons(State.User user, double amount) {
        List<JsonObject> list = new ArrayList<>();
        if (user == null) {
            return list;
        }
        for (JsonObject c : user.coupons) {
            JsonArray types = c.has("c5_1") && c.get("c5_1").isJsonArray() ? c.getAsJsonArray("c5_1") : new JsonArray();
            boolean forLongRent = "1".equals(Json.str(c, "c14")) || types.toString().contains("长租") || types.toString().contains("700");
            String minimum = Json.str(c, "c10").replaceAll("[^0-9.]", "");
            if ("0".equals(Json.str(c, "c11")) && forLongRent && (minimum.isEmpty() || amount >= Double.parseDouble(minimum))) {
                list.add(c);
            }
        }
        return list;
    }

    // Coupon.c2: "3" a rate (c4 "9" = 9折), otherwise an amount off; never more than the amount.
    private static double couponValue(JsonObject coupon, double amount) {
        double face = Json.num(coupon, "c4");
        double off = "3".equals(Json.str(coupon, "c2")) ? Math.round(amount * (1 - face / 10)) : face;
        return Math.min(off, amount);
    }

    private static JsonArray couponList(Request req, double amount) {
        JsonArray list = new JsonArray();
        for (JsonObject c : coupons(req.userOrNull(), amount)) {
            list.add(c);
        }
        return list;
    }

    // PayWayBean of the two ways: all at once (a rate off the rent), or month by month.
    private static JsonArray payWays(Quote q) {
        JsonArray ways = new JsonArray();
        ways.add(Json.obj("p2_1", "1", "p2_2", "一次性支付", "p2_3", yuan(q.rent - q.fullOff), "p2_4", q.fullOff > 0 ? "立省" + yuan(q.fullOff) : ""));
        if (q.months > 1 && q.parent == null) {
            ways.add(Json.obj("p2_1", "2", "p2_2", "按月支付", "p2_3", yuan(q.monthly) + "/月×" + q.months + "期", "p2_4", ""));
        }
        return ways;
    }

    // LongRentOrderSureBean: the quote page.
    private static Object sure(Request req, Quote q) {
        JsonObject bean = price(q);
        bean.add("p11", couponList(req, q.first + q.couponOff));
        bean.add("ct", longCar(q.type, null, q));
        bean.addProperty("p3", "长租协议");
        bean.addProperty("p1", pageUrl(req, "agreement"));
        bean.addProperty("oc0", yuan(q.rent));
        bean.addProperty("oc1", yuan(q.base));
        bean.addProperty("oc2", yuan(q.vip));
        bean.addProperty("oc4", "基础服务费包含车辆保险、保养及道路救援，按月收取" + yuan(Json.num(q.city, "baseFee")));
        bean.addProperty("oc5", "会员服务费包含不计免赔及代步车服务，按月收取" + yuan(Json.num(q.city, "vipFee")));
        bean.addProperty("oc4_1", "基础服务费");
        bean.addProperty("oc5_1", "会员服务费");
        bean.addProperty("oc6", q.sendHome ? yuan(q.send) : "");
        bean.addProperty("oc7", q.pickHome ? yuan(q.pick) : "");
        bean.addProperty("oc8", q.sendHome ? Json.str(rules(req.state).getAsJsonObject("pages"), "service") : "");
        bean.addProperty("oc9", q.pickHome ? Json.str(rules(req.state).getAsJsonObject("pages"), "service") : "");
        bean.addProperty("p12", q.sendHome && q.homeOff > 0 ? "-" + yuan(q.send) : "");
        bean.addProperty("p13", q.pickHome && q.homeOff > 0 ? "-" + yuan(q.pick) : "");
        bean.addProperty("p14", q.servicing > 0 ? yuan(q.servicing) : "");
        bean.addProperty("p14_1", q.servicing > 0 ? "新车交付前的清洁、检测与整备，一次性收取" : "");
        bean.addProperty("ldyh", q.rate < 1 ? "-" + yuan(Json.num(q.type, "monthPrice") * q.months - q.rent) : "");
        bean.addProperty("p9", "0");
        bean.addProperty("p6", "取车时间：" + q.begin.format(MINUTE) + "\n还车时间：" + q.end.format(MINUTE));
        JsonObject ob = new JsonObject();
        ob.addProperty("1|租期", q.months + "个月");
        ob.addProperty("2|取车时间", q.begin.format(MINUTE));
        ob.addProperty("3|还车时间", q.end.format(MINUTE));
        if (q.parent == null) {
            ob.addProperty("4|" + (q.sendHome ? "送车地点" : "取车网点"), q.sendHome ? req.param("sendCarServiceGpsName", "") : Json.str(req.state.station(q.railId), "name"));
            ob.addProperty("5|" + (q.pickHome ? "上门取车地点" : "还车网点"), q.pickHome ? req.param("takeCarServiceGpsName", "") : Json.str(req.state.station(q.endRailId), "name"));
        }
        bean.add("ob", ob);
        return bean;
    }

    // LongRentPriceBean: what the chosen way, service and coupon make (p7 first payment, p8 to pay now, oc3 all).
    private static JsonObject price(Quote q) {
        return Json.obj("p0", "", "oc3", yuan(q.total), "p7", yuan(q.first), "p8", yuan(q.first),
                "p4", q.coupon != null ? "-" + yuan(q.couponOff) : "", "p2", payWays(q));
    }

    // LongCar: the model (and, once assigned, the car).
    private static JsonObject longCar(JsonObject type, JsonObject car, Quote q) {
        JsonObject ct = Json.obj("p1_1", car != null ? Json.str(car, "id") : Json.str(type, "carTypeId"), "p1_2", Json.str(type, "brand"),
                "p1_3", Json.str(type, "name"), "p1_4", Json.str(type, "seats"), "p1_5", car != null ? Json.str(car, "carImgUrl") : "",
                "p1_6", Json.str(type, "kind"), "p1_7", Json.str(type, "charge"), "p1_8", Json.str(type, "range"), "p1_9", new JsonArray(),
                "p1_10", type.get("info"), "p1_11", yuan(Json.num(type, "monthPrice")), "p100", Json.str(type, "energy"), "p101", oilInfo(type));
        if (q != null && q.rate < 1) {
            ct.addProperty("p1_12", yuan(q.monthly));
        }
        return ct;
    }

    // ---- booking and renewal

    // LongRentSubmitBean: p1 the new order, p3 seconds left to pay, p5 "1" when the contract must be signed first (p6
    // says so). Renewing makes an order of its own, booked onto the running one once paid.
    private static Object book(Request req, JsonObject parent) {
        State.User user = req.user();
        Quote q = quote(req, parent);
        double price = req.number("price");
        if (Math.abs(price - q.first) > 0.005) {
            throw new ApiError("订单金额已变化，请重新确认");
        }
        if (parent == null) {
            JsonObject open = req.state.openOrder(user, true);
            if (open != null) {
                throw new ApiError("[-821]", "您有未完成的订单，请完成后再预订");
            }
            double owed = user.operatorDeposit() - user.deposit;
            if (owed > 0) {
                throw new ApiError("[-17]", "长租用车需先缴纳押金" + Json.money(owed) + "元").data(Json.obj("p7", Json.money(owed)));
            }
            if (stock(req.state, q.type) <= 0) {
                throw new ApiError("[-822]", "该车型已被订完，请更换其他车型");
            }
        } else {
            reletCheck(req, parent, false);
        }
        String orderId = req.state.nextId();
        long minutes = (long) Json.num(rules(req.state), "payMinutes");
        JsonObject lr = Json.obj("cityOperatorId", Json.str(q.city, "cityOperatorId"), "carTypeId", Json.str(q.type, "carTypeId"),
                "months", q.months, "begin", q.begin.format(MINUTE), "end", q.end.format(MINUTE), "payType", q.payType,
                "monthly", q.monthly, "rent", q.rent, "base", q.base, "vip", q.vipChosen ? q.vip : 0, "send", q.send, "pick", q.pick,
                "homeOff", q.homeOff, "servicing", q.servicing, "fullPayOff", q.fullPayOff, "couponId", q.coupon == null ? "" : Json.str(q.coupon, "c1"),
                "couponOff", q.couponOff, "first", q.first, "deadline", System.currentTimeMillis() + minutes * 60000, "instalments", new JsonArray(),
                "payments", new JsonArray(), "sendPlace", req.param("sendCarServiceGpsName", req.param("sendCarServicePlace", "")),
                "takePlace", req.param("takeCarServiceGpsName", req.param("takeCarServicePlace", "")), "railId", q.railId);
        if (parent != null) {
            lr.addProperty("reletOf", Json.str(parent, "orderID"));
        } else {
            lr.addProperty("needSign", "1");
        }
        JsonObject order = Json.obj("orderID", orderId, "orderStatus", "0", "orderFixedPriceType", "700", "userId", user.userId,
                "p25", Json.str(q.city, "cityOperatorId"), "carID", "", "plateNum", "", "devID", "", "carImgUrl", "",
                "carName", Json.str(q.type, "brand") + Json.str(q.type, "name"), "carTypeName", Json.str(q.type, "carTypeName"),
                "p100", Json.str(q.type, "energy"), "p101", "1".equals(Json.str(q.type, "energy")) ? oilInfo(q.type) : null, "startTime", q.begin.format(MINUTE), "endTime", q.end.format(MINUTE) + ":00",
                "longRentMonths", q.months + "个月", "canBackCar", "0", "canRelet", "0", "p24", "0", "p26", q.sendHome ? "1" : "0",
                "payStatus", "0", "money", Json.money(q.first), "lr", lr,
                "longRentBackCarMsg", "还车前请结清全部期供；提前还车已付租金不予退还，押金在验车无误后退还。");
        if (parent != null) {
            order.addProperty("carID", Json.str(parent, "carID"));
            order.addProperty("plateNum", Json.str(parent, "plateNum"));
        } else {
            JsonObject endRail = q.pickHome ? null : req.state.station(q.endRailId);
            order.add("rmap", endRail != null ? rmap(endRail) : Json.obj("p1", "", "p2", req.param("takeCarServiceGps", ""),
                    "p3", Json.str(lr, "takePlace"), "p4", req.param("takeCarServicePlace", "")));
        }
        user.orders.add(order);
        boolean sign = parent == null;
        return Json.obj("p1", orderId, "p2", "", "p3", String.valueOf(minutes * 60), "p4", "", "p5", sign ? "1" : "0",
                "p6", sign ? "请先签署长租合同，签署后请在" + minutes + "分钟内完成支付" : "", "p7", "");
    }

    private static JsonObject rmap(JsonObject rail) {
        return Json.obj("p1", Json.str(rail, "railId"), "p2", Json.str(rail, "longitude") + "," + Json.str(rail, "latitude"),
                "p3", Json.str(rail, "name"), "p4", Json.str(rail, "address"));
    }

    // The user's long rental that is in use (status 2), which a renewal or an instalment is for.
    private static JsonObject running(Request req, String orderId) {
        State.User user = req.user();
        JsonObject order = longRent(req, user, orderId);
        if (!"2".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("[-843]", "仅租赁中的长租订单可以续租");
        }
        return order;
    }

    private static void reletMonths(Request req, JsonObject parent) {
        int[] range = monthRange(req, parent);
        int months = (int) req.number("months");
        if (months < range[0] || months > range[1]) {
            throw new ApiError("[-843]", "续租租期须为" + range[0] + "至" + range[1] + "个月");
        }
    }

    // A renewal waits for no other renewal; confirming warns ([-863]) about instalments still unpaid.
    private static void reletCheck(Request req, JsonObject parent, boolean confirming) {
        State.User user = req.user();
        for (JsonObject order : user.orders) {
            JsonObject lr = order.getAsJsonObject("lr");
            if (lr != null && Json.str(lr, "reletOf").equals(Json.str(parent, "orderID")) && "0".equals(Json.str(order, "orderStatus"))) {
                throw new ApiError("[-843]", "您有待支付的续租订单，请先完成支付");
            }
        }
        if (confirming && unpaid(parent) != null) {
            throw new ApiError("[-863]", "您还有未支付的分期租金，续租后请按时支付");
        }
    }

    // LongRentReletInfo: the renewal starts when the rental ends (ms), for 1 to reletMaxMonths months.
    private static Object reletStart(Request req) {
        JsonObject parent = running(req, req.require("reletOrderId"));
        int[] range = monthRange(req, parent);
        long begin = LocalDateTime.parse(Json.str(parent.getAsJsonObject("lr"), "end"), MINUTE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return Json.obj("canRelet", "1", "minMonth", String.valueOf(range[0]), "maxMonth", String.valueOf(range[1]),
                "reletBeginTime", String.valueOf(begin), "reletDesc", "续租沿用当前车辆，续租费用需一次性支付，续租后租期累计享受月租优惠");
    }

    // ---- the order and its payments

    private static JsonObject longRent(Request req, State.User user, String orderId) {
        JsonObject order = req.state.order(user, orderId);
        if (!order.has("lr")) {
            throw new ApiError("不是长租订单");
        }
        sync(req.state, user, order);
        return order;
    }

    // Books what happened since the last look: the payment window running out (system cancel), the first payment (a
    // car of the model is made ready, status 12), a renewal's payment (onto the running rental), an instalment's.
    private static void sync(State state, State.User user, JsonObject order) {
        JsonObject lr = order.getAsJsonObject("lr");
        String status = Json.str(order, "orderStatus");
        if ("0".equals(status) && System.currentTimeMillis() > lr.get("deadline").getAsLong()) {
            order.addProperty("orderStatus", "4");
            lr.addProperty("cancelled", LocalDateTime.now().format(MINUTE));
            return;
        }
        boolean paid = "1".equals(Json.str(order, "payStatus"));
        if (PAID_AWAITING_CAR.contains(status) && paid && !lr.has("paidAt")) {
            lr.addProperty("paidAt", LocalDateTime.now().format(MINUTE));
            useCoupon(user, Json.str(lr, "couponId"));
            payment(lr, lr.has("reletOf") ? "续租" : "首期", Json.num(lr, "first"), firstRows(lr));
            if (lr.has("reletOf")) {
                JsonObject parent = state.order(user, Json.str(lr, "reletOf"));
                JsonObject plr = parent.getAsJsonObject("lr");
                plr.addProperty("months", (int) Json.num(plr, "months") + (int) Json.num(lr, "months"));
                plr.addProperty("end", Json.str(lr, "end"));
                parent.addProperty("endTime", Json.str(lr, "end") + ":00");
                parent.addProperty("longRentMonths", Json.str(plr, "months") + "个月");
                JsonArray relets = plr.has("relets") ? plr.getAsJsonArray("relets") : new JsonArray();
                relets.add(Json.str(order, "orderID"));
                plr.add("relets", relets);
                order.addProperty("orderStatus", "6");
            } else {
                JsonArray instalments = lr.getAsJsonArray("instalments");
                LocalDateTime begin = LocalDateTime.parse(Json.str(lr, "begin"), MINUTE);
                if ("2".equals(Json.str(lr, "payType"))) {
                    for (int i = 2; i <= (int) Json.num(lr, "months"); i++) {
                        instalments.add(Json.obj("id", Json.str(order, "orderID") + "-" + i, "index", i, "amount", Json.num(lr, "monthly"),
                                "due", begin.plusMonths(i - 1).toLocalDate().format(DAY), "paid", false));
                    }
                }
            }
        }
        if (PAID_AWAITING_CAR.contains(Json.str(order, "orderStatus")) && paid && Json.str(order, "carID").isEmpty()) {
            assignCar(state, order, lr);
        }
        if (lr.has("offered") && paid) {
            JsonObject due = instalment(lr, Json.str(lr, "offered"));
            double late = lateFee(state, due);
            due.addProperty("paid", true);
            due.addProperty("paidAt", LocalDateTime.now().format(MINUTE));
            useCoupon(user, Json.str(lr, "offeredCoupon"));
            JsonObject rows = Json.obj("1|租金", yuan(Json.num(due, "amount")));
            if (late > 0) {
                rows.addProperty("2|滞纳金", yuan(late));
            }
            if (Json.num(lr, "offeredOff") > 0) {
                rows.addProperty("3|优惠券", "-" + yuan(Json.num(lr, "offeredOff")));
            }
            payment(lr, "第" + Json.str(due, "index") + "期", Json.num(due, "amount") + late - Json.num(lr, "offeredOff"), rows);
            lr.remove("offered");
            lr.remove("offeredCoupon");
            lr.remove("offeredOff");
        }
    }

    private static void assignCar(State state, JsonObject order, JsonObject lr) {
        String typeName = Json.str(order, "carTypeName");
        for (JsonObject car : state.cars) {
            if (Json.str(car, "carTypeName").equals(typeName) && state.isCarFree(car)) {
                order.addProperty("carID", Json.str(car, "id"));
                order.addProperty("plateNum", Json.str(car, "plateNum"));
                order.addProperty("devID", Json.str(car, "deviceNum"));
                order.addProperty("carImgUrl", Json.str(car, "carImgUrl"));
                order.addProperty("orderStatus", "12");
                order.addProperty("canBackCar", "1");
                order.addProperty("canRelet", "1");
                state.carsChanged();
                return;
            }
        }
    }

    private static void useCoupon(State.User user, String couponId) {
        for (JsonObject c : user.coupons) {
            if (!couponId.isEmpty() && Json.str(c, "c1").equals(couponId)) {
                c.addProperty("c11", "1");
            }
        }
    }

    private static void payment(JsonObject lr, String title, double amount, JsonObject rows) {
        lr.getAsJsonArray("payments").add(Json.obj("title", title, "time", LocalDateTime.now().format(MINUTE), "amount", amount, "rows", rows));
    }

    // The first payment's lines.
    private static JsonObject firstRows(JsonObject lr) {
        Map<String, Double> lines = new LinkedHashMap<>();
        boolean monthly = "2".equals(Json.str(lr, "payType"));
        lines.put("租金(" + (monthly ? "首月" : Json.str(lr, "months") + "个月") + ")", monthly ? Json.num(lr, "monthly") : Json.num(lr, "rent") - Json.num(lr, "fullPayOff"));
        lines.put("基础服务费", Json.num(lr, "base"));
        lines.put("会员服务费", Json.num(lr, "vip"));
        lines.put("送车上门费", Json.num(lr, "send"));
        lines.put("上门取车费", Json.num(lr, "pick"));
        lines.put("上门服务优惠", -Json.num(lr, "homeOff"));
        lines.put("整备费", Json.num(lr, "servicing"));
        lines.put("优惠券", -Json.num(lr, "couponOff"));
        JsonObject rows = new JsonObject();
        int i = 1;
        for (Map.Entry<String, Double> line : lines.entrySet()) {
            if (line.getValue() != 0) {
                rows.addProperty(i++ + "|" + line.getKey(), (line.getValue() < 0 ? "-" : "") + yuan(Math.abs(line.getValue())));
            }
        }
        rows.addProperty(i + "|合计", yuan(Json.num(lr, "first")));
        return rows;
    }

    private static JsonObject instalment(JsonObject lr, String id) {
        return Json.find(Json.objects(lr.getAsJsonArray("instalments")), "id", id, "分期不存在");
    }

    // The first unpaid instalment, or null.
    private static JsonObject unpaid(JsonObject order) {
        for (JsonObject i : Json.objects(order.getAsJsonObject("lr").getAsJsonArray("instalments"))) {
            if (!i.get("paid").getAsBoolean()) {
                return i;
            }
        }
        return null;
    }

    // lateFeeRate of the instalment for each day past its due date.
    private static double lateFee(State state, JsonObject instalment) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(Json.str(instalment, "due"), DAY), LocalDate.now());
        return days > 0 ? Math.round(Json.num(instalment, "amount") * Json.num(rules(state), "lateFeeRate") * days * 100) / 100.0 : 0;
    }

    // LongRentDetailBean.
    private static Object detail(Request req) {
        State.User user = req.user();
        JsonObject order = longRent(req, user, req.require("orderId"));
        JsonObject lr = order.getAsJsonObject("lr");
        String status = Json.str(order, "orderStatus");
        JsonObject type = carType(req.state, Json.str(lr, "carTypeId"));
        JsonObject car = Json.str(order, "carID").isEmpty() ? null : req.state.car(Json.str(order, "carID"));
        JsonObject bean = Json.obj("p0", Json.str(order, "plateNum"), "p1", Json.str(order, "orderID"), "p2", status, "p3", "0",
                "p5", Json.str(order, "devID"), "p24", Json.str(order, "p24"), "p25", Json.str(lr, "needSign"),
                "p26", String.valueOf(confirmedContracts(order).size()), "p35", "0", "p37", "0",
                "p31", "0", "p32", "0", "p33", "0", "p34", "0", "p7", yuan(Json.num(lr, "first")), "p8", yuan(Json.num(order, "money")),
                "ct", longCar(type, car, null));
        if (order.has("rmap")) {
            bean.add("rmap", order.get("rmap"));
        }
        JsonObject ob = new JsonObject();
        ob.addProperty("1|订单编号", Json.str(order, "orderID"));
        ob.addProperty("2|车型", Json.str(order, "carName"));
        ob.addProperty("3|租期", Json.str(lr, "months") + "个月");
        ob.addProperty("4|取车时间", Json.str(lr, "begin"));
        ob.addProperty("5|还车时间", Json.str(lr, "end"));
        bean.add("ob", ob);
        if ("0".equals(status)) {
            long left = (lr.get("deadline").getAsLong() - System.currentTimeMillis()) / 1000;
            bean.addProperty("p6", String.valueOf(Math.max(0, left)));
            bean.add("p12", Json.obj("t_1", "首期应付" + yuan(Json.num(lr, "first")), "t_2", "请在" + Json.str(rules(req.state), "payMinutes") + "分钟内完成支付", "mp", firstRows(lr)));
        }
        JsonArray payments = lr.getAsJsonArray("payments");
        double paidTotal = 0;
        if (payments.size() > 0) {
            JsonArray li = new JsonArray();
            for (JsonObject p : Json.objects(payments)) {
                li.add(Json.obj("p1", Json.str(p, "title"), "p2", Json.str(p, "time") + " 已支付", "p3", p.get("rows")));
                paidTotal += Json.num(p, "amount");
            }
            bean.add("p13", Json.obj("t_1", "已支付" + payments.size() + "笔，共" + yuan(paidTotal), "li", li));
        }
        bean.addProperty("p9", yuan(paidTotal));
        int unpaid = 0;
        for (JsonObject i : Json.objects(lr.getAsJsonArray("instalments"))) {
            unpaid += i.get("paid").getAsBoolean() ? 0 : 1;
        }
        if (unpaid > 0 && ("12".equals(status) || "2".equals(status))) {
            bean.addProperty("p14", unpaid + "期待支付");
        }
        if (CANCELLED.contains(status)) {
            JsonObject ocd = Json.obj("1|取消时间", Json.str(lr, "cancelled"), "2|取消原因", "4".equals(status) ? "超时未支付，系统取消" : "用户取消");
            if (lr.has("penalty")) {
                ocd.addProperty("3|违约金", yuan(Json.num(lr, "penalty")));
                ocd.addProperty("4|退款金额", yuan(Json.num(lr, "refund")));
            }
            bean.add("ocd", ocd);
        }
        if (lr.has("returnedAt")) {
            bean.add("oooc", Json.obj("1|还车时间", Json.str(lr, "returnedAt"), "2|行驶里程", Json.str(lr, "km") + "公里",
                    "3|超出里程", Json.str(lr, "overKm") + "公里", "4|超里程费", yuan(Json.num(order, "money"))));
        }
        JsonArray related = new JsonArray();
        String rootId = lr.has("reletOf") ? Json.str(lr, "reletOf") : Json.str(order, "orderID");
        JsonObject root = req.state.order(user, rootId);
        JsonArray relets = root.getAsJsonObject("lr").has("relets") ? root.getAsJsonObject("lr").getAsJsonArray("relets") : new JsonArray();
        if (relets.size() > 0) {
            related.add(Json.obj("p1", rootId, "p2", "长租订单", "p3", Json.str(root.getAsJsonObject("lr"), "begin")));
            for (JsonElement id : relets) {
                JsonObject relet = req.state.order(user, id.getAsString());
                related.add(Json.obj("p1", id.getAsString(), "p2", "续租" + Json.str(relet.getAsJsonObject("lr"), "months") + "个月",
                        "p3", Json.str(relet.getAsJsonObject("lr"), "begin")));
            }
            bean.add("ors", Json.obj("list", related));
        }
        bean.add("p11", couponList(req, 0));
        return bean;
    }

    // NodeBeanForShortBean: every station and parking site the car may go back to; the chosen one is marked.
    private static Object returnRails(Request req) {
        JsonObject order = req.state.order(req.user(), req.require("orderId"));
        String chosen = order.has("rmap") ? Json.str(order.getAsJsonObject("rmap"), "p1") : "";
        JsonArray nodes = new JsonArray();
        for (JsonObject rail : req.state.rails()) {
            JsonObject node = node(rail);
            node.addProperty("p6_8", Json.str(rail, "railId").equals(chosen) ? "1" : "0");
            nodes.add(node);
        }
        return Json.obj("p6", nodes);
    }

    private static Object selectReturnRail(Request req) {
        JsonObject order = req.state.order(req.user(), req.require("orderId"));
        JsonObject rail = req.state.station(req.require("railId"));
        if (rail == null) {
            throw new ApiError("还车网点不存在");
        }
        order.add("rmap", rmap(rail));
        return null;
    }

    // LongRentHasInstallMent2PayInfo: p1 "1" while an instalment is unpaid, p2 its due date, p3 its number, p4 late fee.
    private static Object hasInstalment(Request req) {
        JsonObject order = longRent(req, req.user(), req.require("orderId"));
        JsonObject due = unpaid(order);
        if (due == null) {
            return Json.obj("p1", "0");
        }
        double late = lateFee(req.state, due);
        return Json.obj("p1", "1", "p2", Json.str(due, "due"), "p3", Json.str(due, "index"), "p4", late > 0 ? Json.money(late) : "0");
    }

    // LongRentWaitPayDetailBean of the first unpaid instalment, with the coupon asked for; the order then waits for
    // that payment (payStatus "0" until PayEndpoints books it).
    private static Object instalmentDetail(Request req) {
        State.User user = req.user();
        JsonObject order = longRent(req, user, req.require("orderId"));
        JsonObject due = unpaid(order);
        if (due == null) {
            throw new ApiError("[-808]", "当前没有待支付的分期");
        }
        JsonObject lr = order.getAsJsonObject("lr");
        double amount = Json.num(due, "amount");
        double late = lateFee(req.state, due);
        double off = 0;
        String couponId = req.param("couponId");
        for (JsonObject c : coupons(user, amount)) {
            if (Json.str(c, "c1").equals(couponId)) {
                off = couponValue(c, amount);
            }
        }
        lr.addProperty("offered", Json.str(due, "id"));
        lr.addProperty("offeredCoupon", off > 0 ? couponId : "");
        lr.addProperty("offeredOff", off);
        order.addProperty("payStatus", "0");
        JsonObject mp = Json.obj("1|租金", yuan(amount));
        if (late > 0) {
            mp.addProperty("2|滞纳金", yuan(late));
        }
        if (off > 0) {
            mp.addProperty("3|优惠券", "-" + yuan(off));
        }
        return Json.obj("p1", "第" + Json.str(due, "index") + "期租金，请于" + Json.str(due, "due") + "前支付", "p2", Json.str(order, "orderID"),
                "p3", Json.str(due, "id"), "p5", "1", "p4", off > 0 ? "-" + yuan(off) : "", "p11", couponList(req, amount),
                "p8", yuan(amount + late - off), "p12", Json.obj("t_1", "第" + Json.str(due, "index") + "期", "t_2", "应付日期 " + Json.str(due, "due"), "mp", mp));
    }

    // ---- for the other domains' calls on a 700 order (PayEndpoints' payments, OrderEndpoints' car calls)

    // What paying the order now settles: the first payment while "0", an instalment (cycleId), the bill while "13".
    public static double due(State state, JsonObject order, String cycleId) {
        JsonObject lr = order.getAsJsonObject("lr");
        if (cycleId != null) {
            JsonObject i = instalment(lr, cycleId);
            if (i.get("paid").getAsBoolean()) {
                throw new ApiError("[-802]", "该期已支付");
            }
            return Json.num(i, "amount") + lateFee(state, i) - (cycleId.equals(Json.str(lr, "offered")) ? Json.num(lr, "offeredOff") : 0);
        }
        switch (Json.str(order, "orderStatus")) {
            case "0": return Json.num(lr, "first");
            case "13": return Json.num(order, "money");
            default: throw new ApiError("[-802]", "订单无需支付");
        }
    }

    // The order once due() is paid (PayEndpoints): booked as sync() books what PayEndpoints marks.
    public static void paid(State state, JsonObject order, String cycleId) {
        JsonObject lr = order.getAsJsonObject("lr");
        if (cycleId != null) {
            lr.addProperty("offered", cycleId);
        } else if ("0".equals(Json.str(order, "orderStatus"))) {
            order.addProperty("orderStatus", "1");
        } else if ("13".equals(Json.str(order, "orderStatus"))) {
            order.addProperty("orderStatus", "6");
        }
        order.addProperty("payStatus", "1");
        sync(state, state.userById(Json.str(order, "userId")), order);
    }

    // The car handed over (its door opened on a ready car, "12"): the rental runs ("2").
    public static void start(State state, JsonObject order) {
        if (!"12".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("车辆尚未备好，请稍后再试");
        }
        if ("1".equals(Json.str(order.getAsJsonObject("lr"), "needSign"))) {
            throw new ApiError("请先签署长租合同");
        }
        order.getAsJsonObject("lr").addProperty("startedAt", System.currentTimeMillis());
        order.addProperty("orderStatus", "2");
        order.addProperty("hasOpenDoor", "1");
        state.carsChanged();
    }

    // UserCarInfo's members of a running long rental: p1/p2 begin and end [y, M, d, H, m, weekday, ""], p3 days, p4 the
    // km allowed, p7 "700"; canRelet "1" while it may be renewed, canBackCar "1" once no instalment is unpaid.
    public static JsonObject carInfo(State state, JsonObject order) {
        sync(state, state.userById(Json.str(order, "userId")), order);
        JsonObject lr = order.getAsJsonObject("lr");
        LocalDateTime begin = LocalDateTime.parse(Json.str(lr, "begin"), MINUTE);
        LocalDateTime end = LocalDateTime.parse(Json.str(lr, "end"), MINUTE);
        JsonObject type = carType(state, Json.str(lr, "carTypeId"));
        boolean running = "2".equals(Json.str(order, "orderStatus"));
        return Json.obj("p1", parts(begin), "p2", parts(end), "p3", String.valueOf(ChronoUnit.DAYS.between(begin, end)),
                "p4", String.valueOf((long) (Json.num(type, "limitKm") * Json.num(lr, "months"))), "p5", "0.00", "p6", "0", "p7", "700",
                "p8", "0", "p9", "0", "p35", "0", "canRelet", running ? "1" : "0", "canBackCar", running && unpaid(order) == null ? "1" : "0");
    }

    private static List<String> parts(LocalDateTime t) {
        return Arrays.asList(String.valueOf(t.getYear()), String.valueOf(t.getMonthValue()), String.valueOf(t.getDayOfMonth()),
                String.format("%02d", t.getHour()), String.format("%02d", t.getMinute()),
                t.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.CHINA), "");
    }

    // The car is back after km driven: over the allowance (limitKm a month) it owes overKmPrice a km ("13"), else "6".
    public static void finish(State state, JsonObject order, double km, long returnedAt) {
        JsonObject lr = order.getAsJsonObject("lr");
        JsonObject type = carType(state, Json.str(lr, "carTypeId"));
        double overKm = Math.max(0, Math.ceil(km - Json.num(type, "limitKm") * Json.num(lr, "months")));
        double bill = overKm * Json.num(rules(state), "overKmPrice");
        lr.addProperty("returnedAt", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(returnedAt), ZoneId.systemDefault()).format(MINUTE));
        lr.addProperty("km", km);
        lr.addProperty("overKm", overKm);
        order.addProperty("money", Json.money(bill));
        order.addProperty("orderStatus", bill > 0 ? "13" : "6");
        state.carsChanged();
    }

    // ---- J23 cancelling (for app_carinfo/getCancelOrderMessage and app_carinfo/cancelOrder)

    // AOrderAutoChargingCancleInfo of a long rental: free (p7 "0") until paid; after that a penalty of
    // cancelPenaltyRate of the first payment, the rest back to the balance.
    public static JsonObject cancelInfo(State state, State.User user, JsonObject order) {
        sync(state, user, order);
        JsonObject lr = order.getAsJsonObject("lr");
        if ("0".equals(Json.str(order, "orderStatus"))) {
            return Json.obj("p7", "0", "p8", "订单尚未支付，可免费取消，确定取消吗？", "p1", "", "p2", new JsonArray());
        }
        double penalty = penalty(state, lr);
        JsonArray items = new JsonArray();
        items.add(Json.obj("p2_1", "已支付", "p2_2", yuan(Json.num(lr, "first"))));
        items.add(Json.obj("p2_1", "违约金", "p2_2", yuan(penalty)));
        items.add(Json.obj("p2_1", "退回余额", "p2_2", yuan(Json.num(lr, "first") - penalty)));
        return Json.obj("p7", "1", "p1", "订单已支付，取消将收取违约金", "p2", items, "p8", "");
    }

    private static double penalty(State state, JsonObject lr) {
        return Math.round(Json.num(lr, "first") * Json.num(rules(state), "cancelPenaltyRate") * 100) / 100.0;
    }

    // Cancels a long rental not yet in use; CancleReason (status "0": no reasons asked), the refund in the message.
    public static Reply cancel(State state, State.User user, JsonObject order) {
        sync(state, user, order);
        JsonObject lr = order.getAsJsonObject("lr");
        String status = Json.str(order, "orderStatus");
        if (!"0".equals(status) && !PAID_AWAITING_CAR.contains(status) && !"12".equals(status)) {
            throw new ApiError("当前订单状态不能取消");
        }
        if (!"0".equals(status)) {
            double penalty = penalty(state, lr);
            lr.addProperty("penalty", penalty);
            lr.addProperty("refund", Json.num(lr, "first") - penalty);
            user.balance += Json.num(lr, "first") - penalty;
        }
        lr.addProperty("cancelled", LocalDateTime.now().format(MINUTE));
        order.addProperty("orderStatus", "3");
        state.carsChanged();
        return new Reply(lr.has("refund") ? "订单已取消，" + yuan(Json.num(lr, "refund")) + "已退回您的余额" : "订单已取消", Json.obj("status", "0"));
    }

    // ---- J26 contract

    private static JsonArray contractsOf(JsonObject order) {
        if (!order.has("contracts")) {
            order.add("contracts", new JsonArray());
        }
        return order.getAsJsonArray("contracts");
    }

    static List<JsonObject> confirmedContracts(JsonObject order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Json.objects(contractsOf(order))) {
            if ("2".equals(Json.str(c, "status"))) {
                list.add(c);
            }
        }
        return list;
    }

    private static String contractName(JsonObject order) {
        String type = Json.str(order, "orderFixedPriceType");
        return "700".equals(type) ? "长租合同" : "800".equals(type) ? "试驾协议" : "短租合同";
    }

    private static String signer(State.User user) {
        String name = Json.str(user.info, "realName");
        return name.isEmpty() ? Json.str(user.info, "nickName") : name;
    }

    // SignatureConstractData of the order's contract still to sign (made on the first ask).
    private static Object contract(Request req) {
        State.User user = req.user();
        JsonObject order = req.state.order(user, req.require("orderId"));
        if (Json.str(user.info, "contractAddress").isEmpty()) {
            throw new ApiError("请先填写联系地址");
        }
        JsonObject open = null;
        for (JsonObject c : Json.objects(contractsOf(order))) {
            if (!"2".equals(Json.str(c, "status"))) {
                open = c;
            }
        }
        if (open == null) {
            if (order.has("lr") && !"1".equals(Json.str(order.getAsJsonObject("lr"), "needSign"))) {
                throw new ApiError("该订单的合同已签署");
            }
            String id = req.state.nextId();
            open = Json.obj("contractId", "CT" + id, "contractCode", "HT" + Json.str(order, "orderID") + "-" + id, "name", contractName(order),
                    "fileUrl", "contract/CT" + id + ".pdf", "status", "0", "signer", signer(user), "userId", user.userId,
                    "issued", System.currentTimeMillis());
            contractsOf(order).add(open);
        }
        return Json.obj("contractId", Json.str(open, "contractId"), "contractCode", Json.str(open, "contractCode"), "fileUrl", Json.str(open, "fileUrl"),
                "channelId", "999999", "signKeyword", SIGN_KEYWORD, "signDocumentPageNum", "1", "signPersonName", Json.str(open, "signer"));
    }

    private static JsonObject[] contractByFile(Request req, String fileUrl) {
        for (JsonObject order : allOrders(req.state)) {
            if (order.has("contracts")) {
                for (JsonObject c : Json.objects(order.getAsJsonArray("contracts"))) {
                    if (fileUrl.equals(Json.str(c, "fileUrl")) || fileUrl.equals(Json.str(c, "signedUrl"))
                            || fileUrl.equals(Json.str(c, "detailsId"))) {
                        return new JsonObject[]{order, c};
                    }
                }
            }
        }
        throw new ApiError("合同不存在");
    }

    // The contract as the app shows it before signing: its terms, the order and the signature line.
    private static String contractPage(Request req) {
        String fileUrl = req.require("fileUrl");
        JsonObject[] found = contractByFile(req, fileUrl);
        return contractHtml(req, found[0], found[1], fileUrl.equals(Json.str(found[1], "signedUrl")) ? signature(found[1]) : "");
    }

    private static String contractHtml(Request req, JsonObject order, JsonObject contract, String signature) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(Json.str(contract, "name"))
                .append("</title></head><body><h3>").append(Json.str(contract, "name")).append("</h3><p>合同编号：")
                .append(Json.str(contract, "contractCode")).append("</p><p>")
                .append(Json.str(rules(req.state).getAsJsonObject("pages"), "agreement")).append("</p><p>订单：").append(Json.str(order, "orderID"))
                .append("，车型：").append(Json.str(order, "carName"));
        if (order.has("lr")) {
            JsonObject lr = order.getAsJsonObject("lr");
            html.append("，租期：").append(Json.str(lr, "months")).append("个月（").append(Json.str(lr, "begin")).append(" 至 ")
                    .append(Json.str(lr, "end")).append("）");
        }
        return html.append("</p><p>").append(SIGN_KEYWORD).append("：").append(signature).append("</p></body></html>").toString();
    }

    // Takes the signature packet the pad made (AnySignRoot: EncData with its CRC32 Digest) for the contract; CaSignDataUpload:
    // p1 the signing's id, p2 the signed document.
    private static Object signContract(Request req) {
        State.User user = req.user();
        JsonObject order = req.state.order(user, req.require("orderId"));
        JsonObject contract = null;
        for (JsonObject c : Json.objects(contractsOf(order))) {
            if (Json.str(c, "contractId").equals(req.require("contractId"))) {
                contract = c;
            }
        }
        if (contract == null || !Json.str(contract, "contractCode").equals(req.require("contractCode"))) {
            throw new ApiError("合同不存在");
        }
        if ("2".equals(Json.str(contract, "status"))) {
            throw new ApiError("合同已签署");
        }
        byte[] file = req.file("encryFile");
        JsonObject packet;
        try {
            packet = Json.GSON.fromJson(file == null ? "" : new String(file, StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            packet = null;
        }
        String encData = Json.str(packet, "EncData");
        JsonObject digest = packet != null && packet.has("Digest") && packet.get("Digest").isJsonObject() ? packet.getAsJsonObject("Digest") : null;
        CRC32 crc = new CRC32();
        crc.update(encData.getBytes(StandardCharsets.UTF_8));
        if (encData.isEmpty() || digest == null || !String.format("%08x", crc.getValue()).equalsIgnoreCase(Json.str(digest, "Value"))) {
            throw new ApiError("签名数据校验失败，请重新签名");
        }
        String detailsId = "SD" + req.state.nextId();
        contract.addProperty("status", "1");
        contract.addProperty("detailsId", detailsId);
        contract.addProperty("signedUrl", "contract/" + Json.str(contract, "contractId") + "-signed.pdf");
        contract.addProperty("signedAt", LocalDateTime.now().format(MINUTE));
        contract.addProperty("packetBytes", file.length);
        return Json.obj("p1", detailsId, "p2", Json.str(contract, "signedUrl"));
    }

    private static String signedContractPage(Request req) {
        JsonObject[] found = contractByFile(req, req.param("detailsId", req.param("fileUrl", "")));
        return contractHtml(req, found[0], found[1], signature(found[1]));
    }

    private static String signature(JsonObject contract) {
        return Json.str(contract, "signer") + "（电子签名，" + Json.str(contract, "signedAt") + "）";
    }

    // Confirms the signed document: the order no longer waits for its contract.
    private static Object confirmContract(Request req) {
        State.User user = req.user();
        for (JsonObject order : user.orders) {
            for (JsonObject c : Json.objects(contractsOf(order))) {
                if (Json.str(c, "detailsId").equals(req.require("detailsId"))) {
                    if (!"1".equals(Json.str(c, "status"))) {
                        throw new ApiError("合同未签名或已确认");
                    }
                    c.addProperty("status", "2");
                    order.addProperty("hasContract", true);
                    if (order.has("lr")) {
                        order.getAsJsonObject("lr").addProperty("needSign", "0");
                    }
                    return null;
                }
            }
        }
        throw new ApiError("签署记录不存在");
    }

    // RentOrderAllContract: p1 the order's signed contracts; p2 per car, its name and plate and its documents.
    private static Object contracts(Request req) {
        JsonObject order = req.state.order(req.user(), req.require("orderId"));
        JsonArray signed = new JsonArray();
        for (JsonObject c : confirmedContracts(order)) {
            signed.add(Json.obj("p1_1", Json.str(c, "name"), "p1_2", Json.str(c, "signedUrl")));
        }
        JsonArray cars = new JsonArray();
        JsonObject car = Json.str(order, "carID").isEmpty() ? null : req.state.car(Json.str(order, "carID"));
        if (car != null) {
            JsonArray docs = new JsonArray();
            for (String name : new String[]{"行驶证", "交强险保单"}) {
                JsonArray urls = new JsonArray();
                urls.add(req.baseUrl() + "signature/carDocument?carId=" + Json.str(car, "id") + "&name=" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8));
                docs.add(Json.obj("p2_2_1", name, "p2_2_2", urls));
            }
            JsonArray info = new JsonArray();
            info.add(Json.str(car, "carName"));
            info.add(Json.str(car, "plateNum"));
            cars.add(Json.obj("p2_1", info, "p2_2", docs));
        }
        return Json.obj("p1", signed, "p2", cars);
    }

    // ---- the signature pad's handwriting recognition (BJCAAnySignHWRRoot in, BJCAAnySignHWRResult out)

    // errCode 10001 not a request, 10002 no strokes, 10003 strokes that are not numbers, 10100 no ink or no contract
    // open for signing; otherwise "0" with the open contract's signer as the one candidate (its characters' codes, "0"
    // ending it).
    private static String recognize(Request req) {
        JsonObject root;
        try {
            root = Json.GSON.fromJson(req.text(), JsonObject.class);
        } catch (RuntimeException e) {
            root = null;
        }
        if (root == null || !root.has("hwrInfo") || !root.get("hwrInfo").isJsonObject()) {
            return hwr("10001", null);
        }
        JsonObject info = root.getAsJsonObject("hwrInfo");
        if (!info.has("strokes") || !info.get("strokes").isJsonArray() || info.getAsJsonArray("strokes").size() == 0) {
            return hwr("10002", null);
        }
        List<Integer> values = new ArrayList<>();
        try {
            for (JsonElement e : info.getAsJsonArray("strokes")) {
                values.add(Integer.parseInt(e.getAsString().trim()));
            }
        } catch (RuntimeException e) {
            return hwr("10003", null);
        }
        int points = 0;
        for (int i = 0; i + 1 < values.size(); i += 2) {
            points += values.get(i) == -1 && (values.get(i + 1) == 0 || values.get(i + 1) == -1) ? 0 : 1;
        }
        JsonObject open = null;
        for (JsonObject order : allOrders(req.state)) {
            if (order.has("contracts")) {
                for (JsonObject c : Json.objects(order.getAsJsonArray("contracts"))) {
                    if ("0".equals(Json.str(c, "status")) && (open == null || c.get("issued").getAsLong() > open.get("issued").getAsLong())) {
                        open = c;
                    }
                }
            }
        }
        if (points == 0 || open == null) {
            return hwr("10100", null);
        }
        JsonArray result = new JsonArray();
        Json.str(open, "signer").codePoints().forEach(cp -> result.add(String.valueOf(cp)));
        result.add("0");
        return hwr("0", result);
    }

    private static String hwr(String errCode, JsonArray result) {
        return Json.GSON.toJson(Json.obj("errCode", errCode, "result", result == null ? new JsonArray() : result));
    }
}
