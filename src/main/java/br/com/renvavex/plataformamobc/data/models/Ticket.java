package br.com.renvavex.plataformamobc.data.models;

/** A bike-share ticket (pass) and its status. */
public class Ticket {
    private String id;
    private String title;
    private String type;
    private String subscription;
    private Boolean active;
    private String startTime;
    private String value;
    private Status status;
    private String token;

    public String getToken() { return token; }

    public String getId() { return id; }

    public String getTitle() { return title; }

    /** "default" (subscription) or "avulso" (single ride). */
    public String getType() { return type; }

    public String getSubscription() { return subscription; }

    public Boolean getActive() { return active; }

    public String getStartTime() { return startTime; }

    public String getValue() { return value; }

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
