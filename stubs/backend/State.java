// Part of the stand-in for the app's backend server (see BackendStandIn): everything it knows, in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Users, their sessions and data are made by the calls; operators, stations, parking sites, cars, chargers, agreements
// come from stubs/backend/seed.json. Wire objects (cars, orders, the profile...) are kept as JsonObjects under the
// member names of the app's beans, so handlers hand them out as they are. Handlers run one at a time (the server locks
// on this object); code on other threads (tests) reads it inside synchronized (state).
public final class State {
    // Order statuses (OrderManager): 0 booking, 1 booked, 2/10/11 in use, 12 car paired, 15 returning, 5/13 to pay.
    public static final Set<String> OPEN_ORDER_STATUSES = new HashSet<>(Arrays.asList("0", "1", "2", "5", "10", "11", "12", "13", "15"));
    public static final Set<String> CAR_HELD_STATUSES = new HashSet<>(Arrays.asList("0", "1", "2", "10", "11", "12", "15"));
    // orderFixedPriceType of the "B" orders: short rent, long rent, test drive.
    public static final Set<String> FIXED_PRICE_TYPES = new HashSet<>(Arrays.asList("600", "700", "800"));

    public static final class User {
        public final String userId;
        public final String phone;
        // UserInfo's members (profile, certification steps: idverifyStatus, licenseVerifyStatus, handIDVerifyStatus,
        // lastStatus, rentalCertificationStatusMap); info() keeps rentalCertificationStatusMap.yjcz in step with deposit.
        public final JsonObject info;
        public String loginImei;
        public String deviceToken;
        public double balance;
        public double deposit;
        public final List<JsonObject> coupons = new ArrayList<>();
        public final List<JsonObject> invoices = new ArrayList<>();
        public final List<JsonObject> messages = new ArrayList<>();
        // Order's members (orderID, orderStatus, carID, orderFixedPriceType...).
        public final List<JsonObject> orders = new ArrayList<>();
        // SettingsDatas' address members: homeAddress, homeAddressGps ("lon,lat"), companyAddress..., commonAddress...
        public final JsonObject settings = new JsonObject();
        private final State state;

        User(State state, String userId, String phone, JsonObject info) {
            this.state = state;
            this.userId = userId;
            this.phone = phone;
            this.info = info;
        }

        public JsonObject operator() {
            return state.operator(Json.str(info, "operatorId"));
        }

        public double operatorDeposit() {
            return Json.num(operator(), "deposit");
        }

        public JsonObject info() {
            info.getAsJsonObject("rentalCertificationStatusMap").addProperty("yjcz", String.valueOf(deposit >= operatorDeposit()));
            return info;
        }
    }

    public final JsonObject seed;
    public final List<JsonObject> operators;
    public final List<JsonObject> protocols;
    public final List<JsonObject> stations;
    public final List<JsonObject> parkingSites;
    public final List<JsonObject> cars;
    public final List<JsonObject> chargers;
    public final List<JsonObject> notices;
    // AdvertisementData's members; p1 "0" = no boot-screen ad.
    public JsonObject bootScreen;

    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, String> issuedSmsCodes = new HashMap<>();
    private final Map<String, String> pendingSmsCodes = new HashMap<>();
    private final Set<String> smsTokens = new HashSet<>();
    private final Map<String, String> signTokens = new HashMap<>();
    private final Map<String, Integer> carVersionSeen = new HashMap<>();
    // Images the app uploaded (condition photos, receipts, fault photos) by id, for the handlers' image routes.
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int carVersion;
    private long nextId;
    private final SecureRandom random = new SecureRandom();

