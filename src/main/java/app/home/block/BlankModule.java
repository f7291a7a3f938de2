package app.home.block;

/**
 * Adds nothing; all behavior comes from CouDanActivityGoodsListener.
 */
public class BlankModule extends CouDanActivityGoodsListener {
}
