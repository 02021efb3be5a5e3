package pl.edu.sybeto.yadda.service2.browse;

import java.io.Serializable;

/**
 * The state a paged listing needs to fetch its next page.
 */
public interface Cookie extends Serializable {
}
