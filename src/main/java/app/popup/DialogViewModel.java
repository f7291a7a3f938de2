package app.popup;

/**
 * The view model variable of the goods activity dialog layout (dialog_goods_activity). The layout
 * declares it but binds none of its values.
 */
public class DialogViewModel {
}
