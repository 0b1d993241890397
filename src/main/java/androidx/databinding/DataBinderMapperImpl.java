package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name. Adding the app's mapper also adds, recursively, every
 * module mapper it depends on, so each data-bound layout of the app is answered here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new net.dratelin.app.DataBinderMapperImpl());
    }
}
