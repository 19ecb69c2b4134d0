package barcode.oned;

import java.util.ArrayList;
import java.util.List;

/**
 * GS1 prefix ranges of EAN-13/UPC-A codes and the country whose numbering organisation issues
 * them. A range is {first} or {first, last}; the ranges are kept in ascending order.
 */
public final class CountryCodeTable {
   public final int kind;
   public final List<int[]> ranges = new ArrayList<>();
   public final List<String> countryIdentifiers = new ArrayList<>();

   public CountryCodeTable(int kind) {
      this.kind = kind;
   }

   public void add(int[] range, String id) {
      ranges.add(range);
      countryIdentifiers.add(id);
   }

   public synchronized void ensureInitialized() {
      if (!ranges.isEmpty()) {
         return;
      }
      add(new int[]{0, 19}, "US/CA");
      add(new int[]{30, 39}, "US");
      add(new int[]{60, 139}, "US/CA");
      add(new int[]{300, 379}, "FR");
      add(new int[]{400, 440}, "DE");
      add(new int[]{450, 459}, "JP");
      add(new int[]{460, 469}, "RU");
      add(new int[]{471}, "TW");
      add(new int[]{489}, "HK");
      add(new int[]{490, 499}, "JP");
      add(new int[]{500, 509}, "GB");
      add(new int[]{690, 699}, "CN");
      add(new int[]{800, 839}, "IT");
      add(new int[]{840, 849}, "ES");
      add(new int[]{880}, "KR");
      add(new int[]{885}, "TH");
      add(new int[]{888}, "SG");
      add(new int[]{890}, "IN");
      add(new int[]{893}, "VN");
      add(new int[]{899}, "ID");
      add(new int[]{930, 939}, "AU");
      add(new int[]{955}, "MY");
   }
}
