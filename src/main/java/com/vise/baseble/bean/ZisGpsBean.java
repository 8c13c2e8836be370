/*
 * Decodes GPS fixes from two binary layouts and estimates the distance travelled over a list of
 * fixes. createBean2 reads six time bytes and a speed in knots, while createBean3 reads a
 * four-byte seconds count and a two-byte speed. Both use ConverTude2Double for coordinates and
 * return null on any exception. calcGpsMilage passes the list through speedFilter, then
 * distanceFilter, and sums great-circle distances between the points that survive.
 */
package com.vise.baseble.bean;

import com.vise.baseble.utils.ConvertHelper;
import com.vise.baseble.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.List;

public class ZisGpsBean extends ZisBaseBean {
    /**
     * Creation time in milliseconds
     */
    public long CreatedTime = System.currentTimeMillis();
    /**
     * Unit: millisecond, GPS time in UTC
     */
    public long GpsTime;
    /**
     * Longitude in degrees
     */
    public double Longitude;
    /**
     * Latitude in degrees
     */
    public double Latitude;
    /**
     * Capped at 30000
     */
    public int Altitude;
    /**
     * Unit: km/h
     */
    public int Speed;
    /**
     * Heading
     */
    public int Direction;
    /**
     * -1 when not reported
     */
    public int SalState;
    /**
     * Satellite count
     */
    public int SalCount;
    /**
     * -1 when not reported
     */
    public int BindState;

    /**
     * Reads 20 bytes from offset. First come six time bytes for DateTimeHelper.getTimeOfUTC, with
     * 2000 added to the first, then four-byte longitude and latitude, one byte each of speed and
     * direction, two altitude bytes, SalState and SalCount. A buffer that is too short yields
     * null.
     */
    public static ZisGpsBean createBean2(int deviceVersion, String IDC, long RecTime, byte[] bodyBuffer, int offset) {
        ZisGpsBean bean = null;
        try {
            bean = new ZisGpsBean();
            bean.IDC = IDC;
            bean.ReceivedTime = RecTime;
            int i = offset;
            bean.GpsTime = DateTimeHelper.getTimeOfUTC(2000 + (bodyBuffer[i] & 0XFF),
                    bodyBuffer[i + 1] & 0XFF, bodyBuffer[i + 2] & 0XFF, bodyBuffer[i + 3] & 0XFF,
                    bodyBuffer[i + 4] & 0XFF, bodyBuffer[i + 5] & 0XFF);
            i += 6;
            bean.Longitude = ConverTude2Double(bodyBuffer, i);
            i += 4;
            bean.Latitude = ConverTude2Double(bodyBuffer, i);
            i += 4;

            // Speed: knots to km/h
            bean.Speed = (int) ((bodyBuffer[i] & 0XFF) * 1.852);
            i++;

            bean.Direction = (bodyBuffer[i] & 0XFF);
            i++;

            bean.Altitude = Math.min(30000,
                    ConvertHelper.bytesToInt(bodyBuffer[i], bodyBuffer[i + 1]));
            i += 2;

            bean.BindState = -1;
            bean.SalState = bodyBuffer[i] & 0XFF;
            i++;

            bean.SalCount = bodyBuffer[i] & 0XFF;
            i++;

        } catch (Exception e) {
            bean = null;
        }
        return bean;
    }

