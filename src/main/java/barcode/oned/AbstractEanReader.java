package barcode.oned;

public abstract class AbstractEanReader extends OneDimensionalCoder {
   public AbstractEanReader() {
   }

   @Override
   public int getSymbolLength() {
      return 9;
   }
}
