/*
 * Wraps the message text of a successful result.
 */
package cn.uc.paysdk.face.commons;

/**
 * What a successful result carries to the game.
 */
public class Response {
    private final String message;

    public Response(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
