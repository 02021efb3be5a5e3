package pl.edu.sybeto.yadda.service2.browse.facade;

import java.io.Serializable;

/**
 * One page of tuples: row i of getData() is one tuple.
 */
public interface IPage {

    Serializable[][] getData();

    int size();
}
