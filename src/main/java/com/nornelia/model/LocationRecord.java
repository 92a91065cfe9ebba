/*
 * Carries one location sample as ten string fields, each with a plain getter and setter. Numeric
 * quantities such as latitude, speed, altitude and mileage are kept as text, so any parsing or
 * unit handling belongs to the code that fills or reads the record.
 */
package com.nornelia.model;

public class LocationRecord {
	/**
	 * Latitude and longitude are separate fields, so a caller must set both for a usable point.
	 */
	private String lat;
	private String time;
	private String lng;
	private String speed;
	private String direction;
	private String altitude;
	private String mileage;
	/**
	 * Alarm and status are text as well, and this class applies no format to them.
	 */
	private String alarm;
	private String accuracy;
	private String status;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
