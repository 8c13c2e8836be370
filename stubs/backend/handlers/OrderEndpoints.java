// Part of the stand-in for the app's backend server (see backend.BackendStandIn): the time-share ("A") order from
// booking at a station to payment (OrderManager, CarDetailInfoFragment, CarOperatorHelp, CarControllFragment,
// TakePhotoActivity, OrderListActivity, OrderDetailAndPayActivity, TripJudgeDialog), and the order checks the main
// screen makes on start (unfinished order, unfinished 600/700/800 order, unpaid order, order extras).
//
// An A order is an Order (orderFixedPriceType "0" per minute and kilometre, or a package 100/150/200/300 that is paid
// before pick-up) with the stand-in's own record under "ts": booked/started/ended times, the command log of the car
// (the car is a device: commands are recorded, and its engine and lights are read from the seed car's "acc" and
// "lights", "1" = on), the track (the positions the app sends while the car is in use; the rider is with the car),
// the condition photos and the rating. Statuses: "0" package awaiting prepayment, "1" booked, "2" in use, "5" to pay,
// "6" finished, "3" cancelled by the rider, "4" cancelled when the hold ran out.
// A 600/700/800 order (booking under "b" or "lr") whose car is ready or in use goes through the same car calls: its
// booking's rules come from ShortRentEndpoints / LongRentEndpoints, its command log and track are kept in the booking.
package backend.handlers;

