package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it hands each layout of the app to the app's
 * own mapper (com.zalmetra.mobileshop.DataBinderMapperImpl), which also brings in the mappers of
 * the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zalmetra.mobileshop.DataBinderMapperImpl());
    }
}
