package pl.edu.sybeto.yadda.service2;

import java.util.List;

/**
 * Serves the items of registered producers a page at a time, under resumption tokens.
 */
public interface IPager<T> {

    /**
     * Registers the producer.
     * 
     * @return the token of its first and later pages
     */
    String add(Producer<T> producer);

    /**
     * Fills the response with the next page of the token's producer. The response carries the
     * token again while the producer has more, and no token after its last page.
     */
    void nextPage(String token, PagedListResponse<T> response) throws Exception;

    interface Producer<T> {

        /**
         * @return at most limit further items, possibly fewer
         */
        List<T> produce(int limit);

        /**
         * @return the number of items not yet produced
         */
        int count();
    }
}