import backend.ApiError;
import backend.Json;
import backend.Reply;
import backend.Request;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class OrderEndpoints {
    // How long a booked car is held for the rider.
    static final long HOLD_MS = 15 * 60 * 1000;
    // Statuses of an order whose car is in use: 2, and a 600/700/800 order's 10 overdue / 11 taken offline.
    private static final List<String> IN_USE = java.util.Arrays.asList("2", "10", "11");
    private static final int PAGE_SIZE = 10;
    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private OrderEndpoints() {
    }

    public static void register(Routes r) {
        // Order, or no data when there is none.
        r.post("app_carinfo/selectNotOrder", req -> wire(current(req.state, req.user())));
        r.post("app_carinfo/selectNotFixedPriceOrder", req -> req.state.openOrder(req.user(), true));
        // OrderUnPayOrderInfo: p1 "true" while an order waits for payment.
        r.post("app_order/haveUnpayOrder", req -> {
            boolean unpaid = false;
            for (JsonObject order : req.user().orders) {
                String status = Json.str(order, "orderStatus");
                unpaid |= "5".equals(status) || "13".equals(status);
            }
            return Json.obj("p1", String.valueOf(unpaid));
        });
        // OrderExpendDetail: p1 the number of signed contracts (Order.hasContract).
        r.post("app_order/orderDetailExpand", req -> {
            State.User user = req.user();
            JsonObject order = req.state.order(user, req.require("orderId"));
            return Json.obj("p1", order.has("hasContract") && order.get("hasContract").getAsBoolean() ? "1" : "0");
        });
        r.signed("use_car/bookCar2C", OrderEndpoints::book);
        r.signed("use_car/bookCar2BC", OrderEndpoints::book);
        r.signed("use_car/bookCar2B", OrderEndpoints::book);
        r.signed("tradeQuery/query", OrderEndpoints::tradeQuery);
        r.post("use_car/getFixedPrice4TypeA", OrderEndpoints::fixedPrice);
        r.post("app_carinfo/countDown", req -> Json.obj("counttime", Json.str(refresh(req.state, booked(req, req.require("orderID"))), "countTime")));
        r.post("app_opecar/getInuseCarStatus", OrderEndpoints::carStatus);
        r.signed("app_car/carDoubleFlash", req -> command(req, "flash"));
        r.signed("app_car/carOpenDoor", OrderEndpoints::openDoor);
        r.signed("app_car/carLockDoor", req -> command(req, "lock"));
        r.post("app_opecar/isCarArea", req -> Json.obj("result", railAt(req.state, req.number("latitude"), req.number("longitude")) == null ? "1" : "0"));
        r.signed("use_car/getOpeGiveBack2C", OrderEndpoints::returnCar);
        r.signed("use_car/getOpeGiveBack2BC", OrderEndpoints::returnCar);
        r.signed("use_car/getOpeGiveBack2B", OrderEndpoints::returnCar);
        r.post("app_order/uploadOrderPictureOne", OrderEndpoints::uploadPicture);
        r.post("app_order/delOrderPictureOne", OrderEndpoints::deletePicture);
        r.post("app_order/clearOrderPicture", req -> {
            ts(req.state.order(req.user(), req.require("orderId"))).add("photos", new JsonObject());
            return null;
        });
        r.image("app_order/orderPicture", OrderEndpoints::picture);
        // PartSetMeet list: the stations where staff verify riders in person, nearest first.
        r.post("app_carrail/getSysRailDrawListMeet", req -> {
            List<JsonObject> meet = new ArrayList<>();
            for (JsonObject rail : req.state.stations) {
                meet.add(Json.obj("id", Integer.parseInt(Json.str(rail, "railId").replaceAll("\\D", "")), "isMeetSwitch", 1,
                        "name", Json.str(rail, "name"), "railAddress", Json.str(rail, "address"), "latitude", Json.str(rail, "latitude"),
                        "longitude", Json.str(rail, "longitude"), "railGps", Json.str(rail, "longitude") + "," + Json.str(rail, "latitude"),
                        "meetPhone", Json.str(req.state.operators.get(0), "hotline")));
            }
            if (req.param("latitude") != null) {
                meet.sort(java.util.Comparator.comparingDouble(m -> State.distance(req.number("latitude"), req.number("longitude"), Json.num(m, "latitude"), Json.num(m, "longitude"))));
            }
            return meet;
        });
        r.post("bt/startUseCar/authValidate", req -> bleAuth(req, "devID", "1"));
        r.post("bt/startUseCar/notice", OrderEndpoints::bleStartNotice);
        r.post("bt/backCar/authValidate", req -> {
            JsonObject order = bleAuth(req, "deviceNum", "2");
            returnable(req.state, order, req.number("latitude"), req.number("longitude"));
            return Json.obj("isBackCar", "1", "message", "可以还车");
        });
        r.post("bt/backCar/notice", OrderEndpoints::bleReturnNotice);
        // UploadBlueLogsRequest.data: the Bluetooth operations the app logged, a JSON map of order id -> records.
        r.post("app_bluetooth/uploadBLueLogs", req -> {
            State.User user = req.user();
            JsonObject logs;
            try {
                logs = Json.GSON.fromJson(req.require("data"), JsonObject.class);
            } catch (RuntimeException e) {
                throw new ApiError("蓝牙日志格式错误");
            }
            for (String orderId : logs.keySet()) {
                ts(req.state.order(user, orderId)).add("bleLogs", logs.get(orderId));
            }
            return null;
        });
        r.post("app_order/orderList", OrderEndpoints::list);
        r.post("app_order/userIDOrderIDOrderList", OrderEndpoints::detail);
        r.signed("app_order/getLocus", req -> ts(booked(req, req.require("orderId"))).get("track"));
        r.post("app_userComment/insertUserComment", OrderEndpoints::comment);
        r.page("app_policy/getInsuranceDescription", req -> "<html><head><meta charset=\"utf-8\"><title>驾意险说明</title></head><body>"
                + "<h3>驾乘意外险</h3><p>预订时勾选，本次用车期间驾乘人员的意外伤害由保险承担，费用随订单结算。</p></body></html>");
    }

    // ---- the order's own record

    static JsonObject ts(JsonObject order) {
        if (!order.has("ts")) {
            order.add("ts", Json.obj("photos", new JsonObject(), "commands", new JsonArray(), "track", new JsonArray()));
        }
        return order.getAsJsonObject("ts");
    }

    private static long time(JsonObject order, String key) {
        JsonObject ts = ts(order);
        return ts.has(key) ? ts.get(key).getAsLong() : 0;
    }

    // The order as the app gets it: without the stand-in's own record.
    static JsonObject wire(JsonObject order) {
        if (order == null || !order.has("ts")) {
            return order;
        }
        JsonObject copy = order.deepCopy();
        copy.remove("ts");
        return copy;
    }

    private static boolean isTimeShare(JsonObject order) {
        return order != null && order.has("ts");
    }

    private static boolean isFixed(JsonObject order) {
        return order.has("b") || order.has("lr");
    }

    // The rider's unfinished time-share order, else a 600/700/800 order whose car is in use or being returned ("15"):
    // the main screen drives either with its car panel (a 600/700/800 order with its car's place, charge and range).
    private static JsonObject current(State state, State.User user) {
        JsonObject order = refresh(state, state.openOrder(user, false));
        for (JsonObject o : user.orders) {
            String status = Json.str(o, "orderStatus");
            if (order == null && isFixed(o) && (IN_USE.contains(status) || "15".equals(status))) {
                JsonObject car = state.car(Json.str(o, "carID"));
                order = o.deepCopy();
                for (String[] field : new String[][]{{"latitude", "latitude"}, {"longitude", "longitude"}, {"address", "address"},
                        {"batteryPercentage", "power"}, {"leftKm", "leftKm"}, {"carTypeCode", "carTypeCode"}}) {
                    order.addProperty(field[0], Json.str(car, field[1]));
                }
                order.addProperty("p24", "0");
            }
        }
        return order;
    }

    // The command log or the track ("commands", "track"): in a time-share order's own record, in a 600/700/800
    // order's booking.
    private static JsonArray kept(JsonObject order, String key) {
        JsonObject keep = order.has("b") ? order.getAsJsonObject("b") : order.has("lr") ? order.getAsJsonObject("lr") : ts(order);
        if (!keep.has(key)) {
            keep.add(key, new JsonArray());
        }
        return keep.getAsJsonArray(key);
    }

    // Brings the live fields up to now: the hold's countdown (a car not picked up in time is released) and the time
    // in use.
    static JsonObject refresh(State state, JsonObject order) {
        if (!isTimeShare(order)) {
            return order;
        }
        long now = System.currentTimeMillis();
        String status = Json.str(order, "orderStatus");
        if ("1".equals(status)) {
            long left = Math.max(0, (time(order, "booked") + HOLD_MS - now) / 1000);
            order.addProperty("countTime", String.valueOf(left));
            if (left == 0) {
                order.addProperty("orderStatus", "4");
                order.addProperty("endTime", MINUTE.format(new Date(now)));
                state.carsChanged();
            }
        } else if ("2".equals(status)) {
            order.addProperty("usedTime", String.valueOf(now - time(order, "started")));
        }
        return order;
    }

    // The signed-in user's time-share order, by id.
    private static JsonObject booked(Request req, String orderId) {
        JsonObject order = req.state.order(req.user(), orderId);
        if (!isTimeShare(order)) {
            throw new ApiError("订单不存在");
        }
        return order;
    }

    // The user's unfinished time-share order driving this device.
    private static JsonObject orderOfDevice(Request req, String devID) {
        JsonObject order = refresh(req.state, req.state.openOrder(req.user(), false));
        if (order == null || !isTimeShare(order) || !Json.str(order, "devID").equals(devID)) {
            throw new ApiError("没有使用该车辆的订单");
        }
        return order;
    }

    // The user's 600/700/800 order whose car (ready, "12", or in use) is this device, else their time-share order's.
    private static JsonObject carOrder(Request req, String devID) {
        for (JsonObject order : req.user().orders) {
            String status = Json.str(order, "orderStatus");
            if (isFixed(order) && Json.str(order, "devID").equals(devID) && (IN_USE.contains(status) || "12".equals(status))) {
                return order;
            }
        }
        return orderOfDevice(req, devID);
    }

    private static void log(JsonObject order, String command) {
        kept(order, "commands").add(Json.obj("command", command, "at", System.currentTimeMillis()));
    }

    private static void track(JsonObject order, Request req) {
        if (req.param("latitude") != null && req.param("longitude") != null && IN_USE.contains(Json.str(order, "orderStatus"))) {
            kept(order, "track").add(Json.obj("latitude", req.param("latitude"), "longitude", req.param("longitude")));
        }
    }

    // Metres along the track.
    static double distance(JsonObject order) {
        double metres = 0;
        JsonObject last = null;
        for (JsonObject point : Json.objects(kept(order, "track"))) {
            if (last != null) {
                metres += State.distance(Json.num(last, "latitude"), Json.num(last, "longitude"), Json.num(point, "latitude"), Json.num(point, "longitude"));
            }
            last = point;
        }
        return metres;
    }

    static long minutes(JsonObject order) {
        long end = time(order, "ended") > 0 ? time(order, "ended") : System.currentTimeMillis();
        return Math.max(1, (end - time(order, "started") + 59999) / 60000);
    }

    // Per-minute order: start charge + minutes x minute price + kilometres x kilometre price (+ the driving risk
    // cover when bought). A package: its price, paid before pick-up.
    static double[] cost(JsonObject order) {
        double time = minutes(order) * Json.num(order, "timeBeyondPrice");
        double km = Math.round(distance(order) / 10) / 100.0;
        double kmCost = Math.round(km * Json.num(order, "mileageStartPrice") * 100) / 100.0;
        double risk = "1".equals(Json.str(order, "buyRiskOfDriving")) ? Json.num(order, "safePrice") : 0;
        double start = Json.num(order, "startCharge");
        if (!"0".equals(Json.str(order, "orderFixedPriceType"))) {
            return new double[]{0, km, 0, risk, Json.num(order.getAsJsonObject("fixedPrice4TypeA"), "p5")};
        }
        return new double[]{time, km, kmCost, risk, start + time + kmCost + risk};
    }

    // The station or parking site whose return area holds the point, or null.
    static JsonObject railAt(State state, double lat, double lon) {
        for (JsonObject rail : state.rails()) {
            JsonArray area = rail.getAsJsonArray("area");
            boolean inside = false;
            int n = area.size() / 2;
            for (int i = 0, j = n - 1; i < n; j = i++) {
                double xi = area.get(2 * i).getAsDouble(), yi = area.get(2 * i + 1).getAsDouble();
                double xj = area.get(2 * j).getAsDouble(), yj = area.get(2 * j + 1).getAsDouble();
                if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                    inside = !inside;
                }
            }
            if (inside) {
                return rail;
            }
        }
        return null;
    }

    // ---- booking (SubmitBookingRequest -> SibmitBookingResponse.data = Order)

    private static Object book(Request req) {
        State.User user = req.user();
        String lastStatus = Json.str(user.info, "lastStatus");
        if (!"3".equals(lastStatus) && !"5".equals(lastStatus)) {
            throw new ApiError("[-14]", "您的证件尚未认证通过，认证后即可用车");
        }
        // Short of deposit, a booking sent again with preAuthorFlag "1" (UnionPay pre-authorisation on: operator info
        // preAuthSwitch) is held while the rider freezes the deposit's amount (app_order/preAuhtorQuery confirms it).
        boolean preAuthor = false;
        if (user.deposit < user.operatorDeposit() && !"1".equals(Json.str(user.info, "exemptDeposit"))) {
            preAuthor = "1".equals(req.param("preAuthorFlag")) && "1".equals(Json.str(user.operator().getAsJsonObject("info"), "preAuthSwitch"));
            if (!preAuthor) {
                throw new ApiError("[-17]", "您的押金不足，请先缴纳押金");
            }
        }
        for (JsonObject order : user.orders) {
            String status = Json.str(order, "orderStatus");
            if ("5".equals(status) || "13".equals(status)) {
                throw new ApiError("[-15]", "您有未支付的订单，请先支付");
            }
        }
        if (req.state.openOrder(user, false) != null) {
            throw new ApiError("您有未完成的订单");
        }
        JsonObject car = req.state.carByPlate(req.require("carPlateNum"));
        if (car == null || !req.state.isCarFree(car) || !Json.str(car, "deviceNum").equals(req.param("devID", Json.str(car, "deviceNum")))) {
            throw new ApiError("[-8]", "该车辆已被预订或暂停服务，请选择其他车辆");
        }
        // A rider the operator has not yet seen in person (info "meetVerify" "0") first verifies at a meeting point.
        if ("0".equals(Json.str(user.info, "meetVerify"))) {
            throw new ApiError("[-600]", "首次用车需到附近的核验点当面核验身份，核验后即可预订");
        }
        // A car whose operator insures every trip (seed "riskRequired") is booked with the driving risk cover only.
        if ("1".equals(Json.str(car, "riskRequired")) && !"1".equals(req.param("buyRiskOfDriving"))) {
            throw new ApiError("[-912]", "该车辆需购买驾意险（" + Json.str(car, "safePrice") + "元/次）后方可预订");
        }
        String type = req.param("orderFixedPriceType", "0");
        JsonObject rentType = null;
        for (JsonObject t : Json.objects(car.getAsJsonArray("fixedPriceTypes"))) {
            if (type.equals(Json.str(t, "type")) && "true".equals(Json.str(t, "p1"))) {
                rentType = t;
            }
        }
        if (rentType == null) {
            throw new ApiError("该车辆暂不支持此租车方式");
        }
        long now = System.currentTimeMillis();
        String orderId = req.state.nextId();
        JsonObject station = req.state.station(Json.str(car, "p2"));
        JsonObject order = Json.obj("orderID", orderId, "userId", user.userId, "orderStatus", "0".equals(type) ? "1" : "0",
                "orderFixedPriceType", type, "orderUseType", "300", "carID", Json.str(car, "id"), "plateNum", Json.str(car, "plateNum"),
                "devID", Json.str(car, "deviceNum"), "carName", Json.str(car, "carName"), "carType", Json.str(car, "systemCarTypeName"),
                "carTypeCode", Json.str(car, "carTypeCode"), "carSeatNum", Json.str(car, "carSeatNum"), "carImgUrl", Json.str(car, "carImgUrl"),
                "leftKm", Json.str(car, "leftKm"), "batteryPercentage", Json.str(car, "power"), "latitude", Json.str(car, "latitude"),
                "longitude", Json.str(car, "longitude"), "address", Json.str(car, "address"), "railId", Json.str(car, "p2"),
                "startCharge", Json.str(car, "startCharge"), "timeBeyondPrice", Json.str(car, "timeBeyondPrice"),
                "mileageStartPrice", Json.str(car, "mileageStartPrice"), "safePrice", Json.str(car, "safePrice"),
                "isLimit", Json.str(car, "isLimit"), "day24hLimit", Json.str(car, "day24hLimit"), "isCompany", Json.str(car, "isCompany"),
                "p100", Json.str(car, "p100"), "bluetooth", Json.str(car, "bluetooth"), "devType", "C", "p24", "0",
                "buyRiskOfDriving", req.param("buyRiskOfDriving", "0"), "p27", "1", "p28", "1", "p29", "0", "hasOpenDoor", "0",
                "payStatus", "0", "money", "0", "countTime", String.valueOf(HOLD_MS / 1000), "usedTime", "0",
                "startTime", MINUTE.format(new Date(now)), "startAddress", station == null ? Json.str(car, "address") : Json.str(station, "name"));
        if (!"0".equals(type)) {
            String name = "200".equals(type) ? "日租" : "150".equals(type) ? "半日租" : "100".equals(type) ? "夜租" : "周末租";
            long hours = (long) Json.num(rentType, "p2");
            order.add("fixedPrice4TypeA", Json.obj("p5", Json.str(rentType, "price"), "p6", name, "p7", "0", "p8", orderId,
                    "p10", Json.str(rentType, "price"), "p16", Json.str(rentType, "limitKilom").isEmpty() ? "" : Json.str(rentType, "limitKilom") + "公里",
                    "p17", Json.str(car, "safePrice"), "p11", new JsonArray(), "p9", new JsonArray(),
                    "p19", req.state.discounts(Json.str(user.operator(), "operatorId")),
                    "p14", parts(now), "p15", parts(now + hours * 3600 * 1000)));
            order.addProperty("money", Json.str(rentType, "price"));
        }
        if ("1".equals(Json.str(car, "bluetooth"))) {
            // The car's Bluetooth box: its advertised name, its password, and this order's key for it.
            order.addProperty("macAddress", Json.str(car, "macAddress"));
            order.addProperty("bpwd", Json.str(car, "bpwd"));
            order.addProperty("authCode", req.state.randomDigits(8));
        }
        if (preAuthor) {
            order.addProperty("isPreauthor", "1");
            order.addProperty("preAuhtorPrice", Json.money(user.operatorDeposit()));
        }
        ts(order).addProperty("booked", now);
        user.orders.add(order);
        req.state.carsChanged();
        return wire(order);
    }

    // FixedPrice4TypeABean of a booked package order (A) before its prepayment: p10 what is to pay, p7 the coupon's cut,
    // p9 the discount's row, p30 the discount applied (only one the rider chose); the order keeps the new price.
    private static Object fixedPrice(Request req) {
        State.User user = req.user();
        JsonObject order = booked(req, req.require("orderId"));
        JsonObject a = order.getAsJsonObject("fixedPrice4TypeA");
        if (a == null || !"0".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("该订单无需预付套餐费用");
        }
        double price = Json.num(a, "p5");
        String discount = req.param("orderDiscountIndex");
        double cut = Math.round(price * (1 - req.state.discountRate(Json.str(user.operator(), "operatorId"), discount)) * 100) / 100.0;
        double couponCut = 0;
        for (JsonObject coupon : user.coupons) {
            if (Json.str(coupon, "c1").equals(req.param("couponId"))) {
                couponCut = Math.min(price - cut, Json.num(coupon, "c4"));
            }
        }
        JsonArray rows = new JsonArray();
        if (cut > 0) {
            rows.add(Json.obj("p9_3", "订单折扣", "p9_2", "-" + Json.money(cut)));
        }
        JsonObject bean = Json.obj("p10", Json.money(price - cut - couponCut), "p7", Json.money(couponCut), "p9", rows, "p30", cut > 0 ? discount : "");
        for (String key : bean.keySet()) {
            a.add(key, bean.get(key));
        }
        order.addProperty("money", Json.str(bean, "p10"));
        return bean;
    }

    // The date parts OrderForA reads: date, weekday, time ("2024-05-06", "周一", "10:00").
    private static List<String> parts(long millis) {
        return java.util.Arrays.asList(new SimpleDateFormat("yyyy-MM-dd|EEE|HH:mm", Locale.CHINA).format(new Date(millis)).split("\\|"));
    }

    // CheckerRequestParams (tradeType, id): after a timed-out booking or car command, whether it took place.
    // Booking: id is the user, the answer their booked order; commands: id is the device, the answer its order's
    // command log.
    private static Object tradeQuery(Request req) {
        State.User user = req.user();
        String type = req.require("tradeType");
        JsonObject order = refresh(req.state, req.state.openOrder(user, false));
        if ("0".equals(type)) {
            if (order == null || !isTimeShare(order)) {
                throw new ApiError("预订未成功，请重新预订");
            }
            return wire(order);
        }
        if ("5".equals(type)) {
            for (JsonObject o : user.orders) {
                if (Json.str(o, "devID").equals(req.require("id")) && "5".equals(Json.str(o, "orderStatus"))) {
                    return null;
                }
            }
            throw new ApiError("还车未成功，请重试");
        }
        String command = "1".equals(type) ? "start" : "2".equals(type) ? "flash" : "3".equals(type) ? "unlock" : "lock";
        if (order != null && Json.str(order, "devID").equals(req.require("id"))) {
            for (JsonObject c : Json.objects(ts(order).getAsJsonArray("commands"))) {
                if (command.equals(Json.str(c, "command"))) {
                    return null;
                }
            }
        }
        throw new ApiError("操作未成功，请重试");
    }

    // A booked time-share order (app_carinfo/cancelOrder, registered with the short-rent calls): free while the
    // car is held, and for a package not yet paid; a paid package's prepayment goes back to the balance.
    static Reply cancel(State state, JsonObject order) {
        String status = Json.str(refresh(state, order), "orderStatus");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new ApiError("当前订单状态不可取消");
        }
        double refund = "1".equals(Json.str(order, "payStatus")) ? Json.num(order, "money") : 0;
        state.userById(Json.str(order, "userId")).balance += refund;
        order.addProperty("orderStatus", "3");
        order.addProperty("countTime", "0");
        order.addProperty("endTime", MINUTE.format(new Date()));
        state.carsChanged();
        return new Reply(refund > 0 ? "订单已取消，预付款￥" + Json.money(refund) + "已退回您的余额" : "订单已取消", null);
    }

    // ---- the car

    private static Object command(Request req, String command) {
        JsonObject order = carOrder(req, req.require("devID"));
        String status = Json.str(order, "orderStatus");
        if ("lock".equals(command) && !"2".equals(status)) {
            throw new ApiError("车辆尚未开始使用");
        }
        log(order, command);
        return null;
    }

    // The first open of a booked car (of a 600/700/800 order: of its ready car) starts the trip; later ones unlock
    // its doors.
    private static Object openDoor(Request req) {
        JsonObject order = carOrder(req, req.require("devID"));
        String status = Json.str(order, "orderStatus");
        if (isFixed(order)) {
            if ("12".equals(status) && order.has("lr")) {
                LongRentEndpoints.start(req.state, order);
            } else if ("12".equals(status)) {
                ShortRentEndpoints.start(req.state, order);
            }
            log(order, "12".equals(status) ? "start" : "unlock");
            track(order, req);
            return null;
        }
        if ("0".equals(status)) {
            throw new ApiError("请先支付套餐费用后再用车");
        }
        if ("1".equals(Json.str(order, "isPreauthor")) && !"1".equals(Json.str(order, "preauthorised"))) {
            throw new ApiError("请先完成银联预授权后再用车");
        }
        if ("1".equals(status)) {
            startTrip(order);
            log(order, "start");
            track(order, req);
            return "1".equals(Json.str(order, "buyRiskOfDriving")) ? new Reply("您已购买驾乘意外险，本次行程中驾乘人员的意外伤害由保险保障", null) : null;
        }
        log(order, "unlock");
        track(order, req);
        return null;
    }

    // The booked time-share trip starts now (its first door open, over the network or by the Bluetooth box).
    private static void startTrip(JsonObject order) {
        long now = System.currentTimeMillis();
        ts(order).addProperty("started", now);
        order.addProperty("orderStatus", "2");
        order.addProperty("hasOpenDoor", "1");
        order.addProperty("startTime", MINUTE.format(new Date(now)));
        order.addProperty("countTime", "0");
    }

    // UserCarInfo of the order: the car's state and the trip so far.
    private static Object carStatus(Request req) {
        JsonObject order = refresh(req.state, req.state.order(req.user(), req.require("orderID")));
        if (isFixed(order)) {
            return fixedCarStatus(req, order);
        }
        if (!isTimeShare(order)) {
            throw new ApiError("订单不存在");
        }
        track(order, req);
        JsonObject car = req.state.car(Json.str(order, "carID"));
        boolean inUse = "2".equals(Json.str(order, "orderStatus"));
        double[] cost = cost(order);
        return Json.obj("orderStatus", Json.str(order, "orderStatus"), "usedTime", inUse ? String.valueOf(System.currentTimeMillis() - time(order, "started")) : "0",
                "driverDistance", String.valueOf((long) distance(order)), "mileage", String.valueOf(cost[1]),
                "powerPercent", Json.str(car, "power"), "price", Json.money(inUse ? cost[4] : 0),
                "latitude", inUse ? req.param("latitude", Json.str(car, "latitude")) : Json.str(car, "latitude"),
                "longitude", inUse ? req.param("longitude", Json.str(car, "longitude")) : Json.str(car, "longitude"),
                "buyRiskOfDriving", Json.str(order, "buyRiskOfDriving"), "canBackCar", "1", "p22", "0");
    }

    // UserCarInfo of a 600/700/800 order: its booking's members (ShortRentEndpoints / LongRentEndpoints) and the car's.
    private static Object fixedCarStatus(Request req, JsonObject order) {
        JsonObject info = order.has("lr") ? LongRentEndpoints.carInfo(req.state, order) : ShortRentEndpoints.carInfo(req.state, order);
        JsonObject booking = order.has("lr") ? order.getAsJsonObject("lr") : order.getAsJsonObject("b");
        boolean inUse = IN_USE.contains(Json.str(order, "orderStatus"));
        track(order, req);
        JsonObject car = req.state.car(Json.str(order, "carID"));
        JsonObject live = Json.obj("orderStatus", Json.str(order, "orderStatus"),
                "usedTime", inUse ? String.valueOf(System.currentTimeMillis() - (long) Json.num(booking, "startedAt")) : "0",
                "driverDistance", String.valueOf((long) distance(order)), "mileage", String.valueOf(Math.round(distance(order) / 10) / 100.0),
                "powerPercent", Json.str(car, "power"), "latitude", inUse ? req.param("latitude", Json.str(car, "latitude")) : Json.str(car, "latitude"),
                "longitude", inUse ? req.param("longitude", Json.str(car, "longitude")) : Json.str(car, "longitude"), "p22", "0");
        for (String key : live.keySet()) {
            info.add(key, live.get(key));
        }
        if (!info.has("canBackCar")) {
            info.addProperty("canBackCar", inUse ? "1" : "0");
        }
        return info;
    }

    // ReturnCarRequest: the trip ends where the rider is, inside a return area, with the car's engine and lights off.
    private static Object returnCar(Request req) {
        JsonObject any = req.state.order(req.user(), req.require("orderID"));
        if (isFixed(any)) {
            return returnFixed(req, any);
        }
        JsonObject order = booked(req, req.require("orderID"));
        if (!"2".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("订单不在用车中");
        }
        double lat = req.number("latitude"), lon = req.number("longitude");
        JsonObject rail = returnable(req.state, order, lat, lon);
        track(order, req);
        return new Reply("还车成功，本次费用￥" + Json.money(endTrip(req.state, order, rail, lat, lon)), null);
    }

    // A 600/700/800 order's car back: the km of its track billed by its booking's rules, the car parked at the rail.
    private static Object returnFixed(Request req, JsonObject order) {
        if (!IN_USE.contains(Json.str(order, "orderStatus"))) {
            throw new ApiError("订单不在用车中");
        }
        double lat = req.number("latitude"), lon = req.number("longitude");
        JsonObject rail = returnable(req.state, order, lat, lon);
        track(order, req);
        JsonObject car = req.state.car(Json.str(order, "carID"));
        double km = Math.round(distance(order) / 10) / 100.0;
        if (order.has("lr")) {
            LongRentEndpoints.finish(req.state, order, km, System.currentTimeMillis());
        } else {
            ShortRentEndpoints.finish(req.state, order, km, System.currentTimeMillis());
        }
        log(order, "return");
        park(req.state, car, rail, lat, lon);
        return new Reply("13".equals(Json.str(order, "orderStatus")) ? "还车成功，请支付超出的费用" : "还车成功", null);
    }

    // The return area the trip may end in; refused with the car's engine or lights on.
    private static JsonObject returnable(State state, JsonObject order, double lat, double lon) {
        JsonObject car = state.car(Json.str(order, "carID"));
        if ("1".equals(Json.str(car, "acc"))) {
            throw new ApiError("[-61]", "车辆未熄火，请熄火后再还车");
        }
        if ("1".equals(Json.str(car, "lights"))) {
            throw new ApiError("[-60]", "车灯未关闭，请关闭车灯后再还车");
        }
        JsonObject rail = railAt(state, lat, lon);
        if (rail == null) {
            throw new ApiError("车辆不在还车区域内，请到网点还车");
        }
        return rail;
    }

    // Ends the trip at the rail: the bill, and the car parked there. Returns the amount.
    static double endTrip(State state, JsonObject order, JsonObject rail, double lat, double lon) {
        JsonObject car = state.car(Json.str(order, "carID"));
        long now = System.currentTimeMillis();
        ts(order).addProperty("ended", now);
        double[] cost = cost(order);
        boolean prepaid = !"0".equals(Json.str(order, "orderFixedPriceType"));
        order.addProperty("orderStatus", prepaid ? "6" : "5");
        order.addProperty("payStatus", prepaid ? "1" : "0");
        order.addProperty("money", Json.money(cost[4]));
        order.addProperty("endTime", MINUTE.format(new Date(now)));
        order.addProperty("endAddress", Json.str(rail, "name"));
        order.addProperty("usedTime", String.valueOf(now - time(order, "started")));
        log(order, "return");
        park(state, car, rail, lat, lon);
        return cost[4];
    }

    private static void park(State state, JsonObject car, JsonObject rail, double lat, double lon) {
        car.addProperty("p2", Json.str(rail, "railId"));
        car.addProperty("latitude", String.format(Locale.US, "%.6f", lat));
        car.addProperty("longitude", String.format(Locale.US, "%.6f", lon));
        car.addProperty("address", Json.str(rail, "address"));
        state.carsChanged();
    }

    // ---- the car's Bluetooth box (BleAuth*/Ble*Notice requests): the key check before the app talks to the box,
    // and the app's report of what the box did.

    private static JsonObject bleAuth(Request req, String deviceField, String status) {
        JsonObject order = orderOfDevice(req, req.require(deviceField));
        if (!"1".equals(Json.str(order, "bluetooth")) || !Json.str(order, "authCode").equals(req.param("authCode"))) {
            throw new ApiError("蓝牙钥匙无效，请使用网络操作");
        }
        if (!status.equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("当前订单状态不能使用蓝牙操作");
        }
        log(order, "2".equals(status) ? "ble-return-auth" : "ble-start-auth");
        return order;
    }

    private static Object bleStartNotice(Request req) {
        JsonObject order = orderOfDevice(req, req.require("devID"));
        if (!"1".equals(req.param("success"))) {
            log(order, "ble-start-failed");
            return null;
        }
        if ("1".equals(Json.str(order, "orderStatus"))) {
            startTrip(order);
            track(order, req);
        }
        log(order, "start");
        return null;
    }

    // ReturnCarInfo: the trip ended by the box's report, as the network return would end it.
    private static Object bleReturnNotice(Request req) {
        JsonObject order = orderOfDevice(req, req.require("deviceNum"));
        if (!"1".equals(req.param("success"))) {
            log(order, "ble-return-failed");
            return Json.obj("isBackCar", "0", "message", "蓝牙还车未成功");
        }
        double lat = req.number("latitude"), lon = req.number("longitude");
        JsonObject rail = returnable(req.state, order, lat, lon);
        track(order, req);
        return Json.obj("isBackCar", "1", "message", "还车成功，本次费用￥" + Json.money(endTrip(req.state, order, rail, lat, lon)));
    }

    // ---- condition photos (UploadOrderImageRequest: orderId, p2 position 11-13 before use / 21-25 at return, file pic1)

    private static Object uploadPicture(Request req) {
        JsonObject order = booked(req, req.require("orderId"));
        byte[] jpeg = req.file("pic1");
        if (jpeg == null || jpeg.length < 3 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            throw new ApiError("请上传车辆照片");
        }
        String id = req.state.savePicture(jpeg);
        ts(order).getAsJsonObject("photos").addProperty(id, req.require("p2"));
        String url = req.baseUrl() + "app_order/orderPicture?id=" + id;
        return Json.obj("p1", id, "p3", url, "p4", url);
    }

    private static Object deletePicture(Request req) {
        State.User user = req.user();
        String id = req.require("p1");
        for (JsonObject order : user.orders) {
            if (isTimeShare(order) && ts(order).getAsJsonObject("photos").remove(id) != null) {
                req.state.deletePicture(id);
                return new JsonArray();
            }
        }
        throw new ApiError("照片不存在");
    }

    private static byte[] picture(Request req) {
        byte[] jpeg = req.state.picture(req.require("id"));
        if (jpeg == null) {
            throw new ApiError("照片不存在");
        }
        return jpeg;
    }

    // ---- the rider's orders (OrderListItemData, newest first, PAGE_SIZE a page) and a time-share order's bill

    private static Object list(Request req) {
        State.User user = req.user();
        int page = Math.max(1, (int) req.number("pageNum"));
        List<JsonObject> items = new ArrayList<>();
        for (int i = user.orders.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && items.size() < PAGE_SIZE; i--) {
            JsonObject order = refresh(req.state, user.orders.get(i));
            long started = isTimeShare(order) ? Math.max(time(order, "started"), time(order, "booked")) : millis(Json.str(order, "startTime"));
            int[] open = ServiceEndpoints.toHandle(req.state, user, Json.str(order, "orderID"));
            items.add(Json.obj("p1", String.valueOf(open[0]), "p3", String.valueOf(open[1]), "orderID", Json.str(order, "orderID"), "orderStatus", Json.str(order, "orderStatus"),
                    "orderFixedPriceType", Json.str(order, "orderFixedPriceType"), "plateNum", Json.str(order, "plateNum"),
                    "carTypeName", Json.str(order, "carName"), "carTypeImg", Json.str(order, "carImgUrl"), "payStatus", Json.str(order, "payStatus"),
                    "money", Json.str(order, "money"), "startTime", String.valueOf(started), "endTime", Json.str(order, "endTime"),
                    "usedTime", Json.str(order, "usedTime").isEmpty() ? "0" : Json.str(order, "usedTime"),
                    "kilometre", isTimeShare(order) ? String.valueOf(Math.round(distance(order) / 10) / 100.0) : "0"));
        }
        return Json.obj("data", items);
    }

    private static long millis(String minute) {
        try {
            return MINUTE.parse(minute).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    // OrderDetail: the fees of a returned trip, the rider's coupons (one may be applied: couponId), and how it was paid.
    private static Object detail(Request req) {
        State.User user = req.user();
        JsonObject order = booked(req, req.require("orderID"));
        double[] cost = cost(order);
        double discount = 0;
        String couponId = req.param("couponId");
        if (couponId != null && ("5".equals(Json.str(order, "orderStatus")) || "13".equals(Json.str(order, "orderStatus")))) {
            for (JsonObject coupon : user.coupons) {
                if (couponId.equals(Json.str(coupon, "c1"))) {
                    discount = Math.min(cost[4], Json.num(coupon, "c4"));
                }
            }
        }
        boolean paid = "6".equals(Json.str(order, "orderStatus"));
        double finalCost = paid ? Json.num(order, "money") : cost[4] - discount;
        long end = time(order, "ended") > 0 ? time(order, "ended") : System.currentTimeMillis();
        JsonObject car = req.state.car(Json.str(order, "carID"));
        return Json.obj("id", Json.str(order, "orderID"), "status", Integer.parseInt(Json.str(order, "orderStatus")),
                "payStatus", Json.str(order, "payStatus"), "payType", paid ? Json.str(order, "payType").isEmpty() ? "4" : Json.str(order, "payType") : "",
                "plateNum", Json.str(order, "plateNum"), "carSeatNum", Json.str(order, "carSeatNum"), "carBrands", Json.str(car, "carBrands"),
                "carTypeName", Json.str(order, "carName"), "carTypeImg", Json.str(order, "carImgUrl"),
                "startUseTime", time(order, "started"), "endUseTime", end, "totalTime", end - time(order, "started"),
                "startCharge", Json.str(order, "startCharge"), "timeCost", Json.money(cost[0]), "kilometre", String.valueOf(cost[1]),
                "kilometreCost", Json.money(cost[2]), "riskOfDrivingPrice", cost[3] > 0 ? Json.money(cost[3]) : "",
                "riskOfDrivingCharge", cost[3] > 0 ? Json.str(order, "safePrice") : "", "totalCost", Json.money(cost[4]),
                "finalCost", Json.money(finalCost), "discount", Json.money(discount), "couponNum", String.valueOf(user.coupons.size()),
                "list", user.coupons, "chargeamount", "0", "orderUseType", Json.str(order, "orderUseType"),
                "orderFixedPriceType", Json.str(order, "orderFixedPriceType"), "fixedPrice", cost[4] > 0 && !"0".equals(Json.str(order, "orderFixedPriceType")) ? Json.money(cost[4]) : "",
                "violationCount", "0", "violationAllCount", "0", "p1", "0", "p2", "0", "p3", "0", "p4", "0", "p5", "0", "p6", "0",
                "p37", ts(order).getAsJsonObject("photos").size() > 0 ? "1" : "0");
    }

    // SubmitJudgeRequest: a finished trip's rating (gradeLevel 1-5 stars, as "4.0") and the chosen tags / words.
    private static Object comment(Request req) {
        JsonObject order = booked(req, req.require("orderId"));
        if (!"6".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("订单完成后才能评价");
        }
        double grade = req.number("gradeLevel");
        if (grade < 1 || grade > 5) {
            throw new ApiError("请为本次行程打分");
        }
        if (ts(order).has("rating")) {
            throw new ApiError("该行程已评价");
        }
        ts(order).add("rating", Json.obj("grade", (int) grade, "comment", req.param("comment", "")));
        return null;
    }
}
