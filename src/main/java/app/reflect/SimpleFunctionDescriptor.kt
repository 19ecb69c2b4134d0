package app.reflect

import app.lazy.UnitValue

/**
 * V is unused here; the result type is always UnitValue.
 */
interface SimpleFunctionDescriptor<out V> : FunctionDescriptor<UnitValue>
