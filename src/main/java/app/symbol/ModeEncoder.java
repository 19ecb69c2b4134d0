package app.symbol;

/**
 * One encodation of the Data Matrix writer (util4.AppUtils.encode): it encodes from the state's
 * position on, writes codewords and signals the encodation to go on with.
 */
public interface ModeEncoder {

    void encode(EncodingState context);
}
