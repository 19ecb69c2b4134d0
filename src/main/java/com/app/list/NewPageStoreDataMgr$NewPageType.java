package com.app.list;

/** The page a card list belongs to (the name keeps the form its callers use). */
public enum NewPageStoreDataMgr$NewPageType {
    PAGE_RECOMMEND
}
