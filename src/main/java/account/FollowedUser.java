package account;

/** One of the users a chat's top user follows (RoomBean.followedUsers): the card shows each one's uid as an avatar source. */
public class FollowedUser {
    public String uid;
}
