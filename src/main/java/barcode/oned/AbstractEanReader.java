/*
 * Provides an abstract base for a one-dimensional barcode writer whose default margin is 9.
 */
package barcode.oned;

import com.google.zxing.oned.OneDimensionalCodeWriter;

public abstract class AbstractEanReader extends OneDimensionalCodeWriter {
   public AbstractEanReader() {
   }

   @Override
   public int getDefaultMargin() {
      return 9;
   }
}
