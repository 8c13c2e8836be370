// Part of the stand-in for the app's backend server (see backend.BackendStandIn): charging, violations, fault reports, help, messages, sharing and new stations.
// Charging piles, violations, accidents, policies (by phone), help articles, activities and share texts come from
// seed.json's "service"; what the users do to them (charging, receipts, reports, feedback, shares) is kept there too.
package backend.handlers;

import backend.ApiError;
import backend.Json;
import backend.Reply;
import backend.Request;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class ServiceEndpoints {
    private static final int PAGE_SIZE = 10;
    // ChargeManager's pile states.
    private static final String FREE = "空闲";
    private static final String CHARGING = "充电中";
    private static final String PLUGGED = "占用（未充电）";

    private ServiceEndpoints() {
    }

    public static void register(Routes r) {
        // J11 charging
        r.post("app_charging/pileDetail", ServiceEndpoints::pileDetail);
        r.post("app_charging/postStartCharge", ServiceEndpoints::startCharge);
        r.post("app_charging/postStopCharge", ServiceEndpoints::stopCharge);
        r.post("app_charging/getUnableToPullGunUrl", req -> Json.obj("url", req.baseUrl() + "app_charging/unableToPullGun"));
        r.page("app_charging/unableToPullGun", req -> html("无法拔枪", "请先在App中结束充电，再按下充电枪上的解锁键拔枪；仍无法拔出时请在充电桩屏幕上结束充电或联系客服。"));
        r.page("TSL_Middleware/charge/charger_detail.html", ServiceEndpoints::middlewarePage);
        // J36 violations, accidents, insurance
        r.post("app_member/getIllegalAndAccident", req -> illegalAndAccident(req.state, req.user()));
        r.post("app_member/getIllegalTraficList", ServiceEndpoints::violations);
        r.post("app_member/getIllegalTraficOne", req -> violation(req, Json.find(owned(req, "violations"), "id", req.require("id"), "违章记录不存在")));
        r.post("app_member/uploadIllegalTrfficPic", ServiceEndpoints::uploadReceipt);
        r.post("carAccident/queryUserAccidentList", ServiceEndpoints::accidents);
        r.post("app_policy/getPolicysOfUser", ServiceEndpoints::policies);
        r.post("app_policy/getPolicys", ServiceEndpoints::policyDetail);
        r.page("app_policy/policyFile", req -> html("电子保单", "保单号：" + req.require("id") + "。保险责任以保险公司出具的保单为准。"));
        r.post("zmxy/getZmxyWarn", ServiceEndpoints::zmxyWarn);
        r.image("service/picture", req -> picture(req.state, req.require("id")));
        // J37 fault reports
        r.post("failure/uploadFailureReportingPicture", ServiceEndpoints::uploadFaultPicture);
        r.post("failure/submitFailureReporting", ServiceEndpoints::submitFault);
        // J38 help and feedback
        r.post("userProtocolManagement/getUserProtocolManagementList", ServiceEndpoints::helpList);
        r.page("app_help/article", ServiceEndpoints::helpArticle);
        r.page("app_help/chargingHelpPage", req -> html("计费规则", Json.str(req.state.operator(req.param("operatorId")), "name")
                + "：分时租赁按分钟+里程计费，不足一分钟按一分钟计；充电桩充电费用计入订单。"));
        r.post("app_feedBack/pagingQueryFeedBacks", req -> Json.obj("list", page(mine(req, "feedbacks"), req)));
        r.signed("app_feedBack/saveFeedBack", ServiceEndpoints::saveFeedback);
        // J39 messages, activities
        r.post("app_message/messageList", req -> page(req.user().messages, req));
        r.post("app_message/sysMessageClear", req -> {
            State.User user = req.user();
            int count = user.messages.size();
            user.messages.clear();
            return Json.obj("isClear", count > 0 ? "1" : "0", "message", "已清空" + count + "条消息");
        });
        r.post("notice/getActivityList", ServiceEndpoints::activities);
        r.page("notice/activityDetail", req -> {
            JsonObject activity = Json.find(service(req.state).getAsJsonArray("activities"), "id", req.require("id"), "活动不存在");
            return html(Json.str(activity, "title"), "<img src=\"" + req.baseUrl() + "notice/activityImage?id=" + Json.str(activity, "id") + "\"><br>"
                    + Json.str(activity, "text"));
        });
        r.image("notice/activityImage", ServiceEndpoints::poster);
        // J39/J40 sharing
        r.post("shareConfig/getConfig", ServiceEndpoints::shareConfig);
        r.post("shareRecord/shared", ServiceEndpoints::shared);
        r.page("shareRecord/invitation", ServiceEndpoints::invitationPage);
        r.page("shareRecord/detail", req -> html("注册领用车券", "您的好友邀请您注册，注册时填写邀请码即可获得新人用车券。分享编号：" + req.param("shareNo", "")));
        // J43 new stations
        r.post("app_station/insertOpeBuiltStation", ServiceEndpoints::buildStation);
    }

    // ---- shared helpers

    private static JsonObject service(State state) {
        return state.seed.getAsJsonObject("service");
    }

    // A list kept in the service data, made on first use.
    private static JsonArray list(State state, String key) {
        if (!service(state).has(key)) {
            service(state).add(key, new JsonArray());
        }
        return service(state).getAsJsonArray(key);
    }

    // The seed entries of the signed-in user's phone.
    private static List<JsonObject> owned(Request req, String key) {
        return owned(req.state, req.user(), key);
    }

    private static List<JsonObject> owned(State state, State.User user, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Json.objects(list(state, key))) {
            if (user.phone.equals(Json.str(o, "phone"))) {
                list.add(o);
            }
        }
        return list;
    }

    // Entries the users made, newest first.
    private static List<JsonObject> mine(Request req, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Json.objects(list(req.state, key))) {
            if (req.user().userId.equals(Json.str(o, "userId"))) {
                list.add(0, o);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, Request req) {
        int page = Math.max(1, (int) Double.parseDouble(req.param("pageNum", "1")));
        int size = (int) Double.parseDouble(req.param("pageSize", String.valueOf(PAGE_SIZE)));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    private static String html(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    public static void message(State.User user, String title, String content) {
        user.messages.add(0, Json.obj("title", title, "content", content, "time", Json.now()));
    }

    // Uploaded images, served back at service/picture?id=.
    private static String savePicture(Request req, byte[] image) {
        if (image == null || image.length == 0) {
            throw new ApiError("请选择图片");
        }
        return req.baseUrl() + "service/picture?id=" + req.state.savePicture(image);
    }

    private static byte[] picture(State state, String id) {
        byte[] image = state.picture(id);
        if (image == null) {
            throw new ApiError("图片不存在");
        }
        return image;
    }

    // ---- J11 charging

    private static JsonObject pile(Request req) {
        return Json.find(list(req.state, "piles"), "pileCode", req.require("pileCode").trim(), "未查询到该充电终端，请核对终端号");
    }

    // The user's trip in progress on the car with this plate: charging is for the rented car.
    private static JsonObject tripOf(Request req, String plate) {
        JsonObject order = req.state.openOrder(req.user(), false);
        if (order == null || !"2".equals(Json.str(order, "orderStatus")) && !"10".equals(Json.str(order, "orderStatus"))
                && !"11".equals(Json.str(order, "orderStatus"))) {
            throw new ApiError("用车中才能使用充电桩");
        }
        JsonObject car = req.state.car(Json.str(order, "carID"));
        if (car == null || plate != null && !plate.equals(Json.str(car, "plateNum"))) {
            throw new ApiError("车牌号与当前订单车辆不符");
        }
        return car;
    }

    // The battery rises one point a minute while charging, from the car's level at the start.
    private static int level(JsonObject pile, JsonObject car) {
        int level = (int) Json.num(car, "power");
        return CHARGING.equals(Json.str(pile, "state")) ? (int) Math.min(100, level + (System.currentTimeMillis() - (long) Json.num(pile, "since")) / 60000) : level;
    }

    private static Object pileDetail(Request req) {
        JsonObject pile = pile(req);
        JsonObject car = CHARGING.equals(Json.str(pile, "state")) && pile.has("carId") ? req.state.car(Json.str(pile, "carId"))
                : req.state.carByPlate(req.param("carLicense", ""));
        JsonObject station = Json.find(req.state.chargers, "stationCode", Json.str(pile, "stationCode"), "充电站不存在");
        return Json.obj("staName", Json.str(station, "stationName"), "pileCode", Json.str(pile, "pileCode"),
                "pileType", Json.str(pile, "pileType"), "pileState", Json.str(pile, "state"), "payType", Json.str(pile, "payType"),
                "electric", car == null ? "" : level(pile, car) + "%");
    }

    private static Object startCharge(Request req) {
        JsonObject pile = pile(req);
        JsonObject car = tripOf(req, req.require("carLicense"));
        String state = Json.str(pile, "state");
        if (!FREE.equals(state) && !(PLUGGED.equals(state) && req.user().userId.equals(Json.str(pile, "userId")))) {
            throw new ApiError("充电桩" + state + "，请更换充电桩");
        }
        // The car leaves any other pile it was on (one still charging at the level it reached).
        for (JsonObject other : Json.objects(list(req.state, "piles"))) {
            if (other != pile && Json.str(car, "id").equals(Json.str(other, "carId"))
                    && (CHARGING.equals(Json.str(other, "state")) || PLUGGED.equals(Json.str(other, "state")))) {
                car.addProperty("power", String.valueOf(level(other, car)));
                other.addProperty("state", FREE);
                other.remove("carId");
                other.remove("userId");
            }
        }
        int level = (int) Json.num(car, "power");
        pile.addProperty("state", CHARGING);
        pile.addProperty("userId", req.user().userId);
        pile.addProperty("carId", Json.str(car, "id"));
        pile.addProperty("orderId", req.param("orderId", ""));
        pile.addProperty("backCar", req.param("backCar", "0"));
        pile.addProperty("since", System.currentTimeMillis());
        if ("1".equals(req.param("backCar"))) {
            // Charge-and-return (ChargeManager shows no charging dialog then): the trip ends at the pile's station,
            // billed as a return there, and the car charges on.
            JsonObject station = Json.find(req.state.chargers, "stationCode", Json.str(pile, "stationCode"), "充电站不存在");
            OrderEndpoints.endTrip(req.state, req.state.openOrder(req.user(), false), station,
                    Json.num(station, "latitude"), Json.num(station, "longitude"));
        }
        int minutes = 100 - level;
        return Json.obj("time", "约" + (minutes / 60 > 0 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟", "electric", level + "%");
    }

    private static Object stopCharge(Request req) {
        JsonObject pile = pile(req);
        if (!CHARGING.equals(Json.str(pile, "state")) || !req.user().userId.equals(Json.str(pile, "userId"))) {
            throw new ApiError("该充电桩未在为您充电");
        }
        JsonObject car = req.state.car(Json.str(pile, "carId"));
        String level = level(pile, car) + "%";
        car.addProperty("power", level.replace("%", ""));
        pile.addProperty("state", PLUGGED);
        message(req.user(), "充电已结束", "终端" + Json.str(pile, "pileCode") + "已结束充电，当前电量" + level + "，请拔下充电枪后再启动车辆。");
        return new JsonObject();
    }

    // The charging middleware's debug page (HelpActivity's "Middleware" entry): the piles and their states.
    private static String middlewarePage(Request req) {
        StringBuilder rows = new StringBuilder();
        for (JsonObject pile : Json.objects(list(req.state, "piles"))) {
            rows.append(Json.str(pile, "pileCode")).append(' ').append(Json.str(pile, "pileType")).append(' ').append(Json.str(pile, "state")).append("<br>");
        }
        return html("充电终端", rows.toString());
    }

    // ---- J36 violations, accidents, insurance

    // IllegalAndAccidentInfo: p1 violations to handle, p2 accidents to handle, p3 the reminder text.
    public static JsonObject illegalAndAccident(State state, State.User user) {
        int violations = 0;
        for (JsonObject v : owned(state, user, "violations")) {
            violations += "1".equals(Json.str(violationOf(state, user, v, ""), "p4")) ? 0 : 1;
        }
        int accidents = 0;
        for (JsonObject a : owned(state, user, "accidents")) {
            accidents += "1".equals(Json.str(a, "handled")) ? 0 : 1;
        }
        String text = violations + accidents == 0 ? "" : "您有" + (violations > 0 ? violations + "条违章" : "")
                + (violations > 0 && accidents > 0 ? "、" : "") + (accidents > 0 ? accidents + "起事故" : "") + "待处理，请尽快处理";
        return Json.obj("p1", String.valueOf(violations), "p2", String.valueOf(accidents), "p3", text);
    }

    // OrderListItemData's p1 / p3 of the order: the user's violations / accidents on it still to handle.
    static int[] toHandle(State state, State.User user, String orderId) {
        int[] open = new int[2];
        for (JsonObject v : owned(state, user, "violations")) {
            open[0] += orderId.equals(Json.str(v, "orderId")) && !"1".equals(Json.str(violationOf(state, user, v, ""), "p4")) ? 1 : 0;
        }
        for (JsonObject a : owned(state, user, "accidents")) {
            open[1] += orderId.equals(Json.str(a, "orderId")) && !"1".equals(Json.str(a, "handled")) ? 1 : 0;
        }
        return open;
    }

    // What the user paid for the fine so far (PayEndpoints' settled "fine" payments for its id).
    private static double paid(State.User user, String id) {
        double paid = 0;
        for (JsonObject payment : PayEndpoints.wallet(user).payments) {
            if ("fine".equals(Json.str(payment, "purpose")) && id.equals(Json.str(payment, "carOrderId")) && payment.get("paid").getAsBoolean()) {
                paid += Json.num(payment, "amount");
            }
        }
        return paid;
    }

    // IllegalDriveInfo. payMode "0": the operator paid the fine and the user owes fine + service charge (p1 0/1);
    // "2": the user handles it (p1 2), by uploading the receipt or, when canApply, by paying for agency handling.
    private static JsonObject violation(Request req, JsonObject v) {
        return violationOf(req.state, req.user(), v, req.baseUrl());
    }

    private static JsonObject violationOf(State state, State.User user, JsonObject v, String baseUrl) {
        String id = Json.str(v, "id");
        double fine = Json.num(v, "money");
        double total = fine + Json.num(v, "serviceCharge");
        double paid = paid(user, id);
        boolean owes = "0".equals(Json.str(v, "payMode"));
        boolean receipt = !Json.str(v, "receipt").isEmpty();
        boolean handled = "1".equals(Json.str(v, "handled")) || owes && paid >= total;
        String payState = owes ? (paid >= total ? "1" : "0") : paid >= total ? "1" : "2";
        String color = handled ? "4" : owes ? "3" : paid >= total || receipt ? "2" : "1".equals(Json.str(v, "canApply")) ? "1" : "5";
        String status = handled ? "已处理" : owes ? "待缴费" : paid >= total ? "代办中" : receipt ? "单据审核中" : "待处理";
        long date = System.currentTimeMillis() - (long) (Json.num(v, "daysAgo") * 86400000L);
        JsonObject car = state.carByPlate(Json.str(v, "plateNum"));
        return Json.obj("id", id, "carId", car == null ? "" : Json.str(car, "id"), "carPlate", Json.str(v, "plateNum"),
                "carDrive", Json.str(v, "driver"), "orderId", Json.str(v, "orderId"), "date", String.valueOf(date), "area", Json.str(v, "area"),
                "act", Json.str(v, "act"), "code", Json.str(v, "code"), "degree", Json.str(v, "degree"), "money", Json.money(fine),
                "serviceCharge", Json.money(Json.num(v, "serviceCharge")), "isHandle", handled ? "1" : "0",
                "imgeUrl", receipt ? baseUrl + "service/picture?id=" + Json.str(v, "receipt") : "",
                "p1", payState, "p2", Json.money(paid), "p3", Json.money(Math.max(0, total - paid)), "p4", handled ? "1" : "0",
                "p5", owes || "1".equals(Json.str(v, "canApply")) ? "1" : "0", "p6", Json.money(Math.max(0, total - paid)),
                "p9", owes ? "该违章已由平台代缴，请尽快支付罚款及服务费" : "请在15日内处理，逾期将影响您的用车", "p12", Json.str(v, "act") + "，违法代码" + Json.str(v, "code"),
                "p13", "0", "p14", color, "p15", status);
    }

    // listType "1" to handle, "2" handled.
    private static Object violations(Request req) {
        boolean handled = "2".equals(req.param("listType", "1"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : owned(req, "violations")) {
            JsonObject info = violation(req, v);
            if ("1".equals(Json.str(info, "p4")) == handled) {
                list.add(info);
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(Json.str(b, "date")), Long.parseLong(Json.str(a, "date"))));
        return list;
    }

    // The receipt of a fine the user paid at the traffic police: kept for the operator to check.
    private static Object uploadReceipt(Request req) {
        JsonObject v = Json.find(owned(req, "violations"), "id", req.require("id"), "违章记录不存在");
        if ("1".equals(Json.str(violation(req, v), "p4"))) {
            throw new ApiError("该违章已处理，无需上传单据");
        }
        String url = savePicture(req, req.file("illegalTraficImg"));
        v.addProperty("receipt", url.substring(url.indexOf("id=") + 3));
        return violation(req, v);
    }

    // IllegalAccidentListInfo: p2_1 id ... p2_12 unpaid.
    private static Object accidents(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : owned(req, "accidents")) {
            long date = System.currentTimeMillis() - (long) (Json.num(a, "daysAgo") * 86400000L);
            JsonObject car = req.state.carByPlate(Json.str(a, "plateNum"));
            list.add(Json.obj("p2_1", Json.str(a, "id"), "p2_2", car == null ? "" : Json.str(car, "id"), "p2_3", Json.str(a, "plateNum"),
                    "p2_4", Json.str(a, "handled"), "p2_5", Json.str(a, "type"), "p2_6", Json.money(Json.num(a, "amount")),
                    "p2_7", String.valueOf(date), "p2_8", Json.str(a, "address"), "p2_9", Json.str(a, "description"),
                    "p2_10", Json.str(a, "carStatus"), "p2_11", Json.money(Json.num(a, "paid")),
                    "p2_12", Json.money(Json.num(a, "amount") - Json.num(a, "paid"))));
        }
        return list;
    }

    private static final String[] POLICY_STATES = {"投保中", "参保中", "已结保", "投保失败"};

    private static Object policies(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : owned(req, "policies")) {
            list.add(Json.obj("id", Json.str(p, "id"), "policyId", Json.str(p, "policyNo"), "status", Json.str(p, "status"),
                    "statusName", POLICY_STATES[(int) Json.num(p, "status")], "beginTime", Json.str(p, "begin"), "endTime", Json.str(p, "end"),
                    "price", Json.money(Json.num(p, "price")), "memberName", Json.str(req.user().info, "realName").isEmpty()
                            ? req.user().phone : Json.str(req.user().info, "realName")));
        }
        return Json.obj("policys", page(list, req));
    }

    // PolicyDetailInfo; the order's status comes from the user's order when it is still known.
    private static Object policyDetail(Request req) {
        JsonObject p = Json.find(owned(req, "policies"), "id", req.require("id"), "保单不存在");
        String orderStatus = Json.str(p, "orderStatus");
        for (JsonObject order : req.user().orders) {
            if (Json.str(order, "orderID").equals(Json.str(p, "orderId"))) {
                orderStatus = Json.str(order, "orderStatus");
            }
        }
        return Json.obj("policyId", Json.str(p, "policyNo"), "status", Json.str(p, "status"), "beginTimeStr", Json.str(p, "begin"),
                "endTimeStr", Json.str(p, "end"), "price", Json.money(Json.num(p, "price")), "orderId", Json.str(p, "orderId"),
                "orderNum", Json.str(p, "orderId"), "orderStatus", orderStatus, "orderBeginTimeStr", Json.str(p, "begin"),
                "memberName", Json.str(req.user().info, "realName").isEmpty() ? req.user().phone : Json.str(req.user().info, "realName"),
                "riskOfDrivingName", Json.str(p, "name"), "insuranceCompanyName", Json.str(p, "company"), "phone", Json.str(p, "companyPhone"),
                "operatorName", Json.str(req.user().operator(), "name"), "fileUrl", req.baseUrl() + "app_policy/policyFile?id=" + Json.str(p, "policyNo"),
                "h5Url", req.baseUrl() + "app_policy/policyFile?id=" + Json.str(p, "policyNo"));
    }

    // ZmxyWarn: what unpaid orders and unhandled violations do to the user's Zhima credit.
    private static Object zmxyWarn(Request req) {
        boolean unpaid = false;
        for (JsonObject order : req.user().orders) {
            unpaid |= "5".equals(Json.str(order, "orderStatus")) || "13".equals(Json.str(order, "orderStatus"));
        }
        boolean violations = !"0".equals(Json.str(illegalAndAccident(req.state, req.user()), "p1"));
        return Json.obj("zmxyOrderWarn", unpaid ? "订单逾期未支付将影响您的芝麻信用" : "",
                "zmxyIllegalWarn", violations ? "违章逾期未处理将影响您的芝麻信用" : "");
    }

    // ---- J37 fault reports

    // PicUrlBean: the one picture of the call (pic1..pic4).
    private static Object uploadFaultPicture(Request req) {
        if (req.files().size() != 1) {
            throw new ApiError("请上传一张图片");
        }
        return Json.obj("imgPath", savePicture(req, req.files().values().iterator().next()));
    }

    private static final String[] FAULTS = {"车身损坏", "无法启动", "车内脏乱", "轮胎问题", "车灯故障", "其他问题"};

    // The report's number comes back in the message the app shows.
    private static Object submitFault(Request req) {
        String plate = req.require("plate");
        if (req.state.carByPlate(plate) == null) {
            throw new ApiError("未找到车牌号为" + plate + "的车辆，请核对");
        }
        StringBuilder faults = new StringBuilder();
        for (String type : req.require("faultType").split(",")) {
            int index = Integer.parseInt(type.trim()) - 1;
            if (index < 0 || index >= FAULTS.length) {
                throw new ApiError("故障类型错误");
            }
            faults.append(faults.length() == 0 ? "" : "、").append(FAULTS[index]);
        }
        String number = "GZ" + req.state.nextId();
        State.User user = req.userOrNull();
        JsonObject report = Json.obj("number", number, "plate", plate, "faults", faults.toString(),
                "description", req.param("additionalDescription", ""), "userId", user == null ? "" : user.userId, "time", Json.now());
        JsonArray pictures = new JsonArray();
        for (String key : new String[]{"pic1Url", "pic2Url", "pic3Url", "pic4Url"}) {
            if (req.param(key) != null) {
                pictures.add(req.param(key));
            }
        }
        report.add("pictures", pictures);
        list(req.state, "faultReports").add(report);
        if (user != null) {
            message(user, "故障上报已受理", "您上报的" + plate + "（" + faults + "）已受理，报修单号" + number + "，我们会尽快处理。");
        }
        return new Reply("上报成功，报修单号" + number, null);
    }

    // ---- J38 help and feedback

    // HelpBean: p1 id, p2 title, p3 page, p4 "0" once the user opened it.
    private static Object helpList(Request req) {
        State.User user = req.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Json.objects(service(req.state).getAsJsonArray("help"))) {
            boolean seen = a.has("seenBy") && a.getAsJsonArray("seenBy").contains(new com.google.gson.JsonPrimitive(user.userId));
            list.add(Json.obj("p1", Json.str(a, "id"), "p2", Json.str(a, "title"),
                    "p3", req.baseUrl() + "app_help/article?id=" + Json.str(a, "id") + "&userId=" + user.userId, "p4", seen ? "0" : "1"));
        }
        return page(list, req);
    }

    private static String helpArticle(Request req) {
        JsonObject a = Json.find(service(req.state).getAsJsonArray("help"), "id", req.require("id"), "文章不存在");
        if (!a.has("seenBy")) {
            a.add("seenBy", new JsonArray());
        }
        if (req.param("userId") != null && !a.getAsJsonArray("seenBy").contains(new com.google.gson.JsonPrimitive(req.param("userId")))) {
            a.getAsJsonArray("seenBy").add(req.param("userId"));
        }
        return html(Json.str(a, "title"), Json.str(a, "text"));
    }

    // FeedBackBean: timestamp, idea, status "0" until the operator answers in remark.
    private static Object saveFeedback(Request req) {
        String idea = req.require("idea").trim();
        if (idea.length() > 500) {
            throw new ApiError("反馈内容不能超过500字");
        }
        list(req.state, "feedbacks").add(Json.obj("userId", req.user().userId, "timestamp", Json.now(), "idea", idea, "status", "0", "remark", ""));
        return null;
    }

    // ---- J39 activities

    // CompanyActivity: detailPage "1" = no page to open; share "1" = its page can be shared.
    private static Object activities(Request req) {
        req.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Json.objects(service(req.state).getAsJsonArray("activities"))) {
            list.add(Json.obj("id", Json.str(a, "id"), "imgUrl", req.baseUrl() + "notice/activityImage?id=" + Json.str(a, "id"), "detailPage", Json.str(a, "detailPage"),
                    "share", Json.str(a, "share"), "link", req.baseUrl() + "notice/activityDetail?id=" + Json.str(a, "id")));
        }
        return page(list, req);
    }

    // An activity's poster: the QR code of its page, in the activity's colour.
    private static byte[] poster(Request req) {
        JsonObject activity = Json.find(service(req.state).getAsJsonArray("activities"), "id", req.require("id"), "活动不存在");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try {
            com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(
                    req.baseUrl() + "notice/activityDetail?id=" + Json.str(activity, "id"), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            int color = java.awt.Color.decode(Json.str(activity, "color")).getRGB();
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setRGB(x, y, code.get(x, y) ? color : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- J39/J40 sharing

    // ShareConfig: type "0" an order's red packet, "1" the invitation, "2" an activity page (id).
    private static Object shareConfig(Request req) {
        State.User user = req.user();
        JsonObject texts = service(req.state).getAsJsonObject("share");
        String type = req.require("type");
        String title;
        String desc;
        if ("1".equals(type)) {
            title = Json.str(texts, "inviteTitle");
            desc = Json.str(texts, "inviteText") + "邀请码：" + Json.str(user.info, "inviteCode");
        } else if ("2".equals(type)) {
            JsonObject activity = Json.find(service(req.state).getAsJsonArray("activities"), "id", req.require("id"), "活动不存在");
            if (!"1".equals(Json.str(activity, "share"))) {
                throw new ApiError("该活动不支持分享");
            }
            title = Json.str(activity, "title");
            desc = Json.str(activity, "text");
        } else if ("0".equals(type)) {
            title = Json.str(texts, "orderTitle");
            desc = Json.str(texts, "orderText");
        } else {
            throw new ApiError("分享类型错误");
        }
        return Json.obj("icon", "", "title", title, "descStr", desc, "operatorId", Json.str(user.operator(), "operatorId"));
    }

    // UploadSharedInfoRequest: a share sent to WeChat (shareNo, and orderId or type "invite").
    private static Object shared(Request req) {
        State.User user = req.user();
        String shareNo = req.require("shareNo");
        for (JsonObject s : Json.objects(list(req.state, "shares"))) {
            if (shareNo.equals(Json.str(s, "shareNo"))) {
                throw new ApiError("分享已记录");
            }
        }
        list(req.state, "shares").add(Json.obj("shareNo", shareNo, "userId", user.userId, "orderId", req.param("orderId", ""),
                "type", req.param("type", "order"), "time", Json.now()));
        return null;
    }

    private static String invitationPage(Request req) {
        State.User user = req.state.userById(req.require("userId"));
        if (user == null) {
            throw new ApiError("用户不存在");
        }
        int shares = 0;
        for (JsonObject s : Json.objects(list(req.state, "shares"))) {
            shares += user.userId.equals(Json.str(s, "userId")) && "invite".equals(Json.str(s, "type")) ? 1 : 0;
        }
        return html(Json.str(service(req.state).getAsJsonObject("share"), "inviteTitle"), Json.str(service(req.state).getAsJsonObject("share"), "inviteText")
                + "您的邀请码：" + Json.str(user.info, "inviteCode") + "，已分享" + shares + "次。");
    }

    // ---- J43 new stations

    private static Object buildStation(Request req) {
        State.User user = req.user();
        String area = req.require("buildingAddress").trim();
        for (JsonObject s : Json.objects(list(req.state, "stationRequests"))) {
            if (user.userId.equals(Json.str(s, "userId")) && area.equals(Json.str(s, "area"))) {
                throw new ApiError("您已申请过在" + area + "建点，请耐心等待");
            }
        }
        list(req.state, "stationRequests").add(Json.obj("userId", user.userId, "area", area, "detail", req.param("enclosure", ""), "time", Json.now()));
        message(user, "建点申请已收到", "您申请在" + area + "建点，我们会评估后尽快回复。");
        return null;
    }
}
