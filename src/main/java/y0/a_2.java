package y0;

/**
 * A type that util.AppUtils declares among its supertypes. No caller calls a member of it and util.AppUtils
 * overrides none, so it holds no members.
 */
public interface a_2 {
}
