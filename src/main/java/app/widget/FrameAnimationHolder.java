package app.widget;

/**
 * Holds the owner of a frame animation: the part whose callback hears when the animation starts and ends
 * (FrameAnimationListener tells it).
 */
public class FrameAnimationHolder {
    public final Owner owner;

    public FrameAnimationHolder(Owner owner) {
        this.owner = owner;
    }

    public static class Owner {
        public AnimatedImageView.FrameListener animationCallback;
    }
}
