package app.profile;

/**
 * What a user card is opened with: the user's id, name and avatar, an extra text, where it is opened
 * from, and two flags; fromPk and roomId tell a card opened from a PK game and the user's room.
 */
public class UserCardArgs {
    public final String userId;
    public final String userName;
    public final String userFace;
    public final String extra;
    public final int source;
    public final int flag1;
    public final int flag2;
    public boolean fromPk;
    public String roomId;

    public UserCardArgs(String userId, String userName, String userFace, String extra, int source, int flag1,
                        int flag2) {
        this.userId = userId;
        this.userName = userName;
        this.userFace = userFace;
        this.extra = extra;
        this.source = source;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }
}
