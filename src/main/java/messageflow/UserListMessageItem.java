package messageflow;

import com.lorvavan.audio.bean.SimpleUserInfo;

import java.util.List;

/**
 * MessageItem that also carries a list of users.
 */
public class UserListMessageItem extends MessageItem {
    public List<SimpleUserInfo> users;
}
