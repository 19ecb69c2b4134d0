package com.syvaren.lmfeed.model;

import java.io.Serializable;

/** The content of a feed comment, kept with it when the model is saved. */
public class PelsaRiaCommentContentModel implements Serializable {
}
