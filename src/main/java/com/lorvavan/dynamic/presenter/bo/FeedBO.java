package com.lorvavan.dynamic.presenter.bo;

public class FeedBO {
}
