package br.com.renvavex.plataformamobc.data.models;

/** A payment option offered to the user: a card or another method, with the text shown for it. */
public class PaymentOption extends JsonParcelable {
    public static final Creator<PaymentOption> CREATOR = new Creator<>(PaymentOption.class);

    private String optionId;
    private String label;
    private String description;
    private String displayText;

    public PaymentOption() {}

    public PaymentOption(String optionId, String label, String description) {
        this.optionId = optionId;
        this.label = label;
        this.description = description;
    }

    public String getOptionId() { return optionId; }

    public String getLabel() { return label; }

    public String getDescription() { return description; }

    public String getDisplayText() { return displayText; }

    public void setDisplayText(String displayText) { this.displayText = displayText; }
}
