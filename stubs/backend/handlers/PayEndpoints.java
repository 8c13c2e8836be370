// Part of the stand-in for the app's backend server (see backend.BackendStandIn): payment, coupons, wallet, deposit
// refund, pre-authorisation and invoices. Balance payments are made here for real; a payment through WeChat, Alipay,
// UnionPay or JD only gets its serial and SDK parameters here and stays unpaid (those SDKs' stand-ins answer unpaid),
// until a test's own call, standing in for the payment provider's notice, settles it (settleLatest).
package backend.handlers;

import backend.ApiError;
import backend.Json;
import backend.Request;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PayEndpoints {
    private static final int PAGE_SIZE = 10;
    // GetChargeOrderRequest.type (Constants.GET_*): the channel of each code.
    private static final List<String> ALIPAY_TYPES = Arrays.asList("1", "4", "80");
    private static final List<String> WEIXIN_TYPES = Arrays.asList("0", "5");
    private static final List<String> UNION_TYPES = Arrays.asList("45", "46", "51");
    private static final List<String> JD_TYPES = Arrays.asList("7", "8");
    private static final List<String> ORDER_PAY_TYPES = Arrays.asList("0", "1", "45", "7");
    private static final String ALIPAY_PRE_AUTHOR = "80";
    private static final String UNION_PRE_AUTHOR = "51";
    // Order statuses (OrderManager.getStatusInfo): cancelled, finished.
    private static final List<String> CANCELLED = Arrays.asList("3", "4", "7", "8");
    private static final List<String> FINISHED = Arrays.asList("6", "9");
    private static final String[] REFUND_REASONS = {"不再用车", "用车体验不好", "价格太高", "网点太少", "车辆太少", "搬离本城市"};
    private static final Map<State.User, Wallet> WALLETS = Collections.synchronizedMap(new WeakHashMap<>());

    // A member's money beside State.User's balance and deposit: ledger (CostMoneyDetail), payments by serial, deposit
    // records (DespositRequestRecoder + the RefundAuditStatus of each), pre-authorisations, redeemed codes.
    public static final class Wallet {
        public double rebates;
        public double paidForOrders;
        public final List<JsonObject> ledger = new ArrayList<>();
        public final List<JsonObject> payments = new ArrayList<>();
        public final List<JsonObject> depositRecords = new ArrayList<>();
        public final List<JsonObject> preauths = new ArrayList<>();
        public final List<JsonObject> redeemed = new ArrayList<>();
    }

    private PayEndpoints() {
    }

    public static Wallet wallet(State.User user) {
        return WALLETS.computeIfAbsent(user, u -> new Wallet());
    }

    public static void register(Routes r) {
        // J15 payment sheet
        r.post("app_member/getPaymentMode", PayEndpoints::payWays);
        r.post("app_member/getRechargeOrder", req -> newPayment(req, null));
        r.post("jdPay/uniOrderSend", req -> newPayment(req, "jd"));
        r.post("pay/on_mobile_pay/", PayEndpoints::sdkParams);
        r.post("pay/on_mobile_union_pay/", PayEndpoints::sdkParams);
        r.post("pay/on_mobile_union_preauthor/", PayEndpoints::sdkParams);
        r.signed("app_balance/balancePayOrder", PayEndpoints::payByBalance);
        r.post("app_balance/getMemberBalance", req -> Json.obj("balance", req.user().balance));
        // J31 wallet
        r.signed("app_member/selectMemberAccount", PayEndpoints::account);
        r.post("app_balance/getBalanceSet", req -> Json.obj("p1", "50,100,200,500,1000", "p2", "1",
                "p3", "充值金额可用于支付订单，赠送部分不可提现", "p4", req.baseUrl() + "app_balance/rechargeProtocol"));
        r.page("app_balance/rechargeProtocol", req -> "<html><body><h3>充值协议</h3><p>充值金额可用于支付用车订单，余额可申请退还。</p></body></html>");
        r.signed("app_member/selectMemberRecharges", req -> ledger(req, false));
        r.post("app_member/selectMemberRebatesBalance", req -> ledger(req, true));
        // J32 coupons, redeem codes
        r.post("app_member/getUsableCouponmount", req -> Json.obj("sum", String.valueOf(usableCoupons(req.user()))));
        r.post("app_member/getDisableCouponListNew", req -> Json.obj("list", page(req.user().coupons, req)));
        r.post("app_exchange/getExchangeCodeImgPath", req -> new JsonArray());
        r.page("app_exchange/getExchangeRule", req -> "<html><body><h3>兑换规则</h3><p>每个兑换码每位用户限兑换一次，请在有效期内兑换。</p></body></html>");
        r.post("app_exchange/useExchangeCode", PayEndpoints::redeem);
        r.post("app_exchange/getExchangeCodeList", req -> page(wallet(req.user()).redeemed, req));
        // J33 deposit refund
        r.post("app_deposit/findmemberrefundlist", PayEndpoints::depositDetail);
        r.post("app_deposit/getRefundDepositReason", req -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < REFUND_REASONS.length; i++) {
                list.add(Json.obj("id", String.valueOf(i + 1), "name", REFUND_REASONS[i]));
            }
            return Json.obj("list", list);
        });
        r.post("app_deposit/savedepositrefund", PayEndpoints::requestRefund);
        r.post("app_deposit/getRefundAuditStatus", req -> depositRecord(wallet(req.user()), req.require("refundId")).getAsJsonObject("audit"));
        r.post("app_deposit/canceldepositrefund", PayEndpoints::cancelRefund);
        // The auth info string names sign_type=RSA2 but carries no sign parameter. Alipay's app
        // auth string must be signed with the merchant's private key, so the real Alipay SDK would
        // refuse it.
        r.page("app_auth/alipay", req -> Json.GSON.toJson(Json.obj("status", "1", "message", "成功", "success", "1",
                "infoStr", "apiname=com.alipay.account.auth&app_id=2021000000000000&method=alipay.open.auth.sdk.code.get"
                        + "&scope=kuaijie&target_id=" + req.user().userId + "&sign_type=RSA2")));
        r.post("app_auth/getAlipayUserInfo", req -> Json.obj("alipayUId", "2088" + Math.floorMod(req.require("authCode").hashCode(), 100000000),
                "nickName", "支付宝用户" + req.user().phone.substring(7)));
        // J34 pre-authorisation
        r.post("app_preauth/getAlipayPreauth", PayEndpoints::alipayPreauth);
        r.post("pay/refund/requestUnFreeze", PayEndpoints::unfreeze);
        r.post("app_preauth/getAlipreListForApp", req -> Json.obj("preauthList", page(preauths(req.user(), "alipay", "list"), req)));
        r.post("app_preauth/getPreauthRecordList", req -> {
            JsonObject p = preauth(req.user(), req.require("pId"));
            return Json.obj("pId", Json.str(p, "pId"), "prePrice", Json.money(Json.num(p, "amount")), "freePrice", Json.money(Json.num(p, "frozen")),
                    "preType", "押金预授权", "preValidity", "解冻前有效", "preDetailList", p.get("changes"));
        });
        r.post("app_preauth/getMemberPreauthlist", PayEndpoints::bankPreauths);
        // UnionPreAuthOrderNotice (orderId): succeeds once the UnionPay pre-authorisation paid for this booking is frozen.
        r.post("app_order/preAuhtorQuery", req -> {
            State.User user = req.user();
            JsonObject order = req.state.order(user, req.require("orderId"));
            for (JsonObject payment : wallet(user).payments) {
                if ("unionPreauth".equals(Json.str(payment, "purpose")) && Json.str(order, "orderID").equals(Json.str(payment, "carOrderId"))
                        && payment.get("paid").getAsBoolean()) {
                    order.addProperty("preauthorised", "1");
                    return null;
                }
            }
            throw new ApiError("预授权尚未完成，请稍后再试");
        });
        r.post("app_preauth/getDeducetList", req -> Json.obj("list", preauth(req.user(), req.require("id")).get("deductions")));
        r.page("app_member/getpreAuthorDesc", req -> "<html><body><h3>预授权说明</h3><p>预授权冻结的金额用于担保用车费用，还车结算后解冻，未结清的费用从中扣除。</p></body></html>");
        // J35 invoices
        r.post("app_member/getInvoiceAmount", req -> Json.obj("totalAmount", Json.money(invoiceable(req.user()))));
        r.post("app_member/getInvoiceList", req -> page(req.user().invoices, req));
        r.post("app_member/getInvoiceKind", PayEndpoints::invoiceKinds);
        r.post("app_member/getInvoiceAttention", req -> "纸质发票单张满200元包邮，不足200元运费到付；电子发票开具后发送至您的邮箱。");
        r.post("app_member/addInvoiceInfo", PayEndpoints::addInvoice);
        r.post("app_member/getInvoiceInfo", req -> Json.find(req.user().invoices, "id", req.require("id"), "发票申请不存在"));
    }

    // ---- J15 payment sheet

    // PayWayType.list: the operator's channels in their order; the balance only pays orders (payType "1").
    private static Object payWays(Request req) {
        JsonArray list = new JsonArray();
        list.add(payWay("1", "0", "微信支付"));
        list.add(payWay("2", "1", "支付宝支付"));
        list.add(payWay("3", "2", "京东支付"));
        if ("1".equals(Json.str(req.user().operator().getAsJsonObject("info"), "unionPay"))) {
            list.add(payWay("4", "4", "银联支付"));
        }
        if ("1".equals(req.param("payType"))) {
            list.add(payWay("5", "3", "余额支付"));
        }
        return Json.obj("list", list);
    }

    private static JsonObject payWay(String sort, String mode, String name) {
        return Json.obj("sort", sort, "paymentMode", mode, "paymentName", name, "iconPath", "");
    }

    // app_member/getRechargeOrder (ChargeOder) and jdPay/uniOrderSend (JDpayParams): a serial for the payment, whose
    // purpose follows ordertype ("1" deposit or pre-authorisation, "2" order or recharge, "-1" fine) and type.
    private static Object newPayment(Request req, String channel) {
        State.User user = req.user();
        double amount = req.number("price");
        String type = req.require("type");
        String orderType = req.require("ordertype");
        if (amount <= 0) {
            throw new ApiError("支付金额错误");
        }
        String purpose;
        if ("-1".equals(orderType)) {
            purpose = "fine";
        } else if ("1".equals(orderType)) {
            purpose = ALIPAY_PRE_AUTHOR.equals(type) ? "alipayPreauth" : UNION_PRE_AUTHOR.equals(type) ? "unionPreauth" : "deposit";
        } else {
            purpose = ORDER_PAY_TYPES.contains(type) ? "order" : "recharge";
        }
        String carOrderId = req.param("carOrderId");
        if ("order".equals(purpose)) {
            payable(req.state.order(user, req.require("carOrderId")));
            due(req.state, req.state.order(user, req.require("carOrderId")), req.param("cycleId"), req.param("reletId"));
        }
        if (channel == null) {
            channel = ALIPAY_TYPES.contains(type) ? "alipay" : WEIXIN_TYPES.contains(type) ? "weixin"
                    : UNION_TYPES.contains(type) ? "union" : JD_TYPES.contains(type) ? "jd" : null;
            if (channel == null || "jd".equals(channel)) {
                throw new ApiError("不支持的支付方式");
            }
        }
        String serial = "P" + req.state.nextId();
        wallet(user).payments.add(Json.obj("serial", serial, "channel", channel, "purpose", purpose, "amount", amount,
                "carOrderId", carOrderId == null ? "" : carOrderId, "part", req.param("cycleId") != null || req.param("reletId") != null, "paid", false,
                "cycleId", req.param("cycleId", ""), "reletId", req.param("reletId", "")));
        JsonObject data = Json.obj("orderId", serial, "couponStatus", "0", "couponMsg", "");
        if ("jd".equals(channel)) {
            data.addProperty("merchant", "110000000001");
            data.addProperty("appId", "jdjr110000000001");
            data.addProperty("signData", sign(serial, amount));
        }
        return data;
    }

    // The order must still be waiting for its money.
    private static void payable(JsonObject order) {
        String status = Json.str(order, "orderStatus");
        if (FINISHED.contains(status)) {
            throw new ApiError("[-802]", "订单已支付");
        }
        if (CANCELLED.contains(status)) {
            throw new ApiError("订单已取消");
        }
    }

    // The SDK's parameters for a serial: an Alipay order string, WeChat's PrepayIdData, or UnionPay's tn.
    private static Object sdkParams(Request req) {
        String serial = req.path.substring(req.path.lastIndexOf('/') + 1);
        JsonObject payment = null;
        for (State.User user : users(req)) {
            for (JsonObject p : wallet(user).payments) {
                if (Json.str(p, "serial").equals(serial)) {
                    payment = p;
                }
            }
        }
        if (payment == null) {
            throw new ApiError("支付流水不存在");
        }
        if (payment.get("paid").getAsBoolean()) {
            throw new ApiError("[-802]", "该笔已支付");
        }
        double amount = Json.num(payment, "amount");
        String channel = Json.str(payment, "channel");
        if (req.path.startsWith("pay/on_mobile_union") != "union".equals(channel)) {
            throw new ApiError("支付方式不符");
        }
        // The order string names sign_type=RSA2, but its sign here is the hex MD5 of the serial
        // and amount from sign(). Alipay's RSA2 sign is an RSA-SHA256 signature over the sorted,
        // URL-encoded parameters made with the merchant's private key, so real Alipay verification
        // would reject this string.
        if ("alipay".equals(channel)) {
            return "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + serial + "\",\"total_amount\":\""
                    + Json.money(amount) + "\"}&method=alipay.trade.app.pay&sign_type=RSA2&sign=" + sign(serial, amount);
        }
        if ("weixin".equals(channel)) {
            return Json.obj("appid", "", "partnerId", "1900000109", "prepay_id", "wx" + serial, "nonce_str", sign(serial, 0).substring(0, 16),
                    "timeStamp", System.currentTimeMillis() / 1000, "sign", sign(serial, amount), "total_fee", String.valueOf(Math.round(amount * 100)));
        }
        return Json.obj("tn", "TN" + serial, "couponStatus", "0");
    }

    private static String sign(String serial, double amount) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest((serial + ":" + Json.money(amount)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<State.User> users(Request req) {
        List<State.User> users = new ArrayList<>();
        State.User named = req.userOrNull();
        if (named != null) {
            users.add(named);
        } else {
            synchronized (WALLETS) {
                for (State.User user : WALLETS.keySet()) {
                    if (req.state.userById(user.userId) == user) {
                        users.add(user);
                    }
                }
            }
        }
        return users;
    }

    // app_balance/balancePayOrder (PayInfo): pays the order, an instalment (cycleId) or a re-rent (reletId) from the
    // balance: the price the sheet shows, or (PayManager.inSurePayWithBalance sends none) what the order owes.
    private static Object payByBalance(Request req) {
        State.User user = req.user();
        JsonObject order = req.state.order(user, req.require("orderID"));
        double due = due(req.state, order, req.param("cycleId"), req.param("reletId"));
        String price = req.param("price", due >= 0 ? Json.money(due) : Json.str(order, "money"));
        double amount = price.isEmpty() ? 0 : Double.parseDouble(price);
        if (amount <= 0) {
            throw new ApiError("支付金额错误");
        }
        payable(order);
        if (user.balance < amount) {
            throw new ApiError("余额不足，请选择其他支付方式");
        }
        user.balance -= amount;
        wallet(user).ledger.add(0, ledgerEntry(amount, "3", "2", "1"));
        orderPaid(req.state, user, order, amount, req.param("cycleId"), req.param("reletId"));
        return Json.obj("isBalancePay", "1", "couponStatus", "0", "couponMsg", "");
    }

    // What a 600/800 order (booking "b": prepayment, re-rent reletId, bill) or a 700 order (first payment, instalment
    // cycleId, bill) owes now, refused when nothing is due; -1 for a time-share order.
    private static double due(State state, JsonObject order, String cycleId, String reletId) {
        return order.has("b") ? ShortRentEndpoints.due(order, reletId) : order.has("lr") ? LongRentEndpoints.due(state, order, cycleId) : -1;
    }

    private static void orderPaid(State state, State.User user, JsonObject order, double amount, String cycleId, String reletId) {
        wallet(user).paidForOrders += amount;
        boolean part = cycleId != null || reletId != null;
        String status = Json.str(order, "orderStatus");
        if (order.has("b")) {
            ShortRentEndpoints.paid(state, order, reletId);
        } else if (order.has("lr")) {
            LongRentEndpoints.paid(state, order, cycleId);
        } else if (!part && ("5".equals(status) || "13".equals(status))) {
            order.addProperty("orderStatus", "6");
        } else if (!part && "0".equals(status)) {
            order.addProperty("orderStatus", "1");
        }
        order.addProperty("payStatus", "1");
    }

    // What the payment provider's notice does for the user's latest unpaid serial; only a test's own call makes it
    // (the SDK stand-ins answer unpaid). Returns the serial, or null when there is none.
    public static String settleLatest(State state, State.User user) {
        synchronized (state) {
            Wallet wallet = wallet(user);
            for (int i = wallet.payments.size() - 1; i >= 0; i--) {
                JsonObject payment = wallet.payments.get(i);
                if (!payment.get("paid").getAsBoolean()) {
                    payment.addProperty("paid", true);
                    settle(state, user, payment);
                    return Json.str(payment, "serial");
                }
            }
            return null;
        }
    }

    private static void settle(State state, State.User user, JsonObject payment) {
        Wallet wallet = wallet(user);
        double amount = Json.num(payment, "amount");
        String channel = Json.str(payment, "channel");
        switch (Json.str(payment, "purpose")) {
            case "recharge":
                user.balance += amount;
                wallet.ledger.add(0, ledgerEntry(amount, "1", "1", "1"));
                break;
            case "deposit":
                user.deposit += amount;
                addDepositRecord(state, wallet, "2", "押金缴纳", amount, Json.obj("status", "7", "p2", channelName(channel),
                        "p3", Json.now(), "p4", Json.str(payment, "serial")));
                break;
            case "order":
                orderPaid(state, user, state.order(user, Json.str(payment, "carOrderId")), amount,
                        Json.str(payment, "cycleId").isEmpty() ? null : Json.str(payment, "cycleId"), Json.str(payment, "reletId").isEmpty() ? null : Json.str(payment, "reletId"));
                break;
            case "alipayPreauth":
            case "unionPreauth":
                preauthorise(user, channel, amount, Json.str(payment, "serial"));
                break;
            default:
                break;
        }
    }

    // A frozen pre-authorisation ("alipay" or "union") of the amount; its deductions (PreSucDetailInfo) come from
    // orders settled against it.
    public static JsonObject preauthorise(State.User user, String channel, double amount, String pId) {
        boolean alipay = "alipay".equals(channel);
        JsonObject p = Json.obj("pId", pId, "channel", channel, "amount", amount, "frozen", amount, "status", "1", "time", Json.now(),
                "changes", Json.GSON.toJsonTree(Collections.singletonList(Json.obj("updateType", "冻结", "updateTime", Json.now(),
                        "updatePrice", Json.money(amount)))), "deductions", new JsonArray());
        wallet(user).preauths.add(0, p);
        user.info.addProperty(alipay ? "alipayPreauthSwith" : "preauthSwitch", "1");
        user.info.addProperty(alipay ? "alipayPreauthStatus" : "preauthStatus", "已授权");
        return p;
    }

    private static String channelName(String channel) {
        switch (channel) {
            case "alipay":
                return "支付宝";
            case "weixin":
                return "微信";
            case "union":
                return "银联";
            case "jd":
                return "京东支付";
            default:
                return "余额";
        }
    }

    // ---- J31 wallet

    // BalanceDataBean: available = cash balance, balance = cash + virtual coins; isaccdeposit "1" while the deposit is
    // below the operator's, isoutdeposit "1" when it can be asked back.
    private static Object account(Request req) {
        State.User user = req.user();
        Wallet wallet = wallet(user);
        return Json.obj("balance", Json.money(user.balance + wallet.rebates), "available", Json.money(user.balance),
                "deposit", Json.money(user.deposit), "rebatesBalance", Json.money(wallet.rebates),
                "isaccdeposit", user.deposit < user.operatorDeposit() ? "1" : "0", "isoutdeposit", refundRefusal(req.state, user) == null ? "1" : "0",
                "acccountdeposit", Json.money(Math.max(0, user.operatorDeposit() - user.deposit)), "outdeposittime", "", "message", "");
    }

    // MoneyCostInfo / VirturlCostInfo: one page of the ledger (virtual: the virtual-coin entries only).
    private static Object ledger(Request req, boolean virtual) {
        State.User user = req.user();
        Wallet wallet = wallet(user);
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject entry : wallet.ledger) {
            if (!virtual || "2".equals(Json.str(entry, "tradeAccount"))) {
                entries.add(entry);
            }
        }
        return Json.obj("balance", Json.money(user.balance + wallet.rebates), "accountBalance", Json.money(user.balance),
                "cashBalance", Json.money(user.balance), "fictitiousBalance", Json.money(wallet.rebates),
                "rebatesBalance", Json.money(wallet.rebates), "list", page(entries, req));
    }

    // CostMoneyDetail: tradeType 1 recharge, 2 gift, 3 order payment...; addOrSub 1 in, 2 out; tradeAccount 1 cash, 2 virtual.
    private static JsonObject ledgerEntry(double amount, String tradeType, String addOrSub, String tradeAccount) {
        return Json.obj("money", Json.money(amount), "tradeType", tradeType, "addOrSub", addOrSub, "tradeAccount", tradeAccount, "time", Json.now());
    }

    private static JsonArray page(List<JsonObject> all, Request req) {
        int page = Math.max(1, (int) req.number("pageNum"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    // ---- J32 coupons and redeem codes

    private static int usableCoupons(State.User user) {
        int count = 0;
        for (JsonObject coupon : user.coupons) {
            count += "0".equals(Json.str(coupon, "c11")) ? 1 : 0;
        }
        return count;
    }

    // A code of seed.json's exchangeCodes, once per member, on its own tab (activityType 0 normal, 1 word code): it
    // gives its coupon, balance or virtual coins. The answer is the message the app toasts.
    private static Object redeem(Request req) {
        State.User user = req.user();
        String code = req.require("exchangeCode").trim();
        JsonObject found = null;
        for (JsonElement e : req.state.seed.getAsJsonArray("exchangeCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.str(c, "code").equalsIgnoreCase(code) && Json.str(c, "activityType").equals(req.param("activityType", "0"))) {
                found = c;
            }
        }
        if (found == null) {
            throw new ApiError("兑换码不存在或已失效");
        }
        Wallet wallet = wallet(user);
        for (JsonObject done : wallet.redeemed) {
            if (Json.str(done, "exchangeCode").equalsIgnoreCase(code)) {
                throw new ApiError("您已兑换过该兑换码");
            }
        }
        if (found.has("coupon")) {
            JsonObject coupon = found.getAsJsonObject("coupon").deepCopy();
            coupon.addProperty("c1", req.state.nextId());
            coupon.addProperty("c11", "0");
            user.coupons.add(0, coupon);
        }
        double balance = Json.num(found, "balance");
        double rebates = Json.num(found, "rebates");
        if (balance > 0) {
            user.balance += balance;
            wallet.ledger.add(0, ledgerEntry(balance, "2", "1", "1"));
        }
        if (rebates > 0) {
            wallet.rebates += rebates;
            wallet.ledger.add(0, ledgerEntry(rebates, "2", "1", "2"));
        }
        wallet.redeemed.add(0, Json.obj("exchangeCode", code.toUpperCase(), "activityGoods", Json.str(found, "goods"),
                "exchangeStatusName", "已兑换", "validityTimeStr", "有效期至" + Json.str(found, "validUntil")));
        return "兑换成功，" + Json.str(found, "goods") + "已发放到您的账户";
    }

    // ---- J33 deposit refund

    // Why the deposit can't be asked back now, or null when it can.
    private static String refundRefusal(State state, State.User user) {
        if (user.deposit <= 0) {
            return "您没有可退的押金";
        }
        for (JsonObject record : wallet(user).depositRecords) {
            String status = Json.str(record.getAsJsonObject("audit"), "status");
            if ("1".equals(status) || "2".equals(status)) {
                return "押金退款正在处理中" + "[-30]";
            }
        }
        if (state.openOrder(user, false) != null || state.openOrder(user, true) != null) {
            return "您有未完成的订单，暂不能退押金";
        }
        return null;
    }

    // DespositDetail: the deposit, the records, and the refund route: p4 "1" sends the member to choose an account
    // (RefundWayActivity) when the operator refunds to Alipay / WeChat (refundMode 1, 2, 3), else the request goes direct.
    private static Object depositDetail(Request req) {
        State.User user = req.user();
        String mode = Json.str(user.operator(), "refundMode");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : wallet(user).depositRecords) {
            JsonObject row = record.deepCopy();
            row.remove("audit");
            records.add(row);
        }
        double unpaid = Math.max(0, user.operatorDeposit() - user.deposit);
        return Json.obj("deposit", Json.money(user.deposit), "totalCount", String.valueOf(records.size()),
                "isoutdeposit", refundRefusal(req.state, user) == null ? "1" : "0", "depositListForApp", page(records, req),
                "refundDepositExplain", "押金退款申请提交后，审核通过将在7个工作日内原路退回。",
                "p1", "0", "p2", Json.money(unpaid), "p3", Json.money(user.operatorDeposit()),
                "p4", mode.isEmpty() || "0".equals(mode) ? "0" : "1", "m1", Json.money(user.deposit) + "元",
                "m2", "退款将在审核通过后转入您绑定的账户", "mode", mode);
    }

    private static JsonObject addDepositRecord(State state, Wallet wallet, String type, String typeName, double amount, JsonObject audit) {
        JsonObject record = Json.obj("id", state.nextId(), "type", type, "typeName", typeName, "time", Json.now(),
                "priceStr", Json.money(amount), "priceBelowStr", Json.str(audit, "p10"), "color", "2".equals(type) ? "#333333" : "#E0B368", "audit", audit);
        audit.addProperty("p11", Json.now());
        wallet.depositRecords.add(0, record);
        return record;
    }

    private static JsonObject depositRecord(Wallet wallet, String id) {
        return Json.find(wallet.depositRecords, "id", id, "记录不存在");
    }

    // SaveDepositRefundParams: reasons (ids or other text) and, on the account route, the Alipay uid or WeChat openId.
    private static Object requestRefund(Request req) {
        State.User user = req.user();
        if (req.param("refundReasonIds") == null && req.param("otherReason") == null) {
            throw new ApiError("请选择一个退款原因");
        }
        String refusal = refundRefusal(req.state, user);
        if (refusal != null) {
            throw new ApiError(refusal);
        }
        String source = req.param("refundSource", "0");
        String account = "1".equals(source) ? req.require("alipayuid") : "2".equals(source) ? req.require("openId") : "";
        if ("0".equals(source) && !"0".equals(Json.str(user.operator(), "refundMode")) && !Json.str(user.operator(), "refundMode").isEmpty()) {
            throw new ApiError("请选择退款账户");
        }
        addDepositRecord(req.state, wallet(user), "1", "押金退款", user.deposit, Json.obj("status", "1", "dayNum1", "1-3个工作日",
                "dayNum2", "7个工作日", "mark1", "您的退款申请已提交，正在审核", "mark2", "审核已通过，正在退款", "mark3", "",
                "p1", "押金退款", "p2", "1".equals(source) ? "支付宝" : "2".equals(source) ? "微信" : "原路退回",
                "p7", account, "p10", "审核中", "reasons", req.param("commenReasons", "") + req.param("otherReason", "")));
        return null;
    }

    private static Object cancelRefund(Request req) {
        State.User user = req.user();
        for (JsonObject record : wallet(user).depositRecords) {
            JsonObject audit = record.getAsJsonObject("audit");
            if ("1".equals(Json.str(audit, "status"))) {
                audit.addProperty("status", "4");
                audit.addProperty("p10", "已取消");
                audit.addProperty("mark3", "您已取消本次押金退款申请");
                record.addProperty("priceBelowStr", "已取消");
                return Json.obj("flag", "true");
            }
        }
        return Json.obj("flag", "false");
    }

    // ---- J34 pre-authorisation

    private static List<JsonObject> preauths(State.User user, String channel, String view) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : wallet(user).preauths) {
            if (Json.str(p, "channel").equals(channel)) {
                rows.add("list".equals(view) ? Json.obj("pId", Json.str(p, "pId"), "pType", "押金预授权",
                        "pStatus", "1".equals(Json.str(p, "status")) ? "冻结中" : "已解冻", "pTime", Json.str(p, "time")) : p);
            }
        }
        return rows;
    }

    private static JsonObject preauth(State.User user, String pId) {
        return Json.find(wallet(user).preauths, "pId", pId, "预授权记录不存在");
    }

    // AliPayPreAuthorUserAuthorDetail: the member's current (frozen) Alipay pre-authorisation, if any.
    private static Object alipayPreauth(Request req) {
        State.User user = req.user();
        JsonObject current = null;
        for (JsonObject p : preauths(user, "alipay", "raw")) {
            if (current == null && "1".equals(Json.str(p, "status"))) {
                current = p;
            }
        }
        JsonObject protocol = Json.obj("title", "支付宝预授权服务协议", "url", req.baseUrl() + "app_member/getpreAuthorDesc?operatorId="
                + Json.str(user.operator(), "operatorId"));
        JsonObject data = Json.obj("isPreauth", current == null ? "0" : "1", "preProtocol", protocol,
                "creditExplain", "开通支付宝预授权，用车无需缴纳押金", "preauthExplain", "预授权金额在您解冻前保持冻结");
        if (current != null) {
            data.addProperty("preauthPrice", Json.money(Json.num(current, "amount")));
            data.addProperty("freezePrice", Json.money(Json.num(current, "frozen")));
            data.addProperty("orderIdStr", Json.str(current, "pId"));
        }
        return data;
    }

    // CancleAliPreAuthorResult: unfreezes the pre-authorisation unless an order is still open.
    private static Object unfreeze(Request req) {
        State.User user = req.user();
        JsonObject p = preauth(user, req.require("orderCode"));
        if (!"1".equals(Json.str(p, "status"))) {
            return Json.obj("status", "0", "msg", "该预授权已解冻");
        }
        if (req.state.openOrder(user, false) != null || req.state.openOrder(user, true) != null) {
            return Json.obj("status", "0", "msg", "您有未完成的订单，暂不能取消预授权");
        }
        p.addProperty("status", "0");
        p.getAsJsonArray("changes").add(Json.obj("updateType", "解冻", "updateTime", Json.now(), "updatePrice", Json.money(Json.num(p, "frozen"))));
        p.addProperty("frozen", 0);
        user.info.addProperty("alipayPreauthStatus", "未授权");
        return Json.obj("status", "1", "msg", "预授权已取消，冻结金额将解冻退回");
    }

    // PreAuthInfo: the bank (UnionPay) pre-authorisations, each row a PreDetailInfo (p "1": has deductions to open).
    private static Object bankPreauths(Request req) {
        State.User user = req.user();
        double total = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : preauths(user, "union", "raw")) {
            total += Json.num(p, "frozen");
            rows.add(Json.obj("id", Json.str(p, "pId"), "typeName", "银联预授权", "tradeName", "预授权冻结", "tradeTime", Json.str(p, "time"),
                    "tradePrice", Json.money(Json.num(p, "amount")), "color", "1".equals(Json.str(p, "status")) ? "1" : "2",
                    "p", p.getAsJsonArray("deductions").size() > 0 ? "1" : "0"));
        }
        return Json.obj("totalPreauth", Json.money(total), "preaurhStatus", Json.str(user.info, "preauthStatus"),
                "preauthExplain", "预授权冻结的金额在还车结算后解冻", "preauthList", page(rows, req));
    }

    // ---- J35 invoices

    // Order payments not yet invoiced (a refused request, status 3, gives its amount back).
    private static double invoiceable(State.User user) {
        double total = wallet(user).paidForOrders;
        for (JsonObject invoice : user.invoices) {
            total -= "3".equals(Json.str(invoice, "invoiceStatus")) ? 0 : Json.num(invoice, "invoiceValue");
        }
        return Math.max(0, total);
    }

    // InvoiceInfo: p1 "1" e-invoices, p2 their contents; p4 "1" paper invoices, p3 theirs; listInvoice the member's
    // earlier titles.
    private static Object invoiceKinds(Request req) {
        JsonArray titles = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject invoice : req.user().invoices) {
            String header = Json.str(invoice, "invoiceHeader");
            if (!seen.contains(header)) {
                seen.add(header);
                titles.add(Json.obj("invoiceHeader", header, "taxRecognition", Json.str(invoice, "taxRecognition")));
            }
        }
        return Json.obj("p1", "1", "p2", Arrays.asList("汽车租赁服务", "租车服务费"), "p3", Arrays.asList("汽车租赁服务", "租车服务费"),
                "p4", "1", "listInvoice", titles);
    }

    // InvoiceAddRequest: invoiceKind 0 e-invoice to mailBox, 1 paper to receiver/address; classify 1 company (tax number).
    private static Object addInvoice(Request req) {
        State.User user = req.user();
        double value = req.number("invoiceValue");
        if (value < 1 || value > invoiceable(user) + 1e-9) {
            throw new ApiError("开票金额超出可开票额度");
        }
        String kind = req.require("invoiceKind");
        req.require("invoiceHeader");
        if ("1".equals(req.param("classify")) && req.param("taxRecognition") == null) {
            throw new ApiError("请填写纳税人识别号");
        }
        if ("0".equals(kind)) {
            req.require("mailBox");
        } else {
            req.require("receiver");
            req.require("receiverPhone");
            req.require("detailedAddress");
        }
        JsonObject invoice = Json.obj("id", req.state.nextId(), "invoiceValue", Json.money(value), "applyTime", String.valueOf(System.currentTimeMillis()),
                "invoiceStatus", "2", "remark", "", "sendingTime", "", "expressCompany", "", "courierNum", "",
                "invoiceCotent", "普通发票");
        for (String field : new String[]{"invoiceHeader", "invoiceKind", "classify", "taxRecognition", "mailBox", "receiver", "receiverPhone",
                "address", "detailedAddress", "invoiceContent", "userRemark", "companyAddress", "companyPhone", "depoistBank", "acount"}) {
            invoice.addProperty(field, req.param(field, ""));
        }
        user.invoices.add(0, invoice);
        return null;
    }
}
