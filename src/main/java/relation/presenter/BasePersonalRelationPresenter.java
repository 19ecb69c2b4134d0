/*
 * Abstract presenter base bound to a PersonalRelationView.
 */
package relation.presenter;

import app.base2.BasePresenter;

public abstract class BasePersonalRelationPresenter extends BasePresenter<PersonalRelationView> {

}
