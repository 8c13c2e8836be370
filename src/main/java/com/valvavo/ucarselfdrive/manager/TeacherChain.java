package com.valvavo.ucarselfdrive.manager;

/**
 * 指导
 */
public class TeacherChain {

    /**
     * MainActivity 车站Fragment指导
     */
    public static final String MAIN_ACTIVITY_CAR_STATION_FRAGMENT = "main_activity_car_station_fragment";
    /**
     * MainActivity 用车Fragment指导
     */
    public static final String MAIN_ACTIVITY_CAR_USEING_FRAGMENT = "main_activity_car_useing_fragment";

    /**
     * MainActivity 拍照用车指导
     */
    public static final String MAIN_ACTIVITY_TAKE_PHOTO_USE_CAR = "main_activity_take_photo_use_car";
}
