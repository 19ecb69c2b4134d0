package app.base2;

/** The view side of a BasePresenter: pages and dialogs that a presenter drives. */
public interface PresenterView {
}
