/*
 * Empty ViewModel with no state or behavior of its own.
 */
package com.lorvavan.audio.followed;

import androidx.lifecycle.ViewModel;

public class FollowFragmentViewModel extends ViewModel {
}
