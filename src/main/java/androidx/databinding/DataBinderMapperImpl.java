package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil creates. It holds the app's mapper, which brings in
 * the sdk's and the adapters library's through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ch.tordevia.passsecurium.DataBinderMapperImpl());
  }
}
