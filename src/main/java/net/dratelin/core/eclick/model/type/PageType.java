package net.dratelin.core.eclick.model.type;

/**
 * @brief Page kind sent to the tracking endpoint as "type".
 */
public enum PageType {
    HOME(1),
    FOLDER(2),
    DETAIL(3),
    OTHER(4);

    private final int value;

    PageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
