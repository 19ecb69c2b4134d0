package q8;

/**
 * The state of the app's Data Matrix encoder (lost in decompiling): the message, the codewords
 * written so far, the position in the message and the encodation to switch to (-1 for none).
 */
public class d_2 {
    public final String a;
    public final StringBuilder e;
    public int f;
    public int g = -1;

    public d_2(String msg) {
        this.a = msg;
        this.e = new StringBuilder(msg.length());
    }

    /** A state that writes into the given codewords (the writer's own, app.symbol.EncodingState's). */
    public d_2(String msg, StringBuilder codewords) {
        this.a = msg;
        this.e = codewords;
    }

    /** The character at the current position. */
    public char b() {
        return this.a.charAt(this.f);
    }
}
