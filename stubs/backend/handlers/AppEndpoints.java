// Part of the stand-in for the app's backend server (see backend.BackendStandIn): start-up, operator and main-screen
// calls (dynamic token, boot-screen ad, agreements, operator of the city, launch info, activity notices, settings,
// side menu status, push token, deposit explanation, app update check).
package backend.handlers;

import backend.ApiError;
import backend.Json;
import backend.Request;
import backend.Routes;
import backend.State;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class AppEndpoints {
    private AppEndpoints() {
    }

    public static void register(Routes r) {
        // NetworkManager asks this before each call that carries verifyTokenUrl, and sends the pair along.
        r.post("app_sign/sign", req -> req.state.issueSign());
        r.post("app_screen/getBootScreen", req -> req.state.bootScreen);
        r.post("app_operator/getProtocolsByFirstTime", AppEndpoints::protocols);
        r.post("userProtocolManagement/getLoginProtocolList", AppEndpoints::loginProtocols);
        r.page("protocol/view", AppEndpoints::protocolPage);
        r.post("app_operator/location2", AppEndpoints::operatorOfLocation);
        r.post("app_operator/onLaunch", AppEndpoints::onLaunch);
        r.post("notice/getList", AppEndpoints::activities);
        r.page("notice/activity", AppEndpoints::activityPage);
        r.post("app_member/selectSysMemberSetInfo", AppEndpoints::settings);
        r.post("app_member/insertSysMemberSetInfo", AppEndpoints::saveSettings);
        r.post("app_memberStatusMessage/getMemberStatusMessage", AppEndpoints::leftStatus);
        r.post("app_member/loginDeviceToken", req -> {
            req.user().deviceToken = req.require("deviceToken");
            return null;
        });
        r.post("app_member/getDepositExplain", AppEndpoints::depositExplain);
        r.post("app/check_update", AppEndpoints::latestRelease);
    }

    // MainActivitysBean: the activity's image and the page it opens.
    private static Object activities(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : req.state.notices) {
            list.add(Json.obj("imgUrl", Json.str(n, "imgUrl"), "url", req.baseUrl() + "notice/activity?id=" + Json.str(n, "id")));
        }
        return list;
    }

    private static String activityPage(Request req) {
        JsonObject n = Json.find(req.state.notices, "id", req.require("id"), "活动不存在");
        return "<html><head><meta charset=\"utf-8\"><title>" + Json.str(n, "title") + "</title></head><body><h3>"
                + Json.str(n, "title") + "</h3><p>" + Json.str(n, "text") + "</p></body></html>";
    }

    // UpdataMessage of the latest release in the seed; the app compares versionCode with its own.
    private static Object latestRelease(Request req) {
        JsonObject release = req.state.seed.getAsJsonObject("appRelease").deepCopy();
        release.addProperty("downloadUrl", req.baseUrl() + Json.str(release, "downloadUrl"));
        return release;
    }

    static String protocolUrl(Request req, JsonObject protocol) {
        return req.baseUrl() + "protocol/view?id=" + Json.str(protocol, "id");
    }

    // ProtocolInfo: p1 id, p2 title, p3 url, p4 update date (SplashActivity keys its consent on the two dates).
    private static Object protocols(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : req.state.protocols) {
            list.add(Json.obj("p1", Json.str(p, "id"), "p2", Json.str(p, "title"), "p3", protocolUrl(req, p), "p4", Json.str(p, "updated")));
        }
        return list;
    }

    // ProtolcolInfo: p1 id, p2 name, p3 url.
    private static Object loginProtocols(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : req.state.protocols) {
            list.add(Json.obj("p1", Json.str(p, "id"), "p2", Json.str(p, "title"), "p3", protocolUrl(req, p)));
        }
        return list;
    }

    private static String protocolPage(Request req) {
        JsonObject p = Json.find(req.state.protocols, "id", req.require("id"), "协议不存在");
        return "<html><head><meta charset=\"utf-8\"><title>" + Json.str(p, "title") + "</title></head><body><h3>"
                + Json.str(p, "title") + "</h3><p>" + Json.str(p, "text") + "</p><p>更新日期：" + Json.str(p, "updated") + "</p></body></html>";
    }

    // OperatorInfo of the city around the point; ip is this stand-in, which UserDataHelper hands to setNewHost.
    private static Object operatorOfLocation(Request req) {
        JsonObject operator = req.state.operatorNear(req.number("latitude"), req.number("longitude"));
        if (operator == null) {
            throw new ApiError("当前城市暂未开通服务");
        }
        State.User user = req.userOrNull();
        if (user != null) {
            user.info.addProperty("operatorId", Json.str(operator, "operatorId"));
        }
        JsonObject info = operator.getAsJsonObject("info").deepCopy();
        info.addProperty("operatorId", Json.str(operator, "operatorId"));
        info.addProperty("severPhone", Json.str(operator, "servicePhone"));
        info.addProperty("ip", req.host());
        return info;
    }

    // OnLaunchInfo: pending violations/accidents, activities, saved addresses, and "1" in updateuserlogin when the
    // account signed in last on another device (imei).
    private static Object onLaunch(Request req) {
        State.User user = req.userOrNull();
        JsonObject launch = Json.obj("getIllegalAndAccident", user == null ? Json.obj("p1", "0", "p2", "0", "p3", "")
                : ServiceEndpoints.illegalAndAccident(req.state, user), "getActivity", activities(req));
        if (user != null) {
            launch.add("selectSysMemberSetInfo", addresses(user));
            String imei = req.param("imei");
            launch.addProperty("updateuserlogin", user.loginImei != null && imei != null && !user.loginImei.equals(imei) ? "1" : "0");
        }
        return launch;
    }

    private static JsonObject addresses(State.User user) {
        JsonObject addresses = new JsonObject();
        for (String key : new String[]{"homeAddress", "homeAddressGps", "companyAddress", "companyAddressGps", "commonAddress", "commonAddressGps"}) {
            addresses.addProperty(key, user == null ? "" : Json.str(user.settings, key));
        }
        return addresses;
    }

    // SettingsDatas: the operator's service and complaint phones, and the signed-in user's saved addresses.
    private static Object settings(Request req) {
        State.User user = req.userOrNull();
        JsonObject operator = user != null ? user.operator() : req.state.operator(req.param("operatorId"));
        JsonObject settings = addresses(user);
        settings.addProperty("severPhone", Json.str(operator, "servicePhone"));
        settings.addProperty("ch", Json.str(operator, "hotline"));
        return settings;
    }

    private static Object saveSettings(Request req) {
        State.User user = req.user();
        for (String key : new String[]{"homeAddress", "homeAddressGps", "companyAddress", "companyAddressGps", "commonAddress", "commonAddressGps"}) {
            if (req.params().containsKey(key)) {
                user.settings.addProperty(key, req.param(key, ""));
            }
        }
        return null;
    }

    // LeftStatus: "1" marks a side-menu item with news.
    private static Object leftStatus(Request req) {
        State.User user = req.user();
        return Json.obj("auditStatus", Json.str(user.info, "lastStatus"),
                "messageStatus", user.messages.isEmpty() ? "0" : "1",
                "couponStatus", user.coupons.isEmpty() ? "0" : "1",
                "peccancyStatus", "0".equals(ServiceEndpoints.illegalAndAccident(req.state, user).get("p1").getAsString()) ? "0" : "1", "noticeStatus", req.state.notices.isEmpty() ? "0" : "1",
                "editionStatus", "0", "feedbackStatus", "0", "couplebackStatus", "0");
    }

    // ChargeDespositInfo: the operator's deposit, what the user has paid, and what is still to pay (deposit).
    private static Object depositExplain(Request req) {
        State.User user = req.userOrNull();
        JsonObject operator = user != null ? user.operator() : req.state.operator(req.param("operatorId"));
        double required = Json.num(operator, "deposit");
        double paid = user == null ? 0 : user.deposit;
        return Json.obj("operatorDeposit", Json.money(required), "accountDeposit", Json.money(paid),
                "residueDeposit", Json.money(Math.max(0, paid - required)), "deposit", Json.money(Math.max(0, required - paid)),
                "depositExplain", "押金" + Json.money(required) + "元，可随时申请退还",
                "preAuthor", Json.str(operator.getAsJsonObject("info"), "preAuthSwitch"), "preAuthorPrice", Json.money(required),
                "alipreAuthor", "0", "aliprePase", "1");
    }
}
