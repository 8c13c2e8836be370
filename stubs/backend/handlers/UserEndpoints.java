// Part of the stand-in for the app's backend server (see backend.BackendStandIn): sign-in by phone and SMS code
// (LoginActivity: checkPhone -> token -> gener -> login), the member's profile and avatar, certificate upload and
// review (AuthenticationActivity), the emergency contact, and the Zhima credit calls, which answer as a server whose
// Alipay authorisation never took place (no Alipay here).
package backend.handlers;

import backend.ApiError;
import backend.Json;
import backend.Request;
import backend.Routes;
import backend.State;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class UserEndpoints {
    // Per user: certificate record (images received, numbers, name) and emergency contact; gone with the State.
    private static final Map<State.User, JsonObject> CERTS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<State.User, JsonObject> CONTACTS = Collections.synchronizedMap(new WeakHashMap<>());

    private UserEndpoints() {
    }

    public static void register(Routes r) {
        r.post("app_member/checkPhone", UserEndpoints::checkPhone);
        r.post("app_member/isNvitationCode", req -> req.state.userByInviteCode(req.require("inviteCode")) != null ? "1" : "0");
        r.post("app_member/token", req -> Json.obj("codeNum", req.state.issueSmsToken()));
        r.signed("app_member/gener", UserEndpoints::sendSmsCode);
        r.signed("app_member/login", UserEndpoints::login);
        r.post("app_member/getMemberInfo", req -> req.user().info());
        r.signed("app_member/updateMemberAvatar", UserEndpoints::updateProfile);
        r.signed("app_member/uploadDrivingLicense", req -> certImage(req, "licenseImg", "驾驶证号"));
        r.signed("app_member/uploadDrivingLicenseDeputy", req -> certImage(req, "fileImg", "驾驶证档案编号"));
        r.signed("app_member/uploadIdCardPositive", req -> certImage(req, "idImg", "身份证号"));
        r.signed("app_member/uploadIdCardReverse", req -> certImage(req, "idBackImg", null));
        r.signed("app_member/uploadWitnessOneImg", req -> certImage(req, "witnessImg", null));
        r.post("app_member/uploadIdentityNumber", UserEndpoints::certNumber);
        r.post("app_member/getUserUrgentPeopleMsg", req -> contact(req.user()));
        r.post("app_member/updateUserUrgentPeopleMsg", UserEndpoints::updateContact);
        r.post("zmxy/getCallbackUrl", UserEndpoints::alipayCallbackUrl);
        r.post("zmxy/getAccessToken", req -> {
            throw new ApiError("支付宝授权未完成，请重新授权");
        });
    }

    static String phone(Request req) {
        String phone = req.require("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("手机号码格式错误");
        }
        return phone;
    }

    // CheckPhoneNumberRegiested: exists "true"/"false"; url/title of the agreement a new user accepts.
    private static Object checkPhone(Request req) {
        String phone = phone(req);
        JsonObject agreement = req.state.protocols.get(req.state.protocols.size() - 1);
        return Json.obj("exists", String.valueOf(req.state.userByPhone(phone) != null),
                "url", AppEndpoints.protocolUrl(req, agreement), "title", Json.str(agreement, "title"));
    }

    // Needs the one-use token app_member/token gave; "sends" a 4-digit code (logged, and BackendStandIn.lastSmsCode).
    private static Object sendSmsCode(Request req) {
        String phone = phone(req);
        if (!req.state.takeSmsToken(req.param("token"))) {
            throw new ApiError("验证码获取失败，请重试");
        }
        System.err.println("backend stand-in: SMS code for " + phone + ": " + req.state.issueSmsCode(phone));
        return null;
    }

    // Signs in, registering a new phone; UserInfo.
    private static Object login(Request req) {
        String phone = phone(req);
        if (!req.state.takeSmsCode(phone, req.require("code"))) {
            throw new ApiError("验证码错误或已失效");
        }
        State.User user = req.state.userByPhone(phone);
        if (user == null) {
            String inviteCode = req.param("inviteCode");
            if (inviteCode != null && req.state.userByInviteCode(inviteCode) == null) {
                throw new ApiError("无效的邀请码");
            }
            user = req.state.register(phone, Json.str(req.state.operator(req.param("operatorId")), "operatorId"));
        }
        user.loginImei = req.param("imei");
        user.deviceToken = req.param("deviceToken", user.deviceToken);
        return user.info();
    }

    // UserInfoEditRequest: nickName, email and, when picked, the avatar as file part headImg.
    private static Object updateProfile(Request req) {
        State.User user = req.user();
        String nickName = req.param("nickName", "");
        if (nickName.isEmpty() || nickName.length() > 20) {
            throw new ApiError("昵称不能为空且不超过20个字");
        }
        String email = req.param("email", "");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError("邮箱格式错误");
        }
        byte[] avatar = req.file("headImg");
        if (avatar != null && avatar.length == 0) {
            throw new ApiError("头像图片为空");
        }
        user.info.addProperty("nickName", nickName);
        user.info.addProperty("email", email);
        if (avatar != null) {
            // The stand-in serves no images, so headImg stays; headTime marks the new avatar.
            user.info.addProperty("headTime", String.valueOf(System.currentTimeMillis()));
        }
        return null;
    }

    private static JsonObject cert(State.User user) {
        return CERTS.computeIfAbsent(user, u -> new JsonObject());
    }

    // CertInfo of one certificate photo (file part img). The stand-in reads no text off a photo: where the photo
    // carries a number (numberName) it keeps the photo and asks for the number by hand (isHand "1"); the ID card's
    // back and the hand-held photo need no reading and are accepted.
    private static Object certImage(Request req, String key, String numberName) {
        State.User user = req.user();
        byte[] image = req.file("img");
        if (image == null || image.length == 0) {
            throw new ApiError("请上传证件照片");
        }
        JsonObject cert = cert(user);
        cert.addProperty(key, true);
        if (numberName != null) {
            return Json.obj("success", "false", "isHand", "1", "error_msg", "未能识别" + numberName + "，请手动输入");
        }
        review(user);
        return Json.obj("success", "true", "isHand", "0");
    }

    // UploadCertNumberRequest: type 1 licence number + name, 2 ID number + name, 5 licence file number. The
    // licence number of a Chinese driver is the ID number, so both must agree, with the same name.
    private static Object certNumber(Request req) {
        State.User user = req.user();
        JsonObject cert = cert(user);
        String type = req.require("type");
        String num = req.require("num").trim().toUpperCase();
        String name = req.param("userName", "").trim();
        String error = null;
        if ("5".equals(type)) {
            if (!cert.has("fileImg")) {
                error = "请先上传驾驶证副页照片";
            } else if (!num.matches("\\d{12}")) {
                error = "档案编号应为12位数字";
            } else {
                cert.addProperty("fileNo", num);
            }
        } else if ("1".equals(type) || "2".equals(type)) {
            String image = "1".equals(type) ? "licenseImg" : "idImg";
            String other = "1".equals(type) ? "idNo" : "licenseNo";
            if (!cert.has(image)) {
                error = "请先上传证件照片";
            } else if (!isIdNumber(num)) {
                error = "证件号码有误，请核对";
            } else if (name.isEmpty()) {
                error = "请输入姓名";
            } else if (cert.has(other) && !num.equals(Json.str(cert, other))) {
                error = "身份证号与驾驶证号不一致";
            } else if (cert.has("name") && !name.equals(Json.str(cert, "name"))) {
                error = "姓名与已上传证件不一致";
            } else {
                cert.addProperty("1".equals(type) ? "licenseNo" : "idNo", num);
                cert.addProperty("name", name);
            }
        } else {
            throw new ApiError("证件类型错误");
        }
        if (error != null) {
            return Json.obj("success", "false", "error_msg", error);
        }
        review(user);
        return Json.obj("success", "true", "num", num, "userName", name);
    }

    // GB 11643 check digit.
    static boolean isIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // The stand-in's review: the ID number and name make the real-name check; with every photo the operator
    // asks for (the hand-held one when witnessOneImg is "1") and the numbers in, the review passes automatically.
    private static void review(State.User user) {
        JsonObject cert = cert(user);
        JsonObject status = user.info.getAsJsonObject("rentalCertificationStatusMap");
        if (cert.has("idNo")) {
            status.addProperty("smrzwcjz", "true");
            user.info.addProperty("realName", Json.str(cert, "name"));
            user.info.addProperty("idverifyStatus", "1");
        }
        // "7": passed, with the licence's file page still owed; that page alone completes it.
        if (cert.has("fileNo") && (cert.has("licenseNo") || "7".equals(Json.str(user.info, "licenseVerifyStatus")))) {
            user.info.addProperty("licenseVerifyStatus", "1");
        }
        boolean witness = !"1".equals(Json.str(user.operator().getAsJsonObject("info"), "witnessOneImg")) || cert.has("witnessImg");
        if (cert.has("witnessImg")) {
            user.info.addProperty("handIDVerifyStatus", "1");
        }
        if (witness && cert.has("idBackImg") && cert.has("idNo") && cert.has("licenseNo") && cert.has("fileNo")) {
            status.addProperty("smrzycjz", "true");
            user.info.addProperty("lastStatus", "5");
        } else if (!"5".equals(Json.str(user.info, "lastStatus"))) {
            user.info.addProperty("lastStatus", "0");
        }
    }

    // EmergencyContactInfo.
    private static JsonObject contact(State.User user) {
        return CONTACTS.computeIfAbsent(user, u -> Json.obj("urgentPeople", "", "urgentRelation", "", "urgentPhone", ""));
    }

    private static Object updateContact(Request req) {
        State.User user = req.user();
        String phone = req.require("urgentPhone").replace(" ", "");
        if (!phone.matches("1\\d{10}|0\\d{9,11}")) {
            throw new ApiError("紧急联系人电话格式错误");
        }
        if (phone.equals(user.phone)) {
            throw new ApiError("紧急联系人不能是本人");
        }
        JsonObject contact = contact(user);
        contact.addProperty("urgentPeople", req.require("urgentPeople"));
        contact.addProperty("urgentRelation", req.require("urgentRelation"));
        contact.addProperty("urgentPhone", phone);
        return null;
    }

    // AlipayZhimaSchame: the Alipay app's address for the Zhima authorisation, which returns to the app's bqqx://zm
    // with state = type (1 login, 2 deposit waiver, 3 re-certification).
    private static Object alipayCallbackUrl(Request req) {
        String type = req.require("type");
        if (!type.matches("[123]")) {
            throw new ApiError("授权类型错误");
        }
        String redirect = "bqqx://zm";
        return Json.obj("callbackUrl", "alipays://platformapi/startapp?appId=20000067&scope=auth_zhima&state=" + type
                + "&redirect_uri=" + URLEncoder.encode(redirect, StandardCharsets.UTF_8));
    }
}
