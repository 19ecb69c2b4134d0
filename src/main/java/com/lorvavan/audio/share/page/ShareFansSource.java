package com.lorvavan.audio.share.page;

import java.io.Serializable;

/**
 * Where a share page with fans was opened from; kept in SharePageData.
 */
public interface ShareFansSource extends Serializable {
}
