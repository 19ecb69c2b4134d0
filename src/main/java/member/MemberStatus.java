package member;

/** The account's membership: 0 none, 1 expired, 2 active. */
public class MemberStatus {
    public int status;

    public boolean isActive() {
        return status == 2;
    }
}
