package androidx.databinding;

/** App-level mapper that DataBindingUtil instantiates by name (normally generated). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.sollelix.android.DataBinderMapperImpl());
    }
}
