package app.dispatch2

import app.coroutine.e0_2
import app.coroutine.e1_2

sealed class HandlerDispatcherBase : e1_2(), e0_2
