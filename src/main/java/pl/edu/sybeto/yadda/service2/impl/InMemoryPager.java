package pl.edu.sybeto.yadda.service2.impl;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import pl.edu.sybeto.yadda.service2.IPager;
import pl.edu.sybeto.yadda.service2.PagedListResponse;

/**
 * Keeps registered producers in memory under random tokens and serves them a page at a time. A
 * producer is dropped after its last page.
 */
public class InMemoryPager<T> implements IPager<T> {

    private final Map<String, Producer<T>> producers = new ConcurrentHashMap<String, Producer<T>>();
    private int pageSize = 100;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String add(Producer<T> producer) {
        String token = UUID.randomUUID().toString();
        producers.put(token, producer);
        return token;
    }

    @Override
    public void nextPage(String token, PagedListResponse<T> response) {
        Producer<T> producer = producers.get(token);
        if (producer == null) {
            throw new IllegalArgumentException("Unknown resumption token " + token);
        }
        response.setList(producer.produce(pageSize));
        if (producer.count() > 0) {
            response.setResumptionToken(token);
        } else {
            producers.remove(token);
        }
    }
}
