/*
 * Gson target for the tickets answer: the error message through WsAnswer, and Data with the ticket
 * list, the user and the distance-check settings with their near and far images and messages.
 */
package br.com.renvavex.plataformamobc.data.models.response;

import java.util.ArrayList;

import br.com.renvavex.plataformamobc.data.models.ErrorMessage;
import br.com.renvavex.plataformamobc.data.models.Ticket;
import br.com.renvavex.plataformamobc.data.models.User;

/** The server's answer with the user's tickets. */
public class TicketsResponse implements helpers.WsAnswer {
    private Data data;
    private ErrorMessage errorMessage;

    public Data getData() { return data; }

    public ErrorMessage getErrorMessage() { return errorMessage; }

    public static class Data {
        /**
         * Null, not empty, when the JSON has no tickets key.
         */
        private ArrayList<Ticket> tickets;
        private User user;
        /**
         * Boxed, so each setting reads null when the server leaves it out; callers must not unbox
         * it without a check.
         */
        private Boolean distanceCheckEnabled;
        private Double distanceLimit;
        private String farImageUrl;
        private String farMessage;
        private String nearImageUrl;
        private String nearMessage;

        public ArrayList<Ticket> getTickets() { return tickets; }

        public User getUser() { return user; }

        public Boolean getDistanceCheckEnabled() { return distanceCheckEnabled; }

        public Double getDistanceLimit() { return distanceLimit; }

        public String getFarImageUrl() { return farImageUrl; }

        public String getFarMessage() { return farMessage; }

        public String getNearImageUrl() { return nearImageUrl; }

        public String getNearMessage() { return nearMessage; }
    }
}
