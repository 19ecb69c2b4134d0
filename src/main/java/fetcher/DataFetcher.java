package fetcher;

/**
 * Fetches the data of one model: loadData blocks until the data is there, cleanup frees what it
 * opened.
 */
public interface DataFetcher<T> {

    T loadData() throws Exception;

    void cleanup();
}
