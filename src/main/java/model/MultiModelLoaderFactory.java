package model;

/**
 * Hands out the loader registered for a model class and a data class.
 */
public interface MultiModelLoaderFactory {

    <T, Y> ModelLoader<T, Y> build(Class<T> modelClass, Class<Y> dataClass);
}
