/*
 * Holds a route, driver and plate as strings, each stored and returned unchanged through a getter
 * and setter; unset fields are null.
 */
package com.nornelia.model;

public class TripInfo {
	private String route;
	private String driver;
	private String plate;

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}
}
