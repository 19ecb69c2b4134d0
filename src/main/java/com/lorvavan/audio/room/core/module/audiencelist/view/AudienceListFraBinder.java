/*
 * Adapter binder built around an AudienceListFra; its constructor takes the fragment and stores
 * nothing.
 */
package com.lorvavan.audio.room.core.module.audiencelist.view;

import binder.CustomerAdapterBinder;

public class AudienceListFraBinder implements CustomerAdapterBinder {

    public AudienceListFraBinder(AudienceListFra fra) {

    }
}
