package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;
import java.util.Date;

/**
 * One part of a catalog object: its type, the timestamp of its object (null for external parts)
 * and its data.
 */
public class CatalogObjectPart<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private Date timestamp;
    private T data;

    public CatalogObjectPart(String type, Date timestamp, T data) {
        this.type = type;
        this.timestamp = timestamp;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
