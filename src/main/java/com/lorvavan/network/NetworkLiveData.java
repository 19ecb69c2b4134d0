/*
 * A MutableLiveData subclass that adds no members, so it behaves exactly like its parent.
 */
package com.lorvavan.network;

import androidx.lifecycle.MutableLiveData;

public class NetworkLiveData<T> extends MutableLiveData<T> {
}