    /**
     * Reads 18 bytes from offset: four-byte seconds, longitude, latitude, two-byte speed,
     * direction, two-byte altitude, BindState and SalCount. SalState is fixed at -1.
     */
    public static ZisGpsBean createBean3(String IDC, long RecTime, byte[] bodyBuffer, int offset) {
        ZisGpsBean bean = null;
        try {
            bean = new ZisGpsBean();
            bean.IDC = IDC;
            bean.ReceivedTime = RecTime;
            int i = offset;
            // The long literal makes the multiplication by 1000 happen in long arithmetic, so
            // second counts above about 2.1 million do not overflow int.
            bean.GpsTime = 1000L * ConvertHelper.bytesToInt(bodyBuffer[i],
                    bodyBuffer[i + 1], bodyBuffer[i + 2], bodyBuffer[i + 3]);
            i += 4;
            bean.Longitude = ConverTude2Double(bodyBuffer, i);
            i += 4;
            bean.Latitude = ConverTude2Double(bodyBuffer, i);
            i += 4;
            // Integer division drops the last digit, so a raw value of 125 becomes 12.
            bean.Speed = ConvertHelper.bytesToInt(bodyBuffer[i], bodyBuffer[i + 1]) / 10;
            i += 2;
            bean.Direction = (bodyBuffer[i] & 0XFF);
            i++;
            bean.Altitude = Math.min(30000,
                    ConvertHelper.bytesToInt(bodyBuffer[i], bodyBuffer[i + 1]));
            i += 2;
            bean.SalState = -1;
            bean.BindState = bodyBuffer[i] & 0XFF;
            i++;
            bean.SalCount = bodyBuffer[i] & 0XFF;
            i++;
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    public static long getGpsTime(byte[] bodyBuffer, int offset) {
        long l = -1;
        try {
            int i = offset;
            // Returns -1 unless the first byte, which is added to 2000 as the year, lies in
            // 14..24. The thrown exception is caught below only to reach that -1.
            if (bodyBuffer[i] < 14 || bodyBuffer[i] > 24) {
                throw new Exception();
            }
            l = DateTimeHelper.getTimeOfUTC(2000 + (bodyBuffer[i] & 0XFF),
                    bodyBuffer[i + 1] & 0XFF, bodyBuffer[i + 2] & 0XFF, bodyBuffer[i + 3] & 0XFF,
                    bodyBuffer[i + 4] & 0XFF, bodyBuffer[i + 5] & 0XFF);
        } catch (Exception e) {
        }
        return l;
    }

    public static long getGpsTime3(byte[] bodyBuffer, int offset) {
        long l = -1;
        try {
            int i = offset;
            // Four zero bytes give -1; the cast to long before multiplying by 1000 avoids int
            // overflow.
            if ((bodyBuffer[i] & 0XFF) == 0 && (bodyBuffer[i + 1] & 0XFF) == 0
                    && (bodyBuffer[i + 2] & 0XFF) == 0 && (bodyBuffer[i + 3] & 0XFF) == 0) {
                throw new Exception();
            }
            l = (long) ConvertHelper.bytesToInt(bodyBuffer[i], bodyBuffer[i + 1], bodyBuffer[i + 2],
                    bodyBuffer[i + 3]) * 1000;
        } catch (Exception e) {

        }
        return l;
    }

    public static boolean isValidGps2(byte[] bodyBuffer, int offset) {
        // Offset plus 6 is where createBean2 reads longitude; the fix counts as valid when any of
        // those four bytes is non-zero.
        int i = offset + 2 + 4;
        if ((bodyBuffer[i] & 0XFF) != 0 || (bodyBuffer[i + 1] & 0XFF) != 0
                || (bodyBuffer[i + 2] & 0XFF) != 0 || (bodyBuffer[i + 3] & 0XFF) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidGps3(byte[] bodyBuffer, int offset) {
        // Offset plus 17 is the byte createBean3 stores as BindState; values above 1 count as
        // valid.
        int i = offset + 4 + 4 + 4 + 2 + 1 + 2;
        if ((bodyBuffer[i] & 0XFF) > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The unsigned bytes are degrees, whole minutes, hundredths of a minute and ten-thousandths of
     * a minute. For example, 116, 23, 45, 67 gives 23.4567 minutes, which is 0.390945 degrees, for
     * 116.390945 in total. No byte carries a sign, so the result is never negative.
     */
    public static double ConverTude2Double(byte[] bodyBuffer, int offset) {
        int i = offset;
        int londu = bodyBuffer[i] & 0XFF;
        i++;
        int lonfen1 = bodyBuffer[i] & 0XFF;
        i++;
        double lonfen2 = ((bodyBuffer[i] & 0XFF) * 1.00 / 100);
        i++;
        double lonfen3 = ((bodyBuffer[i] & 0XFF) * 1.00 / 10000);
        i++;
        double lond = ((lonfen1 + lonfen2 + lonfen3) * 1.00 / 60);
        return londu + lond;
    }

    /**
     * Drops stationary stretches. When a point and the next two all have Speed at most 3, the
     * first is kept and the rest are skipped until a point and its next two all exceed 3; that
     * point is kept. Example speeds 0,0,0,0,5,6,7 keep indices 0, 4, 5 and 6.
     */
    private static List<ZisGpsBean> speedFilter(List<ZisGpsBean> sps) {
        List<ZisGpsBean> rps = new ArrayList<ZisGpsBean>();
        int maxSpeed = 3;
        int maxLoop = 3;
        boolean isFilter = false;

        // 静止时过滤
        for (int i = 0; i < sps.size(); i++) {
            if (!isFilter) {
                rps.add(sps.get(i));
                boolean isExist = true;
                for (int j = 0; j < maxLoop; j++) {
                    if ((i + j) < sps.size()
                            && sps.get(i + j).Speed <= maxSpeed) {

                    } else {
                        isExist = false;
                        break;
                    }
                }
                if (isExist) {
                    isFilter = !isFilter;
                    // the loop increment adds the last step
                    i += maxLoop - 1;
                }
            } else {
                boolean isExist = true;
                for (int j = 0; j < maxLoop; j++) {
                    if ((i + j) < sps.size()
                            && sps.get(i + j).Speed > maxSpeed) {

                    } else {
                        isExist = false;
                        break;
                    }
                }
                if (isExist) {
                    isFilter = !isFilter;
                    rps.add(sps.get(i));
                }
            }
        }
        return rps;
    }

    /**
     * Each point is tested against up to five later points. Once fewer than five follow and more
     * points lie before it than after, it is tested against up to five earlier points instead,
     * nearest first. With ten points, index 6 is compared with 5, 4, 3, 2 and 1, while index 4
     * uses 5 to 9.
     */
    private static List<ZisGpsBean> distanceFilter(List<ZisGpsBean> ds) {
        int ArrayCount = 5;
        List<ZisGpsBean> rps = new ArrayList<ZisGpsBean>();
        int m, len;
        len = ds.size();
        List<ZisGpsBean> temps = new ArrayList<ZisGpsBean>();
        for (int i = 0; i < len; i++) {
            // 结尾处特殊处理
            m = len - i - 1;
            if (m < ArrayCount && i > m) {
                temps.clear();
                for (int j = i - 1; j >= 0 && temps.size() != ArrayCount; j--) {
                    temps.add(ds.get(j));
                }
                if (isValidDistanceInArray(ArrayCount, ds.get(i), temps, 0)) {
                    rps.add(ds.get(i));
                }
            } else {
                if (isValidDistanceInArray(ArrayCount, ds.get(i), ds, i + 1)) {
                    rps.add(ds.get(i));
                }
            }
        }
        return rps;
    }

    /**
     * 获取某一个数据是否为有效点
     *
     * @param d 待检测数据
     * @param ds 参照数据
     * @param start 开始索引
     * @return true有效点 false无效点
     */
    private static boolean isValidDistanceInArray(int ArrayCount, ZisGpsBean d,
                                                  List<ZisGpsBean> ds, int start) {
        // Counts valid (m) and invalid (n) pairs over up to ArrayCount references from start. With
        // five references sn is 3, so three valid pairs and no invalid ones accept early, and
        // three invalid pairs and no valid ones reject early. Running out of references rejects
        // only when every pair seen was invalid. A matching GpsTime rejects at once.
        int len = ds.size();
        int m = 0;
        int n = m;
        boolean isValid = true;
        int sn = ArrayCount / 2 + 1;
        int j = 0;
        for (j = 0; j < ArrayCount; j++) {
            if (start + j >= len) {
                if (m == 0 && n > 0) {
                    isValid = false;
                }
                break;
            }
            if (d.GpsTime == ds.get(start + j).GpsTime) {
                isValid = false;
                break;
            }

            // 有效点判断
            if (isValidDistance(d, ds.get(start + j))) {
                m++;
            } else {
                n++;
            }
            // 有效点超过半数就跳出循环
            if (m == sn && n == 0) {
                break;
            }
            // 无效点超过半数就返回false
            if (n == sn && m == 0) {
                isValid = false;
                break;
            }
        }
        // Reached only when all references were compared without an early exit; more invalid than
        // valid pairs rejects the point.
        if (j == ArrayCount && n > m) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * 判断两个点是否有效
     *
     * @param d1 点1
     * @param d2 点2
     * @return true有效 false无效
     */
    private static boolean isValidDistance(ZisGpsBean d1, ZisGpsBean d2) {
        // The millisecond difference is divided as a long, so fractions of a second are dropped:
        // 1500 ms counts as 1 second.
        boolean ret = false;

        // 时间差
        double sec = Math.abs(d1.GpsTime - d2.GpsTime) / 1000;

        // 空间距离
        double d = distance(d1.Longitude, d1.Latitude, d2.Longitude, d2.Latitude);

        // Since 60 is below 65, a pair is valid exactly when the fixes are at least one second
        // apart and at most 60 metres per second separate them. At zero seconds any positive
        // distance fails the first test, and 0/0 is NaN, so such pairs are always invalid.
        if (d > 60 * Math.abs(sec)) {
        } else {
            if (d / sec < 65) { // 230km每小时
                ret = true;
            }
            if (!ret) {
            }
        }
        return ret;
    }


    /**
     * 可以计算大圆航线距离 圆心角的单位为**度**
     * 返回的的是与GPS单位相关的球面上两点之间的最短距离 这个距离为球面上大圆航线的距离单位和 R相关为 米
     *
     * @param long1 点1经度
     * @param lat1 点1纬度
     * @param long2 点2经度
     * @param lat2 点2纬度
     * @return 距离，单位米
     */
    public static double distance(double long1, double lat1, double long2,
                                  double lat2) {
        // Haversine formula on a sphere of radius 6378137 m, with inputs in degrees. Two points
        // one degree of latitude apart on the same meridian come out at about 111319 m.
        double R = 6378137; // 地球半径
        double a, b;
        a = lat1 * Math.PI / 180.0 - lat2 * Math.PI / 180.0;
        b = (long1 - long2) * Math.PI / 180.0;
        double d = 2 * R
                * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(lat1 * Math.PI / 180.0)
                * Math.cos(lat2 * Math.PI / 180.0)
                * Math.pow(Math.sin(b / 2), 2)));
        return d;
    }

    /**
     * 计算行驶里程
     *
     * @param ds 需要计算的GPS信息
     * @return 行驶里程为m
     */
    public static int calcGpsMilage(List<ZisGpsBean> ds) {
        // 距离过滤
        ds = distanceFilter(speedFilter(ds));

        // 距离计算
        double tempMil = 0.00;
        // Sums distances between consecutive filtered points and rounds half up through the +0.5
        // cast; fewer than two points give 0.
        int n = ds.size();
        for (int i = 0; i < n - 1; i++) {
            double mil = distance(ds.get(i).Longitude, ds.get(i).Latitude,
                    ds.get(i + 1).Longitude, ds.get(i + 1).Latitude);
            tempMil += mil;
        }
        return (int) (0.5 + tempMil);
    }

    @Override
    public String toString() {
        return "ZisGpsBean{" +
                "CreatedTime=" + CreatedTime +
                ", GpsTime=" + GpsTime +
                ", Longitude=" + Longitude +
                ", Latitude=" + Latitude +
                ", Altitude=" + Altitude +
                ", Speed=" + Speed +
                ", Direction=" + Direction +
                ", SalState=" + SalState +
                ", SalCount=" + SalCount +
                ", BindState=" + BindState +
                '}';
    }
}
