package listener;

/**
 * What the profile tab's cells hand back to their fragment: a tap on the user header (open the
 * user detail editor, or sign-in) and a tap on an order status (open the order list of that
 * status; -1 = all). The mainland profile implements the first two; the other names are the same
 * two jobs under the names the order cells and the international profile use.
 */
public interface ProfileDetailListener {
    void onProfileClick();

    void onOrderTypeClick(int orderType);

    default void onUserDetailClick() {
        onProfileClick();
    }

    default void openOrderList(int orderType) {
        onOrderTypeClick(orderType);
    }

    default void onOrderClick(int orderType) {
        onOrderTypeClick(orderType);
    }
}
