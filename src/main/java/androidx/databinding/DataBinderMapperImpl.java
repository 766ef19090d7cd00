package androidx.databinding;

/** App-level mapper that DataBindingUtil instantiates by name (normally generated). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Until the app mapper lands ([K]), the module mappers compiled so far.
        addMapper(new com.module.user.DataBinderMapperImpl());
        addMapper(new com.module.message.DataBinderMapperImpl());
        addMapper(new com.module.recommend.DataBinderMapperImpl());
    }
}
