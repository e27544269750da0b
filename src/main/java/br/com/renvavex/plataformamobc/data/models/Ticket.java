package br.com.renvavex.plataformamobc.data.models;

/** A bike-share ticket (pass) and its status. */
public class Ticket {
    private Status status;

    public Status getStatus() { return status; }

    /** The ticket's status: code 3 carries a detail and a level (0 green .. 4 black). */
    public static class Status {
        private String description;
        private String detail;
        private int code;
        private int level;

        public String getDescription() { return description; }

        public String getDetail() { return detail; }

        public int getCode() { return code; }

        public int getLevel() { return level; }
    }
}
