package com.lorvavan.livesdk;

public enum GiftPanelSource {
    PersonCard, HalfScreenH5
}
