package app.ascii;

import app.symbol.EncodingState;
import app.symbol.ModeEncoder;

import q8.d_2;

/**
 * The ASCII encodation of the Data Matrix writer: hands the state on to the app's ASCII encoder
 * (app.common.utils.AppUtils, a q8.c_2) and takes back its position and the switch it signals.
 */
public class AsciiMode implements ModeEncoder {
    public final app.common.utils.AppUtils encoder = new app.common.utils.AppUtils();

    @Override
    public void encode(EncodingState context) {
        d_2 state = new d_2(context.msg, context.codewords);
        state.f = context.pos;
        encoder.k(state);
        context.pos = state.f;
        if (state.g >= 0) {
            context.signalEncoderChange(state.g);
        }
    }
}
