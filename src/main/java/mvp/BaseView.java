package mvp;

/**
 * A screen driven by a {@link BasePresenter}: an Activity or a Fragment.
 */
public interface BaseView {
}
