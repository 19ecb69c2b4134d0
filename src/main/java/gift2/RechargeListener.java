package gift2;

/**
 * What the gift panel holds to open the room's recharge dialog from (GiftPanelFragment.jumpToRecharge).
 */
public interface RechargeListener {
}
