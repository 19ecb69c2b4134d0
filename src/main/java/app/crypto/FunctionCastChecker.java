package app.crypto;

import app.function.l_2;
import app.function.m_2;
import app.function.n_2;
import app.function.o_2;
import app.function.p_2;
import app.function.q_2;
import app.function.r_2;
import app.function.s_2;
import app.function.t_2;
import app.function.u_2;
import app.function.v_2;
import app.function.w_2;
import app.crypto.e_2;

public class FunctionCastChecker {
    public static Object castToFunction(Object v, int arity) {
        boolean isCast;
        if (!(v instanceof tz.a_2)) {
            isCast = false;
        } else {
            int expected;
            if (v instanceof e_2) {
                expected = ((e_2) v).getArity();
            } else if (v instanceof c00.a_2) {
                expected = 0;
            } else if (v instanceof l_2) {
                expected = 1;
            } else if (v instanceof p_2) {
                expected = 2;
            } else if (v instanceof q_2) {
                expected = 3;
            } else if (v instanceof r_2) {
                expected = 4;
            } else if (v instanceof s_2) {
                expected = 5;
            } else if (v instanceof t_2) {
                expected = 6;
            } else if (v instanceof u_2) {
                expected = 7;
            } else if (v instanceof v_2) {
                expected = 8;
            } else if (v instanceof w_2) {
                expected = 9;
            } else if (v instanceof c00.b_2) {
                expected = 10;
            } else if (v instanceof c00.c_2) {
                expected = 11;
            } else if (v instanceof c00.d_2) {
                expected = 12;
            } else if (v instanceof c00.e_2) {
                expected = 13;
            } else if (v instanceof c00.f_2) {
                expected = 14;
            } else if (v instanceof c00.g_2) {
                expected = 15;
            } else if (v instanceof c00.h_2) {
                expected = 16;
            } else if (v instanceof c00.i_2) {
                expected = 17;
            } else if (v instanceof c00.j_2) {
                expected = 18;
            } else if (v instanceof c00.k_2) {
                expected = 19;
            } else if (v instanceof m_2) {
                expected = 20;
            } else if (v instanceof n_2) {
                expected = 21;
            } else if (v instanceof o_2) {
                expected = 22;
            } else {
                expected = -1;
            }
            isCast = expected == arity;
        }
        if (!isCast) {
            String interfaceName = "kotlin.jvm.functions.Function" + arity;
            String kClass = v.getClass().getName();
            String message = kClass + " cannot be cast to " + interfaceName;
            ClassCastException castException = new ClassCastException(message);
            l3.b_2.n(castException, FunctionCastChecker.class.getName());
            throw castException;
        }
        return v;
    }
}
