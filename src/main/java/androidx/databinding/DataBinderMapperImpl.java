package androidx.databinding;

/**
 * Loaded by DataBindingUtil; joins the app's mapper to the merged mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new nz.co.zenmeto.genie.DataBinderMapperImpl());
  }
}
