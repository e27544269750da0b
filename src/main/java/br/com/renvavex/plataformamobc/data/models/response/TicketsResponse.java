package br.com.renvavex.plataformamobc.data.models.response;

import java.util.ArrayList;

import br.com.renvavex.plataformamobc.data.models.ErrorMessage;
import br.com.renvavex.plataformamobc.data.models.Ticket;

/** The server's answer with the user's tickets. */
public class TicketsResponse {
    private Data data;
    private ErrorMessage errorMessage;

    public Data getData() { return data; }

    public ErrorMessage getErrorMessage() { return errorMessage; }

    public static class Data {
        private ArrayList<Ticket> tickets;

        public ArrayList<Ticket> getTickets() { return tickets; }
    }
}
