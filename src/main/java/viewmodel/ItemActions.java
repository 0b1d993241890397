package viewmodel;

/**
 * Footer tab clicks, dispatched by the footer tab bar binding.
 */
public interface ItemActions {
    void selectHomeTab();

    void selectVideoTab();

    void selectPhotoTab();

    void selectStarsTab();
}
