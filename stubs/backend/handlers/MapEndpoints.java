// Part of the stand-in for the app's backend server (see backend.BackendStandIn): the main map's stations, cars,
// chargers and parking sites (DataAndMarkerManager, CarStationActivity, PartSiteDetailInfoActivity).
package backend.handlers;

import backend.ApiError;
import backend.Json;
import backend.Request;
import backend.Routes;
import backend.State;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MapEndpoints {
    // How far the search lists reach from the point they are asked about.
    private static final double SEARCH_RADIUS_METRES = 50000;

    private MapEndpoints() {
    }

    public static void register(Routes r) {
        r.post("app_gaoDeCar_v2/getIndexCarData", MapEndpoints::carStations);
        r.post("app_gaoDeCar_v2/getIndexCarListDetails", MapEndpoints::stationCars);
        r.post("app_gaoDeCar/carRefresh", MapEndpoints::refresh);
        r.post("use_car/getCarList2C", req -> searchCars(req, false));
        r.post("use_car/getCarList2BC", req -> searchCars(req, false));
        r.post("use_car/getCarList2B_TAB", req -> searchCars(req, true));
        r.post("use_car/getSysRailDrawList2C", MapEndpoints::parkingSites);
        r.post("use_car/getSysRailDrawList2BC", MapEndpoints::parkingSites);
        r.post("use_car/getSysRailDrawList2B_TAB", MapEndpoints::parkingSites);
        r.post("app_gaoDeCharging/getChargs", MapEndpoints::chargers);
        r.post("app_gaoDeCharging/getAllChargingList", MapEndpoints::chargers);
        r.post("app_gaoDeCharging/getSimplifyStationInfo", MapEndpoints::charger);
        r.post("app_carinfo/selectSailDraw", MapEndpoints::stationAreas);
        r.post("app_carrail/getRailDrawDetails", MapEndpoints::railDetails);
        r.page("app_opecar/getChargigDetailPage.html", MapEndpoints::priceRulePage);
        r.image("app_carrail/railImage", req -> Photos.solid(req.require("railId").hashCode() + (int) req.number("n")));
    }

    // Company cars (isCompany "1") show for B users (userType "3" on the map, the B_TAB lists), the others for the rest.
    static boolean shown(JsonObject car, boolean company) {
        return "1".equals(Json.str(car, "isCompany")) == company;
    }

    private static double metres(Request req, JsonObject o) {
        return State.distance(req.number("latitude"), req.number("longitude"), Json.num(o, "latitude"), Json.num(o, "longitude"));
    }

    // CarStationDatas: p2 limit distance, p1 CarStation list: one per station with its free cars (p1 station id,
    // p5 count), and one per free car parked outside a station (p2 car id).
    private static Object carStations(Request req) {
        req.userOrNull();
        boolean company = "3".equals(req.param("userType"));
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject station : req.state.stations) {
            int count = 0;
            for (JsonObject car : req.state.freeCarsAt(Json.str(station, "railId"))) {
                count += shown(car, company) ? 1 : 0;
            }
            points.add(Json.obj("p1", Json.str(station, "railId"), "p3", Json.str(station, "longitude"), "p4", Json.str(station, "latitude"),
                    "p5", String.valueOf(count), "p6", "1", "p7", "0", "address", Json.str(station, "address"), "isLimit", "0",
                    "p8", Json.str(station, "open24h"), "p9", "1", "p10", Json.str(station, "openTime")));
        }
        for (JsonObject car : req.state.cars) {
            if (Json.str(car, "p2").isEmpty() && req.state.isCarFree(car) && shown(car, company)) {
                points.add(Json.obj("p2", Json.str(car, "id"), "p3", Json.str(car, "longitude"), "p4", Json.str(car, "latitude"),
                        "p5", "1", "p6", "1", "p7", "0", "address", Json.str(car, "address"), "isLimit", Json.str(car, "isLimit"),
                        "p8", "1", "p9", "1", "p10", "00:00-24:00"));
            }
        }
        return Json.obj("p2", "5000", "p1", points);
    }

    // CarStationCarsInfo: p1 station id, p2 its name, p3 its free cars (or the one car asked for by carId), p11 the price rule.
    private static Object stationCars(Request req) {
        req.userOrNull();
        boolean company = "3".equals(req.param("userType"));
        String railId = req.param("railId");
        List<JsonObject> cars = new ArrayList<>();
        if (railId != null) {
            JsonObject station = req.state.station(railId);
            if (station == null) {
                throw new ApiError("站点不存在");
            }
            for (JsonObject car : req.state.freeCarsAt(railId)) {
                if (shown(car, company)) {
                    cars.add(car);
                }
            }
            return Json.obj("p1", railId, "p2", Json.str(station, "name"), "p3", cars, "p11", Json.str(station, "priceRule"), "p6", "0");
        }
        JsonObject car = req.state.car(req.require("carId"));
        if (car == null || !req.state.isCarFree(car)) {
            throw new ApiError("[-8]", "车辆已被预约或不在服务中");
        }
        cars.add(car);
        return Json.obj("p1", "", "p2", Json.str(car, "address"), "p3", cars, "p11", "", "p6", "0");
    }

    // CarRefrash: codeNum "1" when cars changed since this client last asked; the sites and chargers don't change here.
    private static Object refresh(Request req) {
        State.User user = req.userOrNull();
        String client = user != null ? user.userId : req.param("imei", "anonymous");
        return Json.obj("codeNum", req.state.carsChangedSince(client) ? "1" : "0", "parkingSpaceStatus", "0", "chargingPileStatus", "0");
    }

    // Car list near the point, nearest first; carEnergyType filters on the power type (Car.p100).
    private static Object searchCars(Request req, boolean company) {
        req.userOrNull();
        String energy = req.param("carEnergyType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject car : req.state.cars) {
            if (req.state.isCarFree(car) && shown(car, company) && (energy == null || energy.equals(Json.str(car, "p100")))
                    && metres(req, car) <= SEARCH_RADIUS_METRES) {
                JsonObject copy = car.deepCopy();
                copy.addProperty("distance", (int) metres(req, car));
                found.add(copy);
            }
        }
        found.sort(Comparator.comparingInt(c -> c.get("distance").getAsInt()));
        return found;
    }

    // PartSite list: every station and parking site, with its spaces (cars parked there take spaces) and return area.
    private static Object parkingSites(Request req) {
        req.userOrNull();
        List<JsonObject> sites = new ArrayList<>();
        for (JsonObject rail : req.state.rails()) {
            String railId = Json.str(rail, "railId");
            int total = (int) Json.num(rail, "parkingSpaces");
            int parked = req.state.carsAt(railId).size();
            JsonObject site = Json.obj("id", railId, "name", Json.str(rail, "name"), "longitude", Json.str(rail, "longitude"),
                    "latitude", Json.str(rail, "latitude"), "parkingSpaceNum", String.valueOf(total),
                    "parkingSpaceInUseNum", String.valueOf(parked), "parkingSpaceSurplusNum", String.valueOf(Math.max(0, total - parked)),
                    "returnCarArea", String.join(",", Json.GSON.fromJson(rail.get("area"), String[].class)), "status", "1", "canUse", true,
                    "railGps", Json.str(rail, "longitude") + "," + Json.str(rail, "latitude"), "railAddress", Json.str(rail, "address"),
                    "p8", Json.str(rail, "open24h"), "p9", "1", "p10", Json.str(rail, "openTime"), "type", "0");
            if (req.param("latitude") != null) {
                site.addProperty("distance", (int) metres(req, rail));
            }
            sites.add(site);
        }
        return sites;
    }

    private static Object chargers(Request req) {
        req.userOrNull();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject charger : req.state.chargers) {
            JsonObject copy = charger.deepCopy();
            if (req.param("latitude") != null) {
                copy.addProperty("distance", (int) metres(req, charger));
            }
            list.add(copy);
        }
        return list;
    }

    private static Object charger(Request req) {
        return Json.find(req.state.chargers, "stationCode", req.require("stationCode"), "充电站不存在");
    }

    // StationArea list: each station's return area as lon,lat,lon,lat...
    private static Object stationAreas(Request req) {
        req.userOrNull();
        List<JsonObject> areas = new ArrayList<>();
        for (JsonObject rail : req.state.rails()) {
            areas.add(Json.obj("returncararea", rail.get("area")));
        }
        return areas;
    }

    // RaildDrawDetails: p3 name, p1 images, p4 "lon,lat", p10 opening time, p2 address and counts.
    private static Object railDetails(Request req) {
        JsonObject rail = req.state.station(req.require("railId"));
        if (rail == null) {
            throw new ApiError("站点不存在");
        }
        String railId = Json.str(rail, "railId");
        int total = (int) Json.num(rail, "parkingSpaces");
        int parked = req.state.carsAt(railId).size();
        int chargers = 0;
        for (JsonObject charger : req.state.chargers) {
            chargers += State.distance(Json.num(rail, "latitude"), Json.num(rail, "longitude"), Json.num(charger, "latitude"), Json.num(charger, "longitude")) < 1000 ? 1 : 0;
        }
        List<String> images = new ArrayList<>();
        for (com.google.gson.JsonElement image : rail.getAsJsonArray("images")) {
            images.add(req.baseUrl() + image.getAsString());
        }
        return Json.obj("p3", Json.str(rail, "name"), "p1", images, "p4", Json.str(rail, "longitude") + "," + Json.str(rail, "latitude"),
                "p10", Json.str(rail, "openTime"), "p2", Json.obj("p1", Json.str(rail, "address"), "p2", String.valueOf(total),
                        "p3", String.valueOf(Math.max(0, total - parked)), "p4", String.valueOf(chargers),
                        "p5", String.valueOf(req.state.freeCarsAt(railId).size())));
    }

    // The price rule page CarStationActivity opens for a car (by plate).
    private static String priceRulePage(Request req) {
        JsonObject car = req.state.carByPlate(req.require("plate"));
        if (car == null) {
            throw new ApiError("车辆不存在");
        }
        return "<html><head><meta charset=\"utf-8\"><title>计费规则</title></head><body><h3>" + Json.str(car, "carName") + " "
                + Json.str(car, "plateNum") + "</h3><p>启动费：" + Json.str(car, "startCharge") + "元</p><p>时长费："
                + Json.str(car, "timeBeyondPrice") + "元/分钟</p><p>里程费：" + Json.str(car, "mileageStartPrice")
                + "元/公里</p><p>不计免赔：" + Json.str(car, "safePrice") + "元/24小时</p></body></html>";
    }
}
