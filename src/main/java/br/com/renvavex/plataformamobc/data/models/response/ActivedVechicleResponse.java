/*
 * Gson target for the map call's answer: a top-level message plus ActiveData with the error
 * message, station and vehicle lists, heat-map points and the user. Parts whose shape varies stay
 * as raw JsonElement for callers to parse.
 */
package br.com.renvavex.plataformamobc.data.models.response;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import br.com.renvavex.plataformamobc.data.models.BikeStation;
import br.com.renvavex.plataformamobc.data.models.ErrorMessage;
import br.com.renvavex.plataformamobc.data.models.User;
import br.com.renvavex.plataformamobc.data.models.Vehicle;
import com.google.android.gms.maps.model.LatLng;

/** The map screen's data: the user's vehicles in use, the stations, the heat map and the user. */
public class ActivedVechicleResponse {
    private String message;
    /**
     * Starts as an empty ActiveData, so an answer without a data key still yields a non-null
     * object whose fields are null.
     */
    private ActiveData data = new ActiveData();

    public String getMessage() { return message; }

    public ActiveData getData() { return data; }

    public static class ActiveData {
        private ErrorMessage errorMessage;
        private ArrayList<BikeStation> stations;
        /**
         * Named bikes but typed as Vehicle, so each entry carries the vehicle fields.
         */
        private ArrayList<Vehicle> bikes;
        private JsonElement pilotHistory;
        private JsonElement debitAccounts;
        private ArrayList<LatLng> heatMap;
        private JsonElement mapPlot;
        private User user;

        public ErrorMessage getErrorMessage() { return errorMessage; }

        public ArrayList<BikeStation> getStations() { return stations; }

        public ArrayList<Vehicle> getBikes() { return bikes; }

        public JsonElement getPilotHistory() { return pilotHistory; }

        public JsonElement getDebitAccounts() { return debitAccounts; }

        public ArrayList<LatLng> getHeatMap() { return heatMap; }

        public JsonElement getMapPlot() { return mapPlot; }

        public User getUser() { return user; }
    }
}
