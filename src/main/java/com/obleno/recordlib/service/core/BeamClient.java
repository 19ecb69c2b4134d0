package com.obleno.recordlib.service.core;

/**
 * The recording service's beam client and its login state.
 */
public class BeamClient {

    public enum State {
        Init, LoginSuccess, LoginFail
    }
}
