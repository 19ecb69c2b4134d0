/*
 * Abstract presenter bound to CollectionView; each subclass must implement keyword search.
 */
package collection;

import app.base2.BasePresenter;

public abstract class BaseCollectionPresenter extends BasePresenter<CollectionView> {

    public abstract void search(String keywords);
}
