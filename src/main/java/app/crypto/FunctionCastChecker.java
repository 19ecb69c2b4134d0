/*
 * Checks that an object can be used as a Kotlin function of a given arity before it is cast. For a
 * kotlin.Function, the arity comes from FunctionBase.getArity when available. Otherwise it comes
 * from the first FunctionN interface matched, tested from 0 up to 22, and is -1 if none match.
 * Null passes through unchanged. A non-null value that is not a Function, or whose arity differs,
 * is handed to l3.b_2.n together with this class's name and then thrown as a ClassCastException.
 */
package app.crypto;


public class FunctionCastChecker {
    /**
     * On success the same reference is returned unchanged.
     */
    public static Object castToFunction(Object v, int arity) {
        boolean isCast;
        if (!(v instanceof kotlin.Function)) {
            isCast = false;
        } else {
            int expected;
            // FunctionBase is tested first, so an object that reports its own arity wins over the
            // interface checks. An object implementing several FunctionN interfaces gets the
            // lowest N in this chain.
            if (v instanceof kotlin.jvm.internal.FunctionBase) {
                expected = ((kotlin.jvm.internal.FunctionBase) v).getArity();
            } else if (v instanceof kotlin.jvm.functions.Function0) {
                expected = 0;
            } else if (v instanceof kotlin.jvm.functions.Function1) {
                expected = 1;
            } else if (v instanceof kotlin.jvm.functions.Function2) {
                expected = 2;
            } else if (v instanceof kotlin.jvm.functions.Function3) {
                expected = 3;
            } else if (v instanceof kotlin.jvm.functions.Function4) {
                expected = 4;
            } else if (v instanceof kotlin.jvm.functions.Function5) {
                expected = 5;
            } else if (v instanceof kotlin.jvm.functions.Function6) {
                expected = 6;
            } else if (v instanceof kotlin.jvm.functions.Function7) {
                expected = 7;
            } else if (v instanceof kotlin.jvm.functions.Function8) {
                expected = 8;
            } else if (v instanceof kotlin.jvm.functions.Function9) {
                expected = 9;
            } else if (v instanceof kotlin.jvm.functions.Function10) {
                expected = 10;
            } else if (v instanceof kotlin.jvm.functions.Function11) {
                expected = 11;
            } else if (v instanceof kotlin.jvm.functions.Function12) {
                expected = 12;
            } else if (v instanceof kotlin.jvm.functions.Function13) {
                expected = 13;
            } else if (v instanceof kotlin.jvm.functions.Function14) {
                expected = 14;
            } else if (v instanceof kotlin.jvm.functions.Function15) {
                expected = 15;
            } else if (v instanceof kotlin.jvm.functions.Function16) {
                expected = 16;
            } else if (v instanceof kotlin.jvm.functions.Function17) {
                expected = 17;
            } else if (v instanceof kotlin.jvm.functions.Function18) {
                expected = 18;
            } else if (v instanceof kotlin.jvm.functions.Function19) {
                expected = 19;
            } else if (v instanceof kotlin.jvm.functions.Function20) {
                expected = 20;
            } else if (v instanceof kotlin.jvm.functions.Function21) {
                expected = 21;
            } else if (v instanceof kotlin.jvm.functions.Function22) {
                expected = 22;
            } else {
                // -1 never equals a non-negative arity argument, so a Function with no recognised
                // shape fails the check.
                expected = -1;
            }
            isCast = expected == arity;
        }
        // Null fails the instanceof test and leaves isCast false, but it is returned instead of
        // thrown, just as casting null succeeds.
        if (v != null && !isCast) {
            String interfaceName = "kotlin.jvm.functions.Function" + arity;
            String kClass = v.getClass().getName();
            // Example: a Function1 lambda checked with arity 2 produces a message ending "cannot
            // be cast to kotlin.jvm.functions.Function2".
            String message = kClass + " cannot be cast to " + interfaceName;
            ClassCastException castException = new ClassCastException(message);
            l3.b_2.n(castException, FunctionCastChecker.class.getName());
            throw castException;
        }
        return v;
    }
}
