package callback;

/** Asked by a view whether it should stay hidden although it is set visible. */
public interface ViewCallBack {

    boolean shouldHide();
}
