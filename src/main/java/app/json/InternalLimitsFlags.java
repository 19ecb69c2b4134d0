/*
 * Exposes one boolean measurement flag, default false, through zza(); the static block also
 * registers a long entry, default 0, in the same namespace.
 */
package app.json;

public final class InternalLimitsFlags implements wa_2 {
    public static final y4_2<Boolean> INTERNAL_LIMITS_PARAMS;

    static {
        w4_2 factory = new w4_2(q4_2.a("com.google.android.gms.measurement"));
        INTERNAL_LIMITS_PARAMS = factory.b("measurement.validation.internal_limits_internal_event_params", false);
        factory.a("measurement.id.validation.internal_limits_internal_event_params", 0L);
    }

    @Override
    public final boolean zza() {
        return INTERNAL_LIMITS_PARAMS.b().booleanValue();
    }
}
