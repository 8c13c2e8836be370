// Part of the stand-in for the app's backend server (see backend.BackendStandIn): short rental (order type 600):
// the city's offer and calendar, car types and quotes, booking, the booked order until pick-up (pay, cancel, car
// delivery, handover photos), re-rent of a running order, the finished order's bill and its car records. Prices,
// cities, pick-up stations, service area and car types come from seed.json "shortRent".
//
// A short-rent order is one of the user's orders (Order's wire names: orderID, orderStatus "0" unpaid, "1" paid, "12"
// car ready, "2" in use, "13" to pay, "6" finished, "3" cancelled; orderFixedPriceType "600"; carID once the car is
// handed over) with the booking kept under "b" (see book()). The order screens below read any 600/800 order kept so.
// Other domains join it through: due()/paid() (payment of the prepayment, a re-rent or the final bill: PayEndpoints),
// start() (the door opened on a ready car), carInfo() (the running order's UserCarInfo members) and finish() (car
// returned: the bill from the kept booking and the trip's mileage), for OrderEndpoints' car calls.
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

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShortRentEndpoints {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("MM月dd日 HH:mm");
    private static final List<String> LIVE = Arrays.asList("0", "1", "12", "14", "2", "10", "11", "15");

    private ShortRentEndpoints() {
    }

    public static void register(Routes r) {
        // FixedBean: p1 banners, p2 activities, p3 cities, p5 the chosen city's offer.
        r.post("fixed_price_b_v3/index", req -> {
            JsonObject city = city(req);
            JsonArray cities = new JsonArray();
            for (JsonObject c : Json.objects(cfg(req.state).getAsJsonArray("cities"))) {
                cities.add(Json.obj("p3_1", Json.str(c, "cityOperatorId"), "p3_2", Json.str(c, "name"), "p3_3", Json.str(c, "open")));
            }
            JsonArray activities = new JsonArray();
            for (JsonObject a : Json.objects(cfg(req.state).getAsJsonArray("activities"))) {
                JsonArray inCities = new JsonArray();
                inCities.add(activityStatus(req.state, a));
                activities.add(Json.obj("p2_1", "", "p2_2", inCities));
            }
            return Json.obj("p1", new JsonArray(), "p2", activities, "p3", cities, "p5", offer(req, city, req.param("activityId")));
        });
        r.post("fixed_price_b_v3/getSelectedCityResponse", req -> offer(req, city(req), req.param("activityId")));
        r.post("fixed_price_b_new/activityStatus", req -> activityStatus(req.state, activity(req.state, req.require("activityId"))));
        // Service areas: "lon,lat" of the area's centre -> its outline "lon,lat,lon,lat,...".
        r.post("fixed_price_b/getServiceAreaByOperator", req -> "1".equals(Json.str(city(req), "open"))
                ? cfg(req.state).getAsJsonObject("areas") : new JsonObject());
        r.post("fixed_price_b_new/calendarSimplify", req -> calendar(req.state, city(req), LocalDate.now(),
                Json.num(cfg(req.state), "earliestDays"), (int) Json.num(cfg(req.state), "leastDays"), req.param("carTypeId")));
        r.post("fixed_price_b/getCarTypeList", ShortRentEndpoints::carTypes);
        r.post("fixed_price_b/getPreBookOrderPriceMsg", req -> quote(req, booking(req)));
        r.post("fixed_price_b/preBookOrder", ShortRentEndpoints::book);
        r.post("fixed_price_b/getFixedPriceOrderTypeB", req -> orderStatus(req, order(req, "orderId")));
        r.signed("app_carinfo/cancelOrder", ShortRentEndpoints::cancel);
        r.post("app_carinfo/saveOpeCancelOrderLabel", req -> {
            JsonObject b = b(order(req, "orderID"));
            b.addProperty("cancelIds", req.param("ids", ""));
            b.addProperty("cancelContent", req.param("cancelContent", ""));
            return null;
        });
        // CarDeliveryStatusInfo: p1 the car now, p2 the pick-up place ("lon,lat"), p99 0 on the way / 1 arrived.
        r.post("fixed_price_b/getSendCarInfo", req -> {
            JsonObject order = order(req, "orderId");
            JsonObject b = b(order);
            if (!"12".equals(Json.str(order, "orderStatus")) || !"1".equals(Json.str(b, "sendCarService"))) {
                throw new ApiError("车辆尚未出发");
            }
            double[] from = lonLat(Json.str(b, "carGps"));
            double[] to = lonLat(Json.str(b, "sendGps"));
            long start = (long) Json.num(b, "pairedAt");
            long arrive = millis(time(b, "begin"));
            double part = arrive <= start ? 1 : Math.min(1, Math.max(0, (System.currentTimeMillis() - start) / (double) (arrive - start)));
            String now = gps(from[0] + (to[0] - from[0]) * part, from[1] + (to[1] - from[1]) * part);
            return Json.obj("p1", now, "p2", Json.str(b, "sendGps"), "p99", part >= 1 ? "1" : "0");
        });
        // UseCarImageData: p1 the staff's handover photos, p2 the user's own.
        r.post("fixed_price_b/getFixedPriceOrderPhoto", req -> photos(req, order(req, "orderId"), false));
        r.post("fixed_price_b/getFixedPriceOrderPhotoAll", req -> photos(req, order(req, "orderId"), true));
        // The staff's photos and the cars' papers have no picture here: a placeholder each.
        r.image("fixed_price_b/photo", req -> Photos.solid(req.require("id").hashCode()));
        r.post("fixed_price_b/confirmLongOrderPhoto", req -> {
            JsonObject order = order(req, "orderId");
            if (!b(order).has("photos")) {
                throw new ApiError("暂无需要确认的车辆照片");
            }
            b(order).addProperty("photosConfirmed", true);
            return null;
        });
        r.post("fixed_price_b_new/reletValidate", req -> {
            reletable(order(req, "orderId"));
            return null;
        });
        r.post("fixed_price_b_new/reletCalendar", req -> {
            JsonObject order = reletable(order(req, "orderId"));
            return calendar(req.state, city(req.state, Json.str(b(order), "cityOperatorId")), time(b(order), "end").toLocalDate(),
                    Json.num(cfg(req.state), "mostDays"), 1, Json.str(b(order), "carTypeId"));
        });
        // ConfirmReletValidateBean: p1 "1" when the car stays free until the new end.
        r.post("fixed_price_b_new/confirmReletValidate", req -> {
            JsonObject order = reletable(order(req, "orderId"));
            reletEnd(req.state, order, req.require("endTime"));
            return Json.obj("p1", "1");
        });
        // ReRentOrderPriceMsg: p1 plate, p2 car type, p3 days, p4 new end, p5 km limit, p6/p7 agreement, ct car, p quote.
        r.post("fixed_price_b_new/getReletOrderMsg", req -> {
            JsonObject order = reletable(order(req, "orderId"));
            JsonObject b = b(order);
            LocalDateTime end = reletEnd(req.state, order, req.require("endTime"));
            JsonObject type = carType(req.state, Json.str(b, "carTypeId"));
            return Json.obj("p1", Json.str(order, "plateNum"), "p2", Json.str(type, "name"),
                    "p3", ChronoUnit.DAYS.between(time(b, "end"), end) + "天", "p4", TIME.format(end),
                    "p5", Json.str(type, "limitKm"), "p6", Json.str(cfg(req.state), "agreementTitle"),
                    "p7", req.baseUrl() + "fixed_price_b/rules", "ct", car(req.state, type, order), "p", quote(req, relet(req, order, end)));
        });
        r.post("fixed_price_b_new/getReletOrderPriceMsg", req -> {
            JsonObject order = reletable(order(req, "orderId"));
            return quote(req, relet(req, order, reletEnd(req.state, order, req.require("endTime"))));
        });
        // ShortReRentOrderBean: p1 the re-rent's id (paid through PayEndpoints with reletId), p4 its price.
        r.post("fixed_price_b_new/preReletOrder", req -> {
            JsonObject order = reletable(order(req, "orderId"));
            JsonObject relet = relet(req, order, reletEnd(req.state, order, req.require("endTime")));
            JsonObject quote = quote(req, relet);
            checkPrice(req, quote);
            relet.addProperty("reletId", req.state.nextId());
            relet.addProperty("price", Json.str(quote, "p5"));
            relet.addProperty("couponCut", Json.num(quote, "p4"));
            relet.addProperty("paid", false);
            useCoupon(req.user(), req.param("couponId"), true);
            b(order).getAsJsonArray("relets").add(relet);
            return Json.obj("p1", Json.str(relet, "reletId"), "p4", Json.str(relet, "price"));
        });
        r.post("fixed_price_b_new/orderDetail4TypeB", ShortRentEndpoints::detail);
        // UseCarRecorderList: list of {p1 car id, p2 plate, p3/p4 taken/returned (ms), p5 "1" with policies}.
        r.post("app_order/changeCarRecord", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject use : Json.objects(b(order(req, "orderId")).getAsJsonArray("cars"))) {
                JsonObject car = req.state.car(Json.str(use, "carId"));
                list.add(Json.obj("p1", Json.str(use, "carId"), "p2", Json.str(car, "plateNum"), "p3", Json.str(use, "from"),
                        "p4", Json.str(use, "to"), "p5", car != null && car.has("policies") ? "1" : "0"));
            }
            return Json.obj("list", list);
        });
        // OrderUseCarRecordInsurence: p1/p2/p3 "1" when the car has commercial / compulsory policies / licence, p4/p5/p6 their images.
        r.post("app_opecar/getCarWarrantyInfo", req -> {
            JsonObject car = req.state.car(req.require("carId"));
            if (car == null || !car.has("policies")) {
                throw new ApiError("暂无该车辆的保单证件");
            }
            JsonObject p = car.getAsJsonObject("policies");
            JsonObject out = new JsonObject();
            String[] kinds = {"commercial", "compulsory", "licence"};
            for (int i = 0; i < 3; i++) {
                JsonArray images = new JsonArray();
                for (int n = 0; p.has(kinds[i]) && n < p.getAsJsonArray(kinds[i]).size(); n++) {
                    images.add(req.baseUrl() + "fixed_price_b/photo?id=" + Json.str(car, "id") + "-" + kinds[i] + n);
                }
                out.addProperty("p" + (i + 1), images.size() > 0 ? "1" : "0");
                out.add("p" + (i + 4), images);
            }
            return out;
        });
        r.page("fixed_price_b/rules", req -> {
            StringBuilder html = new StringBuilder("<html><body><h3>短租计费规则</h3><ul>");
            JsonObject cfg = cfg(req.state);
            for (JsonObject type : Json.objects(cfg.getAsJsonArray("carTypes"))) {
                html.append("<li>").append(Json.str(type, "name")).append("：").append(Json.money(Json.num(type, "dayPrice"))).append("元/天</li>");
            }
            return html.append("</ul><p>周末日租金上浮").append(Math.round((Json.num(cfg, "weekendRate") - 1) * 100))
                    .append("%；送车上门").append(Json.money(Json.num(cfg, "sendFee"))).append("元，上门取车").append(Json.money(Json.num(cfg, "takeFee")))
                    .append("元；不计免赔").append(Json.money(Json.num(cfg, "safeDayPrice"))).append("元/天。</p></body></html>").toString();
        });
    }

    // ---- the offer of a city

    private static JsonObject cfg(State state) {
        return state.seed.getAsJsonObject("shortRent");
    }

    private static JsonObject city(State state, String cityOperatorId) {
        return Json.find(Json.objects(cfg(state).getAsJsonArray("cities")), "cityOperatorId", cityOperatorId);
    }

    // The city the request names, else the one the user stands in, else the user's operator's.
    private static JsonObject city(Request req) {
        JsonObject city = city(req.state, req.param("cityOperatorId"));
        if (city == null && req.param("lat") != null && req.param("lon") != null) {
            JsonObject near = req.state.operatorNear(req.number("lat"), req.number("lon"));
            city = near == null ? null : city(req.state, Json.str(near, "operatorId"));
        }
        State.User user = req.userOrNull();
        if (city == null) {
            city = city(req.state, user == null ? req.param("operatorId") : Json.str(user.info, "operatorId"));
        }
        return city != null ? city : Json.objects(cfg(req.state).getAsJsonArray("cities")).get(0);
    }

    private static JsonObject activity(State state, String activityId) {
        return Json.find(Json.objects(cfg(state).getAsJsonArray("activities")), "activityId", activityId, "活动不存在");
    }

    private static LocalDate[] activityDays(JsonObject a) {
        LocalDate from = LocalDate.now().plusDays((long) Json.num(a, "fromDay"));
        return new LocalDate[]{from, from.plusDays((long) Json.num(a, "days") - 1)};
    }

    // ActivityStatusBean: p2_2_1 id, p2_2_2 1 running / 2 not started / 3 over, p2_2_3 city, p2_2_4 seconds left,
    // p2_2_5 city name, p2_2_7/p2_2_8 delivery / collection offered.
    private static JsonObject activityStatus(State state, JsonObject a) {
        LocalDate[] days = activityDays(a);
        LocalDate today = LocalDate.now();
        String status = today.isBefore(days[0]) ? "2" : today.isAfter(days[1]) ? "3" : "1";
        JsonObject city = city(state, Json.str(a, "cityOperatorId"));
        long left = Math.max(0, Duration.between(LocalDateTime.now(), days[1].plusDays(1).atStartOfDay()).getSeconds());
        return Json.obj("p2_2_1", Json.str(a, "activityId"), "p2_2_2", status, "p2_2_3", Json.str(a, "cityOperatorId"),
                "p2_2_4", String.valueOf(left), "p2_2_5", Json.str(city, "name"), "p2_2_6", Json.str(a, "name"),
                "p2_2_7", "1", "p2_2_8", "1");
    }

    // CityActivityBean: the city's short-rent switch (p5), stations (p6), default dates and time (p8, p9, p10), limits.
    private static JsonObject offer(Request req, JsonObject city, String activityId) {
        JsonObject cfg = cfg(req.state);
        boolean open = "1".equals(Json.str(city, "open"));
        LocalDate begin = LocalDate.now().plusDays(1);
        if (activityId != null) {
            LocalDate from = activityDays(activity(req.state, activityId))[0];
            begin = from.isAfter(begin) ? from : begin;
        }
        LocalDate end = begin.plusDays(2);
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM月dd日");
        JsonArray nodes = new JsonArray();
        if (open) {
            for (JsonElement id : cfg.getAsJsonArray("rails")) {
                JsonObject rail = req.state.station(id.getAsString());
                int cars = 0;
                for (JsonObject car : pool(req.state, null)) {
                    cars += id.getAsString().equals(Json.str(car, "p2")) ? 1 : 0;
                }
                nodes.add(Json.obj("p6_1", id.getAsString(), "p6_2", Json.str(rail, "name"), "p6_3", Json.str(rail, "address"),
                        "p6_4", gps(Json.num(rail, "longitude"), Json.num(rail, "latitude")), "p6_6", Json.str(req.state.operator(Json.str(city, "cityOperatorId")), "servicePhone"),
                        "p6_7", String.valueOf(cars), "p6_8", id.getAsString().equals(Json.str(cfg, "defaultRail")) ? "1" : "0"));
            }
        }
        return Json.obj("p1", "最长可租" + Json.str(cfg, "mostDays") + "天", "p2", req.baseUrl() + "fixed_price_b/rules",
                "p3", md.format(begin), "p4", md.format(end), "p5", open ? "1" : "0", "p6", nodes, "p7", "2",
                "p8", DAY.format(begin), "p9", DAY.format(end), "p10", Json.str(cfg, "defaultTime"), "p11", Json.str(city, "name"),
                "p12", open ? "1" : "0", "p13", open ? "1" : "0", "p14", open ? req.baseUrl() + "fixed_price_b/rules" : "");
    }

    // CalendarBean: months from p1 to p2, p6 the day prices (p6_4 "1" when no car is left that day), p7/p8/p9 least
    // and most days and how far ahead, p12 the pick-up hours, p14 now (ms).
    private static JsonObject calendar(State state, JsonObject city, LocalDate first, double span, int leastDays, String carTypeId) {
        JsonObject cfg = cfg(state);
        if (!"1".equals(Json.str(city, "open"))) {
            throw new ApiError("当前城市尚未开通短租业务");
        }
        LocalDate last = first.plusDays((long) span);
        List<String> times = new ArrayList<>();
        List<String> todayTimes = new ArrayList<>();
        List<String> todayHours = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement h : cfg.getAsJsonArray("hours")) {
            for (JsonElement m : cfg.getAsJsonArray("minutes")) {
                String hm = h.getAsString() + ":" + m.getAsString();
                times.add(hm);
                if (first.atTime(Integer.parseInt(h.getAsString()), Integer.parseInt(m.getAsString())).isAfter(now)) {
                    todayTimes.add(hm);
                    if (!todayHours.contains(h.getAsString())) {
                        todayHours.add(h.getAsString());
                    }
                }
            }
        }
        JsonArray prices = new JsonArray();
        JsonArray activities = new JsonArray();
        List<JsonObject> types = carTypeId == null ? Json.objects(cfg.getAsJsonArray("carTypes")) : List.of(carType(state, carTypeId));
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            double cheapest = Double.MAX_VALUE;
            boolean full = true;
            for (JsonObject type : types) {
                cheapest = Math.min(cheapest, dayPrice(state, type, d, Json.str(city, "cityOperatorId")));
                full &= freeCar(state, type, d.atStartOfDay(), d.plusDays(1).atStartOfDay(), null) == null;
            }
            prices.add(Json.obj("p6_1", DAY.format(d), "p6_2", Json.money(cheapest), "p6_4", full ? "1" : ""));
        }
        for (JsonObject a : Json.objects(cfg.getAsJsonArray("activities"))) {
            LocalDate[] days = activityDays(a);
            if (!Json.str(a, "cityOperatorId").equals(Json.str(city, "cityOperatorId"))) {
                continue;
            }
            for (LocalDate m = days[0].withDayOfMonth(1); !m.isAfter(days[1]); m = m.plusMonths(1)) {
                activities.add(Json.obj("p3_1", Json.str(a, "activityId"), "p3_2", Json.str(a, "name"),
                        "p3_3", List.of(DAY.format(days[0]), DAY.format(days[1])), "p3_4", String.format("%02d", m.getMonthValue())));
            }
        }
        return Json.obj("p1", DAY.format(first), "p2", DAY.format(last), "p3", activities, "p4", todayTimes, "p5", times, "p6", prices,
                "p7", String.valueOf(leastDays), "p8", Json.str(cfg, "mostDays"), "p9", Json.str(cfg, "earliestDays"),
                "p12", Json.obj("p12_1", todayHours, "p12_2", cfg.get("minutes"), "p12_3", cfg.get("hours"), "p12_4", cfg.get("minutes")),
                "p13", "", "p14", String.valueOf(System.currentTimeMillis()));
    }

    // ---- car types, cars, prices

    private static JsonObject carType(State state, String carTypeId) {
        return Json.find(Json.objects(cfg(state).getAsJsonArray("carTypes")), "carTypeId", carTypeId, "车型不存在");
    }

    // The car type of a booking: a short-rent type, or a test drive's (800) model, its package's price as the day's
    // and its km (0: none) as the limit, for the whole drive.
    private static JsonObject carType(State state, JsonObject b) {
        for (JsonObject model : Json.objects(state.seed.getAsJsonObject("testDrive").getAsJsonArray("models"))) {
            for (JsonObject pack : Json.str(model, "carTypeId").equals(Json.str(b, "carTypeId")) ? Json.objects(model.getAsJsonArray("packages")) : List.<JsonObject>of()) {
                if (Json.str(pack, "id").equals(Json.str(b, "fixedPriceId"))) {
                    return Json.obj("carTypeId", Json.str(model, "carTypeId"), "brand", Json.str(model, "brand"), "name", Json.str(model, "brand") + Json.str(model, "model"),
                            "energy", Json.str(model, "energy"), "seats", "", "range", "", "info", new JsonArray(), "dayPrice", Json.num(pack, "price"),
                            "limitKm", Json.num(pack, "km") > 0 ? Json.str(pack, "km") : "");
                }
            }
        }
        return carType(state, Json.str(b, "carTypeId"));
    }

    // The cars short rent lends out (company cars stay with their company), of one type or of all.
    private static List<JsonObject> pool(State state, JsonObject type) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : state.cars) {
            boolean ofType = false;
            for (JsonObject t : Json.objects(cfg(state).getAsJsonArray("carTypes"))) {
                ofType |= Json.str(t, "carTypeCode").equals(Json.str(car, "carTypeCode")) && (type == null || t == type);
            }
            if (ofType && !"1".equals(Json.str(car, "isCompany"))) {
                cars.add(car);
            }
        }
        return cars;
    }

    // A car of the type no live short-rent booking holds between from and to (bookings are kept on the car).
    private static JsonObject freeCar(State state, JsonObject type, LocalDateTime from, LocalDateTime to, String exceptOrderId) {
        for (JsonObject car : pool(state, type)) {
            boolean free = true;
            for (JsonObject hold : car.has("srBookings") ? Json.objects(car.getAsJsonArray("srBookings")) : new ArrayList<JsonObject>()) {
                free &= Json.str(hold, "orderId").equals(exceptOrderId)
                        || !LocalDateTime.parse(Json.str(hold, "from"), TIME).isBefore(to) || !LocalDateTime.parse(Json.str(hold, "to"), TIME).isAfter(from);
            }
            if (free) {
                return car;
            }
        }
        return null;
    }

    private static void hold(JsonObject car, String orderId, LocalDateTime from, LocalDateTime to) {
        if (!car.has("srBookings")) {
            car.add("srBookings", new JsonArray());
        }
        release(car, orderId);
        car.getAsJsonArray("srBookings").add(Json.obj("orderId", orderId, "from", TIME.format(from), "to", TIME.format(to)));
    }

    private static void release(JsonObject car, String orderId) {
        JsonArray holds = car == null || !car.has("srBookings") ? new JsonArray() : car.getAsJsonArray("srBookings");
        for (int i = holds.size() - 1; i >= 0; i--) {
            if (Json.str(holds.get(i).getAsJsonObject(), "orderId").equals(orderId)) {
                holds.remove(i);
            }
        }
    }

    // A day's rent: the type's day price, weekends dearer, less the city's activities running that day (city null: none).
    private static double dayPrice(State state, JsonObject type, LocalDate day, String cityOperatorId) {
        double price = Json.num(type, "dayPrice");
        if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            price *= Json.num(cfg(state), "weekendRate");
        }
        for (JsonObject a : Json.objects(cfg(state).getAsJsonArray("activities"))) {
            LocalDate[] days = activityDays(a);
            if (Json.str(a, "cityOperatorId").equals(cityOperatorId) && !day.isBefore(days[0]) && !day.isAfter(days[1])) {
                price *= Json.num(a, "discount");
            }
        }
        return Math.round(price);
    }

    private static JsonObject carTypes(Request req) {
        JsonObject city = city(req);
        if (!"1".equals(Json.str(city, "open"))) {
            throw new ApiError("当前城市尚未开通短租业务");
        }
        LocalDateTime[] span = span(req.state, req.require("beginTime"), req.require("endTime"));
        String energy = req.param("carEnergyType");
        String kinds = "";
        JsonArray list = new JsonArray();
        for (JsonObject type : Json.objects(cfg(req.state).getAsJsonArray("carTypes"))) {
            kinds += kinds.contains(Json.str(type, "energy")) ? "" : Json.str(type, "energy");
            if (energy != null && !energy.equals(Json.str(type, "energy"))) {
                continue;
            }
            double rent = rent(req.state, type, span[0], span[1], Json.str(city, "cityOperatorId"));
            long days = ChronoUnit.DAYS.between(span[0], span[1]);
            boolean oil = "1".equals(Json.str(type, "energy"));
            list.add(Json.obj("p1_1", "0", "p1_2", Json.str(type, "brand"), "p1_3", Json.str(type, "name"), "p1_4", Json.str(type, "seats"),
                    "p1_5", "", "p1_6", Json.str(type, "limitKm"), "p1_7", String.valueOf((long) Json.num(type, "dayPrice")),
                    "p1_8", String.valueOf(Math.round(rent / days)), "p1_9", Json.str(type, "carTypeId"),
                    "p1_10", freeCar(req.state, type, span[0], span[1], null) == null ? "1" : "0", "p100", Json.str(type, "energy"),
                    "p101", oil ? Json.obj("p1", Json.str(type, "name"), "p2", Json.str(type, "seats") + "/" + String.join("/", strings(type.getAsJsonArray("info")))) : null));
        }
        return Json.obj("p200", kinds, "p1", list);
    }

    private static double rent(State state, JsonObject type, LocalDateTime from, LocalDateTime to, String cityOperatorId) {
        double rent = 0;
        for (LocalDate d = from.toLocalDate(); d.isBefore(to.toLocalDate()); d = d.plusDays(1)) {
            rent += dayPrice(state, type, d, cityOperatorId);
        }
        return rent;
    }

    // LongCar: p1_2 brand, p1_3 plate, p1_4 seats, p1_6 type, p1_8 range, p1_10 features, p1_11 day price, p100 energy.
    private static JsonObject car(State state, JsonObject type, JsonObject order) {
        boolean oil = "1".equals(Json.str(type, "energy"));
        return Json.obj("p1_1", order == null ? "" : Json.str(order, "carID"), "p1_2", Json.str(type, "brand"),
                "p1_3", order == null ? Json.str(type, "name") : Json.str(order, "plateNum"), "p1_4", Json.str(type, "seats"), "p1_5", "",
                "p1_6", Json.str(type, "name"), "p1_8", Json.str(type, "range"), "p1_9", new JsonArray(), "p1_10", type.get("info"),
                "p1_11", Json.money(Json.num(type, "dayPrice")) + "/天", "p100", Json.str(type, "energy"),
                "p101", oil ? Json.obj("p1", Json.str(type, "brand") + Json.str(type, "name"), "p2", Json.str(type, "seats")) : null);
    }

    // ---- quotes and booking

    // What a quote prices: the car type, the span, the services (all from the request for a new booking).
    private static JsonObject booking(Request req) {
        JsonObject city = city(req);
        if (!"1".equals(Json.str(city, "open"))) {
            throw new ApiError("当前城市尚未开通短租业务");
        }
        JsonObject type = carType(req.state, req.require("carTypeId"));
        String begin = req.param("beginTime");
        String end = req.param("endTime");
        if (begin == null) {
            begin = TIME.format(Instant.ofEpochMilli(Long.parseLong(req.require("prebookTimeBegin"))).atZone(ZoneId.systemDefault()).toLocalDateTime());
            end = TIME.format(Instant.ofEpochMilli(Long.parseLong(req.require("prebookTimeEnd"))).atZone(ZoneId.systemDefault()).toLocalDateTime());
        }
        LocalDateTime[] span = span(req.state, begin, end);
        JsonObject b = Json.obj("cityOperatorId", Json.str(city, "cityOperatorId"), "carTypeId", Json.str(type, "carTypeId"),
                "begin", TIME.format(span[0]), "end", TIME.format(span[1]),
                "sendCarService", "1".equals(req.param("sendCarService")) ? "1" : "0", "takeCarService", "1".equals(req.param("takeCarService")) ? "1" : "0");
        if ("1".equals(Json.str(b, "sendCarService"))) {
            b.addProperty("sendGps", req.require("sendCarServiceGps"));
            b.addProperty("sendPlace", req.param("sendCarServicePlace", req.param("sendCarServiceGpsName", "")));
            b.addProperty("sendName", req.param("sendCarServiceGpsName", ""));
            inArea(req.state, b.get("sendGps").getAsString());
        } else {
            b.addProperty("railId", rail(req.state, req.require("railId")));
        }
        if ("1".equals(Json.str(b, "takeCarService"))) {
            b.addProperty("takeGps", req.require("takeCarServiceGps"));
            b.addProperty("takePlace", req.param("takeCarServicePlace", req.param("takeCarServiceGpsName", "")));
            b.addProperty("takeName", req.param("takeCarServiceGpsName", ""));
            inArea(req.state, b.get("takeGps").getAsString());
        } else {
            b.addProperty("endRailId", rail(req.state, req.require("endRailId")));
        }
        return b;
    }

    private static String rail(State state, String railId) {
        for (JsonElement id : cfg(state).getAsJsonArray("rails")) {
            if (id.getAsString().equals(railId)) {
                return railId;
            }
        }
        throw new ApiError("请选择短租网点");
    }

    private static void inArea(State state, String gps) {
        double[] p = lonLat(gps);
        for (Map.Entry<String, JsonElement> area : cfg(state).getAsJsonObject("areas").entrySet()) {
            double[] outline = Arrays.stream(area.getValue().getAsString().split(",")).mapToDouble(Double::parseDouble).toArray();
            boolean in = false;
            for (int i = 0, j = outline.length - 2; i < outline.length; j = i, i += 2) {
                if ((outline[i + 1] > p[1]) != (outline[j + 1] > p[1])
                        && p[0] < (outline[j] - outline[i]) * (p[1] - outline[i + 1]) / (outline[j + 1] - outline[i + 1]) + outline[i]) {
                    in = !in;
                }
            }
            if (in) {
                return;
            }
        }
        throw new ApiError("所选地点不在服务范围内");
    }

    // Begin/end "yyyy-MM-dd HH:mm:ss": whole days, within the city's limits, starting in the future.
    private static LocalDateTime[] span(State state, String begin, String end) {
        JsonObject cfg = cfg(state);
        LocalDateTime from;
        LocalDateTime to;
        try {
            from = LocalDateTime.parse(begin, TIME);
            to = LocalDateTime.parse(end, TIME);
        } catch (DateTimeParseException e) {
            throw new ApiError("取还车时间格式错误");
        }
        long days = ChronoUnit.DAYS.between(from, to);
        if (!from.isAfter(LocalDateTime.now())) {
            throw new ApiError("取车时间已过，请重新选择");
        }
        if (days < Json.num(cfg, "leastDays") || days > Json.num(cfg, "mostDays") || !from.plusDays(days).equals(to)) {
            throw new ApiError("租期需为" + Json.str(cfg, "leastDays") + "至" + Json.str(cfg, "mostDays") + "整天");
        }
        if (from.toLocalDate().isAfter(LocalDate.now().plusDays((long) Json.num(cfg, "earliestDays")))) {
            throw new ApiError("只能预约" + Json.str(cfg, "earliestDays") + "天之内的订单");
        }
        return new LocalDateTime[]{from, to};
    }

    // PreBookOrderPriceMsg: p1 rent, p5 to pay, p9 the fee rows, p4 the coupon's cut, p11 usable coupons, p19 the
    // operator's discounts (p30 the one applied, only when chosen), p2/p3 agreement, p12..p15 the help texts of the
    // fees, ct the car. For a re-rent only its days are priced.
    private static JsonObject quote(Request req, JsonObject b) {
        JsonObject cfg = cfg(req.state);
        JsonObject type = carType(req.state, Json.str(b, "carTypeId"));
        LocalDateTime from = time(b, "begin");
        LocalDateTime to = time(b, "end");
        long days = ChronoUnit.DAYS.between(from, to);
        boolean relet = b.has("reletOf");
        double plain = rent(req.state, type, from, to, null);
        double rent = rent(req.state, type, from, to, Json.str(b, "cityOperatorId"));
        Map<String, Double> fees = new LinkedHashMap<>();
        if (!relet) {
            fees.put("车辆整备费", Json.num(cfg, "servicingFee"));
        }
        fees.put("不计免赔(" + days + "天)", days * Json.num(cfg, "safeDayPrice"));
        if ("1".equals(Json.str(b, "sendCarService"))) {
            fees.put("送车上门服务费", Json.num(cfg, "sendFee"));
        }
        if ("1".equals(Json.str(b, "takeCarService"))) {
            fees.put("上门取车服务费", Json.num(cfg, "takeFee"));
        }
        JsonArray rows = new JsonArray();
        double total = rent;
        for (Map.Entry<String, Double> fee : fees.entrySet()) {
            rows.add(Json.obj("p9_3", fee.getKey(), "p9_2", "￥" + Json.money(fee.getValue())));
            total += fee.getValue();
        }
        if (plain > rent) {
            rows.add(Json.obj("p9_3", "活动优惠", "p9_2", "-￥" + Json.money(plain - rent)));
        }
        String discount = req.param("orderDiscountIndex");
        double rate = req.state.discountRate(Json.str(b, "cityOperatorId"), discount);
        if (rate < 1) {
            double off = Math.round(total * (1 - rate) * 100) / 100.0;
            rows.add(Json.obj("p9_3", "订单折扣", "p9_2", "-￥" + Json.money(off)));
            total -= off;
        }
        State.User user = req.user();
        JsonArray usable = new JsonArray();
        for (JsonObject coupon : user.coupons) {
            if (couponFits(coupon, total)) {
                usable.add(coupon);
            }
        }
        double cut = 0;
        String couponId = req.param("couponId");
        if (couponId != null) {
            JsonObject coupon = coupon(user, couponId);
            if (coupon == null || !couponFits(coupon, total)) {
                throw new ApiError("优惠券不可用");
            }
            cut = Math.min(total, Json.num(coupon, "c4"));
        }
        return Json.obj("p1", Json.money(rent), "p2", req.baseUrl() + "fixed_price_b/rules", "p3", Json.str(cfg, "agreementTitle"),
                "p4", cut > 0 ? Json.money(cut) : "", "p5", Json.money(total - cut), "p9", rows, "p11", usable,
                "p19", req.state.discounts(Json.str(b, "cityOperatorId")), "p30", rate < 1 ? discount : "",
                "p12", "工作人员到您指定的地点取回车辆", "p13", "工作人员将车辆送到您指定的地点", "p14", "车辆清洁、充电或加油及检查",
                "p15", "事故时免除您承担的车损部分", "p20", "0", "ct", car(req.state, type, null));
    }

    private static boolean couponFits(JsonObject coupon, double total) {
        String kind = Json.str(coupon, "c2");
        String status = Json.str(coupon, "c11");
        String orderTypes = Json.str(coupon, "c5");
        String minimum = Json.str(coupon, "c16");
        return ("1".equals(kind) || "5".equals(kind)) && !"1".equals(status) && !"2".equals(status) && !"4".equals(status)
                && (orderTypes.isEmpty() || orderTypes.contains("600")) && (minimum.isEmpty() || total >= Double.parseDouble(minimum));
    }

    private static JsonObject coupon(State.User user, String couponId) {
        return Json.find(user.coupons, "c1", couponId);
    }

    private static void useCoupon(State.User user, String couponId, boolean use) {
        JsonObject coupon = couponId == null ? null : coupon(user, couponId);
        if (coupon != null) {
            coupon.addProperty("c11", use ? "1" : "0");
        }
    }

    private static void checkPrice(Request req, JsonObject quote) {
        if (Math.abs(req.number("price") - Json.num(quote, "p5")) > 0.005) {
            throw new ApiError("价格已变化，请重新确认订单");
        }
    }

    private static JsonObject book(Request req) {
        State.User user = req.user();
        String lastStatus = Json.str(user.info, "lastStatus");
        if (!"3".equals(lastStatus) && !"5".equals(lastStatus)) {
            throw new ApiError("[-14]", "您尚未完成实名认证");
        }
        if (user.deposit < user.operatorDeposit() && !"1".equals(Json.str(user.info, "exemptDeposit"))) {
            throw new ApiError("[-17]", "押金不足，请先缴纳押金");
        }
        for (JsonObject other : user.orders) {
            if (LIVE.contains(Json.str(other, "orderStatus")) || "13".equals(Json.str(other, "orderStatus"))) {
                throw new ApiError("[-317]", "您有未完成的订单，请先处理");
            }
        }
        JsonObject b = booking(req);
        JsonObject quote = quote(req, b);
        checkPrice(req, quote);
        JsonObject type = carType(req.state, Json.str(b, "carTypeId"));
        JsonObject car = freeCar(req.state, type, time(b, "begin"), time(b, "end"), null);
        if (car == null) {
            throw new ApiError("[-315]", "该车型在所选时间已约满，请更换车型");
        }
        String orderId = req.state.nextId();
        hold(car, orderId, time(b, "begin"), time(b, "end"));
        useCoupon(user, req.param("couponId"), true);
        b.addProperty("carId", Json.str(car, "id"));
        b.addProperty("price", Json.str(quote, "p5"));
        b.addProperty("rent", Json.str(quote, "p1"));
        b.add("fees", quote.get("p9"));
        b.addProperty("couponId", req.param("couponId", ""));
        b.addProperty("couponCut", Json.str(quote, "p4"));
        b.addProperty("payBy", System.currentTimeMillis() + (long) Json.num(cfg(req.state), "payMinutes") * 60000);
        b.add("relets", new JsonArray());
        b.add("cars", new JsonArray());
        JsonObject order = Json.obj("orderID", orderId, "orderStatus", "0", "orderFixedPriceType", "600", "userId", user.userId,
                "carName", Json.str(type, "name"), "carType", Json.str(type, "energy"), "carSeatNum", Json.str(type, "seats"),
                "startTime", Json.str(b, "begin"), "endTime", Json.str(b, "end"), "money", Json.str(quote, "p5"), "p25", Json.str(b, "cityOperatorId"),
                "p26", Json.str(b, "takeCarService"), "railId", Json.str(b, "railId"), "canRelet", "0", "b", b);
        user.orders.add(order);
        return Json.obj("orderId", orderId);
    }

    // ---- the booked order

    private static JsonObject order(Request req, String idField) {
        JsonObject order = req.state.order(req.user(), req.require(idField));
        return update(req.state, order);
    }

    private static JsonObject b(JsonObject order) {
        if (!order.has("b")) {
            throw new ApiError("该订单不是短租订单");
        }
        return order.getAsJsonObject("b");
    }

    // The operator's side of a booked order, applied whenever it is read: an unpaid order lapses at its deadline; a
    // paid one gets its reserved car readied (and, with delivery, sent out) with the staff's handover photos.
    private static JsonObject update(State state, JsonObject order) {
        if (!order.has("b")) {
            return order;
        }
        JsonObject b = b(order);
        String status = Json.str(order, "orderStatus");
        if ("0".equals(status) && System.currentTimeMillis() > (long) Json.num(b, "payBy")) {
            close(state, order, "3");
        } else if ("1".equals(status)) {
            JsonObject car = state.car(Json.str(b, "carId"));
            order.addProperty("orderStatus", "12");
            order.addProperty("carID", Json.str(car, "id"));
            order.addProperty("plateNum", Json.str(car, "plateNum"));
            order.addProperty("devID", Json.str(car, "deviceNum"));
            order.addProperty("bluetooth", Json.str(car, "bluetooth"));
            order.addProperty("canRelet", "1");
            b.addProperty("pairedAt", System.currentTimeMillis());
            b.addProperty("carGps", gps(Json.num(car, "longitude"), Json.num(car, "latitude")));
            JsonArray photos = new JsonArray();
            for (String side : new String[]{"左前", "右后", "仪表盘"}) {
                photos.add(side);
            }
            b.add("photos", photos);
            state.carsChanged();
        }
        return order;
    }

    private static void close(State state, JsonObject order, String status) {
        JsonObject b = b(order);
        order.addProperty("orderStatus", status);
        order.remove("carID");
        release(state.car(Json.str(b, "carId")), Json.str(order, "orderID"));
        state.carsChanged();
    }

    private static String statusTitle(String status) {
        switch (status) {
            case "0": return "待支付";
            case "1": return "预约成功";
            case "12": return "车辆已备好";
            case "2": return "用车中";
            case "3": return "已取消";
            case "13": return "待支付";
            default: return "已完成";
        }
    }

    // ActivityOrderBean: p1 id, p2 status, p3/p4 texts, p5 pick-up point [lon, lat], p6 its address, p7 pick-up time,
    // p11 car type, p13 the prepayment, p14 seconds left to pay, p15 plate, p18/p19 [y, M, d, H, m] of begin/end,
    // p20 km limit, p22 delivery man's phone, p27 return address, p28/p29 collection / delivery, p30 show delivery,
    // p33 photo-to-use, p35 "1" while the handover photos wait for the user, p99 delivery 0 on the way / 1 arrived,
    // p200/p21 what the ready-car notice tells.
    private static JsonObject orderStatus(Request req, JsonObject order) {
        JsonObject b = b(order);
        String status = Json.str(order, "orderStatus");
        JsonObject type = carType(req.state, b);
        boolean send = "1".equals(Json.str(b, "sendCarService"));
        boolean take = "1".equals(Json.str(b, "takeCarService"));
        JsonObject rail = send ? null : req.state.station(Json.str(b, "railId"));
        JsonObject endRail = take ? null : req.state.station(Json.str(b, "endRailId"));
        double[] pick = send ? lonLat(Json.str(b, "sendGps")) : new double[]{Json.num(rail, "longitude"), Json.num(rail, "latitude")};
        long payLeft = Math.max(0, ((long) Json.num(b, "payBy") - System.currentTimeMillis()) / 1000);
        String info = "0".equals(status) ? "请在" + (payLeft / 60 + 1) + "分钟内完成支付，超时订单将自动取消"
                : "1".equals(status) ? "正在为您安排车辆" : "12".equals(status) ? "请于" + SHOW.format(time(b, "begin")) + "前往取车" : "";
        boolean delivering = send && "12".equals(status);
        boolean arrived = delivering && System.currentTimeMillis() >= millis(time(b, "begin"));
        boolean photosWaiting = b.has("photos") && !b.has("photosConfirmed");
        return Json.obj("p1", Json.str(order, "orderID"), "p2", status, "p3", statusTitle(status), "p4", info,
                "p5", List.of(String.valueOf(pick[0]), String.valueOf(pick[1])),
                "p6", send ? Json.str(b, "sendPlace") : Json.str(rail, "name"), "p7", SHOW.format(time(b, "begin")),
                "p11", Json.str(type, "name"), "p12", "", "p13", Json.str(b, "price"), "p14", "0".equals(status) ? String.valueOf(payLeft) : "0",
                "p15", Json.str(order, "plateNum"), "p16", Json.str(order, "devID"), "bluetooth", Json.str(order, "bluetooth"),
                "p18", parts(time(b, "begin")), "p19", parts(time(b, "end")), "p20", Json.str(type, "limitKm"),
                "p22", delivering ? Json.str(cfg(req.state), "deliveryPhone") : "", "p25", needSign(req.state, order),
                "p26", String.valueOf(LongRentEndpoints.confirmedContracts(order).size()),
                "p27", take ? Json.str(b, "takePlace") : Json.str(endRail, "name"), "p28", take ? "1" : "0", "p29", send ? "1" : "0",
                "p30", delivering ? "1" : "0", "p33", "0", "p35", photosWaiting ? "1" : "0", "p99", arrived ? "1" : "0",
                "p200", Json.obj("p200_4", "取车后开始计费，" + SHOW.format(time(b, "end")) + "前还车"),
                "p21", "12".equals(status) ? List.of("车牌号：" + Json.str(order, "plateNum"), "取车时间：" + SHOW.format(time(b, "begin")),
                        "取车地点：" + (send ? Json.str(b, "sendPlace") : Json.str(rail, "name"))) : List.of(),
                "rmap", Json.obj("p1", Json.str(b, "endRailId"), "p2", endRail == null ? Json.str(b, "takeGps") : gps(Json.num(endRail, "longitude"), Json.num(endRail, "latitude")),
                        "p3", Json.str(endRail, "name"), "p4", endRail == null ? Json.str(b, "takePlace") : Json.str(endRail, "address")));
    }

    // "1" while the city's rule (seed.json shortRent's cities, testDrive's for an 800 order: needSign "1") asks for the
    // order's contract and none is confirmed yet (LongRentEndpoints' contract calls).
    private static String needSign(State state, JsonObject order) {
        JsonObject rules = "800".equals(Json.str(order, "orderFixedPriceType")) ? state.seed.getAsJsonObject("testDrive") : cfg(state);
        JsonObject city = Json.find(Json.objects(rules.getAsJsonArray("cities")), "cityOperatorId", Json.str(b(order), "cityOperatorId"));
        return "1".equals(Json.str(city, "needSign")) && LongRentEndpoints.confirmedContracts(order).isEmpty() ? "1" : "0";
    }

    // OrderCancleResponse: the refund in the message; data.status "1" asks for the reasons in data.list. A time-share
    // order is cancelled by OrderEndpoints, a long rental by LongRentEndpoints.
    private static Reply cancel(Request req) {
        State.User user = req.user();
        if (req.state.order(user, req.require("orderID")).has("ts")) {
            return OrderEndpoints.cancel(req.state, req.state.order(user, req.require("orderID")));
        }
        if (req.state.order(user, req.require("orderID")).has("lr")) {
            return LongRentEndpoints.cancel(req.state, user, req.state.order(user, req.require("orderID")));
        }
        JsonObject order = update(req.state, req.state.order(user, req.require("orderID")));
        String status = Json.str(order, "orderStatus");
        if (!"0".equals(status) && !"1".equals(status) && !"12".equals(status)) {
            throw new ApiError("当前订单状态不可取消");
        }
        JsonObject b = b(order);
        double refund = "0".equals(status) ? 0 : Json.num(b, "price");
        user.balance += refund;
        useCoupon(user, Json.str(b, "couponId").isEmpty() ? null : Json.str(b, "couponId"), false);
        close(req.state, order, "3");
        return new Reply(refund > 0 ? "订单已取消，预付款￥" + Json.money(refund) + "已退回您的余额" : "订单已取消",
                Json.obj("status", "1", "list", cfg(req.state).get("cancelReasons")));
    }

    private static JsonObject photos(Request req, JsonObject order, boolean all) {
        JsonObject b = b(order);
        JsonArray staff = new JsonArray();
        if (b.has("photos")) {
            JsonArray images = new JsonArray();
            for (int n = 0; n < b.getAsJsonArray("photos").size(); n++) {
                images.add(Json.obj("p1", b.getAsJsonArray("photos").get(n).getAsString(),
                        "p2", req.baseUrl() + "fixed_price_b/photo?id=" + Json.str(order, "orderID") + "-" + n));
            }
            staff.add(Json.obj("p1", "交车照片", "p2", Json.str(order, "plateNum"), "p3", images));
        }
        return Json.obj("p1", staff, "p2", all && b.has("userPhotos") ? b.get("userPhotos") : new JsonArray(), "p3", "");
    }

    // ---- re-rent

    private static JsonObject reletable(JsonObject order) {
        JsonObject b = b(order);
        String status = Json.str(order, "orderStatus");
        if (!"2".equals(status) && !"10".equals(status) && !"11".equals(status)) {
            throw new ApiError("[-843]", "订单不在用车中，无法续租");
        }
        for (JsonObject relet : Json.objects(b.getAsJsonArray("relets"))) {
            if (!relet.get("paid").getAsBoolean()) {
                relet.addProperty("dropped", true);
            }
        }
        JsonArray kept = new JsonArray();
        for (JsonObject relet : Json.objects(b.getAsJsonArray("relets"))) {
            if (!relet.has("dropped")) {
                kept.add(relet);
            }
        }
        b.add("relets", kept);
        return order;
    }

    // The new end: the chosen day at the order's hand-back time; later than now's end, within the limits, car free.
    private static LocalDateTime reletEnd(State state, JsonObject order, String endTime) {
        JsonObject b = b(order);
        LocalDateTime end = time(b, "end");
        LocalDateTime newEnd;
        try {
            newEnd = LocalDate.parse(endTime.substring(0, Math.min(10, endTime.length())), DAY).atTime(end.toLocalTime());
        } catch (DateTimeParseException e) {
            throw new ApiError("续租时间格式错误");
        }
        if (!newEnd.isAfter(end)) {
            throw new ApiError("续租结束日期需晚于当前还车日期");
        }
        if (ChronoUnit.DAYS.between(time(b, "begin"), newEnd) > Json.num(cfg(state), "mostDays")) {
            throw new ApiError("[-844]", "续租后租期超过" + Json.str(cfg(state), "mostDays") + "天，请缩短续租时间");
        }
        if (!isFree(state.car(Json.str(b, "carId")), end, newEnd, Json.str(order, "orderID"))) {
            throw new ApiError("[-844]", "该车辆在续租期间已被预订");
        }
        return newEnd;
    }

    private static boolean isFree(JsonObject car, LocalDateTime from, LocalDateTime to, String orderId) {
        for (JsonObject hold : car.has("srBookings") ? Json.objects(car.getAsJsonArray("srBookings")) : new ArrayList<JsonObject>()) {
            if (!Json.str(hold, "orderId").equals(orderId) && LocalDateTime.parse(Json.str(hold, "from"), TIME).isBefore(to)
                    && LocalDateTime.parse(Json.str(hold, "to"), TIME).isAfter(from)) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject relet(Request req, JsonObject order, LocalDateTime newEnd) {
        JsonObject b = b(order);
        return Json.obj("reletOf", Json.str(order, "orderID"), "cityOperatorId", Json.str(b, "cityOperatorId"), "carTypeId", Json.str(b, "carTypeId"),
                "begin", Json.str(b, "end"), "end", TIME.format(newEnd), "sendCarService", "0", "takeCarService", "0");
    }

    // ---- payment, return, bill (for PayEndpoints and the return of the car)

    // What paying the order now settles: its prepayment while "0", the re-rent reletId while unpaid, its bill while "13".
    public static double due(JsonObject order, String reletId) {
        JsonObject b = b(order);
        if (reletId != null) {
            for (JsonObject relet : Json.objects(b.getAsJsonArray("relets"))) {
                if (Json.str(relet, "reletId").equals(reletId) && !relet.get("paid").getAsBoolean()) {
                    return Json.num(relet, "price");
                }
            }
            throw new ApiError("续租订单不存在或已支付");
        }
        switch (Json.str(order, "orderStatus")) {
            case "0": return Json.num(b, "price");
            case "13": return Json.num(b, "bill");
            default: throw new ApiError("[-802]", "订单无需支付");
        }
    }

    // The order once due(order, reletId) is paid: booked, extended, or finished.
    public static void paid(State state, JsonObject order, String reletId) {
        JsonObject b = b(order);
        due(order, reletId);
        if (reletId != null) {
            for (JsonObject relet : Json.objects(b.getAsJsonArray("relets"))) {
                if (Json.str(relet, "reletId").equals(reletId)) {
                    relet.addProperty("paid", true);
                    b.addProperty("end", Json.str(relet, "end"));
                    order.addProperty("endTime", Json.str(relet, "end"));
                    hold(state.car(Json.str(b, "carId")), Json.str(order, "orderID"), time(b, "begin"), time(b, "end"));
                }
            }
        } else if ("0".equals(Json.str(order, "orderStatus"))) {
            order.addProperty("orderStatus", "1");
        } else {
            b.addProperty("billPaid", Json.str(b, "bill"));
            order.addProperty("orderStatus", "6");
        }
    }

    // The car handed over (its door opened for the first time, "12"): the rental runs ("2") until its end.
    public static void start(State state, JsonObject order) {
        if (!"12".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("车辆尚未备好，请稍后再试");
        }
        b(order).addProperty("startedAt", System.currentTimeMillis());
        order.addProperty("orderStatus", "2");
        order.addProperty("hasOpenDoor", "1");
        state.carsChanged();
    }

    // UserCarInfo's members of a running 600/800 order: p1/p2 begin and end [y, M, d, H, m, weekday, ""], p3 days,
    // p4 the km allowed, p7 the order type, canRelet "1" while it may be extended.
    public static JsonObject carInfo(State state, JsonObject order) {
        JsonObject b = b(order);
        JsonObject type = carType(state, b);
        long days = ChronoUnit.DAYS.between(time(b, "begin"), time(b, "end"));
        JsonObject info = Json.obj("p1", week(time(b, "begin")), "p2", week(time(b, "end")), "p3", String.valueOf(days),
                "p4", Json.str(type, "limitKm").isEmpty() ? "" : String.valueOf((long) (Json.num(type, "limitKm") * Math.max(1, days))),
                "p5", "0.00", "p6", "0", "p7", Json.str(order, "orderFixedPriceType"), "p8", "0", "p9", "0", "p35", "0");
        info.addProperty("canRelet", "2".equals(Json.str(order, "orderStatus")) ? "1" : "0");
        return info;
    }

    private static List<String> week(LocalDateTime t) {
        List<String> parts = new ArrayList<>(parts(t));
        parts.add(t.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.CHINA));
        parts.add("");
        return parts;
    }

    // The car is back after km driven: the bill of what the prepayment did not cover (hours over the end, km over
    // the limit); "13" while it is to pay, else "6". The car leaves the order.
    public static void finish(State state, JsonObject order, double km, long returnedAt) {
        JsonObject b = b(order);
        JsonObject type = carType(state, b);
        LocalDateTime end = time(b, "end");
        LocalDateTime back = Instant.ofEpochMilli(returnedAt).atZone(ZoneId.systemDefault()).toLocalDateTime();
        long overHours = back.isAfter(end) ? (Duration.between(end, back).toMinutes() + 59) / 60 : 0;
        long days = ChronoUnit.DAYS.between(time(b, "begin"), end);
        double limit = Json.str(type, "limitKm").isEmpty() ? Double.MAX_VALUE : Json.num(type, "limitKm") * Math.max(1, days);
        double overKm = Math.max(0, Math.ceil(km - limit));
        double overTime = overHours * Json.num(type, "dayPrice") * Json.num(cfg(state), "overHourRate");
        JsonObject extra = new JsonObject();
        if (overTime > 0) {
            extra.addProperty("超时费(" + overHours + "小时)", Json.money(overTime));
        }
        if (overKm > 0) {
            extra.addProperty("超里程费(" + (long) overKm + "公里)", Json.money(overKm * Json.num(type, "overKmPrice")));
        }
        double bill = overTime + overKm * Json.num(type, "overKmPrice");
        b.add("extra", extra);
        b.addProperty("bill", Json.money(bill));
        b.addProperty("km", km);
        b.addProperty("returnedAt", returnedAt);
        JsonArray cars = b.getAsJsonArray("cars");
        cars.add(Json.obj("carId", Json.str(b, "carId"), "from", String.valueOf((long) Json.num(b, "pairedAt")), "to", String.valueOf(returnedAt)));
        close(state, order, bill > 0 ? "13" : "6");
    }

    // ShortRentDetailBean: p0 plate, p1 id, p2 status, p7/p8/p9 prepaid / still due / total, oc the prepaid rows and
    // oooc the bill ("n|label" -> amount), relets, ob the package, ct the car, p11 coupons, p35 the order type.
    private static JsonObject detail(Request req) {
        JsonObject order = order(req, "orderId");
        JsonObject b = b(order);
        String status = Json.str(order, "orderStatus");
        if (!"13".equals(status) && !"6".equals(status) && !"9".equals(status)) {
            throw new ApiError("订单尚未结束");
        }
        JsonObject type = carType(req.state, b);
        JsonObject oc = new JsonObject();
        int n = 1;
        oc.addProperty(n++ + "|租金", "￥" + Json.str(b, "rent"));
        for (JsonObject fee : Json.objects(b.getAsJsonArray("fees"))) {
            oc.addProperty(n++ + "|" + Json.str(fee, "p9_3"), Json.str(fee, "p9_2"));
        }
        if (!Json.str(b, "couponCut").isEmpty()) {
            oc.addProperty(n++ + "|优惠券", "-￥" + Json.str(b, "couponCut"));
        }
        oc.addProperty(n + "|已支付", "￥" + Json.str(b, "price"));
        JsonObject oooc = new JsonObject();
        n = 1;
        for (Map.Entry<String, JsonElement> e : (b.has("extra") ? b.getAsJsonObject("extra") : new JsonObject()).entrySet()) {
            oooc.addProperty(n++ + "|" + e.getKey(), "￥" + e.getValue().getAsString());
        }
        if (n > 1) {
            oooc.addProperty(n + "|小计", "￥" + Json.str(b, "bill"));
        }
        JsonArray relets = new JsonArray();
        double total = Json.num(b, "price") + Json.num(b, "bill");
        for (JsonObject relet : Json.objects(b.getAsJsonArray("relets"))) {
            if (relet.get("paid").getAsBoolean()) {
                total += Json.num(relet, "price");
                relets.add(Json.obj("p1", "续租至" + SHOW.format(time(relet, "end")), "p2", Json.obj("1|续租费用", "￥" + Json.str(relet, "price"))));
            }
        }
        return Json.obj("p0", Json.str(order, "plateNum"), "p1", Json.str(order, "orderID"), "p2", status,
                "p7", "￥" + Json.str(b, "price"), "p8", "13".equals(status) ? Json.str(b, "bill") : "0.00", "p9", "￥" + Json.money(total),
                "ct", car(req.state, type, order), "ob", Json.obj("p1", Json.str(b, "begin"), "p2", Json.str(type, "limitKm").isEmpty() ? "0" : Json.str(type, "limitKm") + "公里/天", "p3", Json.str(b, "end")),
                "oc", oc, "oooc", oooc, "relets", relets, "p11", new JsonArray(), "p19", new JsonArray(),
                "p26", String.valueOf(LongRentEndpoints.confirmedContracts(order).size()),
                "p31", "0", "p33", "0", "p35", Json.str(order, "orderFixedPriceType"), "p36", "0", "p37", b.has("userPhotos") || b.has("photos") ? "1" : "0");
    }

    // ---- small helpers

    private static LocalDateTime time(JsonObject b, String key) {
        return LocalDateTime.parse(Json.str(b, key), TIME);
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static List<String> parts(LocalDateTime t) {
        return List.of(String.valueOf(t.getYear()), String.format("%02d", t.getMonthValue()), String.format("%02d", t.getDayOfMonth()),
                String.format("%02d", t.getHour()), String.format("%02d", t.getMinute()));
    }

    private static String gps(double lon, double lat) {
        return String.format(java.util.Locale.US, "%.6f,%.6f", lon, lat);
    }

    private static double[] lonLat(String gps) {
        String[] p = gps.split(",");
        try {
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            throw new ApiError("经纬度格式错误");
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }
}
