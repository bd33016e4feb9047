/*
 * Receives the city name taken from each location update.
 */
package com.ellatix.app.location;

public interface CityListener{
		void onCity(String city);
}
