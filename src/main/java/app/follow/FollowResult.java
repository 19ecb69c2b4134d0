/*
 * Carries one numeric follow outcome, which consumers read from result.
 */
package app.follow;

public class FollowResult {

    public FollowResult(String userId, int followIndex, int result) {
        this.result = result;
    }

    // Result 0|1|2
    public int result;

}
