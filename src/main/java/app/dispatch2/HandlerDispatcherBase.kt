/*
 * Sealed base joining MainCoroutineDispatcher with Delay for the Handler-backed dispatcher.
 */
package app.dispatch2

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class HandlerDispatcherBase : MainCoroutineDispatcher(), Delay
