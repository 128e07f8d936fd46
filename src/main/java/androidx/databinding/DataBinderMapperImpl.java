package androidx.databinding;

/**
 * Entry of DataBindingUtil's mapper chain (written by the data-binding compiler in a Gradle
 * build): starts at the app's mapper, which adds the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // MergedDataBinderMapper asks each added mapper in turn and uses the first binding that is
        // not null.
        addMapper(new ixvaZa.gtgroup.DataBinderMapperImpl());
    }
}
