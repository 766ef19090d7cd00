package androidx.databinding;

/** App-level mapper that DataBindingUtil instantiates by name (normally generated). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // The app's mapper, which collects the module mappers.
        addMapper(new com.quamelio.sollelix.DataBinderMapperImpl());
    }
}
