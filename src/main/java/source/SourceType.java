package source;

/**
 * Where a SourceHolder takes its data from: the business source or the default one.
 */
public enum SourceType {
    BIZ,
    DEFAULT
}
