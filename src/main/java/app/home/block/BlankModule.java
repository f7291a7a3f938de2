package app.home.block;

/**
 * Adds nothing; all behavior comes from BgColorModule.
 */
public class BlankModule extends BgColorModule {
}
