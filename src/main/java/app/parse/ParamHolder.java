package app.parse;

/** Posted when the stored parameters of the home list changed, so it rebuilds its header. */
public class ParamHolder {
}
