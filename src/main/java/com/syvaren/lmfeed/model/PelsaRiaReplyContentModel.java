package com.syvaren.lmfeed.model;

import java.io.Serializable;

/** The content of a feed reply, kept with it when the model is saved. */
public class PelsaRiaReplyContentModel implements Serializable {
}
