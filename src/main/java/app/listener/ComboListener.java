package app.listener;

/**
 * Groups the model and load callbacks under one type and adds no methods.
 */
public interface ComboListener extends ModelListener, LoadListener {

}
