/*
 * Ticket model that Gson fills from the server's ticket JSON and that moves between screens as
 * that JSON through JsonParcelable's Creator. Fields are read only through getters; getId and
 * getTitle return ticketId and name under a second pair of names, and Status's getName likewise
 * returns state. The nested Status holds the ticket's current station, dock, bike and timing data.
 */
package br.com.renvavex.plataformamobc.data.models;

import android.os.Parcelable;

/** A bike-share ticket (pass) and its status. */
public class Ticket extends JsonParcelable {
    /**
     * Typed as Parcelable.Creator so Android finds this CREATOR field by name when unparcelling.
     */
    public static final Parcelable.Creator<Ticket> CREATOR = new JsonParcelable.Creator<>(Ticket.class);

    private Status status;
    private String ticketId;
    private String token;
    private String name;
    private String number;
    private String description;
    private String expiration;
    private String type;
    private String alertMessage;
    private String renovationMode;
    /**
     * Boxed Booleans stay null when the JSON lacks them, so callers must test for null rather than
     * unbox.
     */
    private Boolean hasAlert;
    private Boolean highlighted;

    public Status getStatus() { return status; }

    public String getTicketId() { return ticketId; }

    public String getToken() { return token; }

    public String getName() { return name; }

    public String getNumber() { return number; }

    public String getDescription() { return description; }

    public String getExpiration() { return expiration; }

    public String getType() { return type; }

    public String getAlertMessage() { return alertMessage; }

    public String getRenovationMode() { return renovationMode; }

    public Boolean getHasAlert() { return hasAlert; }

    public Boolean getHighlighted() { return highlighted; }

    // The map's ticket card: its subscription, whether it is active, start and value; id and title are ticketId and name.
    private String subscription;
    private Boolean active;
    private String startTime;
    private String value;

    public String getId() { return ticketId; }

    public String getTitle() { return name; }

    public String getSubscription() { return subscription; }

    public Boolean getActive() { return active; }

    public String getStartTime() { return startTime; }

    public String getValue() { return value; }

    /** The ticket's status: code 3 carries a detail and a level (0 green .. 4 black). */
    public static class Status {
        private String description;
        private String detail;
        /**
         * A primitive int, so a code missing from the JSON reads as 0.
         */
        private int code;
        /**
         * Also a primitive, so an absent level likewise reads as 0.
         */
        private int level;
        private String state;
        private String stationId;
        private String stationName;
        private String positionNumber;
        private String bikeNumber;
        /**
         * Boxed Long, so a missing start time stays null rather than becoming 0.
         */
        private Long startTime;
        private Boolean running;

        public String getDescription() { return description; }

        public String getDetail() { return detail; }

        public int getCode() { return code; }

        public int getLevel() { return level; }

        /** BLOCKED, AVAILABLE, TRIP or RESERVED. */
        public String getState() { return state; }

        /**
         * Same value as getState, under the name other readers use.
         */
        public String getName() { return state; }

        public String getStationId() { return stationId; }

        public String getStationName() { return stationName; }

        public String getPositionNumber() { return positionNumber; }

        public String getBikeNumber() { return bikeNumber; }

        /** When the trip or reservation started, in epoch milliseconds. */
        public Long getStartTime() { return startTime; }

        /**
         * Null when the server sent no running flag.
         */
        public Boolean getRunning() { return running; }
    }
}