    State(JsonObject seed) {
        this.seed = seed;
        operators = Json.objects(seed.getAsJsonArray("operators"));
        protocols = Json.objects(seed.getAsJsonArray("protocols"));
        stations = Json.objects(seed.getAsJsonArray("stations"));
        parkingSites = Json.objects(seed.getAsJsonArray("parkingSites"));
        cars = Json.objects(seed.getAsJsonArray("cars"));
        chargers = Json.objects(seed.getAsJsonArray("chargers"));
        notices = Json.objects(seed.getAsJsonArray("notices"));
        bootScreen = seed.getAsJsonObject("bootScreen");
        nextId = seed.get("firstId").getAsLong();
    }

    static State fromSeed() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend stand-in: backend/seed.json is not on the class path");
            }
            return new State(Json.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class).deepCopy());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String nextId() {
        return String.valueOf(nextId++);
    }

    public String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    // ---- users and sign-in

    public User userById(String userId) {
        return usersById.get(userId);
    }

    public List<User> users() {
        return new ArrayList<>(usersById.values());
    }

    public User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    public User userByInviteCode(String inviteCode) {
        for (User user : usersById.values()) {
            if (inviteCode.equalsIgnoreCase(Json.str(user.info, "inviteCode"))) {
                return user;
            }
        }
        return null;
    }

    public User register(String phone, String operatorId) {
        String userId = nextId();
        JsonObject info = Json.obj("userId", userId, "phone", phone, "userName", phone,
                "nickName", "用户" + phone.substring(phone.length() - 4), "headImg", "", "headTime", "",
                "lastStatus", "0", "idverifyStatus", "0", "licenseVerifyStatus", "0", "handIDVerifyStatus", "0",
                "canUseCar", "0", "rfID", "-1", "userType", "1", "integralBalance", "0", "isCertified", "0",
                "rentalCertificationStatus", "0",
                "rentalCertificationStatusMap", Json.obj("bdsj", "true", "smrzwcjz", "false", "smrzycjz", "false", "yjcz", "false"),
                "inviteCode", "YQ" + userId, "realName", "", "email", "", "operatorId", operatorId,
                "exemptDeposit", "0", "exemptDepositWay", "0", "zmExemptDeposit", "0", "jdExemptDeposit", "0", "ylExemptDeposit", "0",
                "preauthSwitch", "0", "alipayPreauthSwith", "0", "preauthStatus", "0", "alipayPreauthStatus", "0");
        User user = new User(this, userId, phone, info);
        usersById.put(userId, user);
        usersByPhone.put(phone, user);
        return user;
    }

    // app_member/token: a one-use token the SMS request must carry.
    public String issueSmsToken() {
        String token = randomDigits(12);
        smsTokens.add(token);
        return token;
    }

    public boolean takeSmsToken(String token) {
        return token != null && smsTokens.remove(token);
    }

    public String issueSmsCode(String phone) {
        String code = randomDigits(4);
        issuedSmsCodes.put(phone, code);
        pendingSmsCodes.put(phone, code);
        return code;
    }

    public String lastSmsCode(String phone) {
        return issuedSmsCodes.get(phone);
    }

    // The code sent to this phone, used up by a successful sign-in.
    public boolean takeSmsCode(String phone, String code) {
        if (code != null && code.equals(pendingSmsCodes.get(phone))) {
            pendingSmsCodes.remove(phone);
            return true;
        }
        return false;
    }

    // app_sign/sign: {signValue, signRandom}, one use.
    public JsonObject issueSign() {
        String signRandom = randomDigits(16);
        String signValue = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        signTokens.put(signRandom, signValue);
        return Json.obj("signValue", signValue, "signRandom", signRandom);
    }

    public boolean takeSign(String signRandom, String signValue) {
        return signRandom != null && signValue != null && signValue.equals(signTokens.get(signRandom)) && signTokens.remove(signRandom) != null;
    }

    // ---- operators

    public JsonObject operator(String operatorId) {
        JsonObject operator = Json.find(operators, "operatorId", operatorId);
        return operator != null ? operator : operators.get(0);
    }

    // The operator's order discounts (OrderDiscountBean: p19_1 index, p19_2 name; "rate" the share left to pay).
    public JsonArray discounts(String operatorId) {
        JsonArray discounts = operator(operatorId).getAsJsonArray("discounts");
        return discounts == null ? new JsonArray() : discounts;
    }

    // The rate of the discount the rider chose (orderDiscountIndex): 1 when none is chosen.
    public double discountRate(String operatorId, String index) {
        for (JsonObject discount : Json.objects(discounts(operatorId))) {
            if (Json.str(discount, "p19_1").equals(index)) {
                return Json.num(discount, "rate");
            }
        }
        if (index != null) {
            throw new ApiError("该折扣不可用");
        }
        return 1;
    }

    // The operator whose city covers the point, or null.
    public JsonObject operatorNear(double latitude, double longitude) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject operator : operators) {
            double d = distance(latitude, longitude, Json.num(operator, "latitude"), Json.num(operator, "longitude"));
            if (d <= Json.num(operator, "radiusKm") * 1000 && d < bestDistance) {
                best = operator;
                bestDistance = d;
            }
        }
        return best;
    }

    // ---- stations, parking sites, cars

    public JsonObject station(String railId) {
        return Json.find(rails(), "railId", railId);
    }

    // Stations and return-only parking sites: every place a car may be returned to.
    public List<JsonObject> rails() {
        List<JsonObject> rails = new ArrayList<>(stations);
        rails.addAll(parkingSites);
        return rails;
    }

    public JsonObject car(String id) {
        return Json.find(cars, "id", id);
    }

    public JsonObject carByPlate(String plateNum) {
        return Json.find(cars, "plateNum", plateNum);
    }

    // A car is taken while an order holds it.
    public boolean isCarFree(JsonObject car) {
        String id = Json.str(car, "id");
        for (User user : usersById.values()) {
            for (JsonObject order : user.orders) {
                if (id.equals(Json.str(order, "carID")) && CAR_HELD_STATUSES.contains(Json.str(order, "orderStatus"))) {
                    return false;
                }
            }
        }
        return true;
    }

    // Free cars parked at a station ("p2" is Car's station id).
    public List<JsonObject> freeCarsAt(String railId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject car : cars) {
            if (railId.equals(Json.str(car, "p2")) && isCarFree(car)) {
                list.add(car);
            }
        }
        return list;
    }

    public List<JsonObject> carsAt(String railId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject car : cars) {
            if (railId.equals(Json.str(car, "p2"))) {
                list.add(car);
            }
        }
        return list;
    }

    // To call whenever cars are booked, moved or returned: the map's refresh poll (app_gaoDeCar/carRefresh) then
    // tells each client once to reload.
    public void carsChanged() {
        carVersion++;
    }

    public boolean carsChangedSince(String client) {
        Integer seen = carVersionSeen.put(client, carVersion);
        return seen != null && seen != carVersion;
    }

    // ---- orders

    // The user's unfinished order: an A (time-share) order, or with fixedPrice a 600/700/800 order; null when none.
    public JsonObject openOrder(User user, boolean fixedPrice) {
        for (JsonObject order : user.orders) {
            if (OPEN_ORDER_STATUSES.contains(Json.str(order, "orderStatus"))
                    && FIXED_PRICE_TYPES.contains(Json.str(order, "orderFixedPriceType")) == fixedPrice) {
                return order;
            }
        }
        return null;
    }

    public JsonObject order(User user, String orderId) {
        return Json.find(user.orders, "orderID", orderId, "订单不存在");
    }

    // ---- uploaded images

    public String savePicture(byte[] image) {
        String id = nextId();
        pictures.put(id, image);
        return id;
    }

    // The image, or null when there is none under the id.
    public byte[] picture(String id) {
        return pictures.get(id);
    }

    public void deletePicture(String id) {
        pictures.remove(id);
    }

    // ---- geometry

    // Metres between two points.
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
