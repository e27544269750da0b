package br.com.renvavex.plataformamobc.data.models.response;

import br.com.renvavex.plataformamobc.data.models.ErrorMessage;

/** A credit card call's answer: response is set only when the call was not handled. */
public class CreditCardResponse {
    private String response;
    private Result message;

    public String getResponse() { return response; }

    public Result getMessage() { return message; }

    public static class Result {
        private ErrorMessage message;

        public ErrorMessage getMessage() { return message; }
    }
}
