package com.lorvavan.livesdk;

/**
 * The gift that the gift panel opens with already selected; the callers so far hand none.
 */
public class SelectedGiftInfo {
}
