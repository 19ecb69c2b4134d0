package app.home3;

/** Which recommend page the home tab shows: users, or their videos. */
public enum RecommendType {
    RecommendUser,
    RecommendVideo
}
