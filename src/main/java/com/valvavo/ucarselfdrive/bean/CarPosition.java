/*
 * Mutable, serializable record of a car position report: coordinates, altitude, speed, direction
 * and several IDs and timestamps, all stored as strings except type. Every field is public and
 * also has a matching getter and setter that read or write that same field. Callers can therefore
 * use either path and will see the same value.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class CarPosition implements Serializable {
    /**
     * Several fields (Speed, Stars, Direction, MsgID, DevID, Altitude) start with a capital
     * letter. Their setters take lower-case parameters but still write these capitalised fields.
     */
    public String Speed;
    public String addTime;
    public String Stars;
    /**
     * Latitude and longitude are kept as text, so callers must parse them before doing arithmetic.
     * Nothing in this class checks their format.
     */
    public String latitude;
    /**
     * This is the only non-string field, so an instance whose type was never set reports 0.
     */
    public int type;
    public String area_id;
    public String travel_time;
    public String Direction;
    public String MsgID;
    public String is_delete;
    public String start_time;
    /**
     * This record ID is a separate field from car_id, and no method in the class links the two.
     */
    public String id;
    //车的id
    public String car_id;
    public String DevID;
    public String longitude;
    public String Altitude;

    public void setSpeed(String speed) {
        this.Speed = speed;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setStars(String stars) {
        this.Stars = stars;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setTravel_time(String travel_time) {
        this.travel_time = travel_time;
    }

    public void setDirection(String direction) {
        this.Direction = direction;
    }

    public void setMsgID(String msgID) {
        this.MsgID = msgID;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setDevID(String devID) {
        this.DevID = devID;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(String altitude) {
        this.Altitude = altitude;
    }

    public String getSpeed() {
        return Speed;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getStars() {
        return Stars;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getType() {
        return type;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getTravel_time() {
        return travel_time;
    }

    public String getDirection() {
        return Direction;
    }

    public String getMsgID() {
        return MsgID;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getId() {
        return id;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getDevID() {
        return DevID;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAltitude() {
        return Altitude;
    }
}
