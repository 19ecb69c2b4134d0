package com.app.livesdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves data-binding layouts, view tags and binding-resource IDs for this module from static
 * lookup tables, and chains only to the base adapters mapper. A layout ID without a positive entry
 * in INTERNAL_LAYOUT_ID_LOOKUP makes both getDataBinder overloads return null. Error messages and
 * the binding-resource name are XOR-decoded by traverse.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Only one dependency is listed, so the framework consults just the base adapters mapper after
    // this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key reads as 0, which is not positive, so unmapped layouts return null without
    // touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The exception is thrown only for a mapped layout whose root view has no tag. Its text is
      // decoded just before the throw.
      if(tag == null) {
        byte[] obf = {};
        byte[] kb = {-123, 105};
        traverse(obf, kb);
        throw new RuntimeException(new String(obf, StandardCharsets.UTF_8));
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check comes first so that views[0] is never read on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        byte[] obf = {};
        byte[] kb = {93, -28};
        traverse(obf, kb);
        throw new RuntimeException(new String(obf, StandardCharsets.UTF_8));
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Missing tags become 0, matching the null-tag case above.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any ID other than the single entry stored under 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // The name is decoded in place once at class load, then stored under ID 0.
      byte[] obf = {};
      byte[] kb = {24, -85};
      traverse(obf, kb);
      sKeys.put(0, new String(obf, StandardCharsets.UTF_8));
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private static void traverse(byte[] o, byte[] k) {
    // j restarts at 0 whenever it reaches the key length. With a 2-byte key, input byte 3 uses key
    // byte 1. The array is decoded in place.
    for (int i= 0, j=0, kl = k.length, ol = o.length; i < ol; i++, j++) {
      if(j >= kl) j = 0;
      o[i] = (byte)(o[i] ^ k[j]);
    }
  }
}
